/*
 * Carries a strike's centre point, a duration in ticks and a source byte from the server to
 * clients. It is identified by a "sequence_start" id in the mod's namespace, which must be
 * registered before it is sent.
 */
package valrerex.network;

import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * S2C packet telling clients to start an orbital strike at a center point.
 */
public record SequenceStartPayload(class_243 center, int durationTicks, byte source) implements class_8710 {
    public static final class_8710.class_9154<SequenceStartPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("bleach-katana-cataclysm-2wmwd7ie", "sequence_start"));

    /**
     * The codec writes x, y and z as three field_48553 values, then the duration with field_48550
     * and the source with field_48548. The decoder rebuilds the centre from the three coordinates,
     * so changing this order changes the format both sides read.
     */
    public static final class_9139<class_9129, SequenceStartPayload> CODEC = class_9139.method_56906(
            class_9135.field_48553, p -> p.center().field_1352,
            class_9135.field_48553, p -> p.center().field_1351,
            class_9135.field_48553, p -> p.center().field_1350,
            class_9135.field_48550, SequenceStartPayload::durationTicks,
            class_9135.field_48548, SequenceStartPayload::source,
            (x, y, z, dur, src) -> new SequenceStartPayload(new class_243(x, y, z), dur, src)
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
