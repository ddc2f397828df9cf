/*
 * Implements a charge-and-release sword whose fully charged release raycasts up to 100 blocks and,
 * on a block hit, starts a 600-tick orbital strike Sequence there. Charge state lives in three
 * custom-data keys, set by method_7836, counted in method_7852 and consumed through
 * fireOrbitalStrike by method_7840 or method_7861. tickSequences advances each world's sequences
 * after resetting that world's budget in BudgetedParticles, which caps spawns per tick and an
 * estimate of live particles. A Sequence maps its age to scan, impact, ring-column and apocalypse
 * phases plus shockwaves and a soundtrack; the apocalypse's first tick carves terrain and kills
 * living entities nearby.
 */
package valrerex.item;

import valrerex.BleachKatanaCataclysm;
import valrerex.network.SequenceStartPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_10712;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1796;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_239;
import net.minecraft.class_2390;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3756;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5321;
import net.minecraft.class_5743;
import net.minecraft.class_5819;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.class_8110;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/**
 * Holds the item behaviour plus all static strike machinery. The static maps and FIRE_PALETTE are
 * shared by every instance and every world, so several strikes in one world draw from one particle
 * budget, in list order.
 */
public class BleachKatanaCataclysmItem extends class_1792 {
        // Palette toggle for the impact and sphere phases
        private static volatile boolean FIRE_PALETTE = false;

        // --- VFX budgeting to prevent cumulative particle spikes ---
        private static final class BudgetedParticles {
                // Soft budgets
                private static final int SOFT_LIMIT_PER_TICK = 18000;
                /**
                 * Drives the decay in beginTick: each tick the estimate loses one eightieth of
                 * itself, at least 1. From 80000 it drops to 79000; from 50 it drops to 49, since
                 * 50 / 80 is 0 in integer division.
                 */
                private static final int AVG_LIFETIME_TICKS = 80;
                /**
                 * A single spawn call whose count is at or above this is a major batch; spawn
                 * drops another major batch in the same world within 2 ticks of the last accepted
                 * one.
                 */
                private static final int MAJOR_THRESHOLD = 9000; // classify as major effect batches
                /**
                 * WeakHashMap keys let a world object be collected without anyone clearing these
                 * maps. Slot 1 is what canSpawn and remaining compare against the soft limit, and
                 * add caps it at SOFT_LIMIT_PER_TICK.
                 */
                private static final Map<class_3218, int[]> COUNTS = new WeakHashMap<>(); // [lastTick, thisTickSpawned]
                /**
                 * World time of the last accepted major batch. A world with no entry reads as
                 * -100000, so the first major batch always passes the 2-tick check.
                 */
                private static final Map<class_3218, Long> LAST_MAJOR = new WeakHashMap<>();
                /**
                 * Rough running count of live particles: add raises it by each accepted count up
                 * to 300000, beginTick decays it, and spawn refuses everything while it is at or
                 * above 200000.
                 */
                private static final Map<class_3218, Long> ALIVE_EST = new WeakHashMap<>();

                /**
                 * Starts a fresh per-tick window for one world. It has to run before that tick's
                 * spawns; otherwise slot 1 keeps growing and the world stays blocked once it
                 * reaches the soft limit.
                 */
                static void beginTick(class_3218 world) {
                        int[] box = COUNTS.computeIfAbsent(world, w -> new int[]{0, 0});
                        box[0] = (int) (world.method_8510() & 0x7FFFFFFFL);
                        box[1] = 0;
                        // Age out estimated alive particles each tick
                        long est = ALIVE_EST.getOrDefault(world, 0L);
                        // The decay step has a minimum of 1 and the result is floored at 0, so a
                        // small leftover still drains to zero instead of sticking at a value below
                        // 80.
                        est = Math.max(0L, est - Math.max(1L, est / AVG_LIFETIME_TICKS));
                        ALIVE_EST.put(world, est);
                }

                /**
                 * True while fewer than SOFT_LIMIT_PER_TICK particles were accepted this tick;
                 * computeIfAbsent makes a world seen for the first time start at zero.
                 */
                private static boolean canSpawn(class_3218 world) {
                        int[] box = COUNTS.computeIfAbsent(world, w -> new int[]{0, 0});
                        return box[1] < SOFT_LIMIT_PER_TICK;
                }

                /**
                 * Room left in this tick's budget, never negative. Phase loops poll it to stop
                 * early once the tick is full, which saves the geometry math as well as the
                 * spawns.
                 */
                private static int remaining(class_3218 world) {
                        int[] box = COUNTS.computeIfAbsent(world, w -> new int[]{0, 0});
                        return Math.max(0, SOFT_LIMIT_PER_TICK - box[1]);
                }

                private static void add(class_3218 world, int c) {
                        int[] box = COUNTS.computeIfAbsent(world, w -> new int[]{0,0});
                        // Clamping to the soft limit keeps slot 1 at most 18000, so remaining
                        // bottoms out at exactly zero.
                        box[1] = Math.min(SOFT_LIMIT_PER_TICK, box[1] + Math.max(0, c));
                        // track estimated alive particles to avoid flooding with too many concurrent effects
                        long est = ALIVE_EST.getOrDefault(world, 0L);
                        // Negative counts add nothing; the 300000 ceiling bounds how many ticks of
                        // decay a large burst needs before spawning resumes.
                        ALIVE_EST.put(world, Math.min(300000L, est + Math.max(0, c)));
                }

                /**
                 * Gatekeeper for every particle in this class. Checks run in order: empty count,
                 * live estimate, major cooldown, per-tick room; the request is then trimmed to the
                 * room left. Example: with 17990 accepted this tick, a request for 25 spawns 10
                 * and leaves remaining at 0.
                 */
                static void spawn(class_3218 world, class_2394 effect, double x, double y, double z, int count, double ox, double oy, double oz, double speed) {
                        if (count <= 0) return;
                        // Hard cap on estimated alive particles to keep FPS stable
                        if (ALIVE_EST.getOrDefault(world, 0L) >= 200000L) return;
                        // If this is a major batch, enforce cooldown to avoid stacked heavy visuals
                        if (count >= MAJOR_THRESHOLD) {
                                // The cooldown compares world times, so a major batch at time 500
                                // blocks another at 501 but not at 502. LAST_MAJOR is updated
                                // before the per-tick checks, so a major batch is recorded even
                                // when the per-tick room then rejects it.
                                long now = world.method_8510();
                                long last = LAST_MAJOR.getOrDefault(world, -100000L);
                                if (now - last < 2) return;
                                LAST_MAJOR.put(world, now);
                        }
                        if (!canSpawn(world)) return;
                        int allow = Math.min(count, remaining(world));
                        if (allow <= 0) return;
                        // Apply palette clamp here so all budgeted spawns respect the global palette
                        class_2394 eff = clampEffect(effect);
                        // Only the trimmed count is sent to the world and then charged to both the
                        // per-tick count and the live estimate.
                        world.method_65096(eff, x, y, z, allow, ox, oy, oz, speed);
                        add(world, allow);
                }

                // Remap selected particle types; both palette modes currently use the same mapping
                private static class_2394 clampEffect(class_2394 eff) {
                        // Checks run top to bottom and the first match wins. The instanceof tests
                        // catch any class_2390 or class_5743 effect, including ones built
                        // elsewhere, while the == tests match only these exact shared constants;
                        // for example the field_11211 branch returns field_11239 and the
                        // field_28803 branch returns field_22248.
                        if (FIRE_PALETTE) {
                                if (eff == S_DUST_WHITE || eff == S_DUST_BLUE_RING) return class_2398.field_11240;
                                if (eff instanceof class_2390 || eff instanceof class_5743) return class_2398.field_11240;
                                if (eff == class_2398.field_29644) return class_2398.field_11240;
                                if (eff == class_2398.field_11207) return class_2398.field_11240;
                                if (eff instanceof class_2388) return class_2398.field_22247;
                                if (eff == class_2398.field_28803) return class_2398.field_22248;
                                if (eff == class_2398.field_28478) return class_2398.field_11240;
                                if (eff == class_2398.field_11211) return class_2398.field_11239;
                                if (eff == class_2398.field_23114) return class_2398.field_11240;
                                return eff; // other particles pass through
                        } else {
                                if (eff == S_DUST_WHITE || eff == S_DUST_BLUE_RING) return class_2398.field_11240;
                                if (eff instanceof class_2390 || eff instanceof class_5743) return class_2398.field_11240;
                                if (eff == class_2398.field_29644) return class_2398.field_11240;
                                if (eff == class_2398.field_11207) return class_2398.field_11240;
                                if (eff instanceof class_2388) return class_2398.field_22247;
                                if (eff == class_2398.field_28803) return class_2398.field_22248;
                                if (eff == class_2398.field_28478) return class_2398.field_11240;
                                if (eff == class_2398.field_11211) return class_2398.field_11239;
                                if (eff == class_2398.field_23114) return class_2398.field_11240;
                                return eff;
                        }
                }
        }

        // Helper to route particle spawns through budget
        private static void spawnParticlesBudgeted(class_3218 world, class_2394 effect, double x, double y, double z, int count, double ox, double oy, double oz, double speed) {
                // Adds no checks of its own; every helper below that spawns particles ends up here
                // or in spawnType, so all of them share the same per-world budget.
                BudgetedParticles.spawn(world, effect, x, y, z, count, ox, oy, oz, speed);
        }

        // ===== Orbital Strike Sequence System =====
        private static final Map<class_3218, List<Sequence>> ACTIVE_SEQUENCES = new WeakHashMap<>();
        /**
         * Registry key built from class_7924.field_42534 and the id orbital_strike in this
         * namespace; createOrbitalExplosion turns it into the damage source passed to each entity
         * it hits.
         */
        private static final class_5321<class_8110> ORBITAL_DAMAGE = class_5321.method_29179(class_7924.field_42534, class_2960.method_60655("bleach-katana-cataclysm-2wmwd7ie", "orbital_strike"));

        // Phase durations (ticks @20tps)
        private static final int P1_SCAN = 80;      // 4s scanning
        /**
         * Phase boundaries are cumulative in Sequence.tick: scan ends at age 80, impact at 240,
         * ring column at 340, and the apocalypse runs ages 340 to 599, for 600 ticks in all.
         */
        private static final int P2_IMPACT = 160;   // 8s impact sphere
        private static final int P3_SPHERE = 100;  // 5s ring column shrink + spiral
        private static final int P4_IMPLODE = 0;    // disabled
    private static final int P5_APOCALYPSE = 260; // 13s shock -> fireball -> torus cloud + pillar

        /**
         * Per-world driver that must run once per world tick: it is the only caller of beginTick
         * here, so the budget window resets only when it runs. The reset happens before the
         * empty-list return, so the live-particle estimate keeps decaying with no sequences.
         * Sequences tick in insertion order, so earlier ones get first claim on the tick's
         * particle room.
         */
        public static void tickSequences(class_3218 world) {
        // reset budget each tick
        try { BudgetedParticles.beginTick(world); } catch (Throwable ignored) {}
    // Sequences are event-driven; no auto-spawn here
    List<Sequence> list = ACTIVE_SEQUENCES.get(world);
    if (list == null || list.isEmpty()) return;
        Iterator<Sequence> it = list.iterator();
        while (it.hasNext()) {
            Sequence seq = it.next();
            boolean alive = seq.tick(world);
            // Removal through the iterator lets finished sequences leave the list during the loop;
            // removing from the list directly here would throw ConcurrentModificationException.
            if (!alive) it.remove();
        }
    }

    /**
     * Start an orbital sequence at the given position and notify nearby clients.
     */
    public static void addSequence(class_3218 world, class_243 center) {
        // The list is created lazily per world. A new sequence starts at age 0 and is first
        // advanced by the next tickSequences call for this world.
        List<Sequence> list = ACTIVE_SEQUENCES.computeIfAbsent(world, w -> new ArrayList<>());
        Sequence seq = new Sequence(center);
        list.add(seq);
        // Notify nearby clients to render the identical cinematic effect
        world.method_18766(p -> p.method_5707(center) < (256.0 * 256.0)).forEach(p -> {
            ServerPlayNetworking.send(p,
                new SequenceStartPayload(center, seq.totalDuration(), (byte) 0));
        });
    }

    /**
     * One running strike. After construction its state is changed only by tick and the methods it
     * calls; the one-shot booleans (didExplosion, craterApplied, singularityPulseDone,
     * detonationBangDone, p1Reverted) guard actions that must happen once even though their time
     * windows span several ticks.
     */
    private static class Sequence {
        private final class_243 center; private int age; private boolean didExplosion;
        private final Random random = new Random();
    private boolean impactFlashed = false;
    private boolean craterApplied = false; // one-shot crater
    private boolean singularityPulseDone = false; // once mid annihilation
    private boolean detonationBangDone = false; // once at P5 detonation start
    /**
     * Set to 50 by the detonation branch in soundtrackTick and drained one per tick by
     * tickPostImpactVisuals; zero means idle.
     */
    private int postImpactTicksRemaining = 0; // post-detonation fire field (50 ticks)
    /**
     * Armed on the same tick and to the same 50 as the fire field, but drained by its own branch
     * in tickPostImpactVisuals.
     */
    private int debrisTicksRemaining = 0; // ground debris
    private final class_3756 perlin = new class_3756(class_5819.method_43047());
    /**
     * Holds the age of the detonation tick; tickShockwaves measures each wave's elapsed time from
     * it.
     */
    private int shockStartTick = -1; // shockwaves stay off while negative
    // Per-wave config: start offset (seconds), speed (blocks/sec), decay (per second)
    private final double[] waveOffsetsSec = new double[] { 0.0, 0.5, 2.0 }; // 0s, +0.5s, +2.0s
    /**
     * Worked example for wave 2 one second after its own start (3 s after detonation): radius 30
     * blocks and amplitude factor e^-0.8, about 0.45.
     */
    private final double[] waveSpeeds = new double[] { 16.0, 16.6667, 30.0 };
    private final double[] waveK = new double[] { 2.2, 1.2, 0.8 };
        // Track Phase 1 temporary block replacements so we can revert them
        private final Map<class_2338, class_2680> p1ReplacedBlocks = new HashMap<>();
        /**
         * Set once the revert pass in phaseImpact has run, so later impact ticks skip it.
         */
        private boolean p1Reverted = false;
        Sequence(class_243 center) { this.center = center; this.age = 0; this.didExplosion = false; }
        /**
         * Advances one tick and returns whether the sequence should stay; tickSequences drops it
         * on false. With an audience, work runs in a fixed order: phase body, one-shot explosion,
         * post-impact visuals, shockwaves, soundtrack, then age++.
         */
        boolean tick(class_3218 world) {
            // Audience gate: stop VFX spawning if nobody is within 800 blocks
            boolean hasAudience = !world.method_18766(p -> p.method_5707(center) <= (800.0 * 800.0)).isEmpty();
            if (!hasAudience) {
                // When no audience, just advance and end after duration
                age++;
                // Same end condition as the normal path, since totalDuration equals p5End.
                return age < totalDuration();
            }
            // Phase routing
            int t = age;
            int p1End = P1_SCAN;
            int p2End = p1End + P2_IMPACT;
            int p3End = p2End + P3_SPHERE;
            int p4End = p3End + P4_IMPLODE;
            int p5End = p4End + P5_APOCALYPSE;
            // Each phase receives its progress in [0, 1): at age 120, phaseImpact gets (120 - 80)
            // / 160 = 0.25, which it turns into 2 seconds. The implode branch never matches
            // because the ring-column branch already covers every age below 340.
            if (t < p1End) phaseScan(world, (float) t / P1_SCAN);
            else if (t < p2End) { FIRE_PALETTE = true; try { phaseImpact(world, (float)(t - p1End)/P2_IMPACT); } finally { FIRE_PALETTE = false; } }
            else if (t < p3End) { FIRE_PALETTE = true; try { phaseSphere(world, (float)(t - p2End)/P3_SPHERE); } finally { FIRE_PALETTE = false; } }
            else if (t < p4End) phaseImplode(world, 0f);
            else if (t < p5End) {
                // phaseApocalypse runs before the explosion on the same tick, so its crater is
                // carved first and createOrbitalExplosion then edits the surrounding cylinder and
                // damages entities.
                phaseApocalypse(world, (float)(t - p4End)/P5_APOCALYPSE);
                if (!didExplosion) {
                    didExplosion = true;
                    // method_49638 turns the block-centered center back into a block position for
                    // the explosion.
                    class_2338 bp = class_2338.method_49638(center);
                    createOrbitalExplosion(world, bp);
                }
            }
            // Post-impact persistent visuals & debris
            tickPostImpactVisuals(world);
            tickShockwaves(world);
            // Runs after tickPostImpactVisuals and tickShockwaves. The fire field, debris and
            // shockwaves armed on the detonation tick therefore start drawing on the following tick.
            soundtrackTick(world);
            age++;
            // After the increment, age 600 returns false, so age 599 is the last tick processed.
            return age < p5End;
        }
        /**
         * 80 + 160 + 100 + 0 + 260 = 600 ticks, 30 seconds at 20 ticks per second; addSequence
         * sends this value to clients.
         */
        private int totalDuration() { return P1_SCAN + P2_IMPACT + P3_SPHERE + P4_IMPLODE + P5_APOCALYPSE; }

    // PHASE 1: 4s radar scanning
    private void phaseScan(class_3218 world, float x) {
                // x stays below 1, so sec tops out at 3.95 (age 79), and volumes or pitches
                // derived from sec / 4 approach but never reach their end values.
                double sec = Math.max(0.0, Math.min(1.0, x)) * 4.0; // radar sweep time in seconds
                // method_8624 with field_13202 gives a column height; yBase keeps the scan at
                // least 2 above the center column's height, or at center height if that is higher.
                int topCenter = world.method_8624(class_2902.class_2903.field_13202, class_3532.method_15357(center.field_1352), class_3532.method_15357(center.field_1350));
                double yBase = Math.max(center.field_1351, topCenter + 2.0);
                // Strategy:
                // - Even ticks: ring sweep + spokes + ground grid
                // - Odd ticks: descending ground scan + wandering wall
                long par = world.method_8510();
                // Alternating on world time splits the two modes across ticks: even ticks draw
                // about 600 ring, 1708 spoke and 1681 grid points (3989 in all), odd ticks at most
                // 441 column marks plus a 17-point wall with 5 doubles.
                if ((par & 1L) == 0L) {
                        // ===== Horizon radar mode =====
                        // Ring sweep at multiple radii with vertical wobble
                        double theta = Math.PI * sec; // half a turn per second
                        double[] ringLayers = new double[]{28.0, 30.0, 32.0};
                        int ringSamples = 200;
                        for (double R : ringLayers) {
                                for (int k = 0; k < ringSamples; k++) {
                                        // 200 points per layer, 1.8 degrees apart, all offset by
                                        // theta; the sin(8·ang) term gives eight up-down waves
                                        // around each ring.
                                        double ang = theta + (2 * Math.PI * k / ringSamples);
                                        double rx = center.field_1352 + R * Math.cos(ang);
                                        double rz = center.field_1350 + R * Math.sin(ang);
                                        double localY = yBase + Math.sin(8.0 * ang); // subtle jitter
                                        spawnType(world, class_2398.field_11207, rx, localY, rz, 1, 0, 0, 0, 0);
                                }
                        }

                        // 28-spoke scanner
                        if ((par & 1L) == 0L) {
                                for (int i = 0; i < 28; i++) {
                                        // 12.857 degrees is 360 / 28, so spokes are evenly spaced;
                                        // the drift term 100·(sec mod 3) reaches nearly 300
                                        // degrees and jumps back to 0 at sec 3.
                                        double baseDeg = 12.8571428571 * i + (100.0 * (sec % 3.0)); // slowly drift
                                        double beta = Math.toRadians(baseDeg);
                                        for (double r = 0.0; r <= 30.0; r += 0.5) {
                                                double px = center.field_1352 + r * Math.cos(beta);
                                                double pz = center.field_1350 + r * Math.sin(beta);
                                                int top = world.method_8624(class_2902.class_2903.field_13202, class_3532.method_15357(px), class_3532.method_15357(pz));
                                                // Spoke points sit half a block above each column's
                                                // height but never below 62, with 61 samples per
                                                // spoke from radius 0 to 30.
                                                double py = Math.max(top + 0.5, 62.0);
                                                spawnType(world, class_2398.field_28803, px, py, pz, 1, 0, 0, 0, 0);
                                        }
                                }

                                // Ground grid over the scan area
                                for (double gx = -30.0; gx <= 30.0; gx += 1.5) {
                                        for (double gz = -30.0; gz <= 30.0; gz += 1.5) {
                                                double px = center.field_1352 + gx;
                                                double pz = center.field_1350 + gz;
                                                int top = world.method_8624(class_2902.class_2903.field_13202, class_3532.method_15357(px), class_3532.method_15357(pz));
                                                double py = top + 0.5;
                                                // The grid uses a 1.5-block pitch, 41 points per
                                                // axis, each placed 0.1 above its surface point with
                                                // -0.01 passed as the y offset.
                                                spawnType(world, class_2398.field_23114, px, py + 0.1, pz, 1, 0, -0.01, 0, 0);
                                        }
                                }
                        }
                } else {
                        // ===== Vertical scan mode =====
                        double yScan = 80.0 - 20.0 * sec; // 80 -> 0 over 4s
                        for (int bx = -30; bx <= 30; bx += 3) {
                                for (int bz = -30; bz <= 30; bz += 3) {
                                        double px = center.field_1352 + bx, pz = center.field_1350 + bz;
                                        int top = world.method_8624(class_2902.class_2903.field_13202, class_3532.method_15357(px), class_3532.method_15357(pz));
                                        double py = Math.max(top + 0.5, 62.0);
                                        // A column is marked while yScan is at or above its py
                                        // minus 0.25. Because py is at least 62, marks stop once
                                        // yScan drops below 61.75, at sec 0.9125 (age 18); a
                                        // column with py 70.5 stops at sec 0.4875.
                                        if (yScan >= py - 0.25) {
                                                // Mark columns the scan height has reached
                                                spawnType(world, class_2398.field_11211, px, py, pz, 1, 0, 0, 0, 0);
                                                // The extra mark lands where bx + bz + age is a
                                                // multiple of 32; the bit mask also matches negative
                                                // sums that are multiples of 32.
                                                if (((bx + bz + age) & 31) == 0) spawnType(world, class_2398.field_11211, px, py + 0.02, pz, 1, 0, 0, 0, 0);
                                        }
                                }
                        }

                        // Wandering wall on a 25-block Lissajous path
                        for (int m = -8; m <= 8; m++) {
                                // Each of the 17 points leads or trails by 0.002 s of path time,
                                // so the wall is a short arc of a curve with x frequency 5 and z
                                // frequency 3 radians per second.
                                double px = center.field_1352 + 25.0 * Math.sin(5.0 * (sec + 0.002 * m));
                                double pz = center.field_1350 + 25.0 * Math.cos(3.0 * (sec + 0.002 * m));
                                spawnType(world, class_2398.field_28478, px, yBase + 0.05, pz, 1, 0, 0, 0, 0);
                                // (m & 3) == 0 holds for m = -8, -4, 0, 4 and 8, giving those five
                                // points a second particle.
                                if ((m & 3) == 0) spawnType(world, class_2398.field_28478, px, yBase + 0.05, pz, 1, 0, 0, 0, 0);
                        }
                }

                // Scan audio layers
                if ((age % 10) == 0) playInRange(world, center, 400, class_3417.field_15045, class_3419.field_15248, 0.7f, 0.9f);
                // Cue spacings of 10, 5 and 7 ticks make all three layers coincide only at ages
                // divisible by 70, which within this phase means age 0 and age 70.
                if ((age % 5) == 0) playInRange(world, center, 400, class_3417.field_14725.comp_349(), class_3419.field_15248, 0.5f, 1.2f);
                if ((age % 7) == 0) playInRange(world, center, 400, class_3417.field_14572, class_3419.field_15248, 0.3f, 1.6f);
        // Swell whose volume rises over the phase
        float humVol = (float)(0.2 + 0.8 * (sec / 4.0)); if ((age % 4) == 0) playInRange(world, center, 400, class_3417.field_23792, class_3419.field_15248, humVol, 0.5f);
        // These two cues also rise with sec / 4: at sec 2 the 6-tick cue plays at 0.7 and the
        // 10-tick cue at 0.9.
        if ((age % 6) == 0) playInRange(world, center, 400, class_3417.field_14622.comp_349(), class_3419.field_15248, 0.4f + (float)(sec / 4.0) * 0.6f, 2.0f);
        if ((age % 10) == 0) playInRange(world, center, 400, class_3417.field_14725.comp_349(), class_3419.field_15248, 0.6f + (float)(sec / 4.0) * 0.6f, 1.6f);

                // Every 20 ticks: temporarily replace matching surface blocks in a small disc (reverted in phase 2)
                if (age % 20 == 0) {
                        // Fires at ages 0, 20, 40 and 60, each pass covering the same 81 columns
                        // of the radius-5 disc (dx² + dz² ≤ 25).
                        int Rpulse = 5; // disc radius
                        for (int dx = -Rpulse; dx <= Rpulse; dx++) {
                                for (int dz = -Rpulse; dz <= Rpulse; dz++) {
                                        if (dx*dx + dz*dz <= Rpulse*Rpulse) {
                                                double px = center.field_1352 + dx, pz = center.field_1350 + dz;
                                                int top = world.method_8624(class_2902.class_2903.field_13202, class_3532.method_15357(px), class_3532.method_15357(pz));
                                                // The edited block is the one at height minus 1 in
                                                // each column.
                                                class_2338 bpos = new class_2338(class_3532.method_15357(px), top - 1, class_3532.method_15357(pz));
                                                var st = world.method_8320(bpos);
                                                if (st.method_27852(class_2246.field_10219)) {
                                                        // Only the first state seen at a position is
                                                        // recorded; once replaced it holds field_28681 and
                                                        // no longer matches field_10219, so later passes
                                                        // neither re-record nor re-edit it.
                                                        if (!p1ReplacedBlocks.containsKey(bpos)) p1ReplacedBlocks.put(bpos, st);
                                                        world.method_8652(bpos, class_2246.field_28681.method_9564(), 3);
                                                        // Each replaced block gets 5 sparks one above the
                                                        // column height, spread 0.5, 0.1, 0.5 with speed
                                                        // 0.02.
                                                        spawnFlameSpark(world, px, top + 1.0, pz, 5, 0.5, 0.1, 0.5, 0.02);
                                                }
                                        }
                                }
                        }
                }
        }

    // PHASE 2: 8s impact sphere
    private void phaseImpact(class_3218 world, float x) {
                double sec = Math.max(0.0, Math.min(1.0, x)) * 8.0; // expansion 0-4s, hold 4-6s, collapse 6-8s
                // Revert Phase 1 temporary blocks as Phase 2 starts
                if (!p1Reverted && !p1ReplacedBlocks.isEmpty()) {
                        // Runs on the first impact tick that has an audience. A position is
                        // restored only if it still holds field_28681, so blocks changed by
                        // anything else in between are left alone; an exception ends the pass
                        // early, but the map is cleared and p1Reverted set either way.
                        try {
                                for (var e : p1ReplacedBlocks.entrySet()) {
                                        // Restore only blocks that still hold the temporary replacement
                                        if (world.method_8320(e.getKey()).method_27852(class_2246.field_28681)) world.method_8652(e.getKey(), e.getValue(), 3);
                                }
                        } catch (Throwable ignored) {}
                        p1ReplacedBlocks.clear();
                        p1Reverted = true;
                }
                // Radius: expand cubically to 20 by 4s; hold until 6s; collapse to 2 by 8s
                double r;
                // Worked values: sec 2 gives u 0.5 and r = 2 + 18·0.125 = 4.25; sec 7 gives r = 20
                // - 2.25 = 17.75. The clamp below keeps r between 0.5 and 20.
                if (sec < 4.0) {
                        double u = sec / 4.0;
                        r = 2.0 + 18.0 * (u*u*u);
                } else if (sec < 6.0) {
                        r = 20.0; // hold radius briefly
                } else {
                        double u = (sec - 6.0) / 2.0; // 6->8s
                        r = 20.0 - 18.0 * (u*u*u); // collapse
                }
                r = Math.max(0.5, Math.min(20.0, r));
                int topCenter = world.method_8624(class_2902.class_2903.field_13202, class_3532.method_15357(center.field_1352), class_3532.method_15357(center.field_1350));
                // minY comes from the center column alone and is applied to every shell and fill
                // point, wherever the point lies horizontally.
                double minY = topCenter + 0.5; // skip points below the surface

                // Layered audio cues
                if ((age % 2) == 0) world.method_60511(null, center.field_1352, center.field_1351, center.field_1350, class_3417.field_14606, class_3419.field_15248, 0.6f, 0.9f - (float) (sec / 8.0) * 0.4f);
                if ((age % 1) == 0) world.method_43128(null, center.field_1352, center.field_1351, center.field_1350, class_3417.field_26980, class_3419.field_15248, 0.3f, 1.8f);
        if ((age % 20) == 0) {
            world.method_43128(null, center.field_1352, center.field_1351, center.field_1350, class_3417.field_14785, class_3419.field_15248, 0.7f, 0.5f);
            world.method_43128(null, center.field_1352, center.field_1351, center.field_1350, class_3417.field_14833, class_3419.field_15248, 0.5f, 1.2f);
            world.method_43128(null, center.field_1352, center.field_1351, center.field_1350, class_3417.field_26979, class_3419.field_15248, 0.6f, 1.8f);
        }
                // Global rising tone over the phase to build tension (no early return)
                if ((age % 7) == 0) {
                        // Pitch climbs linearly from 0.3 at the phase start toward 1.2 at its end;
                        // at sec 4 it is 0.75. These two cues use method_8396 with a block
                        // position instead of coordinates.
                        float base = (float) Math.max(0.3, 0.3 + (sec/8.0) * 0.9);
                        world.method_8396(null, class_2338.method_49638(center), class_3417.field_15045, class_3419.field_15251, 0.8f, base);
                }
                if ((age % 13) == 0) {
                        world.method_8396(null, class_2338.method_49638(center), class_3417.field_26980, class_3419.field_15251, 0.4f, 1.7f);
                }

                // Heightmap-clamped shell + internal fill
                int phaseBudget = Math.min(80000, BudgetedParticles.remaining(world));
                if (phaseBudget > 0) {
                        // Cycle shell particle type with the world time (period 3)
                        int mode = (int)(world.method_8510() % 3L);
                        class_2394 shellType = (mode == 0) ? class_2398.field_11211 :
                                                                         (mode == 1) ? class_2398.field_28478 : class_2398.field_23114;
                        int nSurface = (int) (phaseBudget * 0.6); // 60% to outer shell
                        int nVolume = phaseBudget - nSurface;     // 40% to interior

                        // Outer fibonacci surface, skip below terrain for visibility
                        double golden = Math.PI * (3.0 - Math.sqrt(5.0));
                        for (int i = 0; i < nSurface; i++) {
                                // y runs linearly from 1 to -1 while theta advances by the golden
                                // angle π(3 - √5), about 2.4 rad, spreading points evenly over the
                                // sphere; max(1, n - 1) avoids dividing by zero when n is 1.
                                double y = 1.0 - (2.0 * i) / Math.max(1.0, (nSurface - 1));
                                double rad = Math.sqrt(Math.max(0.0, 1.0 - y * y));
                                double theta = golden * i;
                                double xh = r * Math.cos(theta) * rad;
                                double zh = r * Math.sin(theta) * rad;
                                double yh = r * y;
                                double px = center.field_1352 + xh, py = center.field_1351 + yh, pz = center.field_1350 + zh;
                                if (py >= minY) spawnType(world, shellType, px, py, pz, 1, 0, 0, 0, 0);
                        }

                        // Volumetric interior fill, particle type by distance from center
                        for (int i = 0; i < nVolume; i++) {
                                // Uniform ball sampling
                                double u1 = random.nextDouble();
                                // A uniform cosine with radius r·cbrt(u1) gives even density
                                // through the ball's volume instead of clumping at the center.
                                double cost = 2.0 * random.nextDouble() - 1.0;
                                double sint = Math.sqrt(Math.max(0.0, 1.0 - cost * cost));
                                double phi = 2.0 * Math.PI * random.nextDouble();
                                double rad = r * Math.cbrt(u1);
                                double dx = rad * sint * Math.cos(phi);
                                double dy = rad * cost;
                                double dz = rad * sint * Math.sin(phi);
                                double px = center.field_1352 + dx, py = center.field_1351 + dy, pz = center.field_1350 + dz;
                                if (py < minY) continue; // avoid ejecting below ground mass
                                if (Math.abs(py - center.field_1351) > 40.0) continue;
                                double rr = Math.sqrt(dx*dx + dy*dy + dz*dz);
                                class_2394 eff;
                                // Type bands by distance from center: below 7, 7 to 13, 13 to 18,
                                // and 18 up to r.
                                if (rr < 7.0) eff = class_2398.field_23114;
                                else if (rr < 13.0) eff = class_2398.field_28478;
                                else if (rr < 18.0) eff = class_2398.field_11211;
                                else eff = class_2398.field_28803;
                                spawnType(world, eff, px, py, pz, 1, 0, 0, 0, 0);
                        }
                }

                // Radial veins from the center every 10 ticks
                if (age % 10 == 0 && r > 2.0) {
                        // 24 random directions, uniform on the sphere through acos(1 - 2u); each
                        // vein has 21 samples from center to r and spawns on even ones, 11 sparks
                        // per vein and 264 per burst, without the terrain clamp.
                        for (int a = 0; a < 24; a++) {
                                double udir = random.nextDouble();
                                double phiA = Math.acos(1.0 - 2.0 * udir);
                                double thetaA = 2.0 * Math.PI * random.nextDouble();
                                double nx = Math.sin(phiA) * Math.cos(thetaA);
                                double ny = Math.cos(phiA);
                                double nz = Math.sin(phiA) * Math.sin(thetaA);
                                int segs = 20;
                                for (int s = 0; s <= segs; s++) {
                                        double g = (double) s / segs;
                                        double px = center.field_1352 + nx * r * g;
                                        double py = center.field_1351 + ny * r * g;
                                        double pz = center.field_1350 + nz * r * g;
                                        if ((s & 1) == 0) spawnFlameSpark(world, px, py, pz, 1, 0, 0, 0, 0);
                                }
                        }
                }

                // Gradient band accents (sample count is zero, so no accents are spawned)
                double rotInner = Math.toRadians(-30.0) * sec;
                double rotOuter = Math.toRadians(45.0) * sec;
                double[][] bands = new double[][] {
                        {0.0, Math.min(10.0, r)},
                        {10.0, Math.min(15.0, r)},
                        {15.0, Math.min(20.0, r)},
                        {20.0, Math.min(24.0, r)},
                        {24.0, Math.min(27.0, r)},
                        {27.0, Math.min(29.5, r)},
                        {Math.max(29.5, r - 0.5), r}
                };
                for (int b = 0; b < bands.length; b++) {
                        double rMin = bands[b][0];
                        double rMax = bands[b][1];
                        if (rMax - rMin <= 0.05) continue;
                        int samples = 0;
                        for (int s = 0; s < samples; s++) {
                                double u1 = random.nextDouble();
                                double v1 = random.nextDouble();
                                double thetaL = 2.0 * Math.PI * u1 + (b <= 2 ? rotInner : rotOuter);
                                double phiL = Math.acos(1.0 - 2.0 * v1);
                                double rad = rMin + (rMax - rMin) * random.nextDouble();
                                double nx = Math.sin(phiL) * Math.cos(thetaL);
                                double ny = Math.cos(phiL);
                                double nz = Math.sin(phiL) * Math.sin(thetaL);
                                double px = center.field_1352 + rad * nx, py = center.field_1351 + rad * ny, pz = center.field_1350 + rad * nz;
                                int top = world.method_8624(class_2902.class_2903.field_13202, class_3532.method_15357(px), class_3532.method_15357(pz));
                                if (py < top + 0.5) continue;
                                if (Math.abs(py - center.field_1351) > 40.0) continue;
                                if (random.nextInt(20) == 0) spawnFlameSpark(world, px, py, pz, 1, 0, 0, 0, 0);
                                else spawnFlameSpark(world, px, py, pz, 1, 0, 0, 0, 0);
                        }
                }

                // Shell density scales with the nearest player's distance
                double minDist = Double.MAX_VALUE;
                // Takes every player returned by world.method_18456(); with none, minDist stays at
                // Double.MAX_VALUE and density falls to 4.
                for (class_3222 p : world.method_18456()) minDist = Math.min(minDist, p.method_19538().method_1022(center));
                int rho; // particles per m^2
                // At r = 20 with density 12, spawnFibonacciShellNatural asks for ceil(4π·400·12) =
                // 60319 points; the per-tick budget stops it long before that.
                if (minDist < 50.0) rho = 12; else if (minDist < 150.0) rho = 8; else rho = 4;
                // Outer shell alternating type by tick
                class_2394 shellType = ((world.method_8510() & 1L) == 0L) ? class_2398.field_11211 : class_2398.field_28478;
                spawnFibonacciShellNatural(world, r, rho, shellType);
        }

        // PHASE 3: 5s ring column shrinking over time, spiral surge in the last 2s
        private void phaseSphere(class_3218 world, float x) {
                double sec = Math.max(0.0, Math.min(1.0, x)) * 5.0; // 0..5s
                double T = 5.0;
                double tnorm = sec / T;
                // Annihilation shrink: R(t) = 30 * (1 - (t/T)^4)
                double r = 30.0 * (1.0 - Math.pow(tnorm, 4.0));
                // Stacked horizontal rings
                double yMin = -40.0, yMax = 40.0; int layers = 60; double dy = (yMax - yMin) / layers;
                // r = 30(1 - (t/T)^4) stays near 30 and drops late: 28.125 at sec 2.5, about 10.3
                // at sec 4.5. Each ring has 180 samples, 2 degrees apart.
                int Ni = 180; // azimuth samples per ring
                long time = world.method_8510();
                // Ring sets follow world time: even ticks draw the r and 0.85r rings, odd ticks
                // the 0.7r ring, and multiples of 3 add 0.5r and 0.25r, so a tick carries up to
                // four rings per layer (720 points).
                boolean even = ((time & 1L) == 0L);
                boolean odd = !even;
                boolean third = (time % 3L == 0L);
                for (int li = 0; li < layers; li++) {
                        // 60 layers of up to 720 points would need 43200, beyond the 18000
                        // per-tick room. Layers go from 40 below center upward, so when the room
                        // runs out the highest layers are dropped.
                        if (BudgetedParticles.remaining(world) <= 0) break; // stop if budget exhausted
                        double yLocal = yMin + li * dy;
                        double py = center.field_1351 + yLocal;
                        // The height is read at the center column for every layer; layers below it
                        // are all placed at that height, so several rings can stack on one level.
                        int top = world.method_8624(class_2902.class_2903.field_13202, class_3532.method_15357(center.field_1352), class_3532.method_15357(center.field_1350));
                        if (py < top + 0.5) py = top + 0.5; // clamp to ground
                        // Outer ring (even ticks)
                        if (even) {
                                for (int j = 0; j < Ni && BudgetedParticles.remaining(world) > 0; j++) {
                                        double th = (2 * Math.PI * j / Ni);
                                        double px = center.field_1352 + r * Math.cos(th);
                                        double pz = center.field_1350 + r * Math.sin(th);
                            spawnType(world, class_2398.field_28803, px, py, pz, 1, 0, 0, 0, 0);
                                }
                        }
                        // 0.85r ring (even ticks)
                        if (even) {
                                double rho = 0.85 * r;
                                for (int k = 0; k < Ni && BudgetedParticles.remaining(world) > 0; k++) {
                                        double th = (2 * Math.PI * k / Ni);
                                        double px = center.field_1352 + rho * Math.cos(th);
                                        double pz = center.field_1350 + rho * Math.sin(th);
                            spawnType(world, class_2398.field_11211, px, py, pz, 1, 0, 0, 0, 0);
                                }
                        }
                        // 0.7r ring (odd ticks)
                        if (odd) {
                                double rho = 0.7 * r; // offset radius
                                for (int k = 0; k < Ni && BudgetedParticles.remaining(world) > 0; k++) {
                                        double th = (2 * Math.PI * k / Ni);
                                        double px = center.field_1352 + rho * Math.cos(th);
                                        double pz = center.field_1350 + rho * Math.sin(th);
                            spawnType(world, class_2398.field_28478, px, py, pz, 1, 0, 0, 0, 0);
                                }
                        }
                        // 0.5r ring every 3 ticks
                        if (third) {
                                double rho = 0.5 * r;
                                for (int k = 0; k < Ni && BudgetedParticles.remaining(world) > 0; k++) {
                                        double th = (2 * Math.PI * k / Ni);
                                        double px = center.field_1352 + rho * Math.cos(th);
                                        double pz = center.field_1350 + rho * Math.sin(th);
                        spawnType(world, class_2398.field_23114, px, py, pz, 1, 0, 0, 0, 0);
                                }
                        }
                        // 0.25r inner accent every 3 ticks
                        if (third) {
                                double rho = 0.25 * r;
                                for (int k = 0; k < Ni && BudgetedParticles.remaining(world) > 0; k++) {
                                        double th = (2 * Math.PI * k / Ni);
                                        double px = center.field_1352 + rho * Math.cos(th);
                                        double pz = center.field_1350 + rho * Math.sin(th);
                            spawnType(world, class_2398.field_23114, px, py, pz, 1, 0, 0, 0, 0);
                                }
                        }
                }
                // Central vertical column
                for (double y = -40.0; y <= 40.0; y += 1.0) {
                        double py = center.field_1351 + y;
                        // The central column has 81 points, one per block from 40 below to 40
                        // above center, clamped the same way as the rings.
                        int top = world.method_8624(class_2902.class_2903.field_13202, class_3532.method_15357(center.field_1352), class_3532.method_15357(center.field_1350));
                        if (py < top + 0.5) py = top + 0.5;
                        spawnType(world, class_2398.field_23114, center.field_1352, py, center.field_1350, 1, 0, 0, 0, 0);
                }

                // Last 2 seconds: spiral bands collapsing inward
                if (sec >= 3.0) {
                        double t2 = (sec - 3.0) / 2.0; // 0..1 over last 2 seconds
                        // rSpiral = 30(1 - t2³) reaches 0 at the phase end; at t2 0.5 it is 26.25.
                        double K = 3.0; double rSpiral = 30.0 * (1.0 - Math.pow(t2, K));
                        int bands = 8;
                        for (int b = 0; b < bands; b++) {
                                for (int j = 0; j < 72; j++) {
                                        // The angle grows with both j and t2: at t2 = 0 every
                                        // point of a band shares one angle, and the band unwinds
                                        // into a spiral as t2 rises. Bands are offset by π/10;
                                        // each has 72 points plus repeats at j = 0, 16, 32, 48 and
                                        // 64.
                                        double ang = (j / 180.0 * 10.0 * Math.PI) * t2 + (b * (Math.PI / 10.0));
                                        double px = center.field_1352 + rSpiral * Math.cos(ang);
                                        double pz = center.field_1350 + rSpiral * Math.sin(ang);
                                        int top = world.method_8624(class_2902.class_2903.field_13202, class_3532.method_15357(px), class_3532.method_15357(pz));
                                        double py = Math.max(center.field_1351, top + 0.5);
                    spawnType(world, class_2398.field_11211, px, py, pz, 1, 0, 0, 0, 0);
                    if ((j & 15) == 0) spawnType(world, class_2398.field_11211, px, py, pz, 1, 0, 0, 0, 0);
                                }
                        }
                }
        }

        // PHASE 4: implosion (zero duration, currently never reached)
        private void phaseImplode(class_3218 world, float x) {
            // short sucking cue only
            if (random.nextInt(20) == 0) world.method_60511(null, center.field_1352, center.field_1351, center.field_1350, class_3417.field_23117, class_3419.field_15251, 0.5f, 0.8f);
        }

        // PHASE 5: 13s apocalypse: shock -> fireball -> torus cloud + pillar
        private void phaseApocalypse(class_3218 world, float x) {
                // sec runs from 0 to just under 13 over ages 340 to 599. Shock and fireball return
                // early, so only one of shock, fireball or torus draws per tick; the crater and
                // ground wave run before that split.
                double sec = Math.max(0.0, Math.min(1.0, x)) * 13.0;

                // 5.1 Shock: one-shot crater, ground wave, expanding shells
                if (!craterApplied) { craterApplied = true; applyImpactCrater(world, class_2338.method_49638(center)); }
                // Called on every apocalypse tick; it returns on its own once sec passes 1.2.
                groundUndulationWave(world, sec);
                if (sec < 2.0) {
                        if ((age % 2) == 0) world.method_43128(null, center.field_1352, center.field_1351, center.field_1350, class_3417.field_14946, class_3419.field_15248, 0.6f, 0.5f);
                        if ((age % 2) == 0) world.method_43128(null, center.field_1352, center.field_1351, center.field_1350, class_3417.field_38831, class_3419.field_15248, 0.7f, 0.5f);
                        // Expanding shells, point count ~ r^2
                        double r = 55.0 * (sec / 2.0);
                        // Front radius r = 27.5·sec reaches 55 at sec 2; the shells cap at 15, 35
                        // and 45. At sec 1 (r 27.5): shell 0 gets 300 points, shell 1 gets
                        // 1000·(12.5/20)² = 390, shell 2 gets 0.
                        double[] shells = new double[] { Math.min(r, 15.0), Math.max(0.0, Math.min(r, 35.0)), Math.max(0.0, Math.min(r, 45.0)) };
                        for (int s = 0; s < shells.length; s++) {
                                double rr = shells[s]; if (rr <= 0.1) continue;
                                int N;
                                if (s == 0) N = (int) (300.0 * Math.pow(rr / 15.0, 2.0));
                                else if (s == 1) N = (int) (1000.0 * Math.pow(Math.max(0.0, rr - 15.0) / 20.0, 2.0));
                                else N = (int) (600.0 * Math.pow(Math.max(0.0, rr - 35.0) / 10.0, 2.0));
                                N = Math.max(0, N);
                                for (int i = 0; i < N; i++) {
                                        // (i + 0.5) / N keeps u strictly inside (0, 1), so no
                                        // point sits exactly on a pole; below, each point is
                                        // lifted to at least half a block above its column height.
                                        double u = (i + 0.5) / Math.max(1, N);
                                        double phi = Math.acos(1.0 - 2.0 * u);
                                        double theta = Math.PI * (3.0 - Math.sqrt(5.0)) * i;
                                        double nx = Math.sin(phi) * Math.cos(theta);
                                        double ny = Math.cos(phi);
                                        double nz = Math.sin(phi) * Math.sin(theta);
                                        double px = center.field_1352 + rr * nx;
                                        double py = center.field_1351 + rr * ny;
                                        double pz = center.field_1350 + rr * nz;
                                        int top = world.method_8624(class_2902.class_2903.field_13202, class_3532.method_15357(px), class_3532.method_15357(pz));
                                        py = Math.max(py, top + 0.5);
                                        if (s == 0) spawnFlameSpark(world, px, py, pz, 1, 0,0,0,0);
                                        else if (s == 1) {
                                                if (((i & 1) == 0)) spawnFlameSpark(world, px, py, pz, 1, 0,0,0,0);
                                                else spawnFlameSpark(world, px, py, pz, 1, 0,0,0,0);
                                        } else spawnFlameSpark(world, px, py, pz, 1, 0,0,0,0);
                                }
                        }
                        return;
                }

                // 5.2 Fireball: layered shells growing to r=35 over 0.6s
                if (sec - 2.0 < 0.6) {
                        // Covers sec 2 to 2.6, about 12 ticks. Smoothstep eases rCore from 0 to
                        // 35; at sec 2.3 it is 17.5 and N = 4π·17.5²·1.8, about 6927, with a floor
                        // of 300.
                        double x1 = Math.max(0.0, Math.min(1.0, (sec - 2.0) / 0.6));
                        double smooth = x1 * x1 * (3.0 - 2.0 * x1);
                        double rCore = 35.0 * smooth; // use peak r=35
                        int N = Math.max(300, (int)(4.0 * Math.PI * rCore * rCore * 1.8));
                        double[] layers = new double[] { rCore, Math.max(0.1, rCore * 0.85), Math.max(0.1, rCore * 0.65), Math.max(0.1, rCore * 0.45) };
                        class_2394[] fx = new class_2394[] {
                                class_2398.field_11240,
                                class_2398.field_11239,
                                class_2398.field_17430,
                                class_2398.field_11251
                        };
                        for (int L = 0; L < layers.length; L++) {
                                double rad = layers[L]; if (rad <= 0.2) continue;
                                // Inner layers get points in proportion to area: the 0.85 layer
                                // gets 72.25% of N, the 0.45 layer about 20%. Layers of 0.2 or
                                // less are skipped, which also covers the first tick where rCore
                                // is 0.
                                int n = (int)(N * Math.pow(rad / rCore, 2.0));
                                fibonacciLayer(world, fx[L], rad, n);
                        }
                        return;
                }

                // 5.3 Torus cloud, central pillar and cap guide lines
        // The mesh step is π/30, about 60 × 60 = 3,600 points. With floating-point accumulation a
        // loop may run one extra step.
        double R = 20.0, rMinor = 8.0;
        // Torus mesh 30 blocks above center
        for (double uu = 0; uu < Math.PI * 2; uu += Math.PI / 30.0) {
            // Torus of major radius 20 and tube radius 8, 30 blocks above the strike; uu walks
            // around the ring and vv around the tube.
            for (double vv = 0; vv < Math.PI * 2; vv += Math.PI / 30.0) {
                double xh = (R + rMinor * Math.cos(vv)) * Math.cos(uu);
                double yh = (30.0) + rMinor * Math.sin(vv);
                double zh = (R + rMinor * Math.cos(vv)) * Math.sin(uu);
                double px = center.field_1352 + xh, py = center.field_1351 + yh, pz = center.field_1350 + zh;
                spawnFlameSpark(world, px, py, pz, 1, 0.15, 0.02, 0.15, 0.01);
                // The doubling test mixes truncated uu, vv and age mod 7, so the doubled mesh
                // points shift from tick to tick.
                if (((int)(uu * 1000) + (int)(vv * 1000) + age) % 7 == 0) spawnFlameSpark(world, px, py + 0.03, pz, 1, 0, 0, 0, 0);
                        }
                }
                // Random torus fill
                for (int i = 0; i < 1200 && BudgetedParticles.remaining(world) > 0; i++) {
                        // Angles are drawn uniformly rather than by surface area, so points land
                        // denser on the inner side of the tube, where the surface is smaller.
                        double uu = 2 * Math.PI * random.nextDouble();
                        double vv = 2 * Math.PI * random.nextDouble();
                        double xh = (R + rMinor * Math.cos(vv)) * Math.cos(uu);
                        double yh = 30.0 + rMinor * Math.sin(vv);
                        double zh = (R + rMinor * Math.cos(vv)) * Math.sin(uu);
                        double px = center.field_1352 + xh, py = center.field_1351 + yh, pz = center.field_1350 + zh;
                        spawnFlameSpark(world, px, py, pz, 1, 0.2, 0.02, 0.2, 0.01);
                }
                // Central pillar column
                for (int i = 0; i < 1200 && BudgetedParticles.remaining(world) > 0; i++) {
                        double ry = 30.0 * random.nextDouble();
                        double ang = 2 * Math.PI * random.nextDouble();
                        // The square root spreads points evenly over the radius-4 disc; heights
                        // are uniform from 0 to 30 above center, up to the torus plane.
                        double rad = 4.0 * Math.sqrt(random.nextDouble());
                        double px = center.field_1352 + rad * Math.cos(ang);
                        double pz = center.field_1350 + rad * Math.sin(ang);
                        double py = center.field_1351 + ry;
                        spawnFlameSpark(world, px, py, pz, 1, 0.15, 0.05, 0.15, 0.015);
                }
                // Spiral cap guide lines
                for (int m = 0; m < 12; m++) {
                    // Each of the 12 guide lines starts at center and spirals two turns (4π) out
                    // to radius 30 and up to 20; the lines start 30 degrees apart.
                    for (double tt2 = 0.0; tt2 <= 1.0; tt2 += 0.1) {
                        double xh = (30.0) * tt2 * Math.cos((4.0 * Math.PI) * tt2 + (m * Math.PI / 6));
                        double yh = (20.0) * tt2;
                        double zh = (30.0) * tt2 * Math.sin((4.0 * Math.PI) * tt2 + (m * Math.PI / 6));
                        double px = center.field_1352 + xh, py = center.field_1351 + yh, pz = center.field_1350 + zh;
                        spawnFlameSpark(world, px, py, pz, 1, 0, 0, 0, 0);
                        if (((int)(tt2 * 100) % 3) == 0) spawnFlameSpark(world, px, py, pz, 1, 0, 0, 0, 0);
                    }
                }
        }

        // Post-impact visuals: expanding flame ring + center bursts, then falling embers
        private void tickPostImpactVisuals(class_3218 world) {
            // frac falls from 1 to 0.02 over the 50 ticks, and r = 80·(1 - cos(π(1 - frac))) / 2
            // eases from 0 to about 80; with 25 ticks left it is 40. The three center bursts below
            // ask for 450, 360 and 240 sparks, split into single budget calls, so they get only
            // the room the ring left.
            if (postImpactTicksRemaining > 0) {
                double frac = postImpactTicksRemaining / 50.0;
                double rMax = 80.0;
                double r = rMax * (1.0 - Math.cos(Math.PI * (1.0 - frac))) * 0.5; // eased expansion
                // Ground-clamped flame ring
                int pts = 1200;
                for (int i = 0; i < pts && BudgetedParticles.remaining(world) > 0; i++) {
                    double ang = ((double) i / pts) * Math.PI * 2;
                    double x = center.field_1352 + r * Math.cos(ang);
                    double z = center.field_1350 + r * Math.sin(ang);
                    int top = world.method_8624(class_2902.class_2903.field_13202, class_3532.method_15357(x), class_3532.method_15357(z));
                    // Ring points follow the terrain but are never drawn below center height.
                    double y = Math.max(center.field_1351, top + 0.5);
                    if ((i & 1) == 0) spawnFlameSpark(world, x, y, z, 1, 0, 0, 0, 0);
                    else spawnFlameSpark(world, x, y, z, 1, 0, 0, 0, 0);
                }
                // Center tri-layer bursts
                spawnFlameSpark(world, center.field_1352, center.field_1351, center.field_1350, 450, 6.0, 4.0, 6.0, 0.2);
                spawnFlameSpark(world, center.field_1352, center.field_1351 + 0.2, center.field_1350, 360, 5.2, 3.5, 5.2, 0.18);
                spawnFlameSpark(world, center.field_1352, center.field_1351 + 0.5, center.field_1350, 240, 8.0, 5.0, 8.0, 0.25);
                postImpactTicksRemaining--;
            }
            // Ground debris: falling embers (~200 per tick), 10-18 blocks above terrain
            if (debrisTicksRemaining > 0) {
                // All 200 drop points are computed each tick even when the budget is exhausted;
                // only the spawn calls are refused.
                int count = 200;
                for (int i = 0; i < count; i++) {
                    // r = 20·sqrt(u) spreads points evenly over a radius-20 disc; each starts 10
                    // to 18 blocks above its column height.
                    double r = 20.0 * Math.sqrt(random.nextDouble());
                    double ang = random.nextDouble() * Math.PI * 2.0;
                    double x = center.field_1352 + r * Math.cos(ang);
                    double z = center.field_1350 + r * Math.sin(ang);
                    int top = world.method_8624(class_2902.class_2903.field_13202, class_3532.method_15357(x), class_3532.method_15357(z));
                    double y = top + 10.0 + random.nextDouble() * 8.0;
                    // Heavier embers with extra downward push
                    if ((i & 7) == 0) spawnFlameSpark(world, x, y, z, 1, 0, -0.05, 0, 0);
                    spawnFlameSpark(world, x, y, z, 1, 0, -0.06, 0, 0);
                    // Extra particle when the block below is solid
                    var fp = class_2338.method_49637(x, y, z);
                    var fs = world.method_8320(fp.method_10074());
                    if (!fs.method_26215()) spawnParticlesBudgeted(world, class_2398.field_22248, x, y, z, 1, 0, -0.02, 0, 0.0);
                }
                debrisTicksRemaining--;
            }
        }

        // SHOCKWAVE: per-wave propagation with layered visuals and distance-delayed Doppler sound
        private void tickShockwaves(class_3218 world) {
            // Nothing draws before detonation. The first drawing tick is the one after
            // shockStartTick: ticksFromImpact 1, currentSec 0.05, wave 0 radius 0.8.
            if (shockStartTick < 0) return;
            int ticksFromImpact = age - shockStartTick; if (ticksFromImpact < 0) return;
            double currentSec = ticksFromImpact / 20.0;
            // For each wave index (0 center, 1 mid, 2 outer)
            for (int w = 0; w < 3; w++) {
                double t0 = waveOffsetsSec[w];
                // Waves 1 and 2 wait 0.5 and 2 seconds. Radius is speed times local time: at 1.5 s
                // after detonation wave 1 has run 1.0 s and sits near 16.7.
                double local = currentSec - t0; if (local < 0.0) continue;
                double c = waveSpeeds[w]; double r = c * local; if (r <= 0.1) continue;
                // A only scales the arrival sound, clamped to 0.2..1 below; the visuals keep full
                // density however far the wave has travelled.
                double A = Math.exp(-waveK[w] * local);
                // Visuals: multiple latitudes for 3D dome feel
                double[] lats = new double[] { -Math.PI/3, -Math.PI/6, 0.0, Math.PI/6, Math.PI/3 };
                for (double phi : lats) {
                    double ringR = r * Math.cos(phi);
                    double yOff = r * Math.sin(phi);
                    // Each of five latitudes is a circle of radius r·cos(phi) raised by
                    // r·sin(phi), tracing a dome. Points per ring are 90 per block of ring radius,
                    // at least 600; at r 48 the equator ring asks for 4320, and all three waves
                    // share the tick's budget.
                    int pts = Math.max(600, (int)(ringR * 90));
                    for (int i = 0; i < pts && BudgetedParticles.remaining(world) > 0; i++) {
                        double ang = ((double) i / pts) * Math.PI * 2;
                        double px = center.field_1352 + ringR * Math.cos(ang);
                        double pz = center.field_1350 + ringR * Math.sin(ang);
                        double py = center.field_1351 + yOff;
                        int top = world.method_8624(class_2902.class_2903.field_13202, class_3532.method_15357(px), class_3532.method_15357(pz));
                        py = Math.max(py, top + 0.5);
                        // Inner-wave points on even i get a second spark, mid-wave points every
                        // fourth i a raised one, outer-wave points every eighth i another.
                        if (w == 0) { // inner wave
                            if ((i & 1) == 0) spawnFlameSpark(world, px, py, pz, 1, 0,0,0,0);
                            spawnFlameSpark(world, px, py, pz, 1, 0,0,0,0);
                        } else if (w == 1) { // mid wave
                            spawnFlameSpark(world, px, py, pz, 1, 0,0,0,0);
                            if ((i & 3) == 0) spawnFlameSpark(world, px, py + 0.02, pz, 1, 0,0,0,0);
                        } else { // outer wave
                            spawnFlameSpark(world, px, py, pz, 1, 0,0,0,0);
                            if ((i & 7) == 0) spawnFlameSpark(world, px, py, pz, 1, 0,0,0,0);
                        }
                    }
                }
                // Per-player sound when the wave front reaches them
                for (class_3222 p : world.method_18456()) {
                    // Arrival uses horizontal distance only: a player 32 blocks away is reached by
                    // wave 0 (16 blocks/s) 2 s after its start. The 0.1 s window spans two 0.05 s
                    // steps, so the cue can play on two consecutive ticks.
                    double dx = p.method_23317() - center.field_1352;
                    double dz = p.method_23321() - center.field_1350;
                    double d = Math.sqrt(dx * dx + dz * dz);
                    double tDelay = d / c;
                    double hitWindow = 0.1;
                    double diff = local - tDelay;
                    if (diff >= 0.0 && diff < hitWindow) {
                        // Volume falls with squared distance but is floored at 0.1: at d 2 it is
                        // 1.0, and from about 6.3 blocks on it stays at 0.1, before being
                        // multiplied by A clamped to 0.2..1.
                        float baseVol = (float) Math.max(0.1, Math.min(1.0, 4.0 / Math.max(4.0, d * d)));
                        float vol = (float) (baseVol * Math.max(0.2, Math.min(1.0, A)));
                        // vrSec is 20 times what method_37267() returns for the player's
                        // method_18798() vector; pitch scales by (c + vrSec) / c, so with c 16 and
                        // vrSec 4 the factor is 1.25 and wave 0 plays at pitch 2.0.
                        double vrSec = p.method_18798().method_37267() * 20.0;
                        double doppler = (c + vrSec) / c;
                        float pitch = w == 0 ? (float) (1.6 * doppler) : w == 1 ? (float) (1.0 * doppler) : (float) (0.6 * doppler);
                        // Pan slightly toward the center
                        double panX = p.method_23317() - dx * 0.05;
                        double panZ = p.method_23321() - dz * 0.05;
                        if (w == 0) {
                            world.method_43128(null, panX, p.method_23318(), panZ, class_3417.field_38830, class_3419.field_15248, vol * 1.3f, pitch);
                        } else if (w == 1) {
                            world.method_43128(null, panX, p.method_23318(), panZ, class_3417.field_14865, class_3419.field_15248, vol * 1.1f, pitch * 0.85f);
                        } else {
                            world.method_60511(null, panX, p.method_23318(), panZ, class_3417.field_23792, class_3419.field_15248, vol, pitch * 0.7f);
                        }
                    }
                }
            }
        }

        // Layered soundtrack keyed to seconds since the sequence started
        private void soundtrackTick(class_3218 world) {
            // gs is seconds since the sequence started, the same clock as the phases: 0–4 scan,
            // 4–12 impact, 12–17 ring column, 17–30 apocalypse. The silent window covers ages 237
            // to 239.
            double gs = age / 20.0;
            if (gs >= 11.85 && gs < 12.0) return; // brief silence before the sphere phase
            if (gs >= 0.0 && gs < 4.0) {
                double t = gs / 4.0;
                float baseRumbleVol = (float) (0.6 + 0.4 * t);
                if (age % 6 == 0) playInRange(world, center, 400, class_3417.field_23792, class_3419.field_15248, baseRumbleVol, 0.5f);
                if (age % 25 == 0) playInRange(world, center, 400, class_3417.field_38068, class_3419.field_15248, 0.7f, 0.9f);
                if (age % 10 == 0) playInRange(world, center, 400, class_3417.field_15045, class_3419.field_15248, 0.6f, (float) (0.8 + 0.1 * t));
                if (age % 8 == 0) playInRange(world, center, 400, class_3417.field_14632, class_3419.field_15248, 0.45f, 1.5f);
                if (age % 10 == 0) {
                    // Sweep a cue around a 30-block circle
                    double sweep = age % 13 / 13.0 * (2 * Math.PI);
                    double rx = center.field_1352 + 30.0 * Math.cos(sweep);
                    double rz = center.field_1350 + 30.0 * Math.sin(sweep);
                    world.method_43128(null, rx, center.field_1351 + 2.0, rz, class_3417.field_14622.comp_349(), class_3419.field_15248, 0.9f, 2.0f);
                }
                if (age % 2 == 0) world.method_43128(null, center.field_1352, center.field_1351 + 2.0, center.field_1350, class_3417.field_26980, class_3419.field_15248, 0.2f, 2.0f);
                if (age % 7 == 0) playInRange(world, center, 400, class_3417.field_14946, class_3419.field_15248, 0.35f, (float) (1.2 + 0.6 * t));
                // The modulus 7 + age % 11 ranges from 7 to 17 and changes with age, so this cue
                // lands irregularly; age 0 qualifies since 0 % 7 is 0.
                if (age % (7 + age % 11) == 0) world.method_43128(null, center.field_1352, center.field_1351, center.field_1350, class_3417.field_14833, class_3419.field_15248, 0.3f, 1.6f);
                return;
            }
            if (gs >= 4.0 && gs < 12.0) {
                double t2 = gs - 4.0;
                if (t2 < 2.0) {
                    double u = t2 / 2.0;
                    // Pitch rises from 0.9 at u 0 to 1.4 at u 1 as 2^u doubles.
                    if (age % 3 == 0) playInRange(world, center, 400, class_3417.field_23792, class_3419.field_15248, 0.9f, (float) (0.4 + 0.5 * Math.pow(2.0, u)));
                    if (age % 6 == 0) playInRange(world, center, 400, class_3417.field_14785, class_3419.field_15248, 0.35f, 1.2f);
                    if (age % 5 == 0) playInRange(world, center, 400, class_3417.field_15045, class_3419.field_15248, 0.5f, 1.0f);
                    if (age % 4 == 0) playInRange(world, center, 400, class_3417.field_26980, class_3419.field_15248, 0.35f, 1.8f);
                } else if (t2 < 6.0) {
                    if (age % 2 == 0) playInRange(world, center, 400, class_3417.field_23792, class_3419.field_15248, 1.0f, 0.5f);
                    if (age % 4 == 0) playInRange(world, center, 400, class_3417.field_38831, class_3419.field_15248, 0.8f, 0.9f);
                    if (age % 2 == 0) playInRange(world, center, 400, class_3417.field_14917, class_3419.field_15248, 0.2f, 2.0f);
                    if (age % 4 == 0) playInRange(world, center, 400, class_3417.field_15045, class_3419.field_15248, 0.8f, 0.6f);
                } else if (t2 < 7.5) {
                    if (age % 5 == 0) playInRange(world, center, 400, class_3417.field_38068, class_3419.field_15248, 0.9f, 0.8f);
                    if (age % 8 == 0) playInRange(world, center, 400, class_3417.field_14632, class_3419.field_15248, 0.5f, 0.9f);
                    if (age % 7 == 0) playInRange(world, center, 400, class_3417.field_14946, class_3419.field_15248, 0.2f, 1.1f);
                } else {
                    if (t2 < 9.0) {
                        double w = (t2 - 7.5) / 1.5;
                        w = Math.max(0.0, Math.min(1.0, w));
                        // The segment ends at gs 12 and the silent window starts at 11.85, so this
                        // per-tick cue plays at ages 230 to 236, its pitch sliding from 1.8 to
                        // about 1.56.
                        world.method_43128(null, center.field_1352, center.field_1351, center.field_1350, class_3417.field_14572, class_3419.field_15248, 0.9f, (float) (1.8 - 1.2 * w));
                    }
                    if (age % 6 == 0) playInRange(world, center, 400, class_3417.field_23792, class_3419.field_15248, 0.9f, 0.4f);
                    if (age % 13 == 0) playInRange(world, center, 400, class_3417.field_38060, class_3419.field_15248, 0.8f, 0.7f);
                }
                return;
            }
            if (gs >= 12.0 && gs < 17.0) {
                double t3 = gs - 12.0;
                // Ring-column audio: a dense rumble for 2.7 s, a sparse lull, a rising ramp from
                // t3 4.5 (age 330), then one pulse once t3 reaches 4.88, first at age 338.
                if (t3 < 2.7) {
                    if (age % 3 == 0) playInRange(world, center, 400, class_3417.field_23792, class_3419.field_15248, 1.0f, 0.45f);
                    if (age % 4 == 0) playInRange(world, center, 400, class_3417.field_14946, class_3419.field_15248, 0.8f, 1.0f);
                    if (age % 6 == 0) playInRange(world, center, 400, class_3417.field_16865, class_3419.field_15248, 0.6f, 0.8f);
                } else if (t3 < 4.5) {
                    if (age % 20 == 0) playInRange(world, center, 400, class_3417.field_23792, class_3419.field_15248, 0.25f, 0.5f);
                    if (age % 24 == 0) playInRange(world, center, 400, class_3417.field_38068, class_3419.field_15248, 0.3f, 1.0f);
                    if (age % 30 == 0) world.method_43128(null, center.field_1352, center.field_1351 + 8.0, center.field_1350, class_3417.field_15119, class_3419.field_15248, 0.05f, 2.0f);
                } else if (t3 < 4.88) {
                    double w = (t3 - 4.5) / 0.38;
                    // Plays every tick of the ramp, ages 330 to 337, at pitch 0.8 + 1.2·w; at age
                    // 334 w is about 0.53 and the pitch about 1.43.
                    world.method_43128(null, center.field_1352, center.field_1351, center.field_1350, class_3417.field_14572, class_3419.field_15248, 1.0f, (float) (0.8 + 1.2 * w));
                    if (age % 2 == 0) playInRange(world, center, 400, class_3417.field_14958, class_3419.field_15248, 0.6f, (float) (1.2 + 0.6 * w));
                } else if (!singularityPulseDone) {
                    // Ages 338 and 339 both land in this branch; the flag keeps the pulse to the
                    // first of them.
                    singularityPulseDone = true;
                    world.method_43128(null, center.field_1352, center.field_1351, center.field_1350, class_3417.field_38830, class_3419.field_15248, 3.0f, 0.7f);
                }
                return;
            }
            if (gs >= 17.0 && gs < 30.0) {
                double t4 = gs - 17.0;
                // t4 < 0.08 holds at ages 340 and 341 (17.00 s and 17.05 s). detonationBangDone
                // keeps the bang and the arming of the 50-tick fire field, the debris and the
                // shockwaves to the first of them; both ticks return before the later layers.
                if (t4 < 0.08) {
                    // Detonation: one-shot bang and start the post-impact fire field, debris and shockwaves
                    if (!detonationBangDone) {
                        detonationBangDone = true;
                        // All three post-impact effects are armed only in this branch, so they
                        // start only if age 340 or 341 has an audience; from age 342 on t4 is past
                        // 0.08 and nothing re-arms them.
                        postImpactTicksRemaining = 50;
                        debrisTicksRemaining = 50;
                        shockStartTick = age;
                        world.method_43128(null, center.field_1352, center.field_1351, center.field_1350, class_3417.field_38830, class_3419.field_15248, 4.0f, 0.6f);
                        world.method_43128(null, center.field_1352, center.field_1351, center.field_1350, class_3417.field_14981, class_3419.field_15248, 2.6f, 1.05f);
                        world.method_43128(null, center.field_1352, center.field_1351, center.field_1350, class_3417.field_14946, class_3419.field_15248, 1.2f, 1.9f);
                    }
                    return;
                }
                if (t4 < 2.0) {
                    if (age % 2 == 0) playInRange(world, center, 400, class_3417.field_14865, class_3419.field_15248, 1.0f, 0.8f);
                    if (age % 3 == 0) playInRange(world, center, 400, class_3417.field_15081, class_3419.field_15248, 0.8f, 1.8f);
                    if (age % 4 == 0) playInRange(world, center, 400, class_3417.field_14833, class_3419.field_15248, 0.6f, 0.9f);
                } else if (t4 < 4.0) {
                    if (age % 2 == 0) playInRange(world, center, 400, class_3417.field_14993, class_3419.field_15248, 1.0f, 1.1f);
                    if (age % 3 == 0) playInRange(world, center, 400, class_3417.field_19198, class_3419.field_15248, 0.7f, 1.6f);
                    if (age % 5 == 0) playInRange(world, center, 400, class_3417.field_14970, class_3419.field_15248, 0.6f, 1.3f);
                } else if (t4 < 7.0) {
                    if (age % 4 == 0) playInRange(world, center, 400, class_3417.field_14865, class_3419.field_15248, 0.9f, 0.7f);
                    if (age % 3 == 0) playInRange(world, center, 400, class_3417.field_14946, class_3419.field_15248, 0.5f, 1.35f);
                    if (age % 6 == 0) playInRange(world, center, 400, class_3417.field_15026, class_3419.field_15248, 0.6f, 1.1f);
                } else if (t4 < 10.0) {
                    if (age % 3 == 0) playInRange(world, center, 400, class_3417.field_14956, class_3419.field_15248, 0.9f, 1.2f);
                    if (age % 2 == 0) playInRange(world, center, 400, class_3417.field_15090, class_3419.field_15248, 0.7f, 1.8f);
                    if (age % 5 == 0) playInRange(world, center, 400, class_3417.field_15045, class_3419.field_15248, 0.6f, 0.9f);
                } else if (t4 < 13.0) {
                    // Fade out over the last 3 seconds
                    double u = (t4 - 10.0) / 3.0;
                    // vol falls from 1.0 at t4 10 to 0.2 at 13; the first layer plays every tick
                    // at 0.3·vol.
                    float vol = (float) (1.0 - 0.8 * u);
                    playInRange(world, center, 400, class_3417.field_14946, class_3419.field_15248, 0.3f * vol, 1.1f);
                    if (age % 10 == 0) playInRange(world, center, 400, class_3417.field_14865, class_3419.field_15248, 0.5f * vol, 0.9f);
                    if (age % 6 == 0) world.method_43128(null, center.field_1352, center.field_1351 + 20.0, center.field_1350, class_3417.field_15119, class_3419.field_15248, 0.05f * vol, 2.0f);
                }
            }
        }

        // Fibonacci sphere shell alternating between two particle types
        private void spawnFibonacciShells(class_3218 world, double r, int rhoPerM2) {
            if (r <= 0.1) return;
            int Nbase = (int) Math.ceil(4.0 * Math.PI * r * r * rhoPerM2);
            double golden = Math.PI * (3.0 - Math.sqrt(5.0));
            for (int i = 0; i < Nbase; i++) {
                double y = 1.0 - (2.0 * i) / Math.max(1.0, (Nbase - 1));
                double rad = Math.sqrt(Math.max(0.0, 1.0 - y * y));
                double theta = golden * i;
                double x = Math.cos(theta) * rad * r;
                double z = Math.sin(theta) * rad * r;
                double yy = y * r;
                if ((i & 1) == 0) spawnType(world, class_2398.field_28478, center.field_1352 + x, center.field_1351 + yy, center.field_1350 + z, 1, 0, 0, 0, 0);
                else spawnType(world, class_2398.field_11211, center.field_1352 + x, center.field_1351 + yy, center.field_1350 + z, 1, 0, 0, 0, 0);
            }
        }

        // Fibonacci sphere shell of a single particle type, density rhoPerM2
        private void spawnFibonacciShellNatural(class_3218 world, double r, int rhoPerM2, class_2394 type) {
            // Nbase rounds 4πr²·rho up, so any r above 0.1 gives at least one point; with a single
            // point y is 1 and it sits at the top. Unlike the phase loops, points here are not
            // clamped to terrain.
            if (r <= 0.1) return;
            int Nbase = (int) Math.ceil(4.0 * Math.PI * r * r * rhoPerM2);
            double golden = Math.PI * (3.0 - Math.sqrt(5.0));
            for (int i = 0; i < Nbase; i++) {
                double y = 1.0 - (2.0 * i) / Math.max(1.0, (Nbase - 1));
                double rad = Math.sqrt(Math.max(0.0, 1.0 - y * y));
                double theta = golden * i;
                double x = Math.cos(theta) * rad * r;
                double z = Math.sin(theta) * rad * r;
                double yy = y * r;
                spawnType(world, type, center.field_1352 + x, center.field_1351 + yy, center.field_1350 + z, 1, 0, 0, 0, 0);
            }
        }

        // n evenly spread points on a sphere of the given radius
        private void fibonacciLayer(class_3218 world, class_2394 particle, double radius, int n) {
            // u = (i + 0.5) / n keeps points off the poles and the angle steps by π(1 + √5), which
            // is 2π times the golden ratio; n of 0 draws nothing and never divides.
            for (int i = 0; i < n; i++) {
                double u = (i + 0.5) / n;
                double phi = Math.acos(1.0 - 2.0 * u);
                double theta = Math.PI * (1.0 + Math.sqrt(5.0)) * i;
                double nx = Math.sin(phi) * Math.cos(theta);
                double ny = Math.cos(phi);
                double nz = Math.sin(phi) * Math.sin(theta);
                double x = center.field_1352 + radius * nx;
                double y = center.field_1351 + radius * ny;
                double z = center.field_1350 + radius * nz;
                spawnParticlesBudgeted(world, particle, x, y, z, 1, 0, 0, 0, 0);
            }
        }

        /**
         * Instance bridge to the static applyImpactCrater, which holds the block edits.
         */
        private void applyImpactCrater(class_3218 world, class_2338 center) {
            BleachKatanaCataclysmItem.applyImpactCrater(world, center);
        }

        // Ground undulation wave spreading outward for ~1.2s near detonation
        private void groundUndulationWave(class_3218 world, double sec) {
            if (sec > 1.2) return; // short window
            // Parameters
            double amp = 0.65 * (1.0 - Math.min(1.0, sec / 1.2)); // fade as it spreads
            // amp = 0.65·(1 - sec/1.2), 0.325 at sec 0.6; the 0.02 floor ends the wave from about
            // sec 1.163 instead of 1.2.
            if (amp <= 0.02) return;
            double wavelength = 8.0; // blocks
            double k = 2 * Math.PI / wavelength;
            double period = 0.6; // seconds
            // The phase is k·distance - ω·t, so crests move outward at wavelength over period, 8 /
            // 0.6, about 13.3 blocks per second.
            double omega = 2 * Math.PI / period;
            int R = 18; // effect radius blocks
            // A step of 3 gives 13 offsets per axis from -18 to 18, 169 grid points, minus those
            // beyond radius 18.
            int step = 3; // spacing for performance
            // Sample grid positions and spawn wobble particles
            for (int dx = -R; dx <= R && BudgetedParticles.remaining(world) > 0; dx += step) {
                for (int dz = -R; dz <= R && BudgetedParticles.remaining(world) > 0; dz += step) {
                    double rr = Math.sqrt(dx*dx + dz*dz);
                    if (rr > R) continue;
                    double phase = k * rr - omega * sec;
                    double yOff = Math.sin(phase) * amp;
                    // Slight horizontal jitter for life
                    double px = center.field_1352 + dx + 0.35 * Math.sin(phase * 0.5);
                    double pz = center.field_1350 + dz + 0.35 * Math.cos(phase * 0.5);
                    int tx = class_3532.method_15357(px);
                    int tz = class_3532.method_15357(pz);
                    int top = world.method_8624(class_2902.class_2903.field_13202, tx, tz);
                    // Height follows the column but is never less than one block under center,
                    // plus 0.9 of the wave offset.
                    double py = Math.max(top + 0.25, center.field_1351 - 1.0) + yOff * 0.9;
                    // Sample the surface block for block-dust particles
                    class_2338 topPos = new class_2338(tx, top - 1, tz);
                    class_2680 state = world.method_8320(topPos);
                    if (!state.method_26215()) {
                        // The particle is built from field_11217 and the state sampled one below
                        // the column height; states for which method_26215 is true get no
                        // particle.
                        var eff = new class_2388(class_2398.field_11217, state);
                        // Mostly vertical motion with slight radial divergence
                        double vy = 0.10 * Math.cos(phase);
                        double vx = 0.03 * Math.cos(phase * 0.5);
                        double vz = 0.03 * Math.sin(phase * 0.5);
            spawnParticlesBudgeted(world, eff, px + 0.5, py, pz + 0.5, 1, vx, vy, vz, 0.0);
            // A sparse extra particle where dx + dz + age is a multiple of 16, lifted 0.25 with a
            // small upward offset.
            if (((dx + dz + age) & 15) == 0) spawnParticlesBudgeted(world, class_2398.field_22247, px + 0.5, py + 0.25, pz + 0.5, 1, 0, Math.abs(vy) * 0.3, 0, 0.0);
                        // sporadic sound during the brief wave
            if (((age + dx + dz) % 55) == 0) world.method_43128(null, px, py, pz, class_3417.field_14658, class_3419.field_15248, 0.35f, 0.85f + random.nextFloat()*0.2f);
                    }
                }
            }
        }
    }

    /**
     * Shared generator for spawnFlameSpark's type rolls; each Sequence keeps its own Random for
     * geometry.
     */
    private static final Random RAND = new Random();
    private static final class_2390 S_DUST_GREEN = new class_2390(0x00FF00, 2.0f);
    private static final class_2390 S_DUST_CYAN = new class_2390(0x00EE00, 2.0f);
    private static final class_2390 S_DUST_DARK = new class_2390(0x006600, 2.0f);
    /**
     * Both of these dust constants are matched by identity in clampEffect, which sends them to
     * field_11240 whenever they pass through the budget.
     */
    private static final class_2390 S_DUST_WHITE = new class_2390(0x33CCFF, 2.0f);
    private static final class_2390 S_DUST_BLUE_RING = new class_2390(0x33CCFF, 2.0f);
    private static final class_5743 S_DUST_TRANSITION = new class_5743(0x00AA00, 0xFFAA, 2.0f);

    /**
     * Keys inside the stack's custom data. Readers default to false and 0 when a key is missing,
     * so a fresh stack is inactive and uncharged.
     */
    private static final String CHARGING_KEY = "Charging";
    private static final String CHARGE_TIME_KEY = "ChargeTime";
    private static final String ACTIVE_KEY = "Active";

    /**
     * Returned by method_7881; 72000 ticks is an hour at 20 per second, while the charge needs
     * only CHARGE_DURATION of them.
     */
    private static final int MAX_USE_TIME = 72000;
    /**
     * Ticks of holding before release fires, 40; the tooltip prints it divided by 20 as 2.0
     * seconds.
     */
    private static final int CHARGE_DURATION = 40;
    /**
     * Printed in the advanced tooltip as 30.0.
     */
    private static final float DESTRUCTION_RADIUS = 30.0f;

    // Cooldown in ticks (12 seconds)
    private static final int COOLDOWN_TICKS = 240;

    private static void spawnEndRodOverlay(class_3218 world, double x, double y, double z, int count, double ox, double oy, double oz, double speed) {
        for (int i = 0; i < count; i++) {
            spawnParticlesBudgeted(world, class_2398.field_11207, x, y, z, 1, ox, oy, oz, speed);
        }
    }

    // Flame spark mix: each particle is rolled into one of four types, all routed through the budget
    private static void spawnFlameSpark(class_3218 world, double x, double y, double z, int count, double ox, double oy, double oz, double speed) {
        // Rolls 0–99 per particle: 55% field_11240, 25% field_11239, 12% field_17430 with 40% of
        // the offsets and half the speed, 8% field_22248 with 20% offsets and 40% speed. A count
        // of 1000 makes up to 1000 separate budget calls.
        for (int i = 0; i < count; i++) {
            int roll = RAND.nextInt(100);
            if (roll < 55) {
                spawnParticlesBudgeted(world, class_2398.field_11240, x, y, z, 1, ox, oy, oz, speed);
            } else if (roll < 80) {
                spawnParticlesBudgeted(world, class_2398.field_11239, x, y, z, 1, ox, oy, oz, speed);
            } else if (roll < 92) {
                spawnParticlesBudgeted(world, class_2398.field_17430, x, y, z, 1, ox * 0.4, oy * 0.4, oz * 0.4, speed * 0.5);
            } else {
                spawnParticlesBudgeted(world, class_2398.field_22248, x, y, z, 1, ox * 0.2, oy * 0.2, oz * 0.2, speed * 0.4);
            }
        }
    }

    private static void spawnCyanMix(class_3218 world, double x, double y, double z, int count, double ox, double oy, double oz, double speed) {
        for (int i = 0; i < count; i++) {
            BudgetedParticles.spawn(world, class_2398.field_11211, x, y, z, 1, ox, oy, oz, speed);
            BudgetedParticles.spawn(world, class_2398.field_28478, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    // Budgeted spawner; the palette clamp is applied inside BudgetedParticles
    private static void spawnType(class_3218 world, class_2394 type, double x, double y, double z, int count, double ox, double oy, double oz, double speed) {
        // Negative counts become 0, which spawn then ignores.
        BudgetedParticles.spawn(world, type, x, y, z, Math.max(0, count), ox, oy, oz, speed);
    }

    // Play the sound at each player's own position if they are within range of 'at'
    private static void playInRange(class_3218 world, class_243 at, double maxRange, class_3414 sound, class_3419 cat, float vol, float pitch) {
        // Squared distance check, so range 400 compares with 160000; one play call per player in
        // range, placed at that player's position instead of at 'at'.
        for (class_3222 p : world.method_18456()) {
            double d2 = p.method_19538().method_1025(at);
            if (d2 <= maxRange * maxRange) {
                world.method_43128(null, p.method_23317(), p.method_23318(), p.method_23321(), sound, cat, vol, pitch);
            }
        }
    }

    /**
     * Overload for class_6880-wrapped sounds; comp_349() yields the class_3414 passed to the
     * version above.
     */
    private static void playInRange(class_3218 world, class_243 at, double maxRange, class_6880<class_3414> soundRef, class_3419 cat, float vol, float pitch) {
        playInRange(world, at, maxRange, soundRef.comp_349(), cat, vol, pitch);
    }

    public BleachKatanaCataclysmItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /**
     * While the stack is on cooldown nothing changes. Otherwise, whatever it held before, the
     * stack ends active and charging with charge time 0, method_6019 starts the hold, and the
     * sound plays only where field_9236 is false.
     */
    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);

        // Check cooldown first
        if (user.method_7357().method_7904(stack)) {
            return class_1269.field_5814;
        }

        // Start ability flow (charge + orbital strike)
        if (isActive(stack)) {
            // Deactivate and cancel charging
            setActive(stack, false);
            setCharging(stack, false);
            setChargeTime(stack, 0);
        }

        // Activate ability and start charging
        setActive(stack, true);
        setCharging(stack, true);
        setChargeTime(stack, 0);

        user.method_6019(hand);

        // Charging sound
        if (!world.field_9236) {
            world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
                    class_3417.field_14703, class_3419.field_15248, 0.8f, 0.5f);
        }

        return class_1269.field_21466;
    }

    /**
     * Called for each hold tick. While Charging is set it adds 1 to ChargeTime; at 40 it clears
     * Charging, after which it does nothing more for this hold, leaving Active set so a release
     * fires.
     */
    @Override
    public void method_7852(class_1937 world, class_1309 user, class_1799 stack, int remainingUseTicks) {
        if (!(user instanceof class_1657 player)) return;

        // Cooldown active? Ignore inputs/effects.
        if (player.method_7357().method_7904(stack)) return;

        // Handle charging for orbital strike only
        if (isCharging(stack)) {
            int chargeTime = getChargeTime(stack) + 1;
            setChargeTime(stack, chargeTime);

            // Continuous charging effects
            float t = Math.min(1.0f, (float) chargeTime / CHARGE_DURATION);
            // At charge 20, t is 0.5 and s is 0.5, so the 10-tick cue plays at pitch 0.75 and
            // volume 0.8.
            float s = 3.0f * t * t - 2.0f * t * t * t; // smoothstep easing

            if (!world.field_9236) {
                // Cinematic charge ramp audio
                if (chargeTime % 10 == 0) {
                    float basePitch = 0.5f + 0.5f * s;
                    world.method_60511(null, player.method_23317(), player.method_23318(), player.method_23321(),
                            class_3417.field_23792, class_3419.field_15248, 0.4f + 0.3f * s, 0.55f);
                    world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                            class_3417.field_15045, class_3419.field_15248, 0.6f + 0.4f * s, basePitch);
                    // The third cue plays at charge 20 and 40, where chargeTime / 10 is even; 10
                    // and 30 skip it.
                    if ((chargeTime / 10) % 2 == 0) {
                        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                                class_3417.field_26980, class_3419.field_15248, 0.5f + 0.3f * s, 1.25f + 0.2f * s);
                    }
                }
            }

            // Spinning rings during the first 10 ticks
            if (!world.field_9236) {
                // Rings draw only for charge 1 to 10; the radius grows 0.12 per tick, 0.37 at 1
                // and 1.45 at 10, while the spin adds 0.35 rad per tick.
                if (chargeTime <= 10) {
                    class_243 fwd = player.method_5720().method_1029();
                    double yawRad = Math.toRadians(player.method_36454());
                    class_243 right = new class_243(-Math.sin(yawRad), 0, Math.cos(yawRad));
                    // Anchor: eye height less 0.4, then 0.6 along the look vector, 0.35 along the
                    // yaw-derived vector named right, then 0.2 down.
                    class_243 origin = player.method_19538()
                            .method_1031(0, player.method_5751() - 0.4, 0)
                            .method_1019(fwd.method_1021(0.6))
                            .method_1019(right.method_1021(0.35))
                            .method_1031(0, -0.2, 0);
                    double r = 0.25 + 0.12 * chargeTime;
                    int steps = 56;
                    double spin = chargeTime * 0.35;
                    for (int i = 0; i < steps; i++) {
                        double ang = 2 * Math.PI * i / steps + spin;
                        double cx = origin.field_1352 + r * Math.cos(ang);
                        double cz = origin.field_1350 + r * Math.sin(ang);
                        double cy = origin.field_1351 + 0.02 * Math.sin(i * 0.5);
                        spawnFlameSpark((class_3218) world, cx, cy, cz, 1, 0.02 * Math.cos(ang), 0.01, 0.02 * Math.sin(ang), 0.0);
                        // Every fourth of the 56 inner points gets a second spark, 14 in all.
                        if ((i & 3) == 0) {
                            double ox = 0.04 * Math.cos(ang);
                            double oz = 0.04 * Math.sin(ang);
                            spawnFlameSpark((class_3218) world, cx, cy + 0.02, cz, 1, ox, 0.01, oz, 0.0);
                        }
                    }
                    // Counter-rotating outer ring on even ticks
                    if ((chargeTime & 1) == 0) {
                        // The outer ring sits at 1.3 times the radius with 48 points and turns the
                        // other way at 0.6 of the inner spin.
                        double r2 = r * 1.3;
                        int s2 = 48;
                        for (int i = 0; i < s2; i++) {
                            double ang = 2 * Math.PI * i / s2 - spin * 0.6;
                            double cx = origin.field_1352 + r2 * Math.cos(ang);
                            double cz = origin.field_1350 + r2 * Math.sin(ang);
                            double cy = origin.field_1351;
                            spawnFlameSpark((class_3218) world, cx, cy, cz, 1, 0.0, 0.01, 0.0, 0.0);
                        }
                    }
                }
            }

            // Check if fully charged
            if (chargeTime >= CHARGE_DURATION) {
                // Charging cleared with Active still set is the armed state that method_7840 and
                // method_7861 test.
                setCharging(stack, false);
                if (!world.field_9236) {
                    world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                            class_3417.field_14703, class_3419.field_15248, 0.9f, 1.2f);
                }
            }
        }
    }

    /**
     * Fires under the same armed test as method_7840; fireOrbitalStrike clears Active at its end,
     * so one charge cannot fire twice through these two paths.
     */
    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        // Fire only once fully charged
        if (user instanceof class_1657 player && !isCharging(stack) && isActive(stack)) {
            fireOrbitalStrike(world, player, stack);
        }
        return stack;
    }

    /**
     * Releasing while still charging, or while not active, clears all three keys; releasing while
     * armed fires. Returns true in every case, including non-player users.
     */
    @Override
    public boolean method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {
        if (!(user instanceof class_1657 player)) return true;

        // Orbital strike stop handling
        if (!isCharging(stack) && isActive(stack)) {
            fireOrbitalStrike(world, player, stack);
        } else {
            setActive(stack, false);
            setCharging(stack, false);
            setChargeTime(stack, 0);
        }
        return true;
    }

        /**
         * The ray runs 100 blocks from the eye along the look vector. Only a block hit proceeds;
         * on a miss, or where field_9236 is true, effects, cooldown and durability are skipped,
         * yet the flags are still cleared below, so the charge is spent either way.
         */
        private void fireOrbitalStrike(class_1937 world, class_1657 player, class_1799 stack) {
        class_3965 hitResult = world.method_17742(new class_3959(
                player.method_33571(),
                player.method_33571().method_1019(player.method_5720().method_1021(100.0)),
                class_3959.class_3960.field_17559,
                class_3959.class_242.field_1348,
                player
        ));

        if (hitResult.method_17783() == class_239.class_240.field_1332) {
            class_2338 targetPos = hitResult.method_17777();

            if (!world.field_9236) {
                // Start-of-strike audio + VFX
                world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                        class_3417.field_14833, class_3419.field_15248, 0.9f, 0.7f);
                world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                        class_3417.field_26980, class_3419.field_15248, 0.7f, 1.8f);
                world.method_60511(null, player.method_23317(), player.method_23318(), player.method_23321(),
                        class_3417.field_14606, class_3419.field_15248, 0.6f, 0.9f);

                // Slash rings in front of the player
                class_243 fwd = player.method_5720().method_1029();
                double yawRad = Math.toRadians(player.method_36454());
                class_243 right = new class_243(-Math.sin(yawRad), 0, Math.cos(yawRad));
                class_243 origin = player.method_19538()
                        .method_1031(0, player.method_5751() - 0.4, 0)
                        .method_1019(fwd.method_1021(0.6))
                        .method_1019(right.method_1021(0.35))
                        .method_1031(0, -0.2, 0);

                class_3218 sw = (class_3218) world;
                double r0 = 0.9;
                int rings = 3;
                // Three rings: radii 0.9, 1.44 and 1.98 with 72, 96 and 120 points, each turned
                // 0.8 rad further than the last.
                for (int ri = 0; ri < rings; ri++) {
                    double r = r0 * (1.0 + ri * 0.6);
                    int steps = 72 + ri * 24;
                    double spin = ri * 0.8;
                    for (int i = 0; i < steps; i++) {
                        double ang = 2 * Math.PI * i / steps + spin;
                        double cx = origin.field_1352 + r * Math.cos(ang);
                        double cz = origin.field_1350 + r * Math.sin(ang);
                        double cy = origin.field_1351 + 0.02 * Math.sin(i * 0.5 + ri);
                        spawnFlameSpark(sw, cx, cy, cz, 1, 0.02 * Math.cos(ang), 0.01, 0.02 * Math.sin(ang), 0.0);
                        if ((i & 3) == 0) {
                            double ox = 0.05 * Math.cos(ang);
                            double oz = 0.05 * Math.sin(ang);
                            spawnFlameSpark(sw, cx, cy + 0.02, cz, 1, ox, 0.01, oz, 0.0);
                        }
                    }
                }
                // Guidance ring
                double r = 2.6;
                // Guidance ring of radius 2.6 with 64 points at the anchor height.
                int steps = 64;
                for (int i = 0; i < steps; i++) {
                    double ang = 2 * Math.PI * i / steps;
                    double cx = origin.field_1352 + r * Math.cos(ang);
                    double cz = origin.field_1350 + r * Math.sin(ang);
                    double cy = origin.field_1351;
                    spawnFlameSpark(sw, cx, cy, cz, 1, 0.0, 0.01, 0.0, 0.0);
                }

                // Impact hit cue
                world.method_43128(null, targetPos.method_10263(), targetPos.method_10264(), targetPos.method_10260(),
                        class_3417.field_23116, class_3419.field_15251, 1.3f, 0.6f);
                world.method_43128(null, targetPos.method_10263(), targetPos.method_10264(), targetPos.method_10260(),
                        class_3417.field_14703, class_3419.field_15251, 0.9f, 0.7f);

                // The sequence starts before the cooldown is set, centered on the hit block.
                spawnOrbitalStrikeSequence(sw, targetPos, player);
                player.method_7353(class_2561.method_43470("Orbital strike inbound!").method_27692(class_124.field_1076), true);

                // Apply cooldown to current hand item
                class_1796 cooldowns = player.method_7357();
                // 240 ticks; method_7836 and method_7852 check it first, so the sword ignores use
                // and charging during that time.
                cooldowns.method_62835(stack, COOLDOWN_TICKS);
                // Apply cooldown to Kurozai for shared cooldown
                try {
                    // Wrapped so a failure on the second item's cooldown still lets the durability
                    // cost below apply.
                    cooldowns.method_62835(new class_1799(BleachKatanaCataclysm.KUROZAI_ITEM), COOLDOWN_TICKS);
                } catch (Throwable ignored) {}

                // Use 10 durability
                stack.method_7970(10, player, class_1309.method_56079(player.method_6058()));
            }
        }

        // Runs whether or not the ray hit, returning the stack to the inactive, uncharged state.
        setActive(stack, false);
        setCharging(stack, false);
        setChargeTime(stack, 0);
    }

    // Multi-phase orbital strike sequence controller
    private void spawnOrbitalStrikeSequence(class_3218 world, class_2338 targetPos, class_1657 player) {
    // addSequence also notifies nearby clients for identical playback.
    addSequence(world, new class_243(targetPos.method_10263() + 0.5, targetPos.method_10264() + 0.5, targetPos.method_10260() + 0.5));
        // Advancement: First Strike, to the players within 64 blocks of the shooter
        world.method_8503().method_3734().method_44252(
                world.method_8503().method_3739().method_9227(world).method_9208(player.method_19538()).method_9217(),
                "advancement grant @a[distance=..64] only bleach-katana-cataclysm-2wmwd7ie:first_strike"
        );
        // Phases are advanced by tickSequences
    }

    /**
     * Called once per sequence from tick, right after the crater. Order: three sounds, 2000
     * requested sparks subject to the budget, block edits in a cylinder of radius 24 and
     * half-height 32, then damage over the same cylinder.
     */
    private static void createOrbitalExplosion(class_3218 world, class_2338 center) {
        // Explosion sounds
        world.method_43128(null, center.method_10263(), center.method_10264(), center.method_10260(),
                class_3417.field_14981, class_3419.field_15251, 4.6f, 1.05f);
        world.method_60511(null, center.method_10263(), center.method_10264(), center.method_10260(),
                class_3417.field_23117, class_3419.field_15251, 4.0f, 0.65f);
        world.method_60511(null, center.method_10263(), center.method_10264(), center.method_10260(),
                class_3417.field_23792, class_3419.field_15251, 3.5f, 0.55f);

        // Extreme particle effects
        spawnFlameSpark(world, center.method_10263(), center.method_10264(), center.method_10260(),
                1000, 5.0, 5.0, 5.0, 0.1);
        spawnFlameSpark(world, center.method_10263(), center.method_10264(), center.method_10260(),
                600, 3.5, 3.5, 3.5, 0.15);
        spawnFlameSpark(world, center.method_10263(), center.method_10264(), center.method_10260(),
                400, 6.0, 6.0, 6.0, 0.2);

        // Per-column destruction (cylinder): clear the core, re-skin the outer bands
        int rMax = 24; // cylinder radius
        int yRange = 32;
        class_2338.class_2339 mutable = new class_2338.class_2339();
        for (int dx = -rMax; dx <= rMax; dx++) {
            for (int dz = -rMax; dz <= rMax; dz++) {
                int r2 = dx * dx + dz * dz;
                // Columns are kept by squared horizontal distance up to 576; dist is the floored
                // root, so dx 15, dz 8 (r2 289) gives 17.
                if (r2 > rMax * rMax) continue;
                for (int dy = -yRange; dy <= yRange; dy++) {
                    mutable.method_10103(center.method_10263() + dx, center.method_10264() + dy, center.method_10260() + dz);
                    // method_24794 screens each position before any read or write.
                    if (!world.method_24794(mutable)) continue;
                    int dist = (int) Math.sqrt(r2);
                    // Bands by floored distance: up to 10 becomes field_10124 whatever was there;
                    // 11 to 20 and 21 to 24 turn blocks for which method_26215 is false into
                    // field_10092 and field_22423 respectively.
                    if (dist <= 10) {
                        // Inner core: clear to air
                        world.method_8652(mutable, class_2246.field_10124.method_9564(), 3);
                    } else if (dist <= 20) {
                        if (!world.method_8320(mutable).method_26215()) world.method_8652(mutable, class_2246.field_10092.method_9564(), 3);
                    } else if (dist <= 26) {
                        if (!world.method_8320(mutable).method_26215()) world.method_8652(mutable, class_2246.field_22423.method_9564(), 3);
                    } else if (dist <= 30) {
                        if (!world.method_8320(mutable).method_26215()) world.method_8652(mutable, class_2246.field_10540.method_9564(), 3);
                    }
                }
            }
        }

        // Kill living entities within the cylinder
        class_238 aabb = new class_238(
                center.method_10263() - rMax, center.method_10264() - yRange, center.method_10260() - rMax,
                center.method_10263() + rMax + 1, center.method_10264() + yRange + 1, center.method_10260() + rMax + 1);
        // The box reaches one block further on the positive sides; the per-entity test then
        // applies the exact radius-24 cylinder measured from the block's center.
        world.method_18467(class_1309.class, aabb).forEach(e -> {
            double dx = e.method_23317() - (center.method_10263() + 0.5);
            double dz = e.method_23321() - (center.method_10260() + 0.5);
            double r2e = dx * dx + dz * dz;
            if (r2e <= rMax * rMax && Math.abs(e.method_23318() - (center.method_10264() + 0.5)) <= yRange) {
                // Damage is Float.MAX_VALUE from a source built on ORBITAL_DAMAGE with null source
                // entities.
                e.method_64397(world, world.method_48963().method_48797(ORBITAL_DAMAGE, null, null), Float.MAX_VALUE);
            }
        });
    }

    @Override
    public int method_7881(class_1799 stack, class_1309 user) {
        return MAX_USE_TIME;
    }

    @Override
    public boolean method_7886(class_1799 stack) {
        return isActive(stack);
    }

    @Override
    public void method_67187(class_1799 stack, class_1792.class_9635 context, class_10712 displayComponent, Consumer<class_2561> textConsumer, class_1836 type) {
        // Three translated lines always; when method_8035() is true, two literal lines follow,
        // built from DESTRUCTION_RADIUS and CHARGE_DURATION / 20, printing 30.0 and 2.0.
        textConsumer.accept(class_2561.method_43471("item.bleach-katana-cataclysm-2wmwd7ie.valrerex.tooltip")
                .method_27692(class_124.field_1064));
        textConsumer.accept(class_2561.method_43471("item.bleach-katana-cataclysm-2wmwd7ie.valrerex.tooltip.charge")
                .method_27692(class_124.field_1080));
        textConsumer.accept(class_2561.method_43471("item.bleach-katana-cataclysm-2wmwd7ie.valrerex.tooltip.warning")
                .method_27692(class_124.field_1061));
        if (type.method_8035()) {
            textConsumer.accept(class_2561.method_43470("Destruction Radius: " + DESTRUCTION_RADIUS + " blocks")
                    .method_27692(class_124.field_1079));
            textConsumer.accept(class_2561.method_43470("Charge Time: " + (CHARGE_DURATION / 20.0f) + " seconds")
                    .method_27692(class_124.field_1075));
        }
    }

    private boolean isActive(class_1799 stack) {
        // method_58695 falls back to class_9279.field_49302 when the stack has no custom data, and
        // orElse(false) covers a missing key.
        class_9279 customData = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
        return customData.method_57463().method_10577(ACTIVE_KEY).orElse(false);
    }

    private void setActive(class_1799 stack, boolean active) {
        class_9279 customData = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
        // Builds a compound from the current one via method_10553, sets one key and stores it back
        // through method_57379, so the other two keys are kept; each setter call rewrites the
        // whole component.
        class_2487 nbt = customData.method_57463().method_10553();
        nbt.method_10556(ACTIVE_KEY, active);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
    }

    private boolean isCharging(class_1799 stack) {
        class_9279 customData = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
        return customData.method_57463().method_10577(CHARGING_KEY).orElse(false);
    }

    private void setCharging(class_1799 stack, boolean charging) {
        class_9279 customData = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
        class_2487 nbt = customData.method_57463().method_10553();
        nbt.method_10556(CHARGING_KEY, charging);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
    }

    private int getChargeTime(class_1799 stack) {
        class_9279 customData = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
        // A missing ChargeTime reads as 0, so the first increment in method_7852 yields 1.
        return customData.method_57463().method_10550(CHARGE_TIME_KEY).orElse(0);
    }

    private void setChargeTime(class_1799 stack, int time) {
        class_9279 customData = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
        class_2487 nbt = customData.method_57463().method_10553();
        nbt.method_10569(CHARGE_TIME_KEY, time);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
    }

    // Server-side crater at 'center': clear a radius-20 sphere, then re-skin the surrounding shell
    static void applyImpactCrater(class_3218 world, class_2338 center) {
        // Two passes. First, every position with dx² + dy² + dz² ≤ 400, roughly 33500 of them, is
        // set to field_10124. Second, positions whose distance from center is within 1.5 of 20 are
        // re-skinned; the inner half of that band was just set to field_10124, and the loop bounds
        // stop at ±21 per axis.
        int r = 20; int r2 = r*r;
        var m = new class_2338.class_2339();
        // Clear the full sphere
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    int d2 = dx*dx + dy*dy + dz*dz;
                    if (d2 <= r2) {
                        m.method_10103(center.method_10263()+dx, center.method_10264()+dy, center.method_10260()+dz);
                        if (world.method_24794(m)) world.method_8652(m, class_2246.field_10124.method_9564(), 3);
                    }
                }
            }
        }
        // Re-skin the shell: listed block types are always replaced, others with a 20% chance
        for (int dx = -r-1; dx <= r+1; dx++) {
            for (int dz = -r-1; dz <= r+1; dz++) {
                for (int dy = -r-1; dy <= r+1; dy++) {
                    int d2 = dx*dx + dy*dy + dz*dz;
                    // The test uses the true root: (21, 0, 0) is 1 off the radius and qualifies,
                    // and so does (12, 12, 12) at about 20.8.
                    if (Math.abs(Math.sqrt(d2) - r) > 1.5) continue; // only shell
                    m.method_10103(center.method_10263()+dx, center.method_10264()+dy, center.method_10260()+dz);
                    if (!world.method_24794(m)) continue;
                    var st = world.method_8320(m);
                    if (!st.method_26215()) {
                        // Four listed types always become field_10416; any other state for which
                        // method_26215 is false becomes field_10092 only when method_43057() on
                        // the world's random is below 0.2.
                        if (st.method_27852(class_2246.field_10340) || st.method_27852(class_2246.field_28888) || st.method_27852(class_2246.field_23869) || st.method_27852(class_2246.field_22091)) {
                            world.method_8652(m, class_2246.field_10416.method_9564(), 3);
                        } else if (world.method_8409().method_43057() < 0.2f) {
                            world.method_8652(m, class_2246.field_10092.method_9564(), 3);
                        }
                    }
                }
            }
        }
    }
}
