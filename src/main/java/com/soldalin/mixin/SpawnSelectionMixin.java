/*
 * Filters the entry chosen by class_1948.method_8664 before a spawn attempt uses it. The chosen
 * entity's registry id is first checked against SpawnBudgetManager's dimension rules. It is then
 * given a priority built by calculatePriority from its config, the world state and the biome.
 * Entries with no priority are dropped. Otherwise SpawnAcceptanceWindow decides whether the entry
 * survives, unless the group's maximum multiplier is 1 or less and the priority is at least 1. An
 * empty Optional means this pick yields no spawn.
 */
package com.soldalin.mixin;

import com.soldalin.core.SpawnAcceptanceWindow;
import com.soldalin.core.SpawnBudgetManager;

import java.util.Optional;

import net.minecraft.class_1311;
import net.minecraft.class_1948;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2794;
import net.minecraft.class_3218;
import net.minecraft.class_5138;
import net.minecraft.class_5483;
import net.minecraft.class_5819;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1948.class)
public abstract class SpawnSelectionMixin {

    @Inject(
        method = "method_8664(Lnet/minecraft/class_3218;Lnet/minecraft/class_5138;Lnet/minecraft/class_2794;Lnet/minecraft/class_1311;Lnet/minecraft/class_5819;Lnet/minecraft/class_2338;)Ljava/util/Optional;",
        at = @At("RETURN"),
        cancellable = true
    )
    private static void onPickRandomSpawnEntry(class_3218 world, class_5138 structureAccessor, class_2794 chunkGenerator, class_1311 spawnGroup, class_5819 random, class_2338 pos, CallbackInfoReturnable<Optional<class_5483.class_1964>> cir) {
        // Any exception thrown while filtering leaves the original result unchanged.
        try {
            Optional<class_5483.class_1964> result = cir.getReturnValue();
            // A null or empty result has nothing to filter and is passed through as is.
            if (result == null || result.isEmpty()) {
                return;
            }

            SpawnBudgetManager manager = SpawnBudgetManager.get(world.method_8503());
            if (manager == null) {
                return;
            }

            class_5483.class_1964 entry = result.get();
            String entityId = class_7923.field_41177.method_10221(entry.comp_3488()).toString();
            
            String dimensionId = world.method_27983().method_29177().toString();
            // An entity not allowed in this dimension is removed before any priority is computed.
            if (!manager.isDimensionEntityAllowed(dimensionId, entityId)) {
                cir.setReturnValue(Optional.empty());
                return;
            }
            
            float priority = calculatePriority(manager, entityId, world, pos);

            // A disabled config, a non-positive multiplier, or factors that multiply to zero or
            // below all drop the entry.
            if (priority <= 0.0f) {
                cir.setReturnValue(Optional.empty());
                return;
            }

            float maxPriority = manager.getMaxMultiplierForGroup(spawnGroup.method_6133());

            // With a maximum of 1.0, a priority of 1.2 keeps the entry directly, while a priority
            // of 0.5 still goes to the acceptance window.
            if (maxPriority <= 1.0f && priority >= 1.0f) {
                return;
            }

            if (!SpawnAcceptanceWindow.shouldAccept(entityId, priority, maxPriority)) {
                cir.setReturnValue(Optional.empty());
            }
            
        } catch (Exception e) {
        }
    }

    /**
     * Multiplies a base priority by each matching factor in turn. A missing config keeps the base
     * of 1 and applies only the biome factor. For example, multiplier 2, dimension factor 0.5 and
     * a thunder factor of 1.5 give 2 * 0.5 * 1.5 = 1.5.
     */
    private static float calculatePriority(SpawnBudgetManager manager, String entityId, class_3218 world, class_2338 pos) {
        SpawnBudgetManager.EntityBudgetConfig config = manager.getEntityConfig(entityId);
        
        float priority = 1.0f;
        
        if (config != null) {
            // A disabled config returns 0 at once, and the caller treats 0 as a drop.
            if (!config.enabled) {
                return 0.0f;
            }
            
            priority = config.spawnMultiplier;
            if (priority <= 0) {
                return 0.0f;
            }

            String dimensionId = world.method_27983().method_29177().toString();
            Float dimMod = config.dimensionMultipliers.get(dimensionId);
            if (dimMod != null) {
                priority *= dimMod;
            }
            
            // The method_75260 value is split into 24000-tick days and taken mod 8, so 48000 gives
            // 2 % 8 = 2 and 200000 gives 8 % 8 = 0. Non-negative values therefore land on keys 0
            // to 7.
            int moonPhase = (int)((world.method_75260() / 24000L) % 8L);
            Float moonMod = config.moonPhaseMultipliers.get(moonPhase);
            if (moonMod != null) {
                priority *= moonMod;
            }

            // method_8546 is tested first, so when both conditions hold the weather key is
            // "thunder".
            String weather = world.method_8546() ? "thunder" : world.method_8419() ? "rain" : "clear";
            Float weatherMod = config.weatherMultipliers.get(weather);
            if (weatherMod != null) {
                priority *= weatherMod;
            }

            int worldDay = (int)(world.method_8532() / 24000L);
            // Both bounds are inclusive: with a start of 10 and an end of 20, days 10 and 20 both
            // apply dayMultiplier.
            if (worldDay >= config.dayThresholdStart && worldDay <= config.dayThresholdEnd) {
                priority *= config.dayMultiplier;
            }
        }

        class_6880<class_1959> biomeEntry = world.method_23753(pos);
        // A biome entry without a registry key yields null, and the biome factor is then skipped.
        String biomeId = biomeEntry.method_40230().map(key -> key.method_29177().toString()).orElse(null);
        // The biome factor applies whether or not the entity has its own config.
        if (biomeId != null && manager.hasBiomeConfig(biomeId)) {
            priority *= manager.getBiomeMultiplier(biomeId, entityId);
        }
        
        return priority;
    }
}
