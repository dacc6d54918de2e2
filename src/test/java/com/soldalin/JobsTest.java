/*
 * Runs each spawn rule end to end. A test starts a real server in its world folder through
 * Server.run, types soldalin and tick lines on its console, and uses count and monsters to read
 * the mob counts that each tick prints per dimension. Report index 0 is the state after the first
 * tick command, and 1 is the state after the second. Rules live in soldalin_budget.dat in the
 * world folder, so a second run in the same folder starts from the first run's rules.
 */
package com.soldalin;

import static com.soldalin.Server.count;
import static com.soldalin.Server.monsters;
import static com.soldalin.Server.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.soldalin.command.SoldalinCommand;
import com.soldalin.core.SpawnBudgetManager;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_2168;
import net.minecraft.class_2487;
import net.minecraft.class_2507;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test a job of shared/JOBS.md, through the started server. */
class JobsTest {
    static final String OVERWORLD = "minecraft:overworld";
    static final String NETHER = "minecraft:the_nether";
    static final String ZOMBIE = "minecraft:zombie";

    /**
     * JUnit gives each test a new empty folder, so no rules file is left over from another test.
     */
    @TempDir
    Path world;

    /** No zombie in the overworld at the first tick report, some at the second. */
    static void assertStoppedThenBack(String out) {
        assertEquals(0, count(out, 0, OVERWORLD, ZOMBIE), out);
        assertTrue(count(out, 1, OVERWORLD, ZOMBIE) > 0, out);
    }

    @Test
    void loadsTheModAndRegistersItsCommand() throws Exception {
        // Unknown or incomplete command is the dispatcher's reply to a line it cannot parse, so
        // its absence shows the soldalin node is registered.
        String out = run(world, "/soldalin entity minecraft:zombie multiplier 2");
        assertTrue(out.contains("[Soldalin] Mod initialized"), out);
        assertTrue(out.contains("[Soldalin] Commands registered successfully"), out);
        assertTrue(!out.contains("Unknown or incomplete command"), out);
    }

    @Test
    void onlyOperatorsSeeTheCommandAndTabCompletesItsArguments() throws Exception {
        CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
        SoldalinCommand.register(dispatcher);
        // The source built with 0 fails the node's requirement, so the dispatcher finds no child
        // it may use and throws; the one built with 2 runs the command, which returns 0.
        assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("soldalin category monster cap 5", new class_2168(null, 0)));
        assertEquals(0, dispatcher.execute("soldalin category monster cap 5", new class_2168(null, 2)));

        // Each line ending in a tab asks for completions; the checks below match each list as one
        // substring, so the values must appear in this order, separated by single spaces.
        String out = run(world, "soldalin category \t", "soldalin entity \t", "soldalin entity minecraft:zombie moon \t",
                "soldalin entity minecraft:zombie weather \t", "soldalin entity minecraft:zombie dimension \t", "soldalin biome \t");
        for (String value : new String[] {"monster creature ambient", "minecraft:zombie minecraft:skeleton",
                "full_moon waning_gibbous", "clear rain thunder", "minecraft:overworld minecraft:the_nether minecraft:the_end",
                "minecraft:plains minecraft:desert"}) {
            assertTrue(out.contains(value), value + " in " + out);
        }
    }

    @Test
    void categoryCapLimitsTheGroupUntilReset() throws Exception {
        String out = run(world, "soldalin category monster cap 5", "tick 100", "soldalin reset category monster", "tick 100");
        for (String dimension : new String[] {OVERWORLD, NETHER, "minecraft:the_end"}) {
            // Exactly 5 in each of the three dimensions after the first tick; after the reset the
            // overworld passes 5.
            assertEquals(5, monsters(out, 0, dimension), out);
        }
        assertTrue(monsters(out, 1, OVERWORLD) > 5, out);

        // The weighted cap counts each world's own monsters only.
        out = run(world.resolve("weighted"), "soldalin category monster cap 5", "soldalin entity minecraft:zombie multiplier 2", "tick 100");
        for (String dimension : new String[] {OVERWORLD, NETHER, "minecraft:the_end"}) {
            assertTrue(monsters(out, 0, dimension) >= 5, out);
        }
    }

    @Test
    void multiplierSetsTheShareOfSpawns() throws Exception {
        // 11 is refused by the argument's upper bound of 10, so the multiplier of 5 that follows
        // stands.
        String out = run(world, "soldalin entity minecraft:zombie multiplier 11", "soldalin entity minecraft:zombie multiplier 5",
                "soldalin entity minecraft:skeleton multiplier 0", "tick 300");
        assertTrue(out.contains("Float must not be more than 10.0, found 11.0"), out);
        assertEquals(0, count(out, 0, OVERWORLD, "minecraft:skeleton"), out);
        assertTrue(count(out, 0, OVERWORLD, ZOMBIE) > 2 * count(out, 0, OVERWORLD, "minecraft:creeper"), out);
    }

    @Test
    void dimensionDisableStopsTheMobThereUntilEnabled() throws Exception {
        String out = run(world, "soldalin entity minecraft:zombie dimension minecraft:overworld disable", "tick 40",
                "soldalin entity minecraft:zombie dimension minecraft:overworld enable", "tick 40");
        assertStoppedThenBack(out);
        assertTrue(count(out, 0, NETHER, ZOMBIE) > 0, out);
    }

    @Test
    void moonBoostAppliesToItsPhaseOnly() throws Exception {
        String out = run(world, "soldalin entity minecraft:zombie moon full_moon boost 0", "soldalin entity minecraft:skeleton moon new_moon boost 0",
                "soldalin entity minecraft:creeper moon no_moon boost 0", "tick 40");
        // Only the zombie boost takes effect at the first report, so a boost applies only while
        // its own phase is current.
        assertEquals(0, count(out, 0, OVERWORLD, ZOMBIE), out);
        assertTrue(count(out, 0, OVERWORLD, "minecraft:skeleton") > 0, out);
        assertTrue(count(out, 0, OVERWORLD, "minecraft:creeper") > 0, out);
    }

    @Test
    void weatherBoostAppliesWhileItRains() throws Exception {
        String out = run(world, "soldalin entity minecraft:zombie weather rain boost 0", "weather rain", "tick 40", "weather clear", "tick 40");
        assertStoppedThenBack(out);
    }

    @Test
    void dayBoostAppliesOnItsDays() throws Exception {
        // Days 0 to 2 hold zombies at 0; time set 72000 gives day 72000 / 24000 = 3, outside the
        // range, so zombies return.
        String out = run(world, "soldalin entity minecraft:zombie days 0 2 boost 0", "tick 40", "time set 72000", "tick 40");
        assertStoppedThenBack(out);
    }

    @Test
    void biomePriorityAppliesInItsBiomeUntilReset() throws Exception {
        String out = run(world, "soldalin biome minecraft:plains minecraft:zombie priority 0", "tick 40", "soldalin reset biome minecraft:plains", "tick 40");
        assertStoppedThenBack(out);
        // The biome rule leaves the nether's zombies alone.
        assertTrue(count(out, 0, NETHER, ZOMBIE) > 0, out);
    }

    @Test
    void resetEntityDropsItsRules() throws Exception {
        String out = run(world, "soldalin entity minecraft:zombie multiplier 0", "tick 40", "soldalin reset entity minecraft:zombie", "tick 40");
        assertStoppedThenBack(out);
    }

    @Test
    void resetDimensionDropsTheStoredAllowList() throws Exception {
        // The rules file is written here with NBT before the server starts, so the server loads an
        // overworld zombie ban that no command set.
        SpawnBudgetManager rules = new SpawnBudgetManager();
        rules.setDimensionEntityAllowed(OVERWORLD, ZOMBIE, false);
        class_2507.method_30614(rules.writeNbt(new class_2487()), world.resolve("soldalin_budget.dat"));
        String out = run(world, "tick 40", "soldalin reset dimension minecraft:overworld", "tick 40");
        assertStoppedThenBack(out);
        assertTrue(count(out, 0, NETHER, ZOMBIE) > 0, out);
    }

    @Test
    void rulesPersistAcrossARestart() throws Exception {
        // Stopping the server saves the changed rules; the next run in the same folder starts from
        // that file.
        run(world, "soldalin entity minecraft:zombie multiplier 0", "stop");
        assertTrue(Files.exists(world.resolve("soldalin_budget.dat")));
        String out = run(world, "tick 40");
        assertEquals(0, count(out, 0, OVERWORLD, ZOMBIE), out);
    }

    @Test
    void killedMobsStopCountingForTheirBudget() throws Exception {
        // Skeleton, creeper and spider are held at 0 so all 10 monster slots fill with zombies; if
        // killed zombies were still counted, the cap would keep the second report at 0.
        String out = run(world, "soldalin category monster cap 10", "soldalin entity minecraft:skeleton multiplier 0",
                "soldalin entity minecraft:creeper multiplier 0", "soldalin entity minecraft:spider multiplier 0", "tick 200",
                "kill minecraft:zombie", "tick 200");
        assertTrue(out.contains("Killed 10 minecraft:zombie"), out);
        assertTrue(count(out, 1, OVERWORLD, ZOMBIE) + count(out, 1, NETHER, ZOMBIE) > 0, out);
    }
}
