// Stand-in for Minecraft's CommandManager (intermediary name class_2170), which no reachable registry serves.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

import net.minecraft.server.HostCommands;

/** Like the game's, its constructor registers the game's own commands on the dispatcher. */
public class class_2170 {
    private final CommandDispatcher<class_2168> field_9832 = new CommandDispatcher<>();

    public class_2170(class_5364 environment, class_7157 registryAccess) {
        HostCommands.register(field_9832);
    }

    public CommandDispatcher<class_2168> getDispatcher() {
        return field_9832;
    }

    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** The environment the commands are registered for. */
    public enum class_5364 {
        DEDICATED
    }
}
