// Stand-in for Minecraft's BlockPos (intermediary name class_2338), which no reachable registry serves.
package net.minecraft;

public class class_2338 {
}
