package com.soldalin;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Starts the server as the README does, on the test classpath, types console lines and reads what it prints. */
final class Server {
    static final List<String> MONSTERS = List.of("minecraft:zombie", "minecraft:skeleton", "minecraft:creeper", "minecraft:spider");

    static String run(Path world, String... lines) throws IOException, InterruptedException {
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", classPath, "net.fabricmc.loader.Launcher", world.toString()).redirectErrorStream(true).start();
        try (Writer in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
            in.write(String.join("\n", lines) + "\n");
        }
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return out;
    }

    /** How many of the mob live in the world, after the report-th tick command (from 0). */
    static int count(String out, int report, String world, String mob) {
        List<String> reports = out.lines().filter(line -> line.startsWith(world + " {")).toList();
        Matcher matcher = Pattern.compile(mob + "=(\\d+)").matcher(reports.get(report));
        return matcher.find() ? Integer.parseInt(matcher.group(1)) : 0;
    }

    static int monsters(String out, int report, String world) {
        return MONSTERS.stream().mapToInt(mob -> count(out, report, world, mob)).sum();
    }
}
