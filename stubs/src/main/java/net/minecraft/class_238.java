// Stand-in for the game's box, written for this mod: not the real game.
package net.minecraft;

public record class_238(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    public boolean contains(class_243 v) {
        return v.field_1352 >= minX && v.field_1352 <= maxX && v.field_1351 >= minY && v.field_1351 <= maxY && v.field_1350 >= minZ && v.field_1350 <= maxZ;
    }
}
