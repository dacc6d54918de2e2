/*
 * Hooks the end of the class_2170 constructor to register the mod's commands on its shadowed
 * dispatcher field, printing the environment argument before registration and a confirmation line
 * after it.
 */
package com.soldalin.mixin;

import com.mojang.brigadier.CommandDispatcher;
import com.soldalin.command.SoldalinCommand;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_7157;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2170.class)
public abstract class CommandsMixin {

    @Shadow
    @Final
    private CommandDispatcher<class_2168> field_9832;

    @Inject(method = "<init>(Lnet/minecraft/class_2170$class_5364;Lnet/minecraft/class_7157;)V", at = @At("TAIL"))
    private void onInit(class_2170.class_5364 environment, class_7157 registryAccess, CallbackInfo ci) {
        // The environment argument is printed through its toString form, so the log shows which
        // value each constructed instance received.
        System.out.println("[Soldalin] Registering commands for environment: " + environment);
        // Runs at TAIL, so the final dispatcher field has already been assigned by the constructor
        // when it is passed on.
        SoldalinCommand.register(this.field_9832);
        System.out.println("[Soldalin] Commands registered successfully");
    }
}
