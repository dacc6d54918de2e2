/*
 * Builds a snapshot of where and when a spawn is attempted, then turns it into spawn decisions
 * using rules read from SpawnBudgetManager. buildContext fills a SpawnContext from the world.
 * calculateBudgetMultiplier multiplies entity, biome and night factors, and calculateEntityBudget
 * scales a category capacity by that product. shouldAllowSpawn chains the multiplier check, a
 * random biome roll and a comparison with the manager's live count. The class holds no state of
 * its own.
 */
package com.soldalin.core;

import net.minecraft.class_1311;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;

public class ContextCalculator {
    
    public static class SpawnContext {
        public String entityId;
        public class_1311 spawnGroup;
        public String biomeId;
        public String dimensionId;
        public int moonPhase; // 0-7
        public int worldDay;
        public long timeOfDay; // 0-24000
        public String weather; // clear, rain, thunder
        public boolean isNight;
        public float nightProgress; // 0.0-1.0 (0=13000, 1=18000, 0=23000)
    }
    
    /**
     * Every field is recomputed from the world on each call; when the biome lookup yields no key,
     * "minecraft:plains" is recorded, so any plains rules then apply.
     */
    public static SpawnContext buildContext(class_3218 world, class_2338 pos, class_2960 entityId, class_1311 group) {
        SpawnContext ctx = new SpawnContext();
        ctx.entityId = entityId.toString();
        ctx.spawnGroup = group;
        
        // Biome
        ctx.biomeId = world.method_23753(pos).method_40230()
            .map(key -> key.method_29177().toString())
            .orElse("minecraft:plains");
        
        // Dimension
        ctx.dimensionId = world.method_27983().method_29177().toString();
        
        // 统一获取时间信息
        long worldTime = world.method_8532();
        // The moon phase comes from method_75260 rather than worldTime, so it can differ from
        // worldDay; e.g. a value of 50000 gives 50000 / 24000 = 2, and 2 % 8 = 2, matching a
        // moonPhaseMultipliers key.
        ctx.moonPhase = (int) ((world.method_75260() / 24000L) % 8);
        ctx.worldDay = (int) (worldTime / 24000L);
        ctx.timeOfDay = worldTime % 24000L;
        ctx.isNight = ctx.timeOfDay >= 13000 && ctx.timeOfDay <= 23000;
        
        // 计算夜晚进度
        if (ctx.isNight) {
            // This is a triangular ramp that peaks at 18000. For example, 15500 gives 2500 / 5000
            // = 0.5, and 20500 gives 1 - 2500 / 5000 = 0.5. Both inclusive ends, 13000 and 23000,
            // give 0.
            if (ctx.timeOfDay < 18000) {
                // 傍晚到午夜: 0.0 -> 1.0
                ctx.nightProgress = (ctx.timeOfDay - 13000) / 5000.0f;
            } else {
                // 午夜到日出: 1.0 -> 0.0
                ctx.nightProgress = 1.0f - (ctx.timeOfDay - 18000) / 5000.0f;
            }
        } else {
            ctx.nightProgress = 0.0f; // 白天没有夜晚倍率
        }
        
        // Weather
        if (world.method_8546()) {
            // method_8546 is tested before method_8419, so when both are true "thunder" is
            // recorded; these strings are the keys weatherMultipliers is read with.
            ctx.weather = "thunder";
        } else if (world.method_8419()) {
            ctx.weather = "rain";
        } else {
            ctx.weather = "clear";
        }
        
        return ctx;
    }
    
    /**
     * Starts at 1.0 and multiplies in each factor that applies, so an absent entry leaves the
     * product unchanged. For example, dimension 0.5, moon 2.0, in-range dayMultiplier 1.5, biome
     * 1.0 and the night group at progress 0.5 give 0.5 × 2.0 × 1.5 × 1.15 = 1.725. spawnMultiplier
     * is left to calculateEntityBudget.
     */
    public static float calculateBudgetMultiplier(SpawnBudgetManager manager, SpawnContext ctx) {
        float multiplier = 1.0f;
        
        SpawnBudgetManager.EntityBudgetConfig config = manager.getEntityConfig(ctx.entityId);
        
        if (config != null) {
            // Check if entity is disabled
            if (!config.enabled) {
                // A disabled entity returns 0 before the biome and dimension checks run.
                return 0.0f;
            }
            
            // Apply dimension multiplier from entity config
            Float dimMult = config.dimensionMultipliers.get(ctx.dimensionId);
            if (dimMult != null) {
                multiplier *= dimMult;
            }
            
            // Apply moon phase
            Float moonMult = config.moonPhaseMultipliers.get(ctx.moonPhase);
            if (moonMult != null) {
                multiplier *= moonMult;
            }
            
            // Apply weather
            Float weatherMult = config.weatherMultipliers.get(ctx.weather);
            if (weatherMult != null) {
                multiplier *= weatherMult;
            }
            
            // Apply day range
            if (ctx.worldDay >= config.dayThresholdStart && ctx.worldDay <= config.dayThresholdEnd) {
                multiplier *= config.dayMultiplier;
            }
        }
        
        // Apply biome multiplier
        float biomeMult = manager.getBiomeMultiplier(ctx.biomeId, ctx.entityId);
        multiplier *= biomeMult;
        
        // Apply Dimension Gatekeeping
        if (!manager.isDimensionEntityAllowed(ctx.dimensionId, ctx.entityId)) {
            // A dimension that denies the entity gives 0 whatever product was built so far.
            return 0.0f;
        }

        // Apply Night Spawning (动态渐变：深夜时最高，黎明时消逝)
        if (ctx.isNight && ctx.spawnGroup == class_1311.field_6302) {
            // Only the field_6302 group gets this boost, from ×1.0 at dusk and dawn up to ×1.3 at
            // tick 18000.
            multiplier *= (1.0f + ctx.nightProgress * 0.3f);
        }
        
        return Math.max(0.0f, multiplier);
    }
    
    /**
     * For example, capacity 70 and spawnMultiplier 0.5 give a base of 35. A multiplier of 1.3
     * makes that 45.5, which truncates to 45. Both casts truncate, so small products can end as a
     * budget of 0.
     */
    public static int calculateEntityBudget(SpawnBudgetManager manager, SpawnContext ctx, int categoryCapacity) {
        SpawnBudgetManager.EntityBudgetConfig config = manager.getEntityConfig(ctx.entityId);
        float spawnMultiplier = config != null ? config.spawnMultiplier : 1.0f;
        
        float multiplier = calculateBudgetMultiplier(manager, ctx);
        
        // Formula: allowed = CategoryCap * SpawnMultiplier * Multiplier
        int baseBudget = (int)(categoryCapacity * spawnMultiplier);
        return Math.max(0, (int)(baseBudget * multiplier));
    }
    
    public static boolean shouldAllowSpawn(SpawnBudgetManager manager, SpawnContext ctx, int categoryCapacity) {
        float multiplier = calculateBudgetMultiplier(manager, ctx);
        
        if (multiplier <= 0.0f) {
            return false;
        }

        // Biome-based probability check
        // If the biome has specific rules, each entity has a chance to spawn
        // based on its priority relative to the biome's maximum priority.
        if (manager.hasBiomeConfig(ctx.biomeId)) {
            float entityPriority = manager.getBiomeMultiplier(ctx.biomeId, ctx.entityId);
            float maxPriority = manager.getMaxBiomePriority(ctx.biomeId);
            
            if (maxPriority > 0) {
                // An entity with no entry of its own in the biome counts as priority 1.0. For
                // example, entries {a: 0.5, b: 2.0} give entity a a 0.25 chance and an unlisted
                // entity 0.5. When every entry is 0 or less, the roll is skipped.
                float spawnChance = entityPriority / maxPriority;
                if (Math.random() > spawnChance) {
                    return false;
                }
            }
        }
        
        // Strict Budget Enforcement
        int entityBudget = calculateEntityBudget(manager, ctx, categoryCapacity);
        int currentCount = manager.getCurrentCount(ctx.entityId, ctx.spawnGroup);
        
        return currentCount < entityBudget;
    }
}
