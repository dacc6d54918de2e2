// Stand-in for Minecraft's StructureAccessor (intermediary name class_5138), which no reachable registry serves.
package net.minecraft;

public class class_5138 {
}
