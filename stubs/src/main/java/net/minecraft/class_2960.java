// Stand-in for Minecraft's Identifier (intermediary name class_2960), which no reachable registry serves.
package net.minecraft;

/** namespace:path; a bare path is in the "minecraft" namespace. */
public class class_2960 {
    private final String id;

    public class_2960(String id) {
        this.id = id.contains(":") ? id : "minecraft:" + id;
    }

    @Override
    public String toString() {
        return id;
    }
}
