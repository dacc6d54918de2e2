// Stand-in for Minecraft's EntityType (intermediary name class_1299), which no reachable registry serves.
package net.minecraft;

public class class_1299<T extends class_1297> {
    private final class_1311 spawnGroup;

    public class_1299(class_1311 spawnGroup) {
        this.spawnGroup = spawnGroup;
    }

    public class_1311 method_5891() {
        return spawnGroup;
    }

    public class_1308 create(class_3218 world) {
        return new class_1308(this, world);
    }
}
