package com.rendavo.tota.core.framework.event;

import com.rendavo.tota.core.framework.TOTAModule;

/**
 * Fired when a module has been registered.
 *
 * @param module the registered module
 */
public record ModuleRegisteredEvent(TOTAModule module) {
}
