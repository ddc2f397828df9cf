// Stand-in for the loader API's data generator, written for this mod: not the real API. The host
// hands it in; the mod registers nothing on it.
package net.fabricmc.fabric.api.datagen.v1;

public final class FabricDataGenerator {}
