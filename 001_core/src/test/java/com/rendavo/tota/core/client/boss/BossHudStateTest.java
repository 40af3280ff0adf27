/*
 * Checks that BossHudState clamps its inputs: a phase count below one becomes one, progress stays
 * within zero to one, and a null texture id becomes the empty string.
 */
package com.rendavo.tota.core.client.boss;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class BossHudStateTest {
    private static BossHudState state(int maxPhases, float progress, String textureId) {
        // The other constructor arguments stay fixed; only these three vary.
        return new BossHudState(1, null, 1, maxPhases, "", progress, textureId, 0L);
    }

    @Test
    void phaseCountIsAtLeastOneAndProgressStaysWithinZeroToOne() {
        assertEquals(1, state(0, 0.5f, "t").maxPhases);
        assertEquals(4, state(4, 0.5f, "t").maxPhases);

        assertEquals(1.0f, state(3, 1.3f, "t").progress);
        assertEquals(0.0f, state(3, -0.2f, "t").progress);
        assertEquals(0.4f, state(3, 0.4f, "t").progress);
    }

    @Test
    void missingTextureBecomesEmpty() {
        assertEquals("", state(3, 0.5f, null).textureId);
    }
}
