/*
 * Checks what loading the mod sets up and how the swords present themselves. That covers item
 * stack sizes and durability, the mod's own creative tab and the entries added to the combat tab,
 * both payload types, tooltips and glint, and a round trip of the sequence payload through its
 * codec. Building a Scene is what loads the mod, so the first two tests create one before anything
 * else.
 */
package valrerex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_10712;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_9129;
import org.junit.jupiter.api.Test;
import valrerex.network.FireRequestPayload;
import valrerex.network.SequenceStartPayload;

class StartupTest {
    /**
     * Registry paths of the three swords, in the order that both tabs must list them.
     */
    private static final String[] SWORDS = { "valrerex", "kurozai", "snowglacial" };

    @Test
    void startupRegistersSwordsGroupsAndPayloadTypes() throws Exception {
        new Scene();
        // Durabilities in SWORDS order: 1200 for the katana and 1000 for each of the other two.
        int[] durability = { 1200, 1000, 1000 };
        List<class_1792> swords = new ArrayList<>();
        for (int i = 0; i < SWORDS.length; i++) {
            class_1792 sword = Scene.item(SWORDS[i]);
            assertEquals(1, sword.maxCount(), SWORDS[i]);
            assertEquals(durability[i], sword.maxDamage(), SWORDS[i]);
            swords.add(sword);
        }
        class_1761 group = class_7923.field_44687.get(class_2960.method_60655(BleachKatanaCataclysm.MOD_ID, "espadas_celestiais"));
        assertEquals("Espadas Celestiais", group.displayName().getString());
        assertEquals(swords, group.displayStacks().stream().map(class_1799::getItem).toList());
        assertEquals(swords, ItemGroupEvents.addedEntries(class_7706.field_40202).stream().map(class_1799::getItem).toList());
        // A type registered already cannot be registered again.
        assertThrows(IllegalArgumentException.class, () -> PayloadTypeRegistry.playC2S().register(FireRequestPayload.ID, FireRequestPayload.CODEC));
        assertThrows(IllegalArgumentException.class, () -> PayloadTypeRegistry.playS2C().register(SequenceStartPayload.ID, SequenceStartPayload.CODEC));
    }

    /**
     * Calls the item's tooltip method with newly built arguments and a consumer that keeps each
     * line as plain text, in the order given.
     */
    private static List<String> tooltip(String path, class_1836 type) {
        List<String> lines = new ArrayList<>();
        class_1792 sword = Scene.item(path);
        sword.method_67187(new class_1799(sword), new class_1792.class_9635(), new class_10712(), text -> lines.add(text.getString()), type);
        return lines;
    }

    @Test
    void tooltipsAndGlint() throws Exception {
        Scene scene = new Scene();
        List<String> katana = tooltip("valrerex", class_1836.BASIC);
        // The basic katana tooltip has three lines. Advanced mode repeats them and adds two stat
        // lines: a 30.0-block radius and a 2.0-second charge, which is the 40-tick charge at 20
        // ticks per second.
        assertEquals(3, katana.size());
        assertFalse(katana.get(0).startsWith("item."), "shown through the language file");
        List<String> advanced = tooltip("valrerex", class_1836.ADVANCED);
        assertEquals(katana, advanced.subList(0, 3));
        assertEquals(List.of("Destruction Radius: 30.0 blocks", "Charge Time: 2.0 seconds"), advanced.subList(3, 5));
        // The frost sword has one basic line. It is compared with a translation built here, so the
        // test follows the language file rather than its wording.
        assertEquals(List.of(class_2561.method_43471("item." + BleachKatanaCataclysm.MOD_ID + ".snowglacial.tooltip").getString()), tooltip("snowglacial", class_1836.BASIC));

        class_1799 stack = scene.hold("valrerex");
        assertFalse(stack.getItem().method_7886(stack));
        // A plain use starts the charge and lights the glint, while the frost sword glints even
        // when idle.
        scene.use();
        assertTrue(stack.getItem().method_7886(stack), "glint while the katana is active");
        class_1799 frost = new class_1799(Scene.item("snowglacial"));
        assertTrue(frost.getItem().method_7886(frost));
    }

    @Test
    void sequencePayloadCodecKeepsEveryField() {
        // A negative x and z = 1e6 + 0.25 need the sign and full double precision to come back
        // unchanged.
        SequenceStartPayload sent = new SequenceStartPayload(new class_243(-12.5, 63.5, 1e6 + 0.25), 600, (byte) 2);
        class_9129 buf = new class_9129();
        SequenceStartPayload.CODEC.encode(buf, sent);
        SequenceStartPayload got = SequenceStartPayload.CODEC.decode(buf);
        // No readable bytes left means decode read exactly what encode wrote.
        assertEquals(0, buf.readableBytes());
        assertEquals(sent.center().toString(), got.center().toString());
        assertEquals(sent.center().field_1350, got.center().field_1350);
        assertEquals(600, got.durationTicks());
        assertEquals(2, got.source());
    }
}
