/*
 * Builds a sound event for each identifier when the class loads, and register() adds each one to
 * the sound event registry under its own identifier. Two identifiers are for music, one for the
 * fight and one for its third phase; the rest are for Balrog attacks and calls. Callers can hold
 * these events as values at any time, but they only become registry entries after register() runs.
 */
package com.rendavo.tota.modules.balrog.registry;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

/**
 * Centralized sound registry for the TotA Balrog module.
 */
public class ModSounds {

    // ------------------------------------------------------------
    // Sound identifiers
    // ------------------------------------------------------------

    public static final class_2960 MUSIC_FIGHT_ID =
            class_2960.method_60655("tota_balrog", "music.balrog_fight");

    /**
     * A second music id, distinct from the fight track.
     */
    public static final class_2960 MUSIC_PHASE3_ID =
            class_2960.method_60655("tota_balrog", "music.balrog_phase_3");

    // --- Balrog ---
    public static final class_2960 BALROG_ROAR_ID =
            class_2960.method_60655("tota_balrog", "entity.balrog.roar");

    /**
     * Distinct from the plain roar id, so the two roars are registered as separate events.
     */
    public static final class_2960 BALROG_ROAR_TELEGRAPHED_ID =
            class_2960.method_60655("tota_balrog", "entity.balrog.roar_telegraphed");
    
    /**
     * The three sword ids differ only by suffix: sword, sword2 and sword3; the first has no
     * number.
     */
    public static final class_2960 BALROG_SWORD_ID =
            class_2960.method_60655("tota_balrog", "entity.balrog.sword");
    
    public static final class_2960 BALROG_SWORD_2_ID =
            class_2960.method_60655("tota_balrog", "entity.balrog.sword2");
    
    public static final class_2960 BALROG_SWORD_3_ID =
            class_2960.method_60655("tota_balrog", "entity.balrog.sword3");
    
    public static final class_2960 BALROG_WHIP_ID =
            class_2960.method_60655("tota_balrog", "entity.balrog.whip");
    
    /**
     * Dash id; its event follows the same declare-then-register pattern as the others.
     */
    public static final class_2960 BALROG_DASH_ID =
            class_2960.method_60655("tota_balrog", "entity.balrog.dash");
    
    // --- Ground Slam Ability Sound ---
    public static final class_2960 BALROG_SLAM_ID =
            class_2960.method_60655("tota_balrog", "entity.balrog.slam");
    

    // ------------------------------------------------------------
    // SoundEvent instances
    // ------------------------------------------------------------

    public static final class_3414 BALROG_ROAR =
            class_3414.method_47908(BALROG_ROAR_ID);

    /**
     * Static finals initialize from top to bottom, so every id field must stay declared above the
     * event built from it, or that event would read null.
     */
    public static final class_3414 BALROG_ROAR_TELEGRAPHED =
            class_3414.method_47908(BALROG_ROAR_TELEGRAPHED_ID);
    
    public static final class_3414 BALROG_SWORD =
            class_3414.method_47908(BALROG_SWORD_ID);
    
    public static final class_3414 BALROG_SWORD_2 =
            class_3414.method_47908(BALROG_SWORD_2_ID);
    
    public static final class_3414 BALROG_SWORD_3 =
            class_3414.method_47908(BALROG_SWORD_3_ID);
    
    public static final class_3414 BALROG_WHIP =
            class_3414.method_47908(BALROG_WHIP_ID);
    
    public static final class_3414 BALROG_DASH =
            class_3414.method_47908(BALROG_DASH_ID);
    
    // --- Ground Slam Sound Event Instance ---
    public static final class_3414 BALROG_SLAM =
            class_3414.method_47908(BALROG_SLAM_ID);

    /**
     * The music events come last in declaration but are registered first below; the order of
     * registration does not follow the order of declaration.
     */
    public static final class_3414 MUSIC_FIGHT =
            class_3414.method_47908(MUSIC_FIGHT_ID);

    /**
     * Phase-three music event, paired with MUSIC_PHASE3_ID.
     */
    public static final class_3414 MUSIC_PHASE3 =
            class_3414.method_47908(MUSIC_PHASE3_ID);

    // ------------------------------------------------------------
    // Registration
    // ------------------------------------------------------------

    /**
     * Must be called exactly once during module initialization.
     */
    public static void register() {
        // Each call pairs an id with the event built from that same id; a mismatched pair would
        // file an event under a different name.
        class_2378.method_10230(
                class_7923.field_41172,
                MUSIC_FIGHT_ID,
                MUSIC_FIGHT
        );

        class_2378.method_10230(
                class_7923.field_41172,
                MUSIC_PHASE3_ID,
                MUSIC_PHASE3
        );

        // --- Balrog ---
        class_2378.method_10230(
                class_7923.field_41172,
                BALROG_ROAR_ID,
                BALROG_ROAR
        );

        // Registered alongside the plain roar, each under its own id.
        class_2378.method_10230(
                class_7923.field_41172,
                BALROG_ROAR_TELEGRAPHED_ID,
                BALROG_ROAR_TELEGRAPHED
        );

        // The three sword variants are registered in the same order they are declared.
        class_2378.method_10230(
                class_7923.field_41172,
                BALROG_SWORD_ID,
                BALROG_SWORD
        );
        
        class_2378.method_10230(
                class_7923.field_41172,
                BALROG_SWORD_2_ID,
                BALROG_SWORD_2
        );
        
        class_2378.method_10230(
                class_7923.field_41172,
                BALROG_SWORD_3_ID,
                BALROG_SWORD_3
        );
        
        // Whip and dash follow, and the slam is the last registration.
        class_2378.method_10230(
                class_7923.field_41172,
                BALROG_WHIP_ID,
                BALROG_WHIP
        );
        
        // The dash registration; its event is BALROG_DASH, built from BALROG_DASH_ID.
        class_2378.method_10230(
                class_7923.field_41172,
                BALROG_DASH_ID,
                BALROG_DASH
        );
        
        // --- Ground Slam Sound Registration ---
        class_2378.method_10230(
                class_7923.field_41172,
                BALROG_SLAM_ID,
                BALROG_SLAM
        );
    }

}
