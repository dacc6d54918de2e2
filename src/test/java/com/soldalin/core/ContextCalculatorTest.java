/*
 * Checks ContextCalculator against worlds built in the helper: every context is an overworld
 * plains world with rain and thunder on and nine days of game time. Only the time of day and the
 * spawn group vary between contexts. The tests fold manager rules into a multiplier and then into
 * a per-entity budget against a base of 70.
 */
package com.soldalin.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1311;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;

import org.junit.jupiter.api.Test;

class ContextCalculatorTest {
    static final String ZOMBIE = "minecraft:zombie";

    static ContextCalculator.SpawnContext context(long timeOfDay, class_1311 group) {
        class_3218 world = new class_3218(null, "minecraft:overworld", "minecraft:plains");
        world.timeOfDay = timeOfDay;
        // Nine full days of game time. The expected moon phase 1 matches 9 mod 8, while worldDay 2
        // matches the time of day.
        world.gameTime = 24000L * 9;
        world.raining = true;
        world.thundering = true;
        return ContextCalculator.buildContext(world, new class_2338(), new class_2960(ZOMBIE), group);
    }

    @Test
    void buildContextReadsDayMoonWeatherAndNightRamp() {
        ContextCalculator.SpawnContext ctx = context(50000, class_1311.field_6302);
        // 50000 = 2 × 24000 + 2000 gives day 2 and time 2000.
        assertEquals(2, ctx.worldDay);
        assertEquals(2000, ctx.timeOfDay);
        assertEquals(1, ctx.moonPhase);
        assertEquals("thunder", ctx.weather);
        assertEquals("minecraft:plains", ctx.biomeId);
        assertFalse(ctx.isNight);
        // 15500 and 20500 lie 2500 ticks either side of 18000, and both give 0.5.
        assertEquals(0.5f, context(15500, class_1311.field_6302).nightProgress, 1e-6);
        assertEquals(0.5f, context(20500, class_1311.field_6302).nightProgress, 1e-6);
        assertTrue(context(23000, class_1311.field_6302).isNight);
    }

    @Test
    void multiplierFoldsEveryFactor() {
        SpawnBudgetManager manager = new SpawnBudgetManager();
        ContextCalculator.SpawnContext ctx = context(50000, class_1311.field_6302);
        manager.setEntityDimensionEnabled(ZOMBIE, "minecraft:the_end", false);
        manager.setEntityMoonMultiplier(ZOMBIE, 1, 2.0f);
        manager.setEntityWeatherMultiplier(ZOMBIE, "thunder", 3.0f);
        manager.setEntityWeatherMultiplier(ZOMBIE, "rain", 0.0f);
        manager.setEntityDayRange(ZOMBIE, 1, 2, 0.5f);
        manager.setBiomeEntityMultiplier("minecraft:plains", ZOMBIE, 2.0f);
        // 2 (moon phase 1) × 3 (thunder) × 0.5 (day 2 within 1..2) × 2 (plains) = 6. The end's
        // switch and the rain rule do not apply here, and at time 2000 there is no night bonus.
        assertEquals(6.0f, ContextCalculator.calculateBudgetMultiplier(manager, ctx), 1e-6);
        manager.setEntityMultiplier(ZOMBIE, -1.0f);
        manager.setEntityWeatherMultiplier(ZOMBIE, "thunder", -3.0f);
        // Two negative factors give 0, not the positive product 3.
        assertEquals(0.0f, ContextCalculator.calculateBudgetMultiplier(manager, ctx));
    }

    @Test
    void disabledOrGatedEntitiesGetZero() {
        SpawnBudgetManager manager = new SpawnBudgetManager();
        ContextCalculator.SpawnContext ctx = context(18000, class_1311.field_6302);
        manager.setDimensionEntityAllowed("minecraft:overworld", ZOMBIE, false);
        manager.setBiomeEntityMultiplier("minecraft:plains", ZOMBIE, 5.0f);
        assertEquals(0.0f, ContextCalculator.calculateBudgetMultiplier(manager, ctx));
        manager.resetDimension("minecraft:overworld");
        manager.getOrCreateEntityConfig(ZOMBIE).enabled = false;
        assertEquals(0.0f, ContextCalculator.calculateBudgetMultiplier(manager, ctx));
        assertFalse(ContextCalculator.shouldAllowSpawn(manager, ctx, 70));
    }

    @Test
    void nightBonusIsForMonstersOnly() {
        SpawnBudgetManager manager = new SpawnBudgetManager();
        // At 18000 the night bonus is 1.3. At 15500, with nightProgress 0.5, it is 1 + 0.3 × 0.5 =
        // 1.15, and the field_6294 group gets none.
        assertEquals(1.3f, ContextCalculator.calculateBudgetMultiplier(manager, context(18000, class_1311.field_6302)), 1e-6);
        assertEquals(1.15f, ContextCalculator.calculateBudgetMultiplier(manager, context(15500, class_1311.field_6302)), 1e-6);
        assertEquals(1.0f, ContextCalculator.calculateBudgetMultiplier(manager, context(18000, class_1311.field_6294)));
    }

    @Test
    void budgetTruncatesAndTheCountMustStayBelowIt() {
        SpawnBudgetManager manager = new SpawnBudgetManager();
        manager.setEntityMultiplier(ZOMBIE, 1.5f);
        ContextCalculator.SpawnContext ctx = context(18000, class_1311.field_6302);
        // 70 × 1.5 × 1.3 = 136.5, truncated to 136.
        assertEquals(136, ContextCalculator.calculateEntityBudget(manager, ctx, 70));
        for (int i = 0; i < 135; i++) {
            manager.incrementSpawnCount(ZOMBIE, class_1311.field_6302);
        }
        // 135 counted still passes; at 136 the count equals the budget and the spawn is refused.
        assertTrue(ContextCalculator.shouldAllowSpawn(manager, ctx, 70));
        manager.incrementSpawnCount(ZOMBIE, class_1311.field_6302);
        assertFalse(ContextCalculator.shouldAllowSpawn(manager, ctx, 70));
        manager.setEntityMultiplier(ZOMBIE, 0.001f);
        // At time 1000 there is no night bonus: 70 × 0.001 = 0.07 truncates to 0, so nothing may
        // spawn.
        assertFalse(ContextCalculator.shouldAllowSpawn(manager, context(1000, class_1311.field_6302), 70));
    }
}
