// Stand-in for the game's packet codecs, written for this mod: not the real game.
package net.minecraft;

import java.util.function.BiConsumer;
import java.util.function.Function;

public final class class_9135 {
    /**
     * These codecs are typed for class_9129 only, where the game's versions accept any ByteBuf.
     */
    public static final class_9139<class_9129, Double> field_48553 = of(class_9129::readDouble, class_9129::writeDouble);
    public static final class_9139<class_9129, Integer> field_48550 = of(class_9129::readInt, class_9129::writeInt);
    public static final class_9139<class_9129, Byte> field_48548 = of(class_9129::readByte, class_9129::writeByte);

    private static <V> class_9139<class_9129, V> of(Function<class_9129, V> read, BiConsumer<class_9129, V> write) {
        return new class_9139<>() {
            @Override public V decode(class_9129 buf) { return read.apply(buf); }
            @Override public void encode(class_9129 buf, V value) { write.accept(buf, value); }
        };
    }
}
