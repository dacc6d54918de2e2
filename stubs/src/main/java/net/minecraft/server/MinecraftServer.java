// Stand-in for Minecraft's MinecraftServer, which no reachable registry serves: a world folder and
// its three worlds.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_3218;
import net.minecraft.class_5218;

public class MinecraftServer {
    private final Path worldFolder;
    private final List<class_3218> worlds;

    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
        this.worlds = List.of(
                new class_3218(this, "minecraft:overworld", "minecraft:plains"),
                new class_3218(this, "minecraft:the_nether", "minecraft:nether_wastes"),
                new class_3218(this, "minecraft:the_end", "minecraft:the_end"));
    }

    public Path method_27050(class_5218 savePath) {
        return worldFolder.resolve(savePath.getRelativePath());
    }

    public List<class_3218> method_3738() {
        return worlds;
    }

    /** Load world: here only the world folder is made, the worlds exist already. */
    public void method_3735() {
        try {
            Files.createDirectories(worldFolder);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Shut down: the stand-in's worlds keep nothing on disk. */
    public void method_3782() {
    }

    public void tick() {
        worlds.forEach(world -> world.method_18765(() -> true));
    }
}
