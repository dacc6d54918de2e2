// Stand-in for Minecraft's SpawnGroup (intermediary name class_1311), which no reachable registry serves.
package net.minecraft;

/** The spawn groups that the mod names, with the game's caps. */
public enum class_1311 {
    field_6302("monster", 70),
    field_6294("creature", 10),
    field_6303("ambient", 15),
    field_6300("water_creature", 5),
    field_24460("water_ambient", 20),
    field_30092("underground_water_creature", 5),
    field_34447("axolotls", 5);

    private final String name;
    private final int field_6297;

    class_1311(String name, int capacity) {
        this.name = name;
        this.field_6297 = capacity;
    }

    public String method_6133() {
        return name;
    }

    public int method_6134() {
        return field_6297;
    }
}
