/*
 * Drives the orbital-strike katana through Scene. Each test holds the katana, aims at the top face
 * of the block at (40, 63, 0), starts a strike by a charged release or a fire-request packet, and
 * ticks the server. It then checks messages, payloads, cooldowns, durability, blocks and targets.
 * Every test builds a fresh Scene, so no cooldown, payload or changed block carries over between
 * tests. The tick counts are exact: the release comes 41 ticks after use, and 80 + 1 + 519 ticks
 * then reach the strike's 600th and last tick.
 */
package valrerex;

import static org.junit.jupiter.api.Assertions.*;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import valrerex.network.FireRequestPayload;
import valrerex.network.SequenceStartPayload;

class KatanaTest {
    /**
     * Reads the item's glint, which these tests take as the sign that the katana is charging;
     * StartupTest shows that a plain use turns it on.
     */
    private static boolean glint(class_1799 stack) {
        return stack.getItem().method_7886(stack);
    }

    @Test
    void chargedReleaseStartsStrikeAtHitBlock() throws Exception {
        Scene scene = new Scene();
        class_1799 katana = scene.hold("valrerex");
        scene.aim(40, 63, 0);
        scene.chargedRelease();
        // The release posts exactly one message, recorded as its text followed by " (action bar)".
        assertEquals("[Orbital strike inbound! (action bar)]", scene.player.messages.toString());
        SequenceStartPayload payload = (SequenceStartPayload) scene.player.payloads.get(0);
        // The strike centres on the middle of the hit block: (40, 63, 0) plus 0.5 on each axis
        // gives (40.5, 63.5, 0.5). The vectors are compared by their string form.
        assertEquals(new class_243(40.5, 63.5, 0.5).toString(), payload.center().toString());
        // The payload carries the 600-tick length that the crater test runs through to its end.
        assertEquals(600, payload.durationTicks());
        // Source 0 marks the katana, where the black hole sends 1 and the frost field 2.
        assertEquals(0, payload.source());
        // The katana puts its 240-tick cooldown on the kurozai too, just as a kurozai use does to
        // the katana.
        assertEquals(240, scene.cooldown("valrerex"));
        assertEquals(240, scene.cooldown("kurozai"));
        // A strike costs 10 durability, against 3 for a kurozai use.
        assertEquals(10, katana.getDamage());
        assertTrue(scene.player.advancements.contains(class_2960.method_60655(BleachKatanaCataclysm.MOD_ID, "first_strike")));
        // The release clears the charge flags, so the glint is off again.
        assertFalse(glint(katana));

        // Far from the spawn, the shooter gets the advancement and a player at the spawn does not.
        Scene far = new Scene();
        class_3222 atSpawn = new class_3222(far.world, far.server.spawn);
        far.world.spawn(atSpawn);
        // Moving the shooter to x = 300 and aiming 40 blocks further east takes the strike away
        // from the spawn.
        far.player.setPos(new class_243(300, 64, 0));
        far.hold("valrerex");
        far.aim(340, 63, 0);
        far.chargedRelease();
        // A size of 1 means the shooter got first_strike and nothing else.
        assertEquals(1, far.player.advancements.size());
        assertTrue(atSpawn.advancements.isEmpty());
    }

    @Test
    void strikeSwapsDiscCarvesCraterKillsInsideAndEndsAfter600Ticks() throws Exception {
        Scene scene = new Scene();
        scene.hold("valrerex");
        scene.aim(40, 63, 0);
        class_1309 inside = scene.target(45.5, 64, 0.5);
        class_1309 outside = scene.target(70.5, 64, 0.5);
        scene.chargedRelease();

        // The first 80 ticks after release are phase 1, which swaps the disc both at the centre
        // and at (44, 63, 3), 5 blocks out.
        int most = scene.tickCountingParticles(80);
        assertTrue(scene.block(40, 63, 0).method_27852(class_2246.field_28681), "phase 1 swaps the disc's grass");
        assertTrue(scene.block(44, 63, 3).method_27852(class_2246.field_28681));
        // Tick 81 is in phase 2, which has put the original block back at (44, 63, 3).
        most = Math.max(most, scene.tickCountingParticles(1));
        assertTrue(scene.block(44, 63, 3).method_27852(class_2246.field_10219), "phase 2 restores it");
        // 519 more ticks reach tick 600, the strike's last, which still emits particles.
        most = Math.max(most, scene.tickCountingParticles(519));
        assertTrue(scene.world.particlesThisTick() > 0, "the strike's last tick");
        // The peak is taken over all 600 ticks, not just the last one.
        assertTrue(most <= 18_000, "most particles in one tick: " + most);

        // The carving checked here is the emptied centre, an empty core 25 blocks below it, and a
        // band of another block 15 blocks east and 23 blocks down.
        assertTrue(scene.block(40, 63, 0).method_26215(), "crater");
        assertTrue(scene.block(40, 38, 0).method_26215(), "cylinder core");
        assertTrue(scene.block(55, 40, 0).method_27852(class_2246.field_10092), "cylinder band");
        // The target 5 blocks east dies. The one exactly 30 blocks east, at the 30-block radius
        // the tooltip names, keeps its full 20 health.
        assertFalse(inside.isAlive());
        assertEquals(20.0f, outside.health());
        // Tick 601 emits no particles, so the strike is dropped after its 600th tick.
        scene.server.tick();
        assertEquals(0, scene.world.particlesThisTick(), "ended after 600 ticks");
    }

    @Test
    void fireRequestStartsStrikeAndIsDroppedWithoutReadyKatanaOrHit() throws Exception {
        Scene scene = new Scene();
        scene.aim(40, 63, 0);
        // With nothing held, the request is dropped before any ray cast or message.
        ServerPlayNetworking.receive(scene.player, new FireRequestPayload());
        scene.server.tick();
        assertTrue(scene.player.payloads.isEmpty(), "no katana in either hand");

        scene.hold("valrerex");
        // Looking up at (0, 200, 0) hits no block, so the request does nothing and sets no
        // cooldown.
        scene.player.lookAt(new class_243(0, 200, 0));
        ServerPlayNetworking.receive(scene.player, new FireRequestPayload());
        scene.server.tick();
        assertTrue(scene.player.payloads.isEmpty(), "the ray misses");
        assertEquals(0, scene.cooldown("valrerex"));

        // Aimed at the block again, the same request starts a strike at once, with no charge
        // needed.
        scene.aim(40, 63, 0);
        ServerPlayNetworking.receive(scene.player, new FireRequestPayload());
        scene.server.tick();
        assertEquals(1, scene.player.payloads.size());
        assertEquals("Orbital strike inbound! (action bar)", scene.player.messages.get(0).toString());
        // Set to 240 in the tick that then counted it down once.
        assertEquals(239, scene.cooldown("valrerex"));

        // The next request meets the 239 ticks left and sends no second payload.
        ServerPlayNetworking.receive(scene.player, new FireRequestPayload());
        scene.server.tick();
        assertEquals(1, scene.player.payloads.size(), "the katana is on cooldown");
    }

    @Test
    void earlyMissedAndRestartedChargesStartNoStrike() throws Exception {
        Scene scene = new Scene();
        class_1799 katana = scene.hold("valrerex");
        scene.aim(40, 63, 0);
        // 30 ticks is short of the charge, so this release fires nothing.
        scene.use();
        scene.server.tick(30);
        scene.player.releaseUseItem();
        assertFalse(glint(katana), "an early release clears the flags");

        scene.use();
        scene.server.tick(30);
        // The second use restarts the count. If the count carried over, 30 + 30 = 60 ticks would
        // pass the 40-tick charge, yet the release after them is still early.
        scene.use();
        scene.server.tick(30);
        scene.player.releaseUseItem();
        assertFalse(glint(katana), "a second use restarted the charge");

        // Even a full charge aimed at the sky misses and costs nothing: no payload, no cooldown,
        // no durability and no block change.
        scene.player.lookAt(new class_243(0, 200, 0));
        scene.chargedRelease();
        assertFalse(glint(katana));
        assertTrue(scene.player.payloads.isEmpty());
        assertEquals(0, scene.cooldown("valrerex"));
        assertEquals(0, katana.getDamage());
        assertTrue(scene.world.changedBlocks().isEmpty());
    }

    @Test
    void strikeWithNoPlayerInRangeOnlyAges() throws Exception {
        Scene scene = new Scene();
        scene.hold("valrerex");
        scene.aim(40, 63, 0);
        class_1309 inside = scene.target(45.5, 64, 0.5);
        scene.chargedRelease();
        // At x = 10,000 the player is far from the strike, so for 599 ticks it only ages, changing
        // no block and leaving the target alive.
        scene.player.setPos(new class_243(10_000, 64, 0));
        scene.server.tick(599);
        assertTrue(scene.world.changedBlocks().isEmpty());
        assertTrue(inside.isAlive());

        // Back at the spawn for tick 600, the last tick runs in full, explosion included.
        scene.player.setPos(scene.server.spawn);
        scene.server.tick();
        assertFalse(inside.isAlive(), "the last tick still runs, with the explosion");
        // The tick after that emits no particles, so the strike ended on schedule even though most
        // of its ticks had no audience.
        scene.server.tick();
        assertEquals(0, scene.world.particlesThisTick());
    }
}
