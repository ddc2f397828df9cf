// Stand-in for the game's living entity, written for this mod: not the real game.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_1309 extends class_1297 {
    private final Map<StatusEffect, class_1293> effects = new LinkedHashMap<>();
    private final class_1799[] hands = { class_1799.EMPTY, class_1799.EMPTY };
    private float health = 20.0f;
    private class_1268 activeHand;
    private int useTicksLeft, hurtCooldown;

    public class_1309(class_1937 world, class_243 pos) { super(world, pos); }

    public float health() { return health; }
    public boolean isAlive() { return health > 0; }
    public Collection<class_1293> effects() { return effects.values(); }

    /** Lowers health; at 0 the entity dies. A hit within 10 ticks of the last one does not count. */
    @Override
    public boolean method_64397(class_3218 world, DamageSource source, float amount) {
        // Any hit during the cooldown is dropped, even a stronger one; in the game, a stronger hit
        // during the invulnerability window still deals the difference.
        if (!isAlive() || hurtCooldown > 0) return false;
        health = Math.max(0.0f, health - amount);
        hurtCooldown = 10;
        return true;
    }

    /**
     * Always replaces an existing effect of that type and reports success; in the game, the new
     * instance is merged with the existing one, which keeps the stronger or longer effect, and it
     * can be refused.
     */
    public boolean method_6092(class_1293 effect) { effects.put(effect.effect(), effect); return true; }

    public class_1799 method_5998(class_1268 hand) { return hands[hand.ordinal()]; }
    public class_1799 method_6047() { return method_5998(class_1268.MAIN_HAND); }
    public class_1799 method_6079() { return method_5998(class_1268.OFF_HAND); }
    public void setStackInHand(class_1268 hand, class_1799 stack) { hands[hand.ordinal()] = stack; }
    public static EquipmentSlot method_56079(class_1268 hand) { return hand == class_1268.OFF_HAND ? EquipmentSlot.OFFHAND : EquipmentSlot.MAINHAND; }

    /** Starts using the stack in that hand for as long as its item allows. */
    public void method_6019(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        if (stack.method_7960()) return;
        activeHand = hand;
        useTicksLeft = stack.getItem().method_7881(stack, this);
    }

    public class_1268 method_6058() { return activeHand; }

    /** Lets go of the item in use. */
    public void releaseUseItem() {
        if (activeHand == null) return;
        class_1799 stack = method_5998(activeHand);
        stack.getItem().method_7840(stack, world, this, useTicksLeft);
        activeHand = null;
    }

    @Override
    void tick() {
        if (activeHand != null) {
            class_1799 stack = method_5998(activeHand);
            if (stack.method_7960()) {
                activeHand = null;
            } else {
                stack.getItem().method_7852(world, this, stack, useTicksLeft);
                if (--useTicksLeft <= 0) {
                    setStackInHand(activeHand, stack.getItem().method_7861(stack, world, this));
                    activeHand = null;
                }
            }
        }
        effects.values().removeIf(effect -> --effect.duration <= 0);
        if (hurtCooldown > 0) hurtCooldown--;
        super.tick();
    }
}
