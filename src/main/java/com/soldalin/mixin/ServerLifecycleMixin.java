/*
 * Ties SpawnBudgetManager's current server to the server's run: it is set at the tail of
 * method_3735 and cleared at the head of method_3782, so hooks such as EntityUntrackMixin see a
 * server only between those calls.
 */
package com.soldalin.mixin;

import com.soldalin.core.SpawnBudgetManager;

import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MinecraftServer.class)
public abstract class ServerLifecycleMixin {

    @Inject(method = "method_3735()V", at = @At("TAIL"))
    private void onLoadWorld(CallbackInfo ci) {
        SpawnBudgetManager.setCurrentServer((MinecraftServer) (Object) this);
    }

    @Inject(method = "method_3782()V", at = @At("HEAD"))
    private void onShutdown(CallbackInfo ci) {
        // Saves the rules (if dirty) and drops them.
        SpawnBudgetManager.setCurrentServer(null);
    }
}
