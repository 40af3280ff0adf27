package com.rendavo.tota.core.framework.event;

/**
 * Fired during common mod initialization.
 */
public record CommonInitEvent() {
}
