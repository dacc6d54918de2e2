// Stand-in for Minecraft's NbtCompound (intermediary name class_2487), which no reachable registry serves.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Float, boolean, int and compound tags. Written as: per entry a type byte (1 float, 2 boolean,
 * 3 int, 4 compound), the key, the value; 0 ends the compound.
 */
public class class_2487 {
    private final Map<String, Object> entries = new LinkedHashMap<>();

    public void method_10548(String key, float value) {
        entries.put(key, value);
    }

    public void method_10556(String key, boolean value) {
        entries.put(key, value);
    }

    public void method_10569(String key, int value) {
        entries.put(key, value);
    }

    public void method_10566(String key, class_2487 value) {
        entries.put(key, value);
    }

    public Optional<Float> method_10583(String key) {
        return get(key, Float.class);
    }

    public Optional<Boolean> method_10577(String key) {
        return get(key, Boolean.class);
    }

    public Optional<Integer> method_10550(String key) {
        return get(key, Integer.class);
    }

    public Optional<class_2487> method_10562(String key) {
        return get(key, class_2487.class);
    }

    public Set<String> method_10541() {
        return entries.keySet();
    }

    private <T> Optional<T> get(String key, Class<T> type) {
        Object value = entries.get(key);
        // Only an exact type match is returned, so an int read as a float gives empty, while the
        // game converts between numeric tags.
        return type.isInstance(value) ? Optional.of(type.cast(value)) : Optional.empty();
    }

    void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Object> entry : entries.entrySet()) {
            Object value = entry.getValue();
            out.writeByte(value instanceof Float ? 1 : value instanceof Boolean ? 2 : value instanceof Integer ? 3 : 4);
            out.writeUTF(entry.getKey());
            if (value instanceof Float f) {
                out.writeFloat(f);
            } else if (value instanceof Boolean b) {
                out.writeBoolean(b);
            } else if (value instanceof Integer i) {
                out.writeInt(i);
            } else {
                ((class_2487) value).write(out);
            }
        }
        out.writeByte(0);
    }

    static class_2487 read(DataInput in) throws IOException {
        class_2487 nbt = new class_2487();
        for (byte type = in.readByte(); type != 0; type = in.readByte()) {
            String key = in.readUTF();
            Object value = switch (type) {
                case 1 -> (Float) in.readFloat();
                case 2 -> (Boolean) in.readBoolean();
                case 3 -> (Integer) in.readInt();
                case 4 -> read(in);
                default -> throw new IOException("Unknown tag type " + type);
            };
            nbt.entries.put(key, value);
        }
        return nbt;
    }
}
