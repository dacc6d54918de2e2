// Stand-in for Minecraft's Biome (intermediary name class_1959), which no reachable registry serves.
package net.minecraft;

public class class_1959 {
}
