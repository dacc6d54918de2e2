// Stand-in for Minecraft's World (intermediary name class_1937), which no reachable registry serves.
package net.minecraft;

public abstract class class_1937 {
}
