// Stand-in for Minecraft's SpawnSettings (intermediary name class_5483), which no reachable registry serves.
package net.minecraft;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The one plain spawn table that every biome uses here. */
public class class_5483 {
    public static final Map<class_1311, List<class_1964>> TABLE = Map.of(
            class_1311.field_6302, entries(class_1311.field_6302, "zombie", "skeleton", "creeper", "spider"),
            class_1311.field_6294, entries(class_1311.field_6294, "cow", "sheep"));

    private static List<class_1964> entries(class_1311 group, String... paths) {
        return Arrays.stream(paths)
                .map(path -> new class_1964(class_7923.field_41177.register("minecraft:" + path, new class_1299<>(group))))
                .toList();
    }

    /** A spawn entry. */
    public record class_1964(class_1299<?> comp_3488) {
    }
}
