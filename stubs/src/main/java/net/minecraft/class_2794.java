// Stand-in for Minecraft's ChunkGenerator (intermediary name class_2794), which no reachable registry serves.
package net.minecraft;

public class class_2794 {
}
