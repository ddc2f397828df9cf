/*
 * Exercises the frost sword and the kurozai black hole on the block at (20, 63, 0), with living
 * targets placed east of its centre. A successful use must show its action-bar text, put the
 * 240-tick cooldown on all three swords and cost 3 durability. The tests then tick the server to
 * see what each field does and how it ends. They also check what a miss and a use during cooldown
 * return, and that a field with no player nearby only ages yet still runs its last tick.
 */
package valrerex;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_1269;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import org.junit.jupiter.api.Test;
import valrerex.network.SequenceStartPayload;

class SwordFieldsTest {
    /**
     * Counts any of three block types as ice, so whichever type the frost spikes use is matched.
     */
    private static boolean ice(class_2680 state) {
        return state.method_27852(class_2246.field_10225) || state.method_27852(class_2246.field_10295) || state.method_27852(class_2246.field_10384);
    }

    /**
     * The shared check for a successful use: its one message, the 240-tick cooldown on every
     * sword, and 3 durability spent.
     */
    private static void assertUsed(Scene scene, class_1799 sword, String message) {
        assertEquals(message + " (action bar)", scene.player.messages.get(0).toString());
        assertEquals(240, scene.cooldown("valrerex"));
        assertEquals(240, scene.cooldown("kurozai"));
        assertEquals(240, scene.cooldown("snowglacial"));
        assertEquals(3, sword.getDamage());
    }

    @Test
    void frostFieldRaisesIceSlowsHurtsAndLeavesSnow() throws Exception {
        Scene scene = new Scene();
        class_1799 sword = scene.hold("snowglacial");
        scene.aim(20, 63, 0);
        class_1309 near = scene.target(21.5, 64, 0.5);
        class_1309 far = scene.target(28.5, 64, 0.5);
        assertEquals("success", scene.use().toString());
        assertUsed(scene, sword, "A frost field rises!");

        // After one tick, ice stands at the centre, the target 1 block out is hurt and the one 8
        // blocks out is slowed.
        int most = scene.tickCountingParticles(1);
        assertTrue(ice(scene.block(20, 64, 0)));
        assertTrue(near.health() < 20.0f);
        assertTrue(far.effects().stream().anyMatch(effect -> effect.effect() == class_1294.field_5909));
        assertEquals(2, ((SequenceStartPayload) scene.player.payloads.get(0)).source());
        // 1 + 158 = 159 ticks, so the tick further down is the 160th, the frost field's last,
        // which reverts it.
        most = Math.max(most, scene.tickCountingParticles(158));
        assertTrue(most <= 16_000, "most particles in one tick: " + most);

        // The revert: a snow cell changed since is left, one still snow 9 blocks out is restored.
        assertTrue(scene.block(29, 64, 0).method_27852(class_2246.field_10477));
        scene.world.method_8652(new class_2338(29, 64, 0), class_2246.field_10340.method_9564(), 3);
        scene.server.tick();
        assertTrue(scene.world.changedBlocks().values().stream().noneMatch(SwordFieldsTest::ice), "spikes removed");
        assertTrue(scene.block(29, 64, 0).method_27852(class_2246.field_10340));
        // (11, 64, 0), 9 blocks west, is back to air, while at least one snow cell within 6 blocks
        // of the centre stays.
        assertTrue(scene.block(11, 64, 0).method_26215());
        assertTrue(scene.block(20, 64, 0).method_27852(class_2246.field_10477), "snow around the centre");
        assertTrue(scene.block(26, 64, 0).method_27852(class_2246.field_10477) || scene.block(14, 64, 0).method_27852(class_2246.field_10477)
                || scene.block(20, 64, 6).method_27852(class_2246.field_10477) || scene.block(20, 64, -6).method_27852(class_2246.field_10477),
                "snow within 6 blocks is kept");
    }

    @Test
    void blackHolePullsHurtsAndCloses() throws Exception {
        Scene scene = new Scene();
        class_1799 sword = scene.hold("kurozai");
        scene.aim(20, 63, 0);
        // The centre is (20.5, 63.5, 0.5), so the near target is 0.5 blocks away, inside the
        // 2-block damage zone. The far one is 8 blocks out, inside the 12-block pull.
        class_1309 near = scene.target(20.5, 64, 0.5);
        class_1309 far = scene.target(28.5, 64, 0.5);
        assertEquals("success", scene.use().toString());
        assertUsed(scene, sword, "A black hole opens!");

        // Age 0 is a multiple of 10, so the first tick already deals 2.0 damage to the near target
        // and sends the start payload. The far target gains 0.02 + 0.18 × (1 − 8/12) = 0.08 of
        // speed toward the centre per tick.
        scene.server.tick(5);
        assertEquals(1, ((SequenceStartPayload) scene.player.payloads.get(0)).source());
        assertTrue(near.health() < 20.0f);
        assertTrue(far.method_23317() < 28.5, "pulled toward the centre");
        // 95 more ticks make 100, at which point tick returns false and the hole is removed. The
        // next tick therefore emits nothing.
        scene.server.tick(95);
        scene.server.tick();
        assertEquals(0, scene.world.particlesThisTick(), "gone after 100 ticks");
        // Pulling and damage never edit blocks.
        assertTrue(scene.world.changedBlocks().isEmpty());
    }

    @Test
    void useDuringCooldownFailsAndMissPasses() throws Exception {
        Scene scene = new Scene();
        // Looking at the sky, each field sword misses and returns pass, with no cooldown and no
        // durability cost.
        scene.player.lookAt(new class_243(0, 200, 0));
        for (String path : new String[] { "kurozai", "snowglacial" }) {
            class_1799 sword = scene.hold(path);
            assertEquals("pass", scene.use().toString(), path);
            assertEquals(0, scene.cooldown(path));
            assertEquals(0, sword.getDamage());
        }

        // One kurozai use puts all three swords on cooldown. Each later use, the katana's
        // included, returns field_5814 at no cost, and the katana does not start charging.
        scene.aim(20, 63, 0);
        scene.hold("kurozai");
        scene.use();
        for (String path : new String[] { "valrerex", "kurozai", "snowglacial" }) {
            class_1799 sword = scene.hold(path);
            assertSame(class_1269.field_5814, scene.use(), path);
            assertEquals(0, sword.getDamage());
            if (path.equals("valrerex")) assertFalse(sword.getItem().method_7886(sword), "the katana does not charge");
        }
        // Only the first use posted a message.
        assertEquals(1, scene.player.messages.size());
        // After 160 ticks the single black hole has sent its one payload and changed no block.
        scene.server.tick(160);
        assertEquals(1, scene.player.payloads.size());
        assertTrue(scene.world.changedBlocks().isEmpty());
    }

    @Test
    void fieldsWithNoPlayerInRangeOnlyAge() throws Exception {
        String[] paths = { "snowglacial", "kurozai" };
        // Lifetimes in ticks, paired with paths: 160 for the frost field and 100 for the black
        // hole.
        int[] lifetimes = { 160, 100 };
        for (int i = 0; i < paths.length; i++) {
            Scene scene = new Scene();
            scene.aim(20, 63, 0);
            class_1309 near = scene.target(20.5, 64, 0.5);
            scene.hold(paths[i]);
            scene.use();
            // 10,000 blocks away is beyond the 600-block audience. For lifetime − 1 ticks the
            // field only ages: no blocks, no damage and no payload, because the black hole's start
            // step runs only at age 0 with a player near.
            scene.player.setPos(new class_243(10_000, 64, 0));
            scene.server.tick(lifetimes[i] - 1);
            assertTrue(scene.world.changedBlocks().isEmpty(), paths[i]);
            assertEquals(20.0f, near.health(), paths[i]);
            assertTrue(scene.player.payloads.isEmpty(), paths[i]);

            // Back at the spawn for the last tick, the field runs it with particles, and the tick
            // after, it is gone.
            scene.player.setPos(scene.server.spawn);
            scene.server.tick();
            assertTrue(scene.world.particlesThisTick() > 0, paths[i] + " still runs its last tick");
            scene.server.tick();
            assertEquals(0, scene.world.particlesThisTick(), paths[i] + " ended on time");
        }

        // A frost field whose player leaves after its ice rose still melts when it ends.
        Scene scene = new Scene();
        scene.hold("snowglacial");
        scene.aim(20, 63, 0);
        scene.use();
        // 20 ticks let the frost field raise its ice before the player leaves.
        scene.server.tick(20);
        assertTrue(ice(scene.block(20, 64, 0)));
        scene.player.setPos(new class_243(10_000, 64, 0));
        // 140 more ticks reach the end of the 160-tick field.
        scene.server.tick(140);
        assertTrue(scene.world.changedBlocks().values().stream().noneMatch(SwordFieldsTest::ice));
    }
}
