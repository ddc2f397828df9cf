package valrerex;

import net.fabricmc.loader.ModLoader;
import net.minecraft.Server;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/**
 * A stand-in server with the mod loaded as the loader loads it, and a player at the spawn.
 */
final class Scene {
    final Server server = new Server();
    final class_3218 world = server.overworld();
    final class_3222 player = new class_3222(world, server.spawn);

    Scene() throws Exception {
        ModLoader.load();
        world.spawn(player);
    }

    static class_1792 item(String path) {
        return class_7923.field_41178.get(class_2960.method_60655(BleachKatanaCataclysm.MOD_ID, path));
    }

    class_1799 hold(String path) {
        class_1799 stack = new class_1799(item(path));
        player.setStackInHand(class_1268.MAIN_HAND, stack);
        return stack;
    }

    /** The player aims at the middle of that block's top face. */
    void aim(int x, int y, int z) {
        player.lookAt(new class_243(x + 0.5, y + 1.0, z + 0.5));
    }

    class_1269 use() {
        return player.method_6047().getItem().method_7836(world, player, class_1268.MAIN_HAND);
    }

    /** Uses the held katana, holds it past the 40-tick charge and releases. */
    void chargedRelease() {
        use();
        server.tick(41);
        player.releaseUseItem();
    }

    class_1309 target(double x, double y, double z) {
        class_1309 target = new class_1309(world, new class_243(x, y, z));
        world.spawn(target);
        return target;
    }

    class_2680 block(int x, int y, int z) {
        return world.method_8320(new class_2338(x, y, z));
    }

    int cooldown(String path) {
        return player.method_7357().ticksLeft(item(path));
    }

    /** Runs the server and returns the most particles the world got in any one tick. */
    int tickCountingParticles(int ticks) {
        int most = 0;
        for (int i = 0; i < ticks; i++) {
            server.tick();
            most = Math.max(most, world.particlesThisTick());
        }
        return most;
    }
}
