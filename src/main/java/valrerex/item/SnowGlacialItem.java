/*
 * An item use casts a ray up to 80 units along the user's look vector; on a block hit, on the
 * branch where world.field_9236 is false, it adds a FrostField centred on the hit block to a
 * per-world list. External code must call tickFrost once per tick for each world. That call resets
 * the particle budgets, decays the particle estimate and advances every field. A field plays an
 * opening burst at age 0, raises spikes while age is below T_SPIKE_RISE, and applies aura and
 * surface changes while age is below T_FREEZE. At T_TOTAL it reverts the blocks it recorded. Every
 * particle request passes through the gated spawn helper and then the per-tick Budget.
 */
package valrerex.item;

import valrerex.BleachKatanaCataclysm;
import valrerex.network.SequenceStartPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_10712;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_239;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.class_8110;

/**
 * All state lives in static maps keyed by world, so every instance of this item shares the same
 * active fields, particle estimate and budget counters.
 */
public class SnowGlacialItem extends class_1792 {
    public SnowGlacialItem(class_1792.class_1793 settings) { super(settings); }

    // Rough per-world estimate of live particles, decayed every tick
    private static final Map<class_3218, Long> SG_ALIVE = new WeakHashMap<>();
    /**
     * Holds the method_8510 value of the last accepted request with count at or above
     * SG_MAJOR_THRESHOLD. The default of -100000 lets a world's first large request through.
     */
    private static final Map<class_3218, Long> SG_LAST_MAJOR = new WeakHashMap<>();
    /**
     * Divisor for the decay in sgBeginTick: each tick removes one eightieth of the estimate, and
     * at least 1.
     */
    private static final int SG_AVG_LIFETIME_TICKS = 80;
    private static final int SG_MAJOR_THRESHOLD = 9000;
    /**
     * Once the estimate reaches 200000, spawn drops every request. The estimate is capped at
     * 300000, and from that cap the decay needs about 32 ticks to fall back below 200000, because
     * 300000 × (79/80)^32 ≈ 200000.
     */
    private static final long SG_GLOBAL_ALIVE_SOFT = 200_000;

    /**
     * The same 240 ticks go to the used stack and to two other item stacks in method_7836.
     */
    private static final int COOLDOWN_TICKS = 240;

    /**
     * The lifespan of each field in ticks. It is also sent to nearby players in
     * SequenceStartPayload.
     */
    private static final int T_TOTAL = 160;
    /**
     * Spikes grow while age is 0 to 19. tNorm = t/20 never reaches 1, so at t=19 the main pillar's
     * riseH is ceil(26 × 0.95) = 25.
     */
    private static final int T_SPIKE_RISE = 20;
    /**
     * freezeAura, frostSurface and pulse run only while age is 0 to 99.
     */
    private static final int T_FREEZE = 100;

    /**
     * Caps the particle count requested per world in one tick at 16000. The counter only returns
     * to zero in beginTick, so if tickFrost stops being called, the cap stays reached and every
     * later request is dropped.
     */
    private static final class Budget {
        private static final int SOFT_LIMIT_PER_TICK = 4000 * 4;

        /**
         * Each world gets a two-slot array, and slot 1 is the running count for the current tick.
         * The weak keys let an entry go once its world is no longer strongly referenced.
         */
        private static final Map<class_3218, int[]> COUNTS = new WeakHashMap<>();

        static void beginTick(class_3218 world) {
            int[] box = COUNTS.computeIfAbsent(world, w -> new int[]{0, 0});
            box[0] = (int) (world.method_8510() & 0x7FFFFFFFL);
            box[1] = 0;
        }

        /**
         * Never negative, because add clamps slot 1 to the limit.
         */
        private static int remaining(class_3218 world) {
            int[] box = COUNTS.computeIfAbsent(world, w -> new int[]{0,0});
            return Math.max(0, SOFT_LIMIT_PER_TICK - box[1]);
        }
        /**
         * Negative counts add nothing, and the sum is clamped at SOFT_LIMIT_PER_TICK, so the
         * counter cannot overflow.
         */
        private static void add(class_3218 world, int count) {
            int[] box = COUNTS.computeIfAbsent(world, w -> new int[]{0,0});
            box[1] = Math.min(SOFT_LIMIT_PER_TICK, box[1] + Math.max(0, count));
        }

        /**
         * Trims the request to what is left this tick. For example, with 15998 already used, a
         * request of 6 spawns 2 and the next request spawns nothing.
         */
        static void spawn(class_3218 world, class_2394 effect, double x, double y, double z,
                          int count, double ox, double oy, double oz, double speed) {
            int allow = Math.min(count, remaining(world));
            if (allow <= 0) return;
            world.method_65096(effect, x, y, z, allow, ox, oy, oz, speed);
            add(world, allow);
        }
    }

    /**
     * Gates are checked in order: a non-positive count, the world's alive estimate at its soft
     * cap, the large-burst throttle, and finally the Budget trim.
     */
    private static void spawn(class_3218 world, class_2394 effect, double x, double y, double z,
                              int count, double ox, double oy, double oz, double speed) {
        if (count <= 0) return;
        long alive = SG_ALIVE.getOrDefault(world, 0L);
        if (alive >= SG_GLOBAL_ALIVE_SOFT) return;
        // Two large requests need method_8510 values at least 2 apart. The time is recorded before
        // Budget runs, so it is recorded even when Budget then trims or drops the request.
        if (count >= SG_MAJOR_THRESHOLD) {
            long now = world.method_8510();
            long last = SG_LAST_MAJOR.getOrDefault(world, -100000L);
            if (now - last < 2) return;
            SG_LAST_MAJOR.put(world, now);
        }
        Budget.spawn(world, effect, x, y, z, count, ox, oy, oz, speed);
        // The estimate grows by the requested count, not by what Budget let through, and is capped
        // at SG_GLOBAL_ALIVE_SOFT + 100000 = 300000.
        SG_ALIVE.put(world, Math.min(SG_GLOBAL_ALIVE_SOFT + 100_000, alive + Math.max(0, count)));
    }

    /**
     * The decrement is at least 1, so small estimates still reach zero. For example, 8000 becomes
     * 7900 and 50 becomes 49, because 50/80 is 0 in integer division.
     */
    private static void sgBeginTick(class_3218 world) {
        long est = SG_ALIVE.getOrDefault(world, 0L);
        est = Math.max(0L, est - Math.max(1L, est / SG_AVG_LIFETIME_TICKS));
        SG_ALIVE.put(world, est);
    }

    /**
     * use adds fields to this list and tickFrost removes them, both through the same map.
     */
    private static final Map<class_3218, List<FrostField>> ACTIVE = new WeakHashMap<>();
    /**
     * A registry key under the mod namespace with path "frost_burst". freezeAura resolves it
     * through method_48797 for its damage call.
     */
    private static final class_5321<class_8110> FROST_BURST_DAMAGE = class_5321.method_29179(class_7924.field_42534, class_2960.method_60655("bleach-katana-cataclysm-2wmwd7ie", "frost_burst"));

    /**
     * The budget reset and decay run before the empty-list check, so they happen even for worlds
     * with no fields. Any Throwable from them is swallowed, and the fields still tick.
     */
    public static void tickFrost(class_3218 world) {
        try { Budget.beginTick(world); sgBeginTick(world); } catch (Throwable ignored) {}
        List<FrostField> list = ACTIVE.get(world);
        if (list == null || list.isEmpty()) return;
        var it = list.iterator();
        while (it.hasNext()) {
            FrostField field = it.next();
            // Fields tick in insertion order. Removing through the iterator lets an expired field
            // leave the list mid-loop without a ConcurrentModificationException.
            if (!field.tick(world)) it.remove();
        }
    }

    /**
     * One effect instance. replaced and spikes record what it changed so that revert can undo it
     * when age reaches T_TOTAL.
     */
    private static class FrostField {
        /**
         * An unseeded Random per field, so spike heights, block choices and random spike positions
         * differ between fields.
         */
        final class_243 center; int age; final Random rand = new Random();
        /**
         * Only the first state seen at a position is stored. A spot changed twice, for example by
         * field_10477 and later by field_10110, is still restored to its original state.
         */
        final Map<class_2338, class_2680> replaced = new HashMap<>();
        /**
         * A set, so bases found again on later ticks are not duplicated. revert scans up to 40
         * positions upward from each base.
         */
        final Set<class_2338> spikes = new HashSet<>();
        final double radius = 9.0;

        FrostField(class_243 c) { this.center = c; this.age = 0; }

        boolean tick(class_3218 world) {
            // With no player within 600 blocks (squared distance against 600²), only age moves, so
            // the field still expires on schedule. No effects or sounds run, and the only block
            // changes are the revert when it expires.
            boolean hasAudience = !world.method_18766(p -> p.method_5707(center) <= (600.0 * 600.0)).isEmpty();
            if (!hasAudience) { age++; if (age < T_TOTAL) return true; revert(world); return false; }
            final int t = age;
            // t is age before this tick's increment. If no player was near at age 0, age has
            // already moved past 0, so onStart never runs for this field.
            if (t == 0) onStart(world);

            spawnSnowfall(world);

            if (t < T_SPIKE_RISE) eruptIceSpikes(world, t / (float)T_SPIKE_RISE);

            if (t < T_FREEZE) {
                freezeAura(world);
                frostSurface(world, t);
                // Fires at ages 0, 12, 24 and so on up to 96, nine pulses in all.
                if (age % 12 == 0) pulse(world);
            }

            // Each sound plays when age is a multiple of its period, so all five play together at
            // ages 0, 80 and 160; age 160 never reaches this point, because revert ends the field
            // first.
            if (age % 6 == 0) world.method_43128(null, center.field_1352, center.field_1351, center.field_1350, class_3417.field_14946, class_3419.field_15248, 0.35f, 1.9f);
            if (age % 8 == 0) world.method_43128(null, center.field_1352, center.field_1351, center.field_1350, class_3417.field_15060, class_3419.field_15248, 0.40f, 1.20f);
            if (age % 10 == 0) world.method_43128(null, center.field_1352, center.field_1351, center.field_1350, class_3417.field_26980, class_3419.field_15248, 0.55f, 1.7f);
            if (age % 16 == 0) world.method_43128(null, center.field_1352, center.field_1351, center.field_1350, class_3417.field_14583, class_3419.field_15248, 0.60f, 1.35f);
            if (age % 20 == 0) world.method_43128(null, center.field_1352, center.field_1351, center.field_1350, class_3417.field_15071, class_3419.field_15248, 0.35f, 2.0f);

            // Age advances after the work. The last active tick is age 159, and that same call
            // reverts the field and returns false.
            age++;
            if (age >= T_TOTAL) { revert(world); return false; }
            return true;
        }

        /**
         * Sends SequenceStartPayload with the center, T_TOTAL and the byte 2 to each player within
         * 256 blocks, compared as a squared distance. It then plays three sounds and draws a ring
         * of particles plus 20 bursts at the centre height.
         */
        private void onStart(class_3218 world) {
            for (class_3222 player : world.method_18456()) {
                if (player.method_5707(center) <= (256.0 * 256.0)) {
                    ServerPlayNetworking.send(player, new SequenceStartPayload(center, T_TOTAL, (byte)2));
                }
            }
            world.method_43128(null, center.field_1352, center.field_1351, center.field_1350, class_3417.field_15081, class_3419.field_15248, 0.95f, 0.55f);
            world.method_43128(null, center.field_1352, center.field_1351, center.field_1350, class_3417.field_14632, class_3419.field_15248, 0.80f, 1.45f);
            world.method_43128(null, center.field_1352, center.field_1351, center.field_1350, class_3417.field_14945, class_3419.field_15248, 0.80f, 1.30f);

            // There are 140 points on a 2.4 radius ring. The extra effects fall on every 2nd point
            // (70), every 7th point (20) and every 11th point (13).
            final int steps = 140; double y = center.field_1351;
            for (int i = 0; i < steps; i++) {
                double ang = 2 * Math.PI * i / steps;
                double r = 2.4;
                double px = center.field_1352 + r * Math.cos(ang);
                double pz = center.field_1350 + r * Math.sin(ang);
                spawn(world, class_2398.field_28013, px, y, pz, 1, 0.025 * Math.cos(ang), 0.020, 0.025 * Math.sin(ang), 0.0);
                if ((i & 1) == 0) spawn(world, class_2398.field_11204, px, y + 0.05, pz, 1, 0, 0.010, 0, 0.0);
                if (i % 7 == 0) spawn(world, class_2398.field_11207, px, y + 0.10, pz, 1, 0, 0, 0, 0.03);
                if (i % 11 == 0) spawn(world, class_2398.field_28013, px, y + 0.25, pz, 1, 0, 0.06, 0, 0.0);
            }
            for (int j = 0; j < 20; j++) {
                double ang = 2 * Math.PI * j / 20.0;
                // The radius alternates between 1.2 and 1.8 for even and odd j, which staggers the
                // 20 bursts of 6.
                double rad = 1.2 + (j % 2) * 0.6;
                double sx = center.field_1352 + rad * Math.cos(ang);
                double sz = center.field_1350 + rad * Math.sin(ang);
                spawn(world, new class_2388(class_2398.field_11217, class_2246.field_10225.method_9564()), sx, y + 0.10, sz, 6, 0.08 * Math.cos(ang), 0.18, 0.08 * Math.sin(ang), 0);
            }
        }

        /**
         * With bands = 1 and bandH = 0, the band terms are zero, so this draws one ring of 100
         * points at radius 8.1, 1 block above the center. The ring rotates 0.04 rad per tick.
         */
        private void spawnSnowfall(class_3218 world) {
            final int bands = 1; final int samples = 100; final double baseR = 8.1; final double bandH = 0;
            double rot = age * 0.04;
            for (int band = 0; band < bands; band++) {
                double r = baseR * (1.0 - band * 0.20);
                double y = center.field_1351 + 1.0 + band * bandH;
                for (int i = 0; i < samples; i++) {
                    double a = (2 * Math.PI * i / samples) + rot + band * 0.3;
                    double px = center.field_1352 + r * Math.cos(a);
                    double pz = center.field_1350 + r * Math.sin(a);
                    double py = y + 0.2 * Math.sin((i + age) * 0.10 + band);
                    // This vector, computed from center and the ring point, steers each particle's
                    // offsets.
                    class_243 to = center.method_1023(px, py, pz).method_1029();
                    spawn(world, class_2398.field_28013, px, py, pz, 1, to.field_1352 * 0.12, -0.18 + to.field_1351 * 0.05, to.field_1350 * 0.12, 0);
                    // For any age, (i + age) & 7 is zero for 12 or 13 of the 100 points, and the
                    // %13 and %19 tests add roughly 8 and 5 more.
                    if (((i + band + age) & 7) == 0) spawn(world, class_2398.field_11204, px, py, pz, 1, to.field_1352 * 0.05, -0.08, to.field_1350 * 0.05, 0);
                    if ((i + band + age) % 13 == 0) spawn(world, class_2398.field_11207, px, py + 0.15, pz, 1, 0, 0, 0, 0.02);
                    if ((i + age) % 19 == 0) spawn(world, class_2398.field_11215, px, py + 0.05, pz, 1, 0, -0.02, 0, 0);
                }
            }
        }

        /**
         * Runs every tick while t is below 20. Each pass walks each column upward from its base,
         * up to riseH positions, and fills only positions that pass method_26215. Positions filled
         * earlier are skipped, so columns grow as tNorm rises.
         */
        private void eruptIceSpikes(class_3218 world, float tNorm) {
            int centerX = class_3532.method_15357(center.field_1352);
            int centerZ = class_3532.method_15357(center.field_1350);
            int startY = class_3532.method_15357(center.field_1351);

            class_2338 pillarBase = null;
            // Scans downward up to 24 positions from the center's block for the first state that
            // fails method_26215 and whose method_26227 passes method_15769. The column starts at
            // that position's method_10084 neighbour.
            for (int yy = 0; yy < 24; yy++) {
                class_2338 groundPos = new class_2338(centerX, startY - yy, centerZ);
                class_2680 groundState = world.method_8320(groundPos);
                if (!groundState.method_26215() && groundState.method_26227().method_15769()) {
                    pillarBase = groundPos.method_10084();
                    break;
                }
            }

            if (pillarBase != null) {
                int maxH = 26;
                // riseH is 1 at t=0, because ceil(0) is raised to 1. It is ceil(1.3) = 2 at t=1
                // and 13 at t=10.
                int riseH = Math.max(1, (int) Math.ceil(maxH * tNorm));
                class_2338 below = pillarBase.method_10074();
                if (!world.method_8320(below).method_26215()) {
                    for (int yy = 0; yy < riseH; yy++) {
                        class_2338 p = pillarBase.method_10086(yy);
                        // The column stops at the first position that fails method_24794, and
                        // nothing above that position is placed.
                        if (!world.method_24794(p)) break;
                        if (world.method_8320(p).method_26215()) {
                            // The threshold 0.6 × 26 = 15.6 means only levels from yy = 16 upward
                            // can get field_10384, with a 1 in 4 chance. Every other level picks
                            // field_10225 or field_10295 with equal odds.
                            class_2680 st = (yy > maxH * 0.6 && rand.nextInt(4) == 0)
                                    ? class_2246.field_10384.method_9564()
                                    : (rand.nextBoolean() ? class_2246.field_10225.method_9564() : class_2246.field_10295.method_9564());
                            world.method_8652(p, st, 3);

                            spawn(world, new class_2388(class_2398.field_11217, class_2246.field_10295.method_9564()),
                                    p.method_10263() + 0.5, p.method_10264() + 0.2, p.method_10260() + 0.5, 3, 0.05, 0.08, 0.05, 0);
                            // (yy & 2) == 0 holds when yy % 4 is 0 or 1, so half the levels get
                            // the extra particle.
                            if ((yy & 2) == 0) spawn(world, class_2398.field_11204, p.method_10263() + 0.5, p.method_10264() + 0.6, p.method_10260() + 0.5, 1, 0.06, 0.02, 0.06, 0);
                        }
                    }
                    // Thickens the pillar with the 24 other columns of the 5×5 square around
                    // pillarBase. Each column starts at pillarBase's height, not at its own
                    // ground, and is skipped when its below state passes method_26215.
                    int thickR = 2;
                    for (int dx = -thickR; dx <= thickR; dx++) {
                        for (int dz = -thickR; dz <= thickR; dz++) {
                            class_2338 offBase = pillarBase.method_10069(dx, 0, dz);
                            if (dx == 0 && dz == 0) continue;
                            class_2338 belowOff = offBase.method_10074();
                            if (world.method_8320(belowOff).method_26215()) continue;
                            for (int yy = 0; yy < riseH; yy++) {
                                class_2338 p = offBase.method_10086(yy);
                                if (!world.method_24794(p)) break;
                                if (world.method_8320(p).method_26215()) {
                                    class_2680 st = (yy > maxH * 0.6 && rand.nextInt(4) == 0)
                                            ? class_2246.field_10384.method_9564()
                                            : (rand.nextBoolean() ? class_2246.field_10225.method_9564() : class_2246.field_10295.method_9564());
                                    world.method_8652(p, st, 3);
                                    spawn(world, new class_2388(class_2398.field_11217, class_2246.field_10295.method_9564()),
                                            p.method_10263() + 0.5, p.method_10264() + 0.2, p.method_10260() + 0.5, 2, 0.04, 0.06, 0.04, 0);
                                    if ((yy & 2) == 0) spawn(world, class_2398.field_11204, p.method_10263() + 0.5, p.method_10264() + 0.6, p.method_10260() + 0.5, 1, 0.08, 0.02, 0.08, 0);
                                }
                            }
                            // Each offset base is recorded even if nothing was placed in its
                            // column. revert then stops such a column within its first six
                            // positions.
                            spikes.add(offBase);
                        }
                    }
                    spikes.add(pillarBase);
                }
            }

            // Two rings of 14 points at radii 2.5 and 4.7; the second ring is rotated 0.3 rad.
            int rings = 2; int perRing = 14;
            for (int rIdx = 0; rIdx < rings; rIdx++) {
                double R = 2.5 + rIdx * 2.2;
                for (int i = 0; i < perRing; i++) {
                    double ang = 2 * Math.PI * i / perRing + rIdx * 0.3;
                    int bx = class_3532.method_15357(center.field_1352 + R * Math.cos(ang));
                    int bz = class_3532.method_15357(center.field_1350 + R * Math.sin(ang));
                    int sY = class_3532.method_15357(center.field_1351);
                    class_2338 base = null;
                    for (int yy = 0; yy < 16; yy++) {
                        class_2338 groundPos = new class_2338(bx, sY - yy, bz);
                        class_2680 groundState = world.method_8320(groundPos);
                        if (!groundState.method_26215() && groundState.method_26227().method_15769()) { base = groundPos.method_10084(); break; }
                    }
                    if (base == null) continue;
                    class_2338 below = base.method_10074();
                    if (world.method_8320(below).method_26215()) continue;
                    // The scan always restarts from sY, and a base that fails method_26215 is
                    // skipped. A base already filled on an earlier tick therefore gets nothing
                    // more.
                    if (!world.method_8320(base).method_26215()) continue;
                    // h is rerolled on every tick, between 3 and 5. With tNorm 0 on the first
                    // tick, riseH is still 1.
                    int h = 3 + rand.nextInt(3);
                    int riseH = Math.max(1, (int) Math.ceil(h * (tNorm)));
                    for (int yy = 0; yy < riseH; yy++) {
                        class_2338 p = base.method_10086(yy);
                        if (!world.method_24794(p)) break;
                        if (world.method_8320(p).method_26215()) {
                            // 1 in 6 levels get field_10384. Otherwise the bottom level always
                            // gets field_10225, and higher levels split evenly between field_10295
                            // and field_10225.
                            world.method_8652(p, (rand.nextInt(6) == 0) ? class_2246.field_10384.method_9564() : (yy != 0 && !rand.nextBoolean() ? class_2246.field_10295.method_9564() : class_2246.field_10225.method_9564()), 3);
                            spikes.add(base);
                            spawn(world, new class_2388(class_2398.field_11217, class_2246.field_10295.method_9564()),
                                    p.method_10263() + 0.5, p.method_10264() + 0.5, p.method_10260() + 0.5, 2, 0.02, 0.02, 0.02, 0);
                        }
                    }
                }
            }
            // Ten new random positions are picked on every tick, up to 7 blocks out, so up to 200
            // small spikes can appear over the 20 rising ticks. Because the radius is drawn
            // uniformly, points are denser per area near the center.
            for (int k = 0; k < 10; k++) {
                double rr = rand.nextDouble() * 7.0; double ang = rand.nextDouble() * Math.PI * 2.0;
                int bx = class_3532.method_15357(center.field_1352 + rr * Math.cos(ang));
                int bz = class_3532.method_15357(center.field_1350 + rr * Math.sin(ang));
                int sY = class_3532.method_15357(center.field_1351);
                class_2338 base = null;
                for (int yy = 0; yy < 16; yy++) {
                    class_2338 groundPos = new class_2338(bx, sY - yy, bz);
                    class_2680 groundState = world.method_8320(groundPos);
                    if (!groundState.method_26215() && groundState.method_26227().method_15769()) { base = groundPos.method_10084(); break; }
                }
                if (base == null) continue;
                class_2338 below = base.method_10074(); if (world.method_8320(below).method_26215() || !world.method_8320(base).method_26215()) continue;
                int h = 2 + rand.nextInt(3); int riseH = Math.max(1, (int) Math.ceil(h * (tNorm))); for (int yy = 0; yy < riseH; yy++) {
                    class_2338 p = base.method_10086(yy);
                    if (!world.method_24794(p)) break; if (world.method_8320(p).method_26215()) { world.method_8652(p, (rand.nextInt(6) == 0) ? class_2246.field_10384.method_9564() : (yy != 0 && !rand.nextBoolean() ? class_2246.field_10295.method_9564() : class_2246.field_10225.method_9564()), 3); spikes.add(base); spawn(world, new class_2388(class_2398.field_11217, class_2246.field_10295.method_9564()), p.method_10263() + 0.5, p.method_10264() + 0.5, p.method_10260() + 0.5, 2, 0.02, 0.02, 0.02, 0); }
                }
            }
        }

        /**
         * Three rings at radii 1.5, 3.5 and 5.5, with 42, 54 and 66 points, 162 in all. They
         * rotate 0.05 rad per tick, and rings 0 and 2 use field_10225 while ring 1 uses
         * field_10295.
         */
        private void pulse(class_3218 world) {
            int rings = 3;
            for (int r = 0; r < rings; r++) {
                double R = 1.5 + r * 2.0; int steps = 42 + r * 12;
                for (int i = 0; i < steps; i++) {
                    double ang = (2 * Math.PI * i / steps) + age * 0.05 + r * 0.2;
                    double px = center.field_1352 + R * Math.cos(ang);
                    double pz = center.field_1350 + R * Math.sin(ang);
                    // The height varies by ±0.03 blocks, in three waves around each ring.
                    double py = center.field_1351 + 0.05 + 0.03 * Math.sin(ang * 3);
                    spawn(world, new class_2388(class_2398.field_11217, ((r % 2) == 0 ? class_2246.field_10225 : class_2246.field_10295).method_9564()), px, py, pz, 1, 0.02 * Math.cos(ang), 0.06, 0.02 * Math.sin(ang), 0);
                    if ((i & 3) == 0) spawn(world, class_2398.field_28013, px, py + 0.10, pz, 1, 0, 0.02, 0, 0.0);
                    if (i % 9 == 0) spawn(world, class_2398.field_47494, px, py, pz, 1, 0.03 * Math.cos(ang), 0.02, 0.03 * Math.sin(ang), 0.0);
                }
            }
            world.method_43128(null, center.field_1352, center.field_1351, center.field_1350, class_3417.field_15081, class_3419.field_15248, 0.5f, 1.8f);
        }

        /**
         * The box of ±9 horizontally and -2 to +6 vertically only pre-filters. The exact test is
         * the full 3D distance from method_19538 to center, and no entity, the user included, is
         * excluded.
         */
        private void freezeAura(class_3218 world) {
            double r = radius;
            class_238 aabb = new class_238(center.field_1352 - r, center.field_1351 - 2, center.field_1350 - r, center.field_1352 + r, center.field_1351 + 6, center.field_1350 + r);
            List<class_1309> list = world.method_18467(class_1309.class, aabb);
            for (class_1309 le : list) {
                double d = le.method_19538().method_1022(center);
                if (d <= r) {
                    // The first effect's amplifier is 3 within 3 blocks of the center and 2 beyond
                    // that. Both effects last 60 ticks and are reapplied every tick, so they last
                    // about 60 ticks past age 99.
                    int amp = d < 3.0 ? 3 : 2;
                    le.method_6092(new class_1293(class_1294.field_5909, 60, amp, true, true));
                    le.method_6092(new class_1293(class_1294.field_5901, 60, 1, true, true));
                    // Only ages 0 to 5 and distances under 2.5 qualify, so each nearby entity gets
                    // at most six damage calls of 4.0.
                    if (age < 6 && d < 2.5) {
                        le.method_64397(world, world.method_48963().method_48797(FROST_BURST_DAMAGE, null, null), 4.0f);
                    }
                }
            }
        }

        /**
         * Runs on every third tick, 34 passes over ages 0 to 99. The grid samples every 3rd column
         * from -9 to 9 and keeps those within 9 blocks, 29 columns in all. For example, (6, 6) at
         * 8.49 is kept and (9, 3) at 9.49 is dropped.
         */
        private void frostSurface(class_3218 world, int tick) {
            if (tick % 3 != 0) return;
            int step = 3; int R = (int) Math.ceil(radius);
            for (int dx = -R; dx <= R; dx += step) {
                for (int dz = -R; dz <= R; dz += step) {
                    double rr = Math.sqrt(dx * dx + dz * dz); if (rr > radius) continue;
                    int x = class_3532.method_15357(center.field_1352) + dx; int z = class_3532.method_15357(center.field_1350) + dz; int startY = class_3532.method_15357(center.field_1351);
                    class_2338 ground = null;
                    for (int yy = 0; yy < 16; yy++) {
                        // Starts at the center block.
                        class_2338 groundPos = new class_2338(x, startY - yy, z);
                        class_2680 groundState = world.method_8320(groundPos);
                        // Unlike the spike scans, there is no fluid test here, so a fluid-bearing
                        // state can be ground and take the first branch.
                        if (!groundState.method_26215()) { ground = groundPos; break; }
                    }
                    if (ground == null) continue;
                    class_2338 topPos = ground.method_10084();
                    class_2680 gs = world.method_8320(ground);
                    class_2680 ts = world.method_8320(topPos);

                    // Three mutually exclusive cases. A ground with a non-empty fluid state
                    // becomes field_10295. An open top over a ground that passes method_26225 gets
                    // field_10477. Otherwise, 1 time in 36, a ground with no method_8321 entry
                    // becomes field_10110. Each case records the original state before writing.
                    if (gs.method_26227() != null && !gs.method_26227().method_15769()) {
                        if (!replaced.containsKey(ground)) replaced.put(ground, gs);
                        world.method_8652(ground, class_2246.field_10295.method_9564(), 3);
                        spawn(world, new class_2388(class_2398.field_11217, class_2246.field_10295.method_9564()),
                                x + 0.5, topPos.method_10264(), z + 0.5, 1, 0.0, 0.02, 0.0, 0);
                    } else if (ts.method_26215() && gs.method_26225()) {
                        if (!replaced.containsKey(topPos)) replaced.put(topPos, ts);
                        world.method_8652(topPos, class_2246.field_10477.method_9564(), 3);
                        spawn(world, class_2398.field_28013, x + 0.5, topPos.method_10264() + 0.8, z + 0.5, 2, 0.02, 0.02, 0.02, 0);
                    } else if (rand.nextInt(36) == 0) {
                        if (!gs.method_26215() && world.method_8321(ground) == null) {
                            if (!replaced.containsKey(ground)) replaced.put(ground, gs);
                            world.method_8652(ground, class_2246.field_10110.method_9564(), 3);
                            spawn(world, new class_2388(class_2398.field_11217, class_2246.field_10110.method_9564()),
                                    x + 0.5, ground.method_10264() - 0.2, z + 0.5, 3, 0.04, 0.02, 0.04, 0);
                        }
                    }
                }
            }
        }

        /**
         * Runs in three phases, in order. Spike columns are cleared first, then recorded states
         * are restored, then a final disc of field_10477 is laid. That disc is not recorded, so it
         * stays after the field ends.
         */
        private void revert(class_3218 world) {
            for (class_2338 base : spikes) {
                // The three spike states are set to field_10124 all the way up to 40 positions.
                // Any other state in the first six positions ends the column, while higher gaps
                // are stepped over.
                for (int yy = 0; yy < 40; yy++) {
                    class_2338 p = base.method_10086(yy); class_2680 st = world.method_8320(p);
                    if (st.method_27852(class_2246.field_10225) || st.method_27852(class_2246.field_10295) || st.method_27852(class_2246.field_10384)) {
                        world.method_8652(p, class_2246.field_10124.method_9564(), 3);
                    } else if (yy <= 5) {
                        break;
                    }
                }
            }
            for (Map.Entry<class_2338, class_2680> e : replaced.entrySet()) {
                class_2338 pos = e.getKey(); class_2680 prev = e.getValue(); class_2680 now = world.method_8320(pos);

                double dx = pos.method_10263() + 0.5 - center.field_1352, dz = pos.method_10260() + 0.5 - center.field_1350; double dist = Math.sqrt(dx * dx + dz * dz);
                // Distance is horizontal, from the center to the block's centre. An offset of (3,
                // 4) gives 5.0 and keeps field_10477 there, while (6, 3) gives 6.7 and is
                // restored.
                boolean keepSnow = now.method_27852(class_2246.field_10477) && dist <= 6.0;
                // A position is restored only if it still holds one of the five states this field
                // places, so a block changed by anything else since then is left alone.
                if (!keepSnow && (now.method_27852(class_2246.field_10295) || now.method_27852(class_2246.field_10110) || now.method_27852(class_2246.field_10477) || now.method_27852(class_2246.field_10384) || now.method_27852(class_2246.field_10225))) {
                    world.method_8652(pos, prev, 3);
                }
            }

            int cx = class_3532.method_15357(center.field_1352), cz = class_3532.method_15357(center.field_1350); int cy = class_3532.method_15357(center.field_1351); int rFinal = 5;
            for (int dx = -rFinal; dx <= rFinal; dx++) {
                for (int dz = -rFinal; dz <= rFinal; dz++) {
                    // The 0.2 margin admits offsets like (3, 4) at exactly 5 but not (4, 4) at
                    // 5.66, giving 89 columns.
                    double dist = Math.sqrt(dx * dx + dz * dz); if (dist > rFinal + 0.2) continue;
                    int x = cx + dx, z = cz + dz; class_2338 ground = null;
                    for (int yy = 0; yy < 16; yy++) {
                        class_2338 gp = new class_2338(x, cy - yy, z); class_2680 st = world.method_8320(gp);
                        if (!st.method_26215() && st.method_26227().method_15769()) { ground = gp; break; }
                    }
                    if (ground == null) continue; class_2338 top = ground.method_10084(); class_2680 gs = world.method_8320(ground); class_2680 ts = world.method_8320(top);
                    if (ts.method_26215() && gs.method_26225()) {
                        world.method_8652(top, class_2246.field_10477.method_9564(), 3);
                    }
                }
            }
            // Clearing means a repeated call restores nothing and only repeats the first and last
            // phases.
            replaced.clear(); spikes.clear();
        }
    }

    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // If the method_7357 object reports the stack through method_7904, returns field_5814
        // before any ray is cast.
        if (user.method_7357().method_7904(stack)) return class_1269.field_5814;
        // The ray runs from method_33571 to that point plus method_5720 scaled by 80.
        class_3965 hr = world.method_17742(new class_3959(user.method_33571(), user.method_33571().method_1019(user.method_5720().method_1021(80)), class_3959.class_3960.field_17559, class_3959.class_242.field_1348, user));
        // Only a field_1332 hit continues; a miss returns field_5811.
        if (hr.method_17783() == class_239.class_240.field_1332) {
            // The field centre is the hit block's coordinates plus 0.5 on each axis, not the exact
            // hit point.
            class_2338 pos = hr.method_17777(); double cx = pos.method_10263() + 0.5, cz = pos.method_10260() + 0.5, cy = pos.method_10264() + 0.5;
            class_243 center = new class_243(cx, cy, cz);
            // Both branches return field_5812 on a hit, but fields, sounds, the 240 tick cooldown
            // entries and the durability call of 3 happen only where field_9236 is false, which
            // the cast to class_3218 relies on.
            if (!world.field_9236) {
                class_3218 sw = (class_3218) world;
                world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(), class_3417.field_14706, class_3419.field_15248, 0.8f, 1.8f);
                world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(), class_3417.field_26980, class_3419.field_15248, 0.9f, 1.9f);
                world.method_43128(null, cx, cy, cz, class_3417.field_14843, class_3419.field_15248, 0.80f, 1.60f);
                // Nothing limits how many fields a world holds, and overlapping fields each record
                // and revert on their own.
                List<FrostField> list = ACTIVE.computeIfAbsent(sw, w -> new ArrayList<>()); list.add(new FrostField(center));
                if (user instanceof class_3222 sp) sp.method_7353(class_2561.method_43471("item.bleach-katana-cataclysm-2wmwd7ie.snowglacial.activated"), true);
                var cooldowns = user.method_7357();
                cooldowns.method_62835(stack, COOLDOWN_TICKS);
                // Each of the two extra entries is wrapped separately, so a Throwable from one
                // still lets the other and method_7970 run.
                try { cooldowns.method_62835(new class_1799(BleachKatanaCataclysm.BleachKatanaCataclysm_ITEM), COOLDOWN_TICKS); } catch (Throwable ignored) {}
                try { cooldowns.method_62835(new class_1799(BleachKatanaCataclysm.KUROZAI_ITEM), COOLDOWN_TICKS); } catch (Throwable ignored) {}
                // Passes 3 and the value method_56079 derives from the hand to the stack's
                // method_7970.
                stack.method_7970(3, user, class_1309.method_56079(hand));
            }
            return class_1269.field_5812;
        }
        return class_1269.field_5811;
    }

    /**
     * Returns true for every stack, whatever its state.
     */
    @Override
    public boolean method_7886(class_1799 stack) { return true; }

    /**
     * Adds one translatable line, formatted with field_1075, regardless of stack, context or type.
     */
    @Override
    public void method_67187(class_1799 stack, class_1792.class_9635 context, class_10712 displayComponent, Consumer<class_2561> textConsumer, class_1836 type) {
        textConsumer.accept(class_2561.method_43471("item.bleach-katana-cataclysm-2wmwd7ie.snowglacial.tooltip").method_27692(class_124.field_1075));
    }
}
