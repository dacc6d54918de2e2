/*
 * Checks SpawnBudgetManager's counts, defaults and key handling, and how its rules move to and
 * from soldalin_budget.dat in a server's world folder. The persistence tests set the static
 * current server, change rules, then clear it, which is the step that saves. They then read the
 * rules back through get with a server on the same folder.
 */
package com.soldalin.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_1311;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SpawnBudgetManagerTest {
    static final String ZOMBIE = "minecraft:zombie";

    @TempDir
    Path folder;

    /**
     * The current server is static, so it is cleared after each test to keep one test's server
     * from reaching the next.
     */
    @AfterEach
    void dropServer() {
        SpawnBudgetManager.setCurrentServer(null);
    }

    @Test
    void countsAreKeyedByGroupAndFloorAtZero() {
        SpawnBudgetManager manager = new SpawnBudgetManager();
        manager.incrementSpawnCount(ZOMBIE, class_1311.field_6302);
        manager.incrementSpawnCount(ZOMBIE, class_1311.field_6302);
        manager.incrementSpawnCount("minecraft:cow", class_1311.field_6294);
        manager.incrementSpawnCount("minecraft:axolotl", class_1311.field_34447);
        // Counts are kept per id and group: the zombie counted twice under field_6302 has 0 under
        // field_6294.
        assertEquals(0, manager.getCurrentCount(ZOMBIE, class_1311.field_6294));
        assertEquals(2, manager.getTotalCategoryCount(class_1311.field_6302));
        assertEquals(1, manager.getTotalCategoryCount(class_1311.field_34447));
        // Three removals after two spawns leave 0, not -1.
        manager.decrementSpawnCount(ZOMBIE, class_1311.field_6302);
        manager.decrementSpawnCount(ZOMBIE, class_1311.field_6302);
        manager.decrementSpawnCount(ZOMBIE, class_1311.field_6302);
        assertEquals(0, manager.getCurrentCount(ZOMBIE, class_1311.field_6302));
    }

    @Test
    void defaultsAndKeys() {
        SpawnBudgetManager manager = new SpawnBudgetManager();
        // -1 is the value for a category with no cap set.
        assertEquals(-1, manager.getCategoryCap("monster"));
        // Category names match regardless of letter case.
        manager.setCategoryCap("MONSTER", 0);
        assertEquals(0, manager.getCategoryCap("Monster"));
        assertEquals(1.0f, manager.getBiomeMultiplier("minecraft:plains", ZOMBIE));
        assertEquals(1.0f, manager.getMaxMultiplierForGroup("monster"));
        manager.setEntityMultiplier(ZOMBIE, 3.0f);
        manager.setEntityMultiplier("minecraft:cow", 5.0f);
        manager.getOrCreateEntityConfig("minecraft:cow").enabled = false;
        // The cow's 5.0 is not part of the maximum; with zombie at 3.0 the result is 3.0, where
        // the default with no rules was 1.0.
        assertEquals(3.0f, manager.getMaxMultiplierForGroup("monster"));
        manager.setBiomeEntityMultiplier("minecraft:plains", ZOMBIE, 0.5f);
        assertTrue(manager.hasBiomeConfig("minecraft:plains"));
        assertEquals(0.5f, manager.getMaxBiomePriority("minecraft:plains"));
        // Zombie is allowed in the overworld with no rule set.
        assertTrue(manager.isDimensionEntityAllowed("minecraft:overworld", ZOMBIE));
    }

    @Test
    void rulesRoundTripThroughTheWorldFolder() {
        MinecraftServer server = new MinecraftServer(folder);
        SpawnBudgetManager.setCurrentServer(server);
        SpawnBudgetManager manager = SpawnBudgetManager.get(server);
        manager.setEntityMultiplier(ZOMBIE, 2.5f);
        manager.setEntityDimensionEnabled(ZOMBIE, "minecraft:the_end", false);
        manager.setEntityMoonMultiplier(ZOMBIE, 4, 3.0f);
        manager.setEntityWeatherMultiplier(ZOMBIE, "rain", 0.5f);
        manager.setEntityDayRange(ZOMBIE, 5, 10, 2.0f);
        manager.setBiomeEntityMultiplier("minecraft:desert", ZOMBIE, 0.0f);
        manager.setDimensionEntityAllowed("minecraft:the_nether", ZOMBIE, false);
        manager.setCategoryCap("monster", 50);
        // Clearing the server writes the changed rules to the folder.
        SpawnBudgetManager.setCurrentServer(null);

        SpawnBudgetManager loaded = SpawnBudgetManager.get(new MinecraftServer(folder));
        SpawnBudgetManager.EntityBudgetConfig config = loaded.getEntityConfig(ZOMBIE);
        assertEquals(2.5f, config.spawnMultiplier);
        // Disabling the end is kept as a multiplier of 0.0 for that dimension.
        assertEquals(0.0f, config.dimensionMultipliers.get("minecraft:the_end"));
        assertEquals(3.0f, config.moonPhaseMultipliers.get(4));
        assertEquals(0.5f, config.weatherMultipliers.get("rain"));
        assertEquals(10, config.dayThresholdEnd);
        assertEquals(2.0f, config.dayMultiplier);
        assertEquals(0.0f, loaded.getBiomeMultiplier("minecraft:desert", ZOMBIE));
        assertFalse(loaded.isDimensionEntityAllowed("minecraft:the_nether", ZOMBIE));
        assertEquals(50, loaded.getCategoryCap("monster"));
    }

    @Test
    void nothingIsWrittenWhileNotDirty() {
        MinecraftServer server = new MinecraftServer(folder);
        SpawnBudgetManager.setCurrentServer(server);
        // Reading a config changes nothing, so clearing the server leaves no file.
        SpawnBudgetManager.get(server).getEntityConfig(ZOMBIE);
        SpawnBudgetManager.setCurrentServer(null);
        assertFalse(Files.exists(folder.resolve("soldalin_budget.dat")));
    }

    @Test
    void anUnreadableFileGivesEmptyRulesAndStaysUntilARuleChanges() throws Exception {
        Path file = folder.resolve("soldalin_budget.dat");
        Files.writeString(file, "not a rules file");
        MinecraftServer server = new MinecraftServer(folder);
        SpawnBudgetManager.setCurrentServer(server);
        // An unreadable file loads as empty rules and is left as it was.
        assertNull(SpawnBudgetManager.get(server).getEntityConfig(ZOMBIE));
        SpawnBudgetManager.setCurrentServer(null);
        assertEquals("not a rules file", Files.readString(file));

        SpawnBudgetManager.setCurrentServer(server);
        // A rule change marks the rules for saving, so this clear writes over the unreadable file
        // and the cap of 5 reads back.
        SpawnBudgetManager.get(server).setCategoryCap("monster", 5);
        SpawnBudgetManager.setCurrentServer(null);
        assertEquals(5, SpawnBudgetManager.get(server).getCategoryCap("monster"));
    }
}
