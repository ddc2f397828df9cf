// Stand-in for the game's sound events, written for this mod: not the real game. Each keeps its id
// as its name; the five the game holds as registry entries are class_6880.
package net.minecraft;

public final class class_3417 {
    /**
     * Each sound here is a bare name holding its field id, not a game sound event with an
     * Identifier.
     */
    public static final class_3414 field_14572 = new class_3414("field_14572");
    public static final class_3414 field_14583 = new class_3414("field_14583");
    /**
     * This entry wrapper simply holds the sound, with no registry key behind it, unlike the game's
     * registered reference entries.
     */
    public static final class_6880<class_3414> field_14606 = new class_6880<>(new class_3414("field_14606"));
    public static final class_6880<class_3414> field_14622 = new class_6880<>(new class_3414("field_14622"));
    public static final class_3414 field_14632 = new class_3414("field_14632");
    public static final class_3414 field_14658 = new class_3414("field_14658");
    public static final class_3414 field_14703 = new class_3414("field_14703");
    public static final class_3414 field_14706 = new class_3414("field_14706");
    public static final class_6880<class_3414> field_14725 = new class_6880<>(new class_3414("field_14725"));
    public static final class_3414 field_14785 = new class_3414("field_14785");
    public static final class_3414 field_14833 = new class_3414("field_14833");
    public static final class_3414 field_14843 = new class_3414("field_14843");
    public static final class_3414 field_14865 = new class_3414("field_14865");
    public static final class_3414 field_14917 = new class_3414("field_14917");
    public static final class_3414 field_14945 = new class_3414("field_14945");
    public static final class_3414 field_14946 = new class_3414("field_14946");
    public static final class_3414 field_14956 = new class_3414("field_14956");
    public static final class_3414 field_14958 = new class_3414("field_14958");
    public static final class_3414 field_14970 = new class_3414("field_14970");
    public static final class_3414 field_14981 = new class_3414("field_14981");
    public static final class_3414 field_14993 = new class_3414("field_14993");
    public static final class_3414 field_15026 = new class_3414("field_15026");
    public static final class_3414 field_15045 = new class_3414("field_15045");
    public static final class_3414 field_15060 = new class_3414("field_15060");
    public static final class_3414 field_15071 = new class_3414("field_15071");
    public static final class_3414 field_15081 = new class_3414("field_15081");
    public static final class_3414 field_15090 = new class_3414("field_15090");
    public static final class_3414 field_15119 = new class_3414("field_15119");
    public static final class_3414 field_16865 = new class_3414("field_16865");
    public static final class_3414 field_19198 = new class_3414("field_19198");
    public static final class_3414 field_23116 = new class_3414("field_23116");
    public static final class_6880<class_3414> field_23117 = new class_6880<>(new class_3414("field_23117"));
    public static final class_6880<class_3414> field_23792 = new class_6880<>(new class_3414("field_23792"));
    public static final class_3414 field_26979 = new class_3414("field_26979");
    public static final class_3414 field_26980 = new class_3414("field_26980");
    public static final class_3414 field_38060 = new class_3414("field_38060");
    public static final class_3414 field_38068 = new class_3414("field_38068");
    public static final class_3414 field_38830 = new class_3414("field_38830");
    public static final class_3414 field_38831 = new class_3414("field_38831");
}
