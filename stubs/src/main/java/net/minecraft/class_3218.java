// Stand-in for Minecraft's ServerWorld (intermediary name class_3218), which no reachable registry serves.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 implements class_1936 {
    private final MinecraftServer server;
    private final class_5321<class_1937> key;
    private final List<class_1297> entities = new ArrayList<>();
    private final class_5819 random = new class_5819();
    public class_6880<class_1959> biome;
    public long timeOfDay;
    public long gameTime;
    public boolean raining;
    public boolean thundering;

    public class_3218(MinecraftServer server, String dimension, String biome) {
        this.server = server;
        this.key = new class_5321<>(new class_2960(dimension));
        this.biome = new class_6880<>(new class_5321<>(new class_2960(biome)));
    }

    public class_6880<class_1959> method_23753(class_2338 pos) {
        return biome;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public long method_8532() {
        return timeOfDay;
    }

    public long method_75260() {
        return gameTime;
    }

    public boolean method_8546() {
        return thundering;
    }

    public boolean method_8419() {
        return raining;
    }

    public MinecraftServer method_8503() {
        return server;
    }

    public List<class_1297> method_27909() {
        return entities;
    }

    public boolean method_14175(class_1297 entity) {
        return entities.add(entity);
    }

    /** Natural spawning, one try per spawn group that has entries, in the game's order; then time. */
    public void method_18765(BooleanSupplier shouldKeepTicking) {
        // With the count fixed at CHUNK_AREA the cap is just the group's capacity, e.g. 70 * 289 /
        // 289 = 70 monsters.
        class_1948.class_5262 info = new class_1948.class_5262(class_1948.CHUNK_AREA, this);
        for (class_1311 group : class_5483.TABLE.keySet()) {
            if (info.method_27826(group)) {
                class_1948.method_8664(this, null, null, group, random, new class_2338()).ifPresent(entry -> {
                    class_1308 mob = entry.comp_3488().create(this);
                    if (mob.method_5979(this, class_3730.field_16459)) {
                        method_14175(mob);
                    }
                });
            }
        }
        // Both clocks always advance, while the game moves time of day only while the
        // daylight-cycle rule is on.
        timeOfDay++;
        gameTime++;
    }
}
