// Stand-in for Minecraft's NbtSizeTracker (intermediary name class_2505), which no reachable registry serves.
package net.minecraft;

public class class_2505 {
    public static class_2505 method_53898() {
        return new class_2505();
    }
}
