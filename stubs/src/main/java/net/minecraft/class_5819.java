// Stand-in for Minecraft's Random (intermediary name class_5819), which no reachable registry serves.
package net.minecraft;

public class class_5819 extends java.util.Random {
}
