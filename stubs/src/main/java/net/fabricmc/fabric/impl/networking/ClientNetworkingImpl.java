// Stand-in for Fabric API's client networking implementation (net.fabricmc.fabric.impl.networking): the global play receivers by payload id.
package net.fabricmc.fabric.impl.networking;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_8710;

public final class ClientNetworkingImpl {
    private ClientNetworkingImpl() {}

    public static final Map<class_2960, ClientPlayNetworking.PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    /** Hands a received payload to the receiver of its id; false when no receiver is registered. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> boolean receive(T payload, ClientPlayNetworking.Context context) {
        ClientPlayNetworking.PlayPayloadHandler<T> handler =
                (ClientPlayNetworking.PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479().comp_2242());
        if (handler == null) return false;
        handler.receive(payload, context);
        return true;
    }
}
