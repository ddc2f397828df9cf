package valrerex.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * C2S packet to trigger an orbital strike.
 * Server will raycast from the player's eyes and begin sequence at hit block.
 */
public record FireRequestPayload() implements class_8710 {
    /**
     * The namespace must equal BleachKatanaCataclysm.MOD_ID.
     */
    public static final class_8710.class_9154<FireRequestPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("bleach-katana-cataclysm-2wmwd7ie", "fire_request"));
    /**
     * This record has no fields. The codec writes nothing and always decodes to the same instance.
     */
    public static final class_9139<class_9129, FireRequestPayload> CODEC =
            class_9139.method_56431(new FireRequestPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
