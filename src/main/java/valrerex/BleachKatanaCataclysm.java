/*
 * Sets up the mod when it loads: it registers three single-stack, damageable weapon items and
 * lists them in a new creative group and in an existing one. Each server world tick drives the
 * three items' static tick methods, and the two packet types are registered before the server's
 * fire-request handler is attached. For a fire request, the player must hold the katana in either
 * hand with no cooldown on it. The server then casts a 100-block ray from the eyes, starts a
 * strike sequence at the centre of the block it hits, and puts the katana on cooldown.
 */
package valrerex;

import valrerex.item.BleachKatanaCataclysmItem;
import valrerex.item.KurozaiItem;
import valrerex.item.SnowGlacialItem;
import valrerex.network.FireRequestPayload;
import valrerex.network.SequenceStartPayload;

import java.util.function.Function;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9886;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BleachKatanaCataclysm implements ModInitializer {
	/**
	 * Namespace for every item id, the group id and the group's translation key; both payload
	 * records repeat this literal, so a change here must be copied there.
	 */
	public static final String MOD_ID = "bleach-katana-cataclysm-2wmwd7ie";

	// This logger is used to write text to the console and the log file.
	// It is considered best practice to use your mod id as the logger's name.
	// That way, it's clear which mod wrote info, warnings, and errors.
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	// Items
	public static class_1792 BleachKatanaCataclysm_ITEM;
	/**
	 * Null until onInitialize assigns it, which is why the group callbacks check it before adding.
	 */
	public static class_1792 KUROZAI_ITEM;
	public static class_1792 SNOWGLACIAL_ITEM;

	@Override
	public void onInitialize() {
		LOGGER.info("Initializing Bleach Katana Cataclysm Mod!");

		// --- Register BleachKatanaCataclysmItem ---
		class_2960 KATANA_ID = class_2960.method_60655(MOD_ID, "valrerex");
		// The katana's registry path is "valrerex", not the item's name, so lookups must use that
		// path.
		class_5321<class_1792> KATANA_ITEM_KEY = class_5321.method_29179(class_7924.field_41197, KATANA_ID);
		// The settings receive the key here and again inside registerItem. The factory then adds
		// the method_66333 values (3.0f and -2.4f with class_9886.field_52590), a stack size of 1
		// and durability 1200; the other two items use 1000.
		BleachKatanaCataclysm_ITEM = registerItem(
				KATANA_ITEM_KEY,
				settings -> new BleachKatanaCataclysmItem(settings
						.method_66333(class_9886.field_52590, 3.0f, -2.4f)
						.method_7889(1)
						.method_7895(1200)
				),
				new class_1792.class_1793().method_63686(KATANA_ITEM_KEY).method_7889(1).method_7895(1200)
		);

		// --- Register KurozaiItem ---
		class_2960 KZ_ID = class_2960.method_60655(MOD_ID, "kurozai");
		class_5321<class_1792> KZ_KEY = class_5321.method_29179(class_7924.field_41197, KZ_ID);
		KUROZAI_ITEM = registerItem(
				KZ_KEY,
				settings -> new KurozaiItem(settings
						.method_66333(class_9886.field_52590, 3.0f, -2.4f)
						.method_7889(1)
						.method_7895(1000)
				),
				new class_1792.class_1793().method_63686(KZ_KEY).method_7889(1).method_7895(1000)
		);

		// --- Register SnowGlacialItem ---
		class_2960 SG_ID = class_2960.method_60655(MOD_ID, "snowglacial");
		class_5321<class_1792> SG_KEY = class_5321.method_29179(class_7924.field_41197, SG_ID);
		SNOWGLACIAL_ITEM = registerItem(
				SG_KEY,
				settings -> new SnowGlacialItem(settings
						.method_66333(class_9886.field_52590, 3.0f, -2.4f)
						.method_7889(1)
						.method_7895(1000)
				),
				new class_1792.class_1793().method_63686(SG_KEY).method_7889(1).method_7895(1000)
		);

		// Item Group
		class_2960 groupId = class_2960.method_60655(MOD_ID, "espadas_celestiais");
		class_5321<class_1761> groupKey = class_5321.method_29179(class_7924.field_44688, groupId);
		// The icon and entry lambdas run only when the group's contents are built, after all three
		// fields have been assigned above.
		class_2378.method_39197(class_7923.field_44687, groupKey,
				FabricItemGroup.builder()
						.method_47320(() -> new class_1799(BleachKatanaCataclysm_ITEM))
						.method_47321(class_2561.method_43471("itemGroup." + MOD_ID + ".espadas_celestiais"))
						.method_47317((context, entries) -> {
							entries.method_45421(BleachKatanaCataclysm_ITEM);
							if (KUROZAI_ITEM != null) entries.method_45421(KUROZAI_ITEM);
							if (SNOWGLACIAL_ITEM != null) entries.method_45421(SNOWGLACIAL_ITEM);
						})
						.method_47324());

		// Appends the same three items to the existing group field_40202, so they appear in both
		// groups.
		ItemGroupEvents.modifyEntriesEvent(class_7706.field_40202).register(entries -> {
			entries.method_45421(BleachKatanaCataclysm_ITEM);
			if (KUROZAI_ITEM != null) entries.method_45421(KUROZAI_ITEM);
			if (SNOWGLACIAL_ITEM != null) entries.method_45421(SNOWGLACIAL_ITEM);
		});

		// Server tick event
		ServerTickEvents.START_WORLD_TICK.register(world -> {
			// Runs the ticks only when method_8608 is false. The three updates run in this fixed
			// order for each world on every tick.
			if (!world.method_8608()) {
				BleachKatanaCataclysmItem.tickSequences(world);
				KurozaiItem.tickBlackHoles(world);
				SnowGlacialItem.tickFrost(world);
			}
		});

		// Register C2S and S2C payloads
		PayloadTypeRegistry.playC2S().register(
				FireRequestPayload.ID,
				FireRequestPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(SequenceStartPayload.ID, SequenceStartPayload.CODEC);

		// Server handler for fire requests
		ServerPlayNetworking.registerGlobalReceiver(
				FireRequestPayload.ID,
				(payload, context) -> {
					// Moves the work onto the server thread, because the packet callback may run
					// elsewhere and the code reads the world, inventory and cooldowns.
					context.server().execute(() -> {
						var player = context.player();
						if (player == null) return;

						// Cooldown check
						var mainhand = player.method_6047();
						var offhand = player.method_6079();
						boolean holdsMain = mainhand != null && !mainhand.method_7960() && mainhand.method_31574(BleachKatanaCataclysm_ITEM);
						boolean holdsOff = offhand != null && !offhand.method_7960() && offhand.method_31574(BleachKatanaCataclysm_ITEM);
						// A request from a player holding no katana is dropped silently, with no
						// message and no cooldown.
						if (!holdsMain && !holdsOff) return;
						// Only hands that hold the katana are checked; if either one is cooling
						// down, the request is ignored.
						boolean onCooldown =
								(mainhand != null && !mainhand.method_7960() && mainhand.method_31574(BleachKatanaCataclysm_ITEM) && player.method_7357().method_7904(mainhand)) ||
										(offhand != null && !offhand.method_7960() && offhand.method_31574(BleachKatanaCataclysm_ITEM) && player.method_7357().method_7904(offhand));
						if (onCooldown) return;

						class_3218 world = player.method_51469();
						class_243 eye = player.method_33571();
						class_243 look = player.method_5720();
						// The ray end is eye plus look times 100. For example, eye (0, 64, 0) with
						// look (1, 0, 0) gives (100, 64, 0).
						class_243 end = eye.method_1019(look.method_1021(100.0D));
						class_3959 ctx = new class_3959(
								eye, end,
								class_3959.class_3960.field_17559,
								class_3959.class_242.field_1348,
								player
						);
						class_239 hit = world.method_17742(ctx);

						// Only a block hit starts a strike; a miss or an entity result does
						// nothing, and no cooldown is applied.
						if (hit.method_17783() == class_239.class_240.field_1332) {
							var bhr = (class_3965) hit;
							class_2338 pos = bhr.method_17777();
							// Integer block coordinates are shifted to the block's centre; for
							// example, pos (10, 64, -3) gives (10.5, 64.5, -2.5).
							class_243 center = new class_243(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5);

							BleachKatanaCataclysmItem.addSequence(world, center);

							// Apply 12-second cooldown (240 ticks)
							var stack = holdsMain ? player.method_6047() : player.method_6079();
							if (stack != null && !stack.method_7960() && stack.method_31574(BleachKatanaCataclysm_ITEM)) {
								// 240 ticks is 12 seconds at the standard 20 ticks per second.
								player.method_7357().method_62835(stack, 240);
							}

							player.method_7353(class_2561.method_43470("Orbital strike inbound!"), true);
						}
					});
				});
	}

	// Helper to register items under a registry key
	private static <T extends class_1792> T registerItem(class_5321<class_1792> key, Function<class_1792.class_1793, T> itemFactory, class_1792.class_1793 settings) {
		// Adds the key to the settings, builds the item through the factory and registers it under
		// the key in field_41178. It returns the registered instance, which the caller stores in a
		// static field.
		class_1792.class_1793 finalSettings = settings.method_63686(key);
		T item = itemFactory.apply(finalSettings);
		return class_2378.method_39197(class_7923.field_41178, key, item);
	}
}
