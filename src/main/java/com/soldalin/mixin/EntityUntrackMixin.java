/*
 * Runs at the start of class_1297's method_31745. For class_1308 objects only, it takes one off
 * the current server's SpawnBudgetManager count, keyed by the object's registry id and its type's
 * method_5891 group.
 */
package com.soldalin.mixin;

import com.soldalin.core.SpawnBudgetManager;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1297.class)
public abstract class EntityUntrackMixin {

    @Inject(method = "method_31745(Lnet/minecraft/class_1297$class_5529;)V", at = @At("HEAD"))
    private void onSetRemoved(class_1297.class_5529 reason, CallbackInfo ci) {
        if (!((Object) this instanceof class_1308)) {
            return;
        }

        SpawnBudgetManager manager = SpawnBudgetManager.get(SpawnBudgetManager.getCurrentServer());
        if (manager == null) {
            return;
        }

        class_1299<?> type = ((class_1297) (Object) this).method_5864();
        String entityId = class_7923.field_41177.method_10221(type).toString();
        // decrementSpawnCount stops at zero, as SpawnBudgetManagerTest shows, so a removal that
        // was never counted cannot push a count below zero.
        manager.decrementSpawnCount(entityId, type.method_5891());
    }
}
