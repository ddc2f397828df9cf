// Stand-in for the game's 3D vector, written for this mod: not the real game.
package net.minecraft;

public final class class_243 {
    public final double field_1352, field_1351, field_1350;

    public class_243(double x, double y, double z) { field_1352 = x; field_1351 = y; field_1350 = z; }

    public class_243 method_1019(class_243 v) { return method_1031(v.field_1352, v.field_1351, v.field_1350); }
    public class_243 method_1031(double x, double y, double z) { return new class_243(field_1352 + x, field_1351 + y, field_1350 + z); }
    public class_243 method_1023(double x, double y, double z) { return method_1031(-x, -y, -z); }
    public class_243 method_1021(double d) { return new class_243(field_1352 * d, field_1351 * d, field_1350 * d); }

    /** The zero vector stays zero. */
    public class_243 method_1029() {
        double length = Math.sqrt(method_1025(new class_243(0, 0, 0)));
        return length < 1.0E-4 ? new class_243(0, 0, 0) : method_1021(1.0 / length);
    }

    public double method_1022(class_243 v) { return Math.sqrt(method_1025(v)); }

    public double method_1025(class_243 v) {
        double dx = v.field_1352 - field_1352, dy = v.field_1351 - field_1351, dz = v.field_1350 - field_1350;
        return dx * dx + dy * dy + dz * dz;
    }

    public double method_37267() { return Math.sqrt(field_1352 * field_1352 + field_1350 * field_1350); }

    /**
     * Rounds each coordinate to two decimals, unlike the game's Vec3d, which prints the full
     * double values.
     */
    @Override
    public String toString() { return String.format("(%.2f, %.2f, %.2f)", field_1352, field_1351, field_1350); }
}
