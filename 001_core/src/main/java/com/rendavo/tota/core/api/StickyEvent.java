package com.rendavo.tota.core.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an event type as sticky. Sticky events are rebroadcast to new listeners
 * immediately, and keep their latest state until cleared.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface StickyEvent {
}
