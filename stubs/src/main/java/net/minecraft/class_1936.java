// Stand-in for Minecraft's ServerWorldAccess (intermediary name class_1936), which no reachable registry serves.
package net.minecraft;

public interface class_1936 {
}
