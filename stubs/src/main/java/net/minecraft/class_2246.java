// Stand-in for the game's blocks, written for this mod: not the real game. Blocks the mod names
// only by id are plain solid blocks and keep that id as their name.
package net.minecraft;

public final class class_2246 {
    public static final Block field_10124 = new Block("air", true, false);
    public static final Block field_10340 = new Block("stone", false, true);
    public static final Block field_10219 = new Block("grass_block", false, true);
    /** A thin snow layer: not air, but it neither fills its cell nor blocks motion. */
    public static final Block field_10477 = new Block("snow_layer", false, false);
    public static final Block field_10092 = solid("field_10092");
    public static final Block field_10110 = solid("field_10110");
    public static final Block field_10225 = solid("field_10225");
    public static final Block field_10295 = solid("field_10295");
    public static final Block field_10384 = solid("field_10384");
    public static final Block field_10416 = solid("field_10416");
    public static final Block field_10540 = solid("field_10540");
    public static final Block field_22091 = solid("field_22091");
    public static final Block field_22423 = solid("field_22423");
    public static final Block field_23869 = solid("field_23869");
    public static final Block field_28681 = solid("field_28681");
    public static final Block field_28888 = solid("field_28888");

    private static Block solid(String name) { return new Block(name, false, true); }
}
