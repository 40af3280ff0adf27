package com.rendavo.tota.core.framework.event;

import net.minecraft.server.MinecraftServer;

/**
 * Fired each server tick.
 *
 * @param server the minecraft server instance
 */
public record ServerTickEvent(MinecraftServer server) {
}
