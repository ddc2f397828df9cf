package valrerex.item;

import valrerex.BleachKatanaCataclysm;
import valrerex.network.SequenceStartPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.class_8110;

/**
 * Item that opens a timed black hole where the user's 80-block look ray hits a block. Black holes
 * are stored per world and advanced by tickBlackHoles.
 */
public class KurozaiItem extends class_1792 {
    public KurozaiItem(class_1792.class_1793 settings) { super(settings); }

    /**
     * Longer than a black hole's 100-tick lifetime.
     */
    private static final int COOLDOWN_TICKS = 240;
    private static final int T_TOTAL = 100;

    private static final Map<class_3218, List<BlackHole>> ACTIVE = new WeakHashMap<>();
    private static final class_5321<class_8110> BLACK_HOLE_DAMAGE = class_5321.method_29179(class_7924.field_42534, class_2960.method_60655("bleach-katana-cataclysm-2wmwd7ie", "black_hole"));

    /**
     * Call once per server tick for each world. A black hole is dropped from the list once tick
     * returns false.
     */
    public static void tickBlackHoles(class_3218 world) {
        List<BlackHole> list = ACTIVE.get(world);
        if (list == null || list.isEmpty()) return;
        list.removeIf(hole -> !hole.tick(world));
    }

    /**
     * One active black hole. It pulls living entities within 12 blocks toward its center and hurts
     * those within 2; it changes no blocks.
     */
    private static class BlackHole {
        final class_243 center; int age;
        final double pullRadius = 12.0;

        BlackHole(class_243 c) { this.center = c; this.age = 0; }

        boolean tick(class_3218 world) {
            // With no player within 600 blocks, only age moves, so the black hole still expires on
            // schedule.
            boolean hasAudience = !world.method_18766(p -> p.method_5707(center) <= (600.0 * 600.0)).isEmpty();
            if (!hasAudience) { age++; return age < T_TOTAL; }
            if (age == 0) onStart(world);

            pull(world);

            // A ring of 24 points that tightens as the black hole ages.
            double r = 3.0 - 2.0 * age / T_TOTAL;
            for (int i = 0; i < 24; i++) {
                double ang = 2 * Math.PI * i / 24 + age * 0.2;
                world.method_65096(((i & 1) == 0) ? class_2398.field_11207 : class_2398.field_28478, center.field_1352 + r * Math.cos(ang), center.field_1351 + 0.5, center.field_1350 + r * Math.sin(ang), 1, 0, 0, 0, 0.0);
            }
            if (age % 20 == 0) world.method_60511(null, center.field_1352, center.field_1351, center.field_1350, class_3417.field_23117, class_3419.field_15248, 0.8f, 0.5f);

            age++;
            return age < T_TOTAL;
        }

        /**
         * The payload goes only to players within 256 blocks, a smaller radius than the 600-block
         * audience check.
         */
        private void onStart(class_3218 world) {
            for (class_3222 player : world.method_18456()) {
                if (player.method_5707(center) <= (256.0 * 256.0)) {
                    ServerPlayNetworking.send(player, new SequenceStartPayload(center, T_TOTAL, (byte)1));
                }
            }
            world.method_43128(null, center.field_1352, center.field_1351, center.field_1350, class_3417.field_14981, class_3419.field_15248, 0.9f, 0.5f);
        }

        /**
         * Adds velocity toward the center, from 0.02 at the edge up to 0.2 at the center. Every 10
         * ticks, those within 2 blocks take 2.0 black-hole damage.
         */
        private void pull(class_3218 world) {
            double r = pullRadius;
            class_238 aabb = new class_238(center.field_1352 - r, center.field_1351 - r, center.field_1350 - r, center.field_1352 + r, center.field_1351 + r, center.field_1350 + r);
            for (class_1309 le : world.method_18467(class_1309.class, aabb)) {
                double d = le.method_19538().method_1022(center);
                if (d > r) continue;
                class_243 toCenter = center.method_1023(le.method_23317(), le.method_23318(), le.method_23321()).method_1029();
                le.method_18799(le.method_18798().method_1019(toCenter.method_1021(0.02 + 0.18 * (1.0 - d / r))));
                if (age % 10 == 0 && d < 2.0) {
                    le.method_64397(world, world.method_48963().method_48797(BLACK_HOLE_DAMAGE, null, null), 2.0f);
                }
            }
        }
    }

    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // Checked before the ray cast, so a use during cooldown does no world work.
        if (user.method_7357().method_7904(stack)) return class_1269.field_5814;
        // The ray runs 80 blocks from the eye along the look vector and ignores fluids.
        class_3965 hr = world.method_17742(new class_3959(user.method_33571(), user.method_33571().method_1019(user.method_5720().method_1021(80)), class_3959.class_3960.field_17559, class_3959.class_242.field_1348, user));
        if (hr.method_17783() == class_239.class_240.field_1332) {
            // The black hole centers on the middle of the hit block.
            class_2338 pos = hr.method_17777();
            class_243 center = new class_243(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5);
            // The client returns the same result without opening a black hole.
            if (!world.field_9236) {
                class_3218 sw = (class_3218) world;
                world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(), class_3417.field_14706, class_3419.field_15248, 0.8f, 0.6f);
                ACTIVE.computeIfAbsent(sw, w -> new ArrayList<>()).add(new BlackHole(center));
                if (user instanceof class_3222 sp) sp.method_7353(class_2561.method_43471("item.bleach-katana-cataclysm-2wmwd7ie.kurozai.activated"), true);
                var cooldowns = user.method_7357();
                cooldowns.method_62835(stack, COOLDOWN_TICKS);
                // The swords share one cooldown. A failure there is swallowed so the rest of the
                // use still happens.
                try { cooldowns.method_62835(new class_1799(BleachKatanaCataclysm.BleachKatanaCataclysm_ITEM), COOLDOWN_TICKS); } catch (Throwable ignored) {}
                try { cooldowns.method_62835(new class_1799(BleachKatanaCataclysm.SNOWGLACIAL_ITEM), COOLDOWN_TICKS); } catch (Throwable ignored) {}
                // Costs 3 durability per use.
                stack.method_7970(3, user, class_1309.method_56079(hand));
            }
            return class_1269.field_5812;
        }
        // A miss sets no cooldown and costs no durability.
        return class_1269.field_5811;
    }
}
