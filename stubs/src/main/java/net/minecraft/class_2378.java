// Stand-in for Minecraft's Registry (intermediary name class_2378), which no reachable registry serves.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2378<T> {
    private final Map<T, class_2960> ids = new HashMap<>();

    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    public <V extends T> V register(String id, V value) {
        ids.put(value, new class_2960(id));
        return value;
    }
}
