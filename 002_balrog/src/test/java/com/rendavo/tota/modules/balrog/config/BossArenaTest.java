/*
 * Checks BossArena's geometry. A point is inside when its horizontal distance from the center is
 * at most the radius and its Y lies in the height band. The bounding box is the radius square over
 * that band, and spawn points sit just above the center. The builder needs a center and defaults
 * to radius 50, fall damage on and player damage off.
 */
package com.rendavo.tota.modules.balrog.config;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_2338;
import net.minecraft.class_238;

import org.junit.jupiter.api.Test;

class BossArenaTest {
    private static final class_2338 CENTER = new class_2338(100, 64, -20);
    /**
     * Radius 10, with a band from Y 60 to 80 around a center at Y 64.
     */
    private final BossArena arena = new BossArena(CENTER, 10, 60, 80);

    private static class_2338 offset(int dx, int dy, int dz) {
        return new class_2338(100 + dx, 64 + dy, -20 + dz);
    }

    @Test
    void insideMeansWithinTheRadiusCircleAndTheHeightBand() {
        assertTrue(arena.isInside(CENTER));
        assertTrue(arena.isInside(offset(10, 0, 0)));
        assertFalse(arena.isInside(offset(11, 0, 0)));
        assertFalse(arena.isInside(offset(7, 0, 8)), "49 + 64 > 100");
        // height does not count in the distance: 10 blocks out is inside 16 above the center too
        assertTrue(arena.isInside(offset(10, 16, 0)));
        assertFalse(arena.isInside(offset(11, 16, 0)));
        // the Y band is checked on its own
        assertFalse(arena.isInside(offset(0, -5, 0)));
        // Horizontal distance of (3, 4) is the 3-4-5 triangle's hypotenuse.
        assertEquals(5.0, arena.getDistance(offset(3, 0, 4)));
    }

    @Test
    void boundingBoxIsTheSquareAroundTheArenaOverTheHeightBand() {
        // Center X 100 and Z -20, plus or minus radius 10, give X 90..110 and Z -30..-10.
        assertEquals(new class_238(90, 60, -30, 110, 80, -10), arena.getBoundingBox());
        assertFalse(arena.isInside(offset(9, 0, 9)), "box corners lie outside the circle");
    }

    @Test
    void spawnPointsSitAboveTheCenter() {
        assertEquals(offset(0, 1, 0), arena.getSafeSpawnPos());
        assertEquals(offset(0, 2, 0), arena.getCenterTeleportPos());
    }

    @Test
    void builderDefaultsAndOverrides() {
        BossArena built = new BossArena.Builder().at(CENTER).build();
        assertEquals(50, built.getRadius());
        assertTrue(built.isInside(offset(0, 50, 0)));
        // The default band starts at the center's Y, so one block below is outside while 50 above
        // is inside.
        assertFalse(built.isInside(offset(0, -1, 0)));
        assertTrue(built.isFallDamageEnabled());
        assertFalse(built.isPlayerDamageEnabled());

        // at() sets the band from the center, so height() must come after it
        BossArena custom = new BossArena.Builder().height(0, 200).at(CENTER).radius(5)
                .fallDamage(false).playerDamage(true).build();
        // height() ran before at(), so its 0..200 band was replaced and Y 63 is outside.
        assertFalse(custom.isInside(offset(0, -1, 0)));
        assertFalse(custom.isInside(offset(6, 0, 0)));
        assertFalse(custom.isFallDamageEnabled());
        assertTrue(custom.isPlayerDamageEnabled());
        assertTrue(new BossArena.Builder().at(CENTER).height(0, 200).build().isInside(offset(0, -40, 0)));

        // Without at() there is no center, so build throws.
        assertThrows(IllegalStateException.class, () -> new BossArena.Builder().radius(5).build());
    }
}
