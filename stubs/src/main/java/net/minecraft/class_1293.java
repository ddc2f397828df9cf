// Stand-in for the game's status effect instance, written for this mod: not the real game.
package net.minecraft;

public final class class_1293 {
    private final StatusEffect effect;
    private final int amplifier;
    int duration;

    public class_1293(StatusEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect; this.duration = duration; this.amplifier = amplifier;
    }

    public StatusEffect effect() { return effect; }

    @Override
    public String toString() { return effect.name() + " " + amplifier + " (" + duration + " ticks)"; }
}
