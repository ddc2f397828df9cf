// Stand-in for the game's block position, written for this mod: not the real game.
package net.minecraft;

public class class_2338 {
    protected int x, y, z;

    public class_2338(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    public static class_2338 method_49638(class_243 v) { return method_49637(v.field_1352, v.field_1351, v.field_1350); }
    public static class_2338 method_49637(double x, double y, double z) { return new class_2338(class_3532.method_15357(x), class_3532.method_15357(y), class_3532.method_15357(z)); }

    public int method_10263() { return x; }
    public int method_10264() { return y; }
    public int method_10260() { return z; }

    /**
     * Always builds a new position, where the game returns the same position when all three
     * offsets are zero; the two still compare equal.
     */
    public class_2338 method_10069(int dx, int dy, int dz) { return new class_2338(x + dx, y + dy, z + dz); }
    public class_2338 method_10086(int n) { return method_10069(0, n, 0); }
    public class_2338 method_10084() { return method_10086(1); }
    public class_2338 method_10074() { return method_10086(-1); }

    @Override
    public boolean equals(Object o) { return o instanceof class_2338 p && p.x == x && p.y == y && p.z == z; }

    @Override
    public int hashCode() { return (x * 31 + y) * 31 + z; }

    /**
     * Prints "(x, y, z)", unlike the game's BlockPos{x=…, y=…, z=…} form.
     */
    @Override
    public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }

    /** A position that can be moved; the world copies it before keeping it. */
    public static class class_2339 extends class_2338 {
        public class_2339() { super(0, 0, 0); }

        public class_2339 method_10103(int x, int y, int z) { this.x = x; this.y = y; this.z = z; return this; }
    }
}
