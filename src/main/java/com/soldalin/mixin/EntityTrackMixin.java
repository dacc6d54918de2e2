/*
 * Keeps SpawnBudgetManager's current-world value and spawn counts in step with the server worlds.
 * At the start of each world tick that world is recorded as current. Each entity the world accepts
 * that is a class_1308 is counted under its registry id and group.
 */
package com.soldalin.mixin;

import com.soldalin.core.SpawnBudgetManager;

import java.util.function.BooleanSupplier;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1311;
import net.minecraft.class_3218;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3218.class)
public abstract class EntityTrackMixin {

    @Inject(method = "method_18765(Ljava/util/function/BooleanSupplier;)V", at = @At("HEAD"))
    private void onTick(BooleanSupplier shouldKeepTicking, CallbackInfo ci) {
        // Set at HEAD so that code reached during this world's tick, such as the weighted count in
        // EntityCountMixin, reads this world. The value stays until the next world tick overwrites
        // it.
        SpawnBudgetManager.setCurrentWorld((class_3218) (Object) this);
    }

    @Inject(method = "method_14175(Lnet/minecraft/class_1297;)Z", at = @At("RETURN"))
    private void onAddEntity(class_1297 entity, CallbackInfoReturnable<Boolean> cir) {
        // At RETURN the original result is available. A false result means the entity was not
        // added, so it is not counted.
        if (!cir.getReturnValue()) {
            return;
        }
        
        // Only class_1308 instances are counted; other entities pass through without touching the
        // manager.
        if (!(entity instanceof class_1308)) {
            return;
        }

        class_3218 self = (class_3218) (Object) this;
        SpawnBudgetManager manager = SpawnBudgetManager.get(self.method_8503());
        if (manager == null) {
            return;
        }

        class_1299<?> type = entity.method_5864();
        String entityId = class_7923.field_41177.method_10221(type).toString();
        class_1311 group = type.method_5891();
        
        manager.incrementSpawnCount(entityId, group);
    }
}
