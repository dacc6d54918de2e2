// Stand-in for Minecraft's SpawnReason (intermediary name class_3730), which no reachable registry serves.
package net.minecraft;

/** Natural spawning and chunk generation, the two reasons the mod looks at. */
public enum class_3730 {
    field_16459, field_16472
}
