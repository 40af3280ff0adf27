/*
 * Checks the derived values of BossHudState: a non-empty label is shown as given, otherwise one is
 * built from the phase numbers. phaseFill is phase divided by max phases, clamped to zero through
 * one, or zero when there are no phases; for example, 2 of 4 gives 0.5.
 */
package com.rendavo.tota.core.framework.boss;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class BossHudStateTest {
    private static BossHudState state(int phase, int maxPhases, String label) {
        return new BossHudState(1, "Boss", phase, maxPhases, label);
    }

    @Test
    void givenLabelWinsOtherwiseOneIsGenerated() {
        assertEquals("Shadow and Flame", state(2, 3, "Shadow and Flame").displayPhaseLabel());
        // Null and empty labels both fall back to the generated text; a single phase drops the
        // "/1".
        assertEquals("Phase 2/3", state(2, 3, null).displayPhaseLabel());
        assertEquals("Phase 2/3", state(2, 3, "").displayPhaseLabel());
        assertEquals("Phase 1", state(1, 1, null).displayPhaseLabel());
    }

    @Test
    void phaseFillIsTheClampedFractionAndZeroWithoutPhases() {
        assertEquals(0.5f, state(2, 4, null).phaseFill());
        assertEquals(1f, state(5, 4, null).phaseFill());
        assertEquals(0f, state(-1, 4, null).phaseFill());
        assertEquals(0f, state(2, 0, null).phaseFill());
    }
}
