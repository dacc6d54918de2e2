/*
 * Replaces the value returned by class_1311.method_6134 with the category cap from
 * SpawnBudgetManager, after the method has computed its own result.
 */
package com.soldalin.mixin;

import com.soldalin.core.SpawnBudgetManager;

import net.minecraft.class_1311;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1311.class)
public abstract class MobCategoryMixin {

    @Inject(method = "method_6134()I", at = @At("RETURN"), cancellable = true)
    private void onGetCapacity(CallbackInfoReturnable<Integer> cir) {
        class_1311 self = (class_1311) (Object) this;
        SpawnBudgetManager manager = SpawnBudgetManager.get(SpawnBudgetManager.getCurrentServer());
        if (manager == null) {
            return;
        }

        int customCap = manager.getCategoryCap(self.method_6133());
        // Zero is accepted as a cap, so a configured 0 makes method_6134 return 0; only a negative
        // value keeps the computed result.
        if (customCap >= 0) {
            cir.setReturnValue(customCap);
        }
    }
}
