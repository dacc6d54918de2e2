// Stand-in for Minecraft's CommandRegistryAccess (intermediary name class_7157), which no reachable registry serves.
package net.minecraft;

public class class_7157 {
}
