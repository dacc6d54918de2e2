/*
 * Replaces the below-cap check of class_1948.class_5262 with a weighted count whenever
 * SpawnBudgetManager reports a maximum multiplier above 1 for the group. Each loaded entity of the
 * group in the world currently being ticked counts as one divided by its priority, and the sum is
 * compared with a cap scaled by the shadowed chunk count. The code relies on two shared values in
 * SpawnBudgetManager: the current server, and the current world that EntityTrackMixin sets at the
 * start of each world tick.
 */
package com.soldalin.mixin;

import com.soldalin.core.SpawnBudgetManager;

import net.minecraft.class_1297;
import net.minecraft.class_1311;
import net.minecraft.class_1948;
import net.minecraft.class_3218;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1948.class_5262.class)
public abstract class EntityCountMixin {

    @Shadow
    @Final
    private int field_24394;

    /**
     * Runs at HEAD and cancels with its own answer only when it reaches setReturnValue; every
     * early return, and any exception caught below, lets the original check run unchanged.
     */
    @Inject(method = "method_27826(Lnet/minecraft/class_1311;)Z", at = @At("HEAD"), cancellable = true)
    private void onIsBelowCap(class_1311 group, CallbackInfoReturnable<Boolean> cir) {
        try {
            MinecraftServer server = SpawnBudgetManager.getCurrentServer();
            if (server == null) {
                return;
            }
            
            SpawnBudgetManager manager = SpawnBudgetManager.get(server);
            if (manager == null) {
                return;
            }
            
            float maxPriority = manager.getMaxMultiplierForGroup(group.method_6133());
            // With a maximum multiplier of 1 or less the weighted path is skipped and the original
            // check decides.
            if (maxPriority <= 1.0f) {
                return;
            }
            
            double effectiveCount = calculateEffectiveCount(server, group, manager);
            
            int customCap = manager.getCategoryCap(group.method_6133());
            // A custom cap of zero or below falls back to the group's method_6134 value. For
            // example, a base cap of 70 with field_24394 at 578 gives 70 * 578 / 289 = 140, and
            // integer division truncates any remainder.
            int baseCap = customCap > 0 ? customCap : group.method_6134();
            // Scale the cap by the number of spawnable chunks (289 = 17x17 chunk area)
            int capacity = baseCap * this.field_24394 / 289;
            
            // The comparison is strict. For example, 100 loaded entities of priority 2 weigh 50,
            // which is below a capacity of 70, so the check passes even though the raw count is
            // above the cap.
            cir.setReturnValue(effectiveCount < capacity);
        } catch (Exception e) {
        }
    }

    /**
     * Counts loaded entities of the group in the world being ticked, each weighted by the inverse of its priority,
     * so higher-priority entities take up less of the cap.
     */
    @Unique
    private double calculateEffectiveCount(MinecraftServer server, class_1311 group, SpawnBudgetManager manager) {
        double effectiveCount = 0.0;
        
        for (class_3218 world : server.method_3738()) {
            // Only the world equal to getCurrentWorld is counted. If no world matches, the sum
            // stays 0 and the check passes whenever capacity is above 0.
            if (world != SpawnBudgetManager.getCurrentWorld()) {
                continue;
            }
            String dimensionId = world.method_27983().method_29177().toString();
            
            for (class_1297 entity : world.method_27909()) {
                // Null entries and entities whose type belongs to another group are skipped, with
                // the group compared by identity.
                if (entity == null || entity.method_5864().method_5891() != group) {
                    continue;
                }
                
                String entityId = class_7923.field_41177.method_10221(entity.method_5864()).toString();
                SpawnBudgetManager.EntityBudgetConfig config = manager.getEntityConfig(entityId);
                
                float priority = 1.0f;
                // A missing or disabled config, or a multiplier of zero or below, leaves the
                // entity at priority 1, so it counts at full weight.
                if (config != null && config.enabled && config.spawnMultiplier > 0) {
                    priority = config.spawnMultiplier;
                    Float dimMod = config.dimensionMultipliers.get(dimensionId);
                    if (dimMod != null) {
                        priority *= dimMod;
                    }
                }
                
                // A dimension multiplier of zero or below can make priority non-positive. Such
                // entities count as 1 instead of dividing by zero or adding a negative weight.
                if (priority > 0) {
                    effectiveCount += (1.0 / priority);
                } else {
                    effectiveCount += 1.0;
                }
            }
        }
        
        return effectiveCount;
    }
}
