/*
 * Declares an empty network-package class with no fields, methods or constructors.
 */
package com.rendavo.tota.modules.balrog.network;

public class BalrogEffects {

}
