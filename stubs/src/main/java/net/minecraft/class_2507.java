// Stand-in for Minecraft's NbtIo (intermediary name class_2507), which no reachable registry serves.
package net.minecraft;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Gzip, like the game's, around a tag format of the stand-in's own (see class_2487). */
public class class_2507 {
    public static class_2487 method_30613(Path path, class_2505 tracker) throws IOException {
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(Files.newInputStream(path)))) {
            return class_2487.read(in);
        }
    }

    public static void method_30614(class_2487 nbt, Path path) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(path)))) {
            nbt.write(out);
        }
    }
}
