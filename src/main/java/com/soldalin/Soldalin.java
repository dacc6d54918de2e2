/*
 * Fabric mod entry point; on initialization it only prints a startup line to standard output.
 */
package com.soldalin;

import net.fabricmc.api.ModInitializer;

public class Soldalin implements ModInitializer {
    public static final String MOD_ID = "soldalin";

    @Override
    public void onInitialize() {
        System.out.println("[Soldalin] Mod initialized");
    }
}
