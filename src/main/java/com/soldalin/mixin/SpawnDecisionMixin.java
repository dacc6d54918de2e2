/*
 * Adds a veto to class_1308.method_5979. After the original check approves, spawns for two
 * specific reasons in a class_3218 world are passed to ContextCalculator, which may change the
 * result to false. The hook never turns a refusal into an approval.
 */
package com.soldalin.mixin;

import com.soldalin.core.ContextCalculator;
import com.soldalin.core.SpawnBudgetManager;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1311;
import net.minecraft.class_1936;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3730;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1308.class)
public abstract class SpawnDecisionMixin {

    @Inject(method = "method_5979(Lnet/minecraft/class_1936;Lnet/minecraft/class_3730;)Z", at = @At("RETURN"), cancellable = true)
    private void onCanSpawn(class_1936 world, class_3730 spawnReason, CallbackInfoReturnable<Boolean> cir) {
        // Spawns the original method already refused are left alone, so the budget logic only
        // judges candidates it accepted.
        if (!cir.getReturnValue()) {
            return;
        }

        // Only field_16459 and field_16472 are judged here; every other reason keeps the original
        // answer.
        if (spawnReason != class_3730.field_16459 && spawnReason != class_3730.field_16472) {
            return;
        }

        if (!(world instanceof class_3218 serverWorld)) {
            return;
        }

        class_1308 self = (class_1308) (Object) this;

        class_1299<?> entityType = self.method_5864();
        class_2960 entityId = class_7923.field_41177.method_10221(entityType);
        class_1311 spawnGroup = entityType.method_5891();
        class_2338 pos = self.method_24515();
        SpawnBudgetManager manager = SpawnBudgetManager.get(serverWorld.method_8503());
        if (manager == null) {
            return;
        }

        ContextCalculator.SpawnContext ctx = ContextCalculator.buildContext(
                serverWorld, pos, entityId, spawnGroup
        );

        // The capacity is read through method_6134, so the value ContextCalculator receives is
        // whatever MobCategoryMixin and SpawnGroupMixin make that method return.
        int categoryCapacity = spawnGroup.method_6134();

        // Only a false decision is written back; otherwise the original true result stands.
        if (!ContextCalculator.shouldAllowSpawn(manager, ctx, categoryCapacity)) {
            cir.setReturnValue(false);
        }
    }
}
