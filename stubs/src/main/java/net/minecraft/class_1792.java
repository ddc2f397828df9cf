// Stand-in for the game's item, written for this mod: not the real game.
package net.minecraft;

import java.util.Objects;
import java.util.function.Consumer;

public class class_1792 {
    private final class_5321<class_1792> key;
    private final int maxCount, maxDamage;

    public class_1792(class_1793 settings) {
        this.key = Objects.requireNonNull(settings.key, "Item id not set");
        this.maxCount = settings.maxCount;
        this.maxDamage = settings.maxDamage;
    }

    public int maxCount() { return maxCount; }
    public int maxDamage() { return maxDamage; }

    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) { return class_1269.field_5811; }
    public void method_7852(class_1937 world, class_1309 user, class_1799 stack, int remainingUseTicks) {}
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) { return stack; }
    public boolean method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) { return false; }
    public int method_7881(class_1799 stack, class_1309 user) { return 0; }
    public boolean method_7886(class_1799 stack) { return false; }
    public void method_67187(class_1799 stack, class_9635 context, class_10712 display, Consumer<class_2561> textConsumer, class_1836 type) {}

    @Override
    public String toString() { return key.value().toString(); }

    public static class class_1793 {
        private class_5321<class_1792> key;
        /**
         * Max damage stays 0 unless method_7895 sets it, even for a sword, whereas the game's
         * sword settings take durability from the material.
         */
        private int maxCount = 64, maxDamage;

        /** A sword does not stack; its attack numbers play no part in this stand-in. */
        public class_1793 method_66333(class_9886 material, float attackDamage, float attackSpeed) { return method_7889(1); }
        public class_1793 method_7889(int maxCount) { this.maxCount = maxCount; return this; }
        public class_1793 method_7895(int maxDamage) { this.maxDamage = maxDamage; return this; }
        public class_1793 method_63686(class_5321<class_1792> key) { this.key = key; return this; }
    }

    /** What a tooltip is shown in; the mod reads nothing from it. */
    public static final class class_9635 {}
}
