/*
 * Sends info, warning and error text to one SLF4J logger named "TOTA", adding a "[TOTA] " prefix.
 */
package com.rendavo.tota.core.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Simple logger wrapper for TOTA mods.
 */
public class TotaLogger {
    private static final Logger LOGGER = LoggerFactory.getLogger("TOTA");

    /**
     * The message is concatenated before the call, even when the level is disabled.
     */
    public static void info(String msg) { LOGGER.info("[TOTA] " + msg); }
    public static void warn(String msg) { LOGGER.warn("[TOTA] " + msg); }
    public static void error(String msg) { LOGGER.error("[TOTA] " + msg); }
}
