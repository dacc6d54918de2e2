/*
 * Keeps one static manager bound to the current server, loads it lazily from the world's data file
 * and writes it back when the server is cleared. Setters change the config maps and mark the
 * manager dirty. save writes only while dirty. ContextCalculator reads entity configs, biome
 * modifiers and dimension gates through the getters. Live counts are kept in a map keyed by spawn
 * group and entity id and are left out of writeNbt. writeNbt and fromNbt mirror each other section
 * by section.
 */
package com.soldalin.core;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1311;
import net.minecraft.class_2487;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_3218;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

/**
 * Per-server singleton holding the spawn rules persisted to soldalin_budget.dat: entity configs,
 * biome modifiers, dimension allow lists and category caps. Live spawn counts are held only in
 * memory.
 */
public class SpawnBudgetManager {
    private static final String DATA_NAME = "soldalin_budget.dat";
    /**
     * Static for the whole JVM; both get and setCurrentServer assign it, and only
     * setCurrentServer(null) clears it.
     */
    private static SpawnBudgetManager INSTANCE = null;
    private static MinecraftServer currentServer = null;
    /**
     * Only stored and returned here; no logic in this class reads it.
     */
    private static class_3218 currentWorld = null;
    /**
     * Set by every mutator and cleared only after a successful write, so a failed save is retried
     * on the next call.
     */
    private boolean dirty = false;
    
    /**
     * Keys have the form group + "|" + entityId, built the same way by increment, decrement and
     * lookup; these counts are never written to disk.
     */
    private final ConcurrentHashMap<String, Integer> currentSpawnCounts = new ConcurrentHashMap<>();
    /**
     * The set, get and reset methods lowercase category names; a missing cap reads as -1.
     */
    private final ConcurrentHashMap<String, Integer> categoryCaps = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, EntityBudgetConfig> entityConfigs = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, BiomeModifier> biomeModifiers = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, DimensionConfig> dimensionConfigs = new ConcurrentHashMap<>();
    
    /**
     * All field defaults are neutral: multipliers of 1.0, enabled, and a day range of 0 to
     * Integer.MAX_VALUE, so a fresh config leaves the budget unchanged.
     */
    public static class EntityBudgetConfig {
        public float spawnMultiplier = 1.0f;
        public Map<String, Float> dimensionMultipliers = new HashMap<>();
        public Map<Integer, Float> moonPhaseMultipliers = new HashMap<>();
        public Map<String, Float> weatherMultipliers = new HashMap<>();
        public int dayThresholdStart = 0;
        public int dayThresholdEnd = Integer.MAX_VALUE;
        public float dayMultiplier = 1.0f;
        public boolean enabled = true;
        
        public class_2487 toNbt() {
            class_2487 nbt = new class_2487();
            nbt.method_10548("spawnMult", spawnMultiplier);
            nbt.method_10556("enabled", enabled);
            nbt.method_10569("dayStart", dayThresholdStart);
            nbt.method_10569("dayEnd", dayThresholdEnd);
            nbt.method_10548("dayMult", dayMultiplier);
            class_2487 dims = new class_2487();
            dimensionMultipliers.forEach((k, v) -> dims.method_10548(k, v));
            nbt.method_10566("dimensions", dims);
            class_2487 moons = new class_2487();
            // Compound keys are strings, so moon phases are written as decimal text and parsed
            // back in fromNbt.
            moonPhaseMultipliers.forEach((k, v) -> moons.method_10548(String.valueOf(k), v));
            nbt.method_10566("moons", moons);
            class_2487 weather = new class_2487();
            weatherMultipliers.forEach((k, v) -> weather.method_10548(k, v));
            nbt.method_10566("weather", weather);
            return nbt;
        }
        
        public static EntityBudgetConfig fromNbt(class_2487 nbt) {
            EntityBudgetConfig config = new EntityBudgetConfig();
            // Each missing value falls back to the field's starting default, so an empty compound
            // yields a neutral config.
            config.spawnMultiplier = nbt.method_10583("spawnMult").orElse(1.0f);
            config.enabled = nbt.method_10577("enabled").orElse(true);
            config.dayThresholdStart = nbt.method_10550("dayStart").orElse(0);
            config.dayThresholdEnd = nbt.method_10550("dayEnd").orElse(Integer.MAX_VALUE);
            config.dayMultiplier = nbt.method_10583("dayMult").orElse(1.0f);
            class_2487 dims = nbt.method_10562("dimensions").orElse(new class_2487());
            for (String key : dims.method_10541()) {
                config.dimensionMultipliers.put(key, dims.method_10583(key).orElse(1.0f));
            }
            class_2487 moons = nbt.method_10562("moons").orElse(new class_2487());
            for (String key : moons.method_10541()) {
                // A key that is not an integer makes parseInt throw; during load that is caught
                // and an empty manager is used instead.
                config.moonPhaseMultipliers.put(Integer.parseInt(key), moons.method_10583(key).orElse(1.0f));
            }
            class_2487 weather = nbt.method_10562("weather").orElse(new class_2487());
            for (String key : weather.method_10541()) {
                config.weatherMultipliers.put(key, weather.method_10583(key).orElse(1.0f));
            }
            return config;
        }
    }
    
    /**
     * Maps entity ids to a per-biome factor, read as 1.0 when absent. ContextCalculator uses it
     * both as a budget factor and, relative to the largest entry, as a spawn chance.
     */
    public static class BiomeModifier {
        public Map<String, Float> entityMultipliers = new HashMap<>();
        public class_2487 toNbt() {
            class_2487 nbt = new class_2487();
            entityMultipliers.forEach((k, v) -> nbt.method_10548(k, v));
            return nbt;
        }
        public static BiomeModifier fromNbt(class_2487 nbt) {
            BiomeModifier mod = new BiomeModifier();
            for (String key : nbt.method_10541()) {
                mod.entityMultipliers.put(key, nbt.method_10583(key).orElse(1.0f));
            }
            return mod;
        }
    }
    
    /**
     * A false entry blocks an entity in the dimension; absent entries and missing values both mean
     * allowed.
     */
    public static class DimensionConfig {
        public Map<String, Boolean> allowedEntities = new HashMap<>();
        public class_2487 toNbt() {
            class_2487 nbt = new class_2487();
            allowedEntities.forEach((k, v) -> nbt.method_10556(k, v));
            return nbt;
        }
        public static DimensionConfig fromNbt(class_2487 nbt) {
            DimensionConfig config = new DimensionConfig();
            for (String key : nbt.method_10541()) {
                config.allowedEntities.put(key, nbt.method_10577(key).orElse(true));
            }
            return config;
        }
    }
    
    /**
     * Passing the server that is already current does nothing. A different server replaces the
     * instance with one loaded for it. Null saves the instance when both are set, then clears
     * both.
     */
    public static void setCurrentServer(MinecraftServer server) {
        if (server != null && currentServer != server) {
            currentServer = server;
            INSTANCE = load(server);
        } else if (server == null) {
            if (INSTANCE != null && currentServer != null) INSTANCE.save(currentServer);
            currentServer = null;
            INSTANCE = null;
        }
    }
    
    public static MinecraftServer getCurrentServer() { return currentServer; }
    
    public static void setCurrentWorld(class_3218 world) { currentWorld = world; }
    
    public static class_3218 getCurrentWorld() { return currentWorld; }
    
    /**
     * The server argument is used only when no instance exists yet; otherwise the existing one is
     * returned for any non-null server.
     */
    public static SpawnBudgetManager get(MinecraftServer server) {
        if (server == null) return null;
        if (INSTANCE == null) INSTANCE = load(server);
        return INSTANCE;
    }
    
    public void markDirty() { this.dirty = true; }
    
    private static File getDataFile(MinecraftServer server) {
        return server.method_27050(class_5218.field_24188).resolve(DATA_NAME).toFile();
    }
    
    /**
     * A missing file, or any exception while reading, yields a new empty manager; the error is
     * printed to standard error and not rethrown.
     */
    private static SpawnBudgetManager load(MinecraftServer server) {
        try {
            File file = getDataFile(server);
            if (file.exists()) {
                class_2487 nbt = class_2507.method_30613(file.toPath(), class_2505.method_53898());
                return fromNbt(nbt);
            }
        } catch (Exception e) {
            System.err.println("[Soldalin] Failed to load data: " + e.getMessage());
        }
        return new SpawnBudgetManager();
    }
    
    public void save(MinecraftServer server) {
        // Skips the write when nothing changed since the last successful save or load.
        if (!dirty) return;
        try {
            File file = getDataFile(server);
            class_2487 nbt = new class_2487();
            writeNbt(nbt);
            class_2507.method_30614(nbt, file.toPath());
            dirty = false;
        } catch (Exception e) {
            System.err.println("[Soldalin] Failed to save data: " + e.getMessage());
        }
    }

    public void incrementSpawnCount(String entityId, class_1311 group) {
        String key = group.method_6133() + "|" + entityId;
        currentSpawnCounts.merge(key, 1, Integer::sum);
    }
    public void decrementSpawnCount(String entityId, class_1311 group) {
        String key = group.method_6133() + "|" + entityId;
        // Never creates a key and never goes below 0; decrementing an absent entity has no effect.
        currentSpawnCounts.computeIfPresent(key, (k, v) -> v > 0 ? v - 1 : 0);
    }
    public int getCurrentCount(String entityId, class_1311 group) {
        return currentSpawnCounts.getOrDefault(group.method_6133() + "|" + entityId, 0);
    }
    public int getTotalCategoryCount(class_1311 group) {
        String prefix = group.method_6133() + "|";
        // Sums every count whose key starts with this group's prefix, scanning the whole map on
        // each call.
        return currentSpawnCounts.entrySet().stream().filter(e -> e.getKey().startsWith(prefix)).mapToInt(Map.Entry::getValue).sum();
    }
    public EntityBudgetConfig getOrCreateEntityConfig(String entityId) {
        // markDirty runs only when a new config is created, inside the compute function.
        return entityConfigs.computeIfAbsent(entityId, k -> { markDirty(); return new EntityBudgetConfig(); });
    }
    public EntityBudgetConfig getEntityConfig(String entityId) { return entityConfigs.get(entityId); }
    public void setEntityMultiplier(String entityId, float multiplier) {
        EntityBudgetConfig config = getOrCreateEntityConfig(entityId); config.spawnMultiplier = multiplier; markDirty();
    }
    public void setEntityDimensionEnabled(String entityId, String dimension, boolean enabled) {
        // Stores 1.0 or 0.0 as the dimension multiplier, so disabling makes
        // calculateBudgetMultiplier's product 0 in that dimension.
        EntityBudgetConfig config = getOrCreateEntityConfig(entityId); config.dimensionMultipliers.put(dimension, enabled ? 1.0f : 0.0f); markDirty();
    }
    public void setEntityMoonMultiplier(String entityId, int moonPhase, float multiplier) {
        EntityBudgetConfig config = getOrCreateEntityConfig(entityId); config.moonPhaseMultipliers.put(moonPhase, multiplier); markDirty();
    }
    public void setEntityWeatherMultiplier(String entityId, String weather, float multiplier) {
        EntityBudgetConfig config = getOrCreateEntityConfig(entityId); config.weatherMultipliers.put(weather, multiplier); markDirty();
    }
    public void setEntityDayRange(String entityId, int startDay, int endDay, float multiplier) {
        // Replaces any earlier range; one day range per entity is kept.
        EntityBudgetConfig config = getOrCreateEntityConfig(entityId); config.dayThresholdStart = startDay; config.dayThresholdEnd = endDay; config.dayMultiplier = multiplier; markDirty();
    }
    public void setBiomeEntityMultiplier(String biomeId, String entityId, float multiplier) {
        BiomeModifier mod = biomeModifiers.computeIfAbsent(biomeId, k -> new BiomeModifier()); mod.entityMultipliers.put(entityId, multiplier); markDirty();
    }
    public float getBiomeMultiplier(String biomeId, String entityId) {
        BiomeModifier mod = biomeModifiers.get(biomeId);
        if (mod == null) return 1.0f;
        return mod.entityMultipliers.getOrDefault(entityId, 1.0f);
    }
    public float getMaxBiomePriority(String biomeId) {
        BiomeModifier mod = biomeModifiers.get(biomeId);
        if (mod == null || mod.entityMultipliers.isEmpty()) return 1.0f;
        // For example, entries {a: 0.5, b: 2.0} give 2.0; a biome with no modifier, or an empty
        // one, gives 1.0.
        return mod.entityMultipliers.values().stream().max(Float::compare).orElse(1.0f);
    }
    public boolean hasBiomeConfig(String biomeId) {
        // A modifier whose map is empty counts as no config, so the biome roll in
        // ContextCalculator is skipped.
        return biomeModifiers.containsKey(biomeId) && !biomeModifiers.get(biomeId).entityMultipliers.isEmpty();
    }
    public void setDimensionEntityAllowed(String dimension, String entityId, boolean allowed) {
        DimensionConfig config = dimensionConfigs.computeIfAbsent(dimension, k -> new DimensionConfig()); config.allowedEntities.put(entityId, allowed); markDirty();
    }
    public boolean isDimensionEntityAllowed(String dimension, String entityId) {
        DimensionConfig config = dimensionConfigs.get(dimension);
        if (config == null) return true;
        return config.allowedEntities.getOrDefault(entityId, true);
    }
    /**
     * Removing an entry restores default behaviour, since every lookup treats a missing entry as
     * neutral or allowed.
     */
    public void resetEntity(String entityId) { entityConfigs.remove(entityId); markDirty(); }
    public void resetBiome(String biomeId) { biomeModifiers.remove(biomeId); markDirty(); }
    public void resetDimension(String dimension) { dimensionConfigs.remove(dimension); markDirty(); }
    public void setCategoryCap(String category, int cap) { categoryCaps.put(category.toLowerCase(), cap); markDirty(); }
    /**
     * -1 signals that no cap is set; the lowercase key makes lookups case-insensitive.
     */
    public int getCategoryCap(String category) { return categoryCaps.getOrDefault(category.toLowerCase(), -1); }
    public float getMaxMultiplierForGroup(String groupName) {
        float max = 1.0f;
        // Takes the largest spawnMultiplier among enabled entity configs, never less than 1.0;
        // e.g. 0.5 and 3.0 give 3.0.
        for (EntityBudgetConfig config : entityConfigs.values()) if (config.enabled && config.spawnMultiplier > max) max = config.spawnMultiplier;
        return max;
    }
    public void resetCategory(String category) { categoryCaps.remove(category.toLowerCase()); markDirty(); }
    
    /**
     * Writes four nested compounds keyed by id: entity configs, biome modifiers, dimension configs
     * and category caps.
     */
    public class_2487 writeNbt(class_2487 nbt) {
        class_2487 entities = new class_2487();
        entityConfigs.forEach((id, config) -> entities.method_10566(id, config.toNbt()));
        nbt.method_10566("entityConfigs", entities);
        class_2487 biomes = new class_2487();
        biomeModifiers.forEach((id, mod) -> biomes.method_10566(id, mod.toNbt()));
        nbt.method_10566("biomeModifiers", biomes);
        class_2487 dimensions = new class_2487();
        dimensionConfigs.forEach((id, config) -> dimensions.method_10566(id, config.toNbt()));
        nbt.method_10566("dimensionConfigs", dimensions);
        class_2487 cats = new class_2487();
        categoryCaps.forEach((id, cap) -> cats.method_10569(id, cap));
        nbt.method_10566("categoryCaps", cats);
        return nbt;
    }
    
    public static SpawnBudgetManager fromNbt(class_2487 nbt) {
        // Reads the same four sections writeNbt writes; a missing section yields an empty map. The
        // new manager starts clean, so nothing is saved until a setter runs.
        SpawnBudgetManager manager = new SpawnBudgetManager();
        class_2487 entities = nbt.method_10562("entityConfigs").orElse(new class_2487());
        for (String key : entities.method_10541()) manager.entityConfigs.put(key, EntityBudgetConfig.fromNbt(entities.method_10562(key).orElse(new class_2487())));
        class_2487 biomes = nbt.method_10562("biomeModifiers").orElse(new class_2487());
        for (String key : biomes.method_10541()) manager.biomeModifiers.put(key, BiomeModifier.fromNbt(biomes.method_10562(key).orElse(new class_2487())));
        class_2487 dimensions = nbt.method_10562("dimensionConfigs").orElse(new class_2487());
        for (String key : dimensions.method_10541()) manager.dimensionConfigs.put(key, DimensionConfig.fromNbt(dimensions.method_10562(key).orElse(new class_2487())));
        class_2487 cats = nbt.method_10562("categoryCaps").orElse(new class_2487());
        // Keys are taken as stored, in the lowercase setCategoryCap wrote; a missing value reads
        // as 0.
        for (String key : cats.method_10541()) manager.categoryCaps.put(key, cats.method_10550(key).orElse(0));
        return manager;
    }
}
