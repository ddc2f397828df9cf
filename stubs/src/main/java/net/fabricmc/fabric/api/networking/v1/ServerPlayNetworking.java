// Stand-in for the loader API's server networking, written for this mod: not the real API.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.Server;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ServerPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(id, handler) == null;
    }

    /** Sends to that player's client, which gets the payload as it decodes it. */
    public static void send(class_3222 player, class_8710 payload) {
        player.payloads.add(PayloadTypeRegistry.playS2C().transmit(payload));
    }

    /** A payload from that player's client arrives: decoded, then handed to the receiver of its type. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(class_3222 player, T payload) {
        T decoded = PayloadTypeRegistry.playC2S().transmit(payload);
        var handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479());
        if (handler == null) throw new IllegalStateException("No receiver for " + payload.method_56479().id());
        handler.receive(decoded, new Context(player.method_51469().method_8503(), player));
    }

    public interface PlayPayloadHandler<T extends class_8710> { void receive(T payload, Context context); }

    public record Context(Server server, class_3222 player) {}
}
