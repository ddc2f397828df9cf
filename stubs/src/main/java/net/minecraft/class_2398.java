// Stand-in for the game's particle types, written for this mod: not the real game. Each keeps its
// id as its name; field_11217 is the block-particle type.
package net.minecraft;

public final class class_2398 {
    /**
     * Every type is named by its field id, not the game's registry id, so the world's particle
     * counts are keyed by these field ids.
     */
    public static final ParticleType field_11204 = new ParticleType("field_11204");
    public static final ParticleType field_11207 = new ParticleType("field_11207");
    public static final ParticleType field_11211 = new ParticleType("field_11211");
    public static final ParticleType field_11215 = new ParticleType("field_11215");
    public static final ParticleType field_11217 = new ParticleType("field_11217");
    public static final ParticleType field_11239 = new ParticleType("field_11239");
    public static final ParticleType field_11240 = new ParticleType("field_11240");
    public static final ParticleType field_11251 = new ParticleType("field_11251");
    public static final ParticleType field_17430 = new ParticleType("field_17430");
    public static final ParticleType field_22247 = new ParticleType("field_22247");
    public static final ParticleType field_22248 = new ParticleType("field_22248");
    public static final ParticleType field_23114 = new ParticleType("field_23114");
    public static final ParticleType field_28013 = new ParticleType("field_28013");
    public static final ParticleType field_28478 = new ParticleType("field_28478");
    public static final ParticleType field_28803 = new ParticleType("field_28803");
    public static final ParticleType field_29644 = new ParticleType("field_29644");
    public static final ParticleType field_47494 = new ParticleType("field_47494");
}
