// The example host, written for this mod: it plays the game's part in the stand-in. It loads the mod
// the way the loader does, builds a server with one world, a player at the spawn and two living
// targets, plays one job and prints what the player saw and what changed.
package example;

import java.util.Map;
import java.util.TreeMap;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.ModLoader;
import net.minecraft.*;
import valrerex.BleachKatanaCataclysm;
import valrerex.network.FireRequestPayload;

public final class ExampleHost {
    private static final String USAGE = "usage: katana|fire|snowglacial|kurozai X Y Z, or tabs";

    public static void main(String[] args) throws Exception {
        ModLoader.load();
        if (args.length == 1 && args[0].equals("tabs")) { tabs(); return; }
        if (args.length != 4) { System.err.println(USAGE); System.exit(2); }
        class_2338 block = new class_2338(Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]));

        Server server = new Server();
        class_3218 world = server.overworld();
        class_3222 player = new class_3222(world, server.spawn);
        world.spawn(player);
        class_1309[] targets = { target(world, block, 1), target(world, block, 8) };
        // The player aims at the middle of the block's top face.
        player.lookAt(new class_243(block.method_10263() + 0.5, block.method_10264() + 1.0, block.method_10260() + 0.5));

        switch (args[0]) {
            case "katana" -> {
                class_1799 katana = hold(player, "valrerex");
                System.out.println("use: " + katana.getItem().method_7836(world, player, class_1268.MAIN_HAND));
                server.tick(45);
                player.releaseUseItem();
                server.tick(600);
            }
            case "fire" -> {
                hold(player, "valrerex");
                ServerPlayNetworking.receive(player, new FireRequestPayload());
                server.tick(601);
            }
            case "snowglacial", "kurozai" -> {
                class_1799 sword = hold(player, args[0]);
                System.out.println("use: " + sword.getItem().method_7836(world, player, class_1268.MAIN_HAND));
                server.tick(args[0].equals("kurozai") ? 100 : 160);
            }
            default -> { System.err.println(USAGE); System.exit(2); }
        }
        report(world, player, targets);
    }

    private static class_1792 item(String path) {
        return class_7923.field_41178.get(class_2960.method_60655(BleachKatanaCataclysm.MOD_ID, path));
    }

    private static class_1799 hold(class_3222 player, String path) {
        class_1799 stack = new class_1799(item(path));
        player.setStackInHand(class_1268.MAIN_HAND, stack);
        return stack;
    }

    /** A living target standing on the block's level, that many blocks east of it. */
    private static class_1309 target(class_3218 world, class_2338 block, int east) {
        class_1309 target = new class_1309(world, new class_243(block.method_10263() + 0.5 + east, block.method_10264() + 1.0, block.method_10260() + 0.5));
        world.spawn(target);
        return target;
    }

    private static void report(class_3218 world, class_3222 player, class_1309[] targets) {
        System.out.println("messages: " + player.messages);
        System.out.println("payloads received: " + player.payloads);
        StringBuilder cooldowns = new StringBuilder();
        for (String path : new String[] { "valrerex", "kurozai", "snowglacial" }) cooldowns.append(" ").append(path).append(" ").append(player.method_7357().ticksLeft(item(path)));
        System.out.println("cooldowns left (ticks):" + cooldowns);
        System.out.println("held: " + player.method_6047());
        System.out.println("advancements: " + player.advancements);
        Map<String, Integer> blocks = new TreeMap<>();
        world.changedBlocks().values().forEach(state -> blocks.merge(state.toString(), 1, Integer::sum));
        System.out.println("blocks changed, by new type: " + blocks);
        for (class_1309 target : targets) {
            System.out.printf("target at %s: health %.1f, effects %s%n", target.method_19538(), target.health(), target.effects());
        }
        System.out.println("particles: " + world.particles.values().stream().mapToLong(Long::longValue).sum() + " " + world.particles);
        System.out.println("sounds: " + world.sounds.values().stream().mapToInt(Integer::intValue).sum() + " " + world.sounds);
    }

    private static void tabs() {
        class_1761 group = class_7923.field_44687.get(class_2960.method_60655(BleachKatanaCataclysm.MOD_ID, "espadas_celestiais"));
        System.out.println("group " + group.displayName() + " (icon " + group.icon().getItem() + "): " + group.displayStacks());
        System.out.println("added to combat: " + ItemGroupEvents.addedEntries(class_7706.field_40202));
        for (String path : new String[] { "valrerex", "kurozai", "snowglacial" }) {
            class_1792 item = item(path);
            System.out.println(item + " " + class_2561.method_43471("item." + BleachKatanaCataclysm.MOD_ID + "." + path));
            for (class_1836 type : new class_1836[] { class_1836.BASIC, class_1836.ADVANCED }) {
                item.method_67187(new class_1799(item), new class_1792.class_9635(), new class_10712(), text -> System.out.println("  " + (type.method_8035() ? "[advanced] " : "") + text), type);
            }
        }
    }
}
