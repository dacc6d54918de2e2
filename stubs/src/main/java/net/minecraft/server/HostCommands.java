// Stand-in for the game's own commands that this console needs: time, weather, a world's biome,
// tick (runs ticks, then prints each world's living mobs by type) and kill.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.class_1297;
import net.minecraft.class_1959;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2232;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

/**
 * Registers time, weather, biome, tick and kill on the dispatcher; each handler acts on every
 * world the server lists and prints its result to standard output, whereas the game's own commands
 * send their feedback to the command source.
 */
public class HostCommands {
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("time").then(class_2170.method_9247("set")
                .then(class_2170.method_9244("ticks", IntegerArgumentType.integer(0)).executes(context -> {
                    int ticks = IntegerArgumentType.getInteger(context, "ticks");
                    worlds(context).forEach(world -> world.timeOfDay = ticks);
                    System.out.println("Set the time to " + ticks);
                    return 1;
                }))));
        dispatcher.register(class_2170.method_9247("weather")
                .then(class_2170.method_9247("clear").executes(context -> setWeather(context, false, false)))
                .then(class_2170.method_9247("rain").executes(context -> setWeather(context, true, false)))
                .then(class_2170.method_9247("thunder").executes(context -> setWeather(context, true, true))));
        dispatcher.register(class_2170.method_9247("biome")
                .then(class_2170.method_9244("dimension", class_2232.method_9441())
                        .then(class_2170.method_9244("biome", class_2232.method_9441()).executes(context -> {
                            String dimension = class_2232.method_9443(context, "dimension").toString();
                            worlds(context).stream().filter(world -> world.method_27983().method_29177().toString().equals(dimension))
                                    .forEach(world -> world.biome = new class_6880<class_1959>(new class_5321<>(class_2232.method_9443(context, "biome"))));
                            System.out.println("Set the biome of " + dimension);
                            return 1;
                        }))));
        dispatcher.register(class_2170.method_9247("tick")
                .then(class_2170.method_9244("count", IntegerArgumentType.integer(1)).executes(context -> {
                    for (int i = IntegerArgumentType.getInteger(context, "count"); i > 0; i--) {
                        context.getSource().method_9211().tick();
                    }
                    for (class_3218 world : worlds(context)) {
                        Map<String, Integer> mobs = new TreeMap<>();
                        world.method_27909().forEach(entity -> mobs.merge(typeId(entity), 1, Integer::sum));
                        System.out.println(world.method_27983().method_29177() + " " + mobs);
                    }
                    return 1;
                })));
        dispatcher.register(class_2170.method_9247("kill")
                .then(class_2170.method_9244("entity", class_2232.method_9441()).executes(context -> {
                    // Takes an entity type id, such as minecraft:zombie, and kills every living
                    // entity of that type, whereas the game's kill command takes an entity
                    // selector.
                    String type = class_2232.method_9443(context, "entity").toString();
                    int killed = 0;
                    for (class_3218 world : worlds(context)) {
                        for (class_1297 entity : List.copyOf(world.method_27909())) {
                            if (typeId(entity).equals(type)) {
                                entity.method_31745(class_1297.class_5529.KILLED);
                                killed++;
                            }
                        }
                    }
                    System.out.println("Killed " + killed + " " + type);
                    return killed;
                })));
    }

    private static List<class_3218> worlds(CommandContext<class_2168> context) {
        return context.getSource().method_9211().method_3738();
    }

    private static String typeId(class_1297 entity) {
        return class_7923.field_41177.method_10221(entity.method_5864()).toString();
    }

    private static int setWeather(CommandContext<class_2168> context, boolean raining, boolean thundering) {
        worlds(context).forEach(world -> {
            world.raining = raining;
            world.thundering = thundering;
        });
        System.out.println("Set the weather");
        return 1;
    }
}
