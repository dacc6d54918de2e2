/*
 * Lets SpawnBudgetManager override the capacity that class_1311.method_6134 reports by answering
 * at HEAD with the category cap configured for the group's name.
 */
package com.soldalin.mixin;

import com.soldalin.core.SpawnBudgetManager;

import net.minecraft.class_1311;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1311.class)
public abstract class SpawnGroupMixin {

    @Shadow
    @Final
    private int field_6297;

    /**
     * Cancelling at HEAD skips the original body only when a cap is set. With no server, no
     * manager, a cap of 0 or below, or an exception, the method runs as normal.
     */
    @Inject(method = "method_6134()I", at = @At("HEAD"), cancellable = true)
    private void modifyCapacity(CallbackInfoReturnable<Integer> cir) {
        try {
            MinecraftServer server = SpawnBudgetManager.getCurrentServer();
            if (server == null) {
                return;
            }
            
            SpawnBudgetManager manager = SpawnBudgetManager.get(server);
            if (manager == null) {
                return;
            }
            
            class_1311 self = (class_1311) (Object) this;
            
            int customCap = manager.getCategoryCap(self.method_6133());
            
            // The cap must be strictly positive, so a configured cap of 0 is ignored here and the
            // original capacity stands.
            if (customCap > 0) {
                cir.setReturnValue(customCap);
            }
        } catch (Exception e) {
        }
    }
}
