// Stand-in for the loader API's item-group builder, written for this mod: not the real API.
package net.fabricmc.fabric.api.itemgroup.v1;

import net.minecraft.class_1761;

public final class FabricItemGroup {
    public static class_1761.Builder builder() { return new class_1761.Builder(); }
}
