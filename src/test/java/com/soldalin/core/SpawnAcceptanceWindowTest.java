/*
 * Calls shouldAccept 100 times after a reset and checks that the accepted count equals the
 * priority's share of the highest priority, as in 1 of 4 giving 25.
 */
package com.soldalin.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SpawnAcceptanceWindowTest {
    static int acceptedOf100(String entityId, float priority, float maxPriority) {
        SpawnAcceptanceWindow.reset();
        int accepted = 0;
        for (int i = 0; i < 100; i++) {
            accepted += SpawnAcceptanceWindow.shouldAccept(entityId, priority, maxPriority) ? 1 : 0;
        }
        return accepted;
    }

    @Test
    void acceptsTheShareOfPriorityAgainstTheHighest() {
        assertEquals(25, acceptedOf100("minecraft:zombie", 1.0f, 4.0f));
        assertEquals(100, acceptedOf100("minecraft:zombie", 4.0f, 4.0f));
        // A highest priority of 0 still lets 0.5 through half the time, and 0.001 of 10 gets one
        // acceptance in 100.
        assertEquals(50, acceptedOf100("minecraft:zombie", 0.5f, 0.0f));
        assertEquals(1, acceptedOf100("minecraft:zombie", 0.001f, 10.0f));
        assertEquals(0, acceptedOf100("minecraft:zombie", 0.0f, 1.0f));
    }
}
