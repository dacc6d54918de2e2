/*
 * Builds the /soldalin Brigadier command tree and turns each completed command into one call on
 * the SpawnBudgetManager obtained from the command source. register attaches literal and argument
 * nodes, and each leaf's executor reads its arguments back by the same names the tree gave them.
 * Identifier arguments are converted to strings before they are forwarded. Static string tables
 * feed the tab-completion providers, and for moon phases they also drive the name-to-index lookup.
 * Each handler returns 1 after forwarding, or returns 0 without changing anything when no manager
 * is available or a moon phase name is not recognized.
 */
package com.soldalin.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.soldalin.core.SpawnBudgetManager;

import java.util.Arrays;
import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2232;
import net.minecraft.class_2960;

/**
 * Краткая документация команд Soldalin:
 *
 * === МНОЖИТЕЛИ МОБОВ ===
 * /soldalin entity <mob> multiplier <value>
 *   Устанавливает глобальный множитель спавна для моба (0.0-10.0).
 *   Пример: /soldalin entity minecraft:zombie multiplier 2.5
 *
 * /soldalin entity <mob> dimension <dim> enable
 *   Включает спавн моба в указанном измерении.
 *   Пример: /soldalin entity minecraft:zombie dimension minecraft:the_nether enable
 *
 * /soldalin entity <mob> dimension <dim> disable
 *   Отключает спавн моба в указанном измерении.
 *   Пример: /soldalin entity minecraft:zombie dimension minecraft:overworld disable
 *
 * /soldalin entity <mob> moon <phase> boost <value>
 *   Устанавливает множитель для конкретной фазы луны.
 *   Фазы: full_moon, waning_gibbous, last_quarter, waning_crescent,
 *        new_moon, waxing_crescent, first_quarter, waxing_gibbous
 *   Пример: /soldalin entity minecraft:zombie moon full_moon boost 5.0
 *
 * /soldalin entity <mob> weather <weather> boost <value>
 *   Устанавливает множитель для типа погоды.
 *   Типы: clear, rain, thunder
 *   Пример: /soldalin entity minecraft:zombie weather rain boost 3.0
 *
 * /soldalin entity <mob> days <start> <end> boost <value>
 *   Устанавливает множитель для диапазона дней.
 *   Пример: /soldalin entity minecraft:zombie days 5 10 boost 10.0
 *
 * === БИОМЫ ===
 * /soldalin biome <biome> <mob> priority <value>
 *   Устанавливает приоритет спавна моба в биоме.
 *   Пример: /soldalin biome minecraft:plains minecraft:skeleton priority 2.0
 *
 * === СБРОС ===
 * /soldalin reset entity <mob>
 *   Сбрасывает все настройки для моба.
 *
 * /soldalin reset biome <biome>
 *   Сбрасывает настройки для биома.
 *
 * /soldalin reset dimension <dim>
 *   Сбрасывает настройки для измерения.
 *
 * /soldalin reset category <category>
 *   Сбрасывает настройки для категории.
 *   Категории: monster, creature, ambient, water_creature, water_ambient,
 *        underground_water_creature, axolotls
 *
 * === КАТЕГОРИИ MINECRAFT ===
 * /soldalin category <category> cap <amount>
 *   Устанавливает лимит спавна для категории (0-10000).
 *   Пример: /soldalin category monster cap 50
 */
public class SoldalinCommand {

    // Мобы для подсказок в командах
    public static final List<String> COMMON_ENTITIES = Arrays.asList(
            "minecraft:zombie",
            "minecraft:skeleton",
            "minecraft:creeper",
            "minecraft:spider",
            "minecraft:enderman",
            "minecraft:witch",
            "minecraft:slime",
            "minecraft:phantom",
            "minecraft:drowned",
            "minecraft:husk",
            "minecraft:stray",
            "minecraft:zombie_villager",
            "minecraft:cave_spider",
            "minecraft:blaze",
            "minecraft:ghast",
            "minecraft:magma_cube",
            "minecraft:wither_skeleton",
            "minecraft:piglin",
            "minecraft:hoglin",
            "minecraft:warden"
    );

    /**
     * Order matters: a phase's position here is the index that setEntityMoon sends to the manager,
     * so full_moon is 0 and waxing_gibbous is 7, and reordering entries changes which index a
     * given name produces.
     */
    public static final String[] MOON_PHASES = {
            "full_moon", "waning_gibbous", "last_quarter", "waning_crescent",
            "new_moon", "waxing_crescent", "first_quarter", "waxing_gibbous"
    };

    /**
     * Used only for tab completion; setEntityWeather passes the typed word on without looking it
     * up in this table.
     */
    public static final String[] WEATHER_TYPES = {"clear", "rain", "thunder"};

    /**
     * Suggestion list for dimension arguments; suggestions do not restrict what the argument node
     * itself accepts.
     */
    public static final String[] DIMENSIONS = {
            "minecraft:overworld",
            "minecraft:the_nether",
            "minecraft:the_end"
    };

    /**
     * Offered under both category cap and reset category. Those nodes parse with
     * StringArgumentType.word(), so a category is one unquoted word, and the manager receives it
     * exactly as typed.
     */
    public static final String[] CATEGORIES = {
            "monster", "creature", "ambient", "water_creature", "water_ambient",
            "underground_water_creature", "axolotls"
    };

    /**
     * Each provider below adds every entry of its table no matter what partial text has been
     * typed, then returns builder.buildFuture().
     */
    private static final SuggestionProvider<class_2168> CATEGORY_SUGGESTIONS =
            (context, builder) -> {
                for (String cat : CATEGORIES) {
                    builder.suggest(cat);
                }
                return builder.buildFuture();
            };

    /**
     * Shared by every entity argument: the one under entity, the one under biome and the one under
     * reset entity.
     */
    private static final SuggestionProvider<class_2168> ENTITY_SUGGESTIONS =
            (context, builder) -> {
                for (String entity : COMMON_ENTITIES) {
                    builder.suggest(entity);
                }
                return builder.buildFuture();
            };

    private static final SuggestionProvider<class_2168> MOON_SUGGESTIONS =
            (context, builder) -> {
                for (String phase : MOON_PHASES) {
                    builder.suggest(phase);
                }
                return builder.buildFuture();
            };

    private static final SuggestionProvider<class_2168> WEATHER_SUGGESTIONS =
            (context, builder) -> {
                for (String w : WEATHER_TYPES) {
                    builder.suggest(w);
                }
                return builder.buildFuture();
            };

    private static final SuggestionProvider<class_2168> DIMENSION_SUGGESTIONS =
            (context, builder) -> {
                for (String dim : DIMENSIONS) {
                    builder.suggest(dim);
                }
                return builder.buildFuture();
            };

    /**
     * The biome names live in a local array, so it is rebuilt on each suggestion request; the same
     * provider serves both biome priority and reset biome.
     */
    private static final SuggestionProvider<class_2168> BIOME_SUGGESTIONS =
            (context, builder) -> {
                String[] biomes = {
                        "minecraft:plains", "minecraft:desert", "minecraft:forest",
                        "minecraft:swamp", "minecraft:jungle", "minecraft:taiga",
                        "minecraft:snowy_plains", "minecraft:badlands", "minecraft:the_end",
                        "minecraft:nether_wastes", "minecraft:crimson_forest", "minecraft:warped_forest"
                };
                for (String b : biomes) {
                    builder.suggest(b);
                }
                return builder.buildFuture();
            };

    /**
     * Registers the whole tree on the given dispatcher. The requires predicate sits on the root,
     * so it gates every subcommand, and a source for which method_9259(2) is false can use none of
     * them. Only the deepest nodes carry executes. A partial command such as /soldalin category
     * monster therefore has no handler, and Brigadier rejects it as incomplete.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // Node names are the keys the handlers read back. The entity multiplier value is named
        // value, while moon, weather, days and biome priority all use multiplier, so renaming one
        // side alone makes the getter throw at run time. Brigadier enforces the numeric bounds
        // while parsing, so handlers only see multipliers from 0.0 to 10.0, caps from 0 to 10000
        // and days of 0 or more. For example, multiplier 12 fails before setEntityMultiplier runs.
        dispatcher.register(class_2170.method_9247("soldalin")
                .requires(source -> source.method_9259(2))

                // === КАТЕГОРИИ - ЛИМИТЫ ===
                .then(class_2170.method_9247("category")
                        .then(class_2170.method_9244("category", StringArgumentType.word())
                                .suggests(CATEGORY_SUGGESTIONS)
                                .then(class_2170.method_9247("cap")
                                        .then(class_2170.method_9244("amount", IntegerArgumentType.integer(0, 10000))
                                                .executes(SoldalinCommand::setCategoryCap)))))

                // === ПОДКОМАНДА ENTITY ===
                .then(class_2170.method_9247("entity")
                        .then(class_2170.method_9244("entity", class_2232.method_9441())
                                .suggests(ENTITY_SUGGESTIONS)

                                // Мультиплаер
                                .then(class_2170.method_9247("multiplier")
                                        .then(class_2170.method_9244("value", FloatArgumentType.floatArg(0.0f, 10.0f))
                                                .executes(SoldalinCommand::setEntityMultiplier)))

                                // Измерения
                                .then(class_2170.method_9247("dimension")
                                        .then(class_2170.method_9244("dimension", class_2232.method_9441())
                                                .suggests(DIMENSION_SUGGESTIONS)
                                                .then(class_2170.method_9247("enable")
                                                        .executes(ctx -> setEntityDimension(ctx, true)))
                                                .then(class_2170.method_9247("disable")
                                                        .executes(ctx -> setEntityDimension(ctx, false)))))

                                // Луна
                                .then(class_2170.method_9247("moon")
                                        .then(class_2170.method_9244("phase", StringArgumentType.word())
                                                .suggests(MOON_SUGGESTIONS)
                                                .then(class_2170.method_9247("boost")
                                                        .then(class_2170.method_9244("multiplier", FloatArgumentType.floatArg(0.0f, 10.0f))
                                                                .executes(SoldalinCommand::setEntityMoon)))))

                                // Погода
                                .then(class_2170.method_9247("weather")
                                        .then(class_2170.method_9244("weather", StringArgumentType.word())
                                                .suggests(WEATHER_SUGGESTIONS)
                                                .then(class_2170.method_9247("boost")
                                                        .then(class_2170.method_9244("multiplier", FloatArgumentType.floatArg(0.0f, 10.0f))
                                                                .executes(SoldalinCommand::setEntityWeather)))))

                                // Дни
                                .then(class_2170.method_9247("days")
                                        .then(class_2170.method_9244("startDay", IntegerArgumentType.integer(0))
                                                .then(class_2170.method_9244("endDay", IntegerArgumentType.integer(0))
                                                        .then(class_2170.method_9247("boost")
                                                                .then(class_2170.method_9244("multiplier", FloatArgumentType.floatArg(0.0f, 10.0f))
                                                                        .executes(SoldalinCommand::setEntityDays))))))))

                // === ПОДКОМАНДА BIOME ===
                .then(class_2170.method_9247("biome")
                        .then(class_2170.method_9244("biome", class_2232.method_9441())
                                .suggests(BIOME_SUGGESTIONS)
                                .then(class_2170.method_9244("entity", class_2232.method_9441())
                                        .suggests(ENTITY_SUGGESTIONS)
                                        .then(class_2170.method_9247("priority")
                                                .then(class_2170.method_9244("multiplier", FloatArgumentType.floatArg(0.0f, 10.0f))
                                                        .executes(SoldalinCommand::setBiomeEntity))))))

                // === ПОДКОМАНДА RESET ===
                .then(class_2170.method_9247("reset")
                        .then(class_2170.method_9247("entity")
                                .then(class_2170.method_9244("entity", class_2232.method_9441())
                                        .suggests(ENTITY_SUGGESTIONS)
                                        .executes(SoldalinCommand::resetEntity)))
                        .then(class_2170.method_9247("biome")
                                .then(class_2170.method_9244("biome", class_2232.method_9441())
                                        .suggests(BIOME_SUGGESTIONS)
                                        .executes(SoldalinCommand::resetBiome)))
                        .then(class_2170.method_9247("dimension")
                                .then(class_2170.method_9244("dimension", class_2232.method_9441())
                                        .suggests(DIMENSION_SUGGESTIONS)
                                        .executes(SoldalinCommand::resetDimension)))
                        .then(class_2170.method_9247("category")
                                .then(class_2170.method_9244("category", StringArgumentType.word())
                                        .suggests(CATEGORY_SUGGESTIONS)
                                        .executes(SoldalinCommand::resetCategory)))));
    }

    /**
     * Reads the entity id and the value argument, then has the manager store a global multiplier
     * for that entity.
     */
    private static int setEntityMultiplier(CommandContext<class_2168> context) {
        class_2960 entityId = class_2232.method_9443(context, "entity");
        float multiplier = FloatArgumentType.getFloat(context, "value");
        // The manager is fetched on each invocation from the source's method_9211 result rather
        // than cached, and every handler repeats this lookup and null check.
        SpawnBudgetManager manager = SpawnBudgetManager.get(context.getSource().method_9211());
        if (manager == null)
            return 0;
        // The manager is keyed by the id's string form, not by the id object.
        manager.setEntityMultiplier(entityId.toString(), multiplier);
        return 1;
    }

    /**
     * Shared by the enable and disable literals, which differ only in passing true or false for
     * enabled. Both ids are turned into strings before the manager records the per-dimension flag.
     */
    private static int setEntityDimension(CommandContext<class_2168> context, boolean enabled) {
        class_2960 entityId = class_2232.method_9443(context, "entity");
        class_2960 dimension = class_2232.method_9443(context, "dimension");
        SpawnBudgetManager manager = SpawnBudgetManager.get(context.getSource().method_9211());
        if (manager == null)
            return 0;
        manager.setEntityDimensionEnabled(entityId.toString(), dimension.toString(), enabled);
        return 1;
    }

    /**
     * For example, full_moon with boost 5.0 ends in setEntityMoonMultiplier(id, 0, 5.0), because
     * the name is replaced by its MOON_PHASES index.
     */
    private static int setEntityMoon(CommandContext<class_2168> context) {
        class_2960 entityId = class_2232.method_9443(context, "entity");
        String phaseName = StringArgumentType.getString(context, "phase");
        float multiplier = FloatArgumentType.getFloat(context, "multiplier");
        int moonPhase = getMoonPhaseIndex(phaseName);
        // The phase is resolved before the manager lookup, so an unknown name such as half_moon
        // returns 0 without touching the manager.
        if (moonPhase == -1)
            return 0;
        SpawnBudgetManager manager = SpawnBudgetManager.get(context.getSource().method_9211());
        if (manager == null)
            return 0;
        manager.setEntityMoonMultiplier(entityId.toString(), moonPhase, multiplier);
        return 1;
    }

    /**
     * The weather word is forwarded unchanged together with the boost. Unlike the moon handler
     * there is no index conversion, so the manager receives strings such as rain.
     */
    private static int setEntityWeather(CommandContext<class_2168> context) {
        class_2960 entityId = class_2232.method_9443(context, "entity");
        String weather = StringArgumentType.getString(context, "weather");
        float multiplier = FloatArgumentType.getFloat(context, "multiplier");
        SpawnBudgetManager manager = SpawnBudgetManager.get(context.getSource().method_9211());
        if (manager == null)
            return 0;
        manager.setEntityWeatherMultiplier(entityId.toString(), weather, multiplier);
        return 1;
    }

    /**
     * Passes startDay and endDay exactly as parsed; here each is bounded only below, by 0. For
     * example, days 5 10 boost 10.0 becomes setEntityDayRange(id, 5, 10, 10.0).
     */
    private static int setEntityDays(CommandContext<class_2168> context) {
        class_2960 entityId = class_2232.method_9443(context, "entity");
        int startDay = IntegerArgumentType.getInteger(context, "startDay");
        int endDay = IntegerArgumentType.getInteger(context, "endDay");
        float multiplier = FloatArgumentType.getFloat(context, "multiplier");
        SpawnBudgetManager manager = SpawnBudgetManager.get(context.getSource().method_9211());
        if (manager == null)
            return 0;
        manager.setEntityDayRange(entityId.toString(), startDay, endDay, multiplier);
        return 1;
    }

    /**
     * The priority is read from the node named multiplier and stored for a biome and entity pair,
     * with the biome string first in the call.
     */
    private static int setBiomeEntity(CommandContext<class_2168> context) {
        class_2960 biomeId = class_2232.method_9443(context, "biome");
        class_2960 entityId = class_2232.method_9443(context, "entity");
        float multiplier = FloatArgumentType.getFloat(context, "multiplier");
        SpawnBudgetManager manager = SpawnBudgetManager.get(context.getSource().method_9211());
        if (manager == null)
            return 0;
        manager.setBiomeEntityMultiplier(biomeId.toString(), entityId.toString(), multiplier);
        return 1;
    }

    /**
     * Each reset handler below takes one key and calls the matching reset on the manager. Like the
     * setters, they report 0 only when no manager is available.
     */
    private static int resetEntity(CommandContext<class_2168> context) {
        class_2960 entityId = class_2232.method_9443(context, "entity");
        SpawnBudgetManager manager = SpawnBudgetManager.get(context.getSource().method_9211());
        if (manager == null)
            return 0;
        manager.resetEntity(entityId.toString());
        return 1;
    }

    /**
     * Clears the settings keyed by the biome id string.
     */
    private static int resetBiome(CommandContext<class_2168> context) {
        class_2960 biomeId = class_2232.method_9443(context, "biome");
        SpawnBudgetManager manager = SpawnBudgetManager.get(context.getSource().method_9211());
        if (manager == null)
            return 0;
        manager.resetBiome(biomeId.toString());
        return 1;
    }

    /**
     * Clears the settings keyed by the dimension id string.
     */
    private static int resetDimension(CommandContext<class_2168> context) {
        class_2960 dimension = class_2232.method_9443(context, "dimension");
        SpawnBudgetManager manager = SpawnBudgetManager.get(context.getSource().method_9211());
        if (manager == null)
            return 0;
        manager.resetDimension(dimension.toString());
        return 1;
    }

    /**
     * By this point the parser has already limited the cap amount to 0 through 10000, while the
     * category name is forwarded as typed.
     */
    private static int setCategoryCap(CommandContext<class_2168> context) {
        String categoryName = StringArgumentType.getString(context, "category");
        int amount = IntegerArgumentType.getInteger(context, "amount");
        SpawnBudgetManager manager = SpawnBudgetManager.get(context.getSource().method_9211());
        if (manager == null)
            return 0;
        manager.setCategoryCap(categoryName, amount);
        return 1;
    }

    /**
     * Reads the same category word as setCategoryCap and forwards it to resetCategory.
     */
    private static int resetCategory(CommandContext<class_2168> context) {
        String categoryName = StringArgumentType.getString(context, "category");
        SpawnBudgetManager manager = SpawnBudgetManager.get(context.getSource().method_9211());
        if (manager == null)
            return 0;
        manager.resetCategory(categoryName);
        return 1;
    }

    /**
     * Linear, case-insensitive search, so FULL_MOON and full_moon both give 0 and new_moon gives
     * 4. It returns -1 when no entry matches, which setEntityMoon treats as failure.
     */
    private static int getMoonPhaseIndex(String name) {
        for (int i = 0; i < MOON_PHASES.length; i++) {
            if (MOON_PHASES[i].equalsIgnoreCase(name))
                return i;
        }
        return -1;
    }
}
