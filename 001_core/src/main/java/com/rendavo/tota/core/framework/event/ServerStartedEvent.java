package com.rendavo.tota.core.framework.event;

import net.minecraft.server.MinecraftServer;

/**
 * Fired when the server has started.
 *
 * @param server the minecraft server instance
 */
public record ServerStartedEvent(MinecraftServer server) {
}
