// Stand-in for Minecraft's SpawnHelper (intermediary name class_1948), which no reachable registry serves.
package net.minecraft;

import java.util.List;
import java.util.Optional;

public class class_1948 {
    static final int CHUNK_AREA = 17 * 17;

    /** Picks an entry of the group from the world's biome. */
    public static Optional<class_5483.class_1964> method_8664(class_3218 world, class_5138 structureAccessor, class_2794 chunkGenerator, class_1311 group, class_5819 random, class_2338 pos) {
        List<class_5483.class_1964> entries = class_5483.TABLE.getOrDefault(group, List.of());
        return entries.isEmpty() ? Optional.empty() : Optional.of(entries.get(random.nextInt(entries.size())));
    }

    /** One world's spawning state for a tick. */
    public static class class_5262 {
        private final int field_24394;
        private final class_3218 world;

        public class_5262(int spawningChunkCount, class_3218 world) {
            this.field_24394 = spawningChunkCount;
            this.world = world;
        }

        /** Below the group's cap, scaled by the spawning chunks. */
        public boolean method_27826(class_1311 group) {
            long count = world.method_27909().stream().filter(entity -> entity.method_5864().method_5891() == group).count();
            return count < group.method_6134() * field_24394 / CHUNK_AREA;
        }
    }
}
