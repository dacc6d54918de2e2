// Stand-in for Minecraft's Entity (intermediary name class_1297), which no reachable registry serves.
package net.minecraft;

/** An entity in one world; it has no place in it beyond belonging to it. */
public class class_1297 {
    private final class_1299<?> type;
    private final class_3218 world;

    public class_1297(class_1299<?> type, class_3218 world) {
        this.type = type;
        this.world = world;
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public class_2338 method_24515() {
        return new class_2338();
    }

    /** Set removed: the entity leaves its world. */
    public void method_31745(class_5529 reason) {
        world.method_27909().remove(this);
    }

    /** Why an entity is removed. */
    public enum class_5529 {
        KILLED
    }
}
