// Stand-in for Minecraft's MobEntity (intermediary name class_1308), which no reachable registry serves.
package net.minecraft;

public class class_1308 extends class_1297 {
    public class_1308(class_1299<?> type, class_3218 world) {
        super(type, world);
    }

    /** Can spawn: the stand-in's worlds have no terrain, so every place suits. */
    public boolean method_5979(class_1936 world, class_3730 spawnReason) {
        return true;
    }
}
