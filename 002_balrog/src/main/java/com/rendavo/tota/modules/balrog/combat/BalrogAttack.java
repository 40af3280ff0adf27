package com.rendavo.tota.modules.balrog.combat;

/**
 * Available attacks for the Balrog boss.
 * NONE: No attack in progress
 */
public enum BalrogAttack {
    /**
     * NONE is the idle value, so the other constants are the attacks that can actually be running.
     */
    NONE,
    SWORD,
    WHIP,
    ROAR,
    FIRE_PILLAR,
    FLAME_HAZARD
}
