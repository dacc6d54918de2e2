// Stand-in for Minecraft's dedicated server start, which no reachable registry serves: creates the
// server and its worlds, loads the world, builds the command manager, then runs console lines from
// standard input as the console (permission level 4) until "stop" or the end of input.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.stream.Collectors;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_7157;

public class Main {
    public static void main(String[] args) throws IOException {
        MinecraftServer server = new MinecraftServer(Path.of(args.length > 0 ? args[0] : "world"));
        server.method_3735();
        CommandDispatcher<class_2168> dispatcher = new class_2170(class_2170.class_5364.DEDICATED, new class_7157()).getDispatcher();
        class_2168 console = new class_2168(server, 4);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.startsWith("/") ? line.substring(1) : line;
            if (line.strip().equals("stop")) {
                break;
            } else if (line.endsWith("\t")) {
                // Tab: the completions for what precedes it.
                System.out.println(dispatcher.getCompletionSuggestions(dispatcher.parse(line.substring(0, line.length() - 1), console)).join()
                        .getList().stream().map(Suggestion::getText).collect(Collectors.joining(" ")));
            } else if (!line.isBlank()) {
                try {
                    dispatcher.execute(line, console);
                } catch (CommandSyntaxException e) {
                    System.out.println(e.getMessage());
                }
            }
        }
        server.method_3782();
    }
}
