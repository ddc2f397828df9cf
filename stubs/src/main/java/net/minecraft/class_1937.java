// Stand-in for the game's world, written for this mod: not the real game. Flat ground: stone up to
// y 62, grass block at y 63, air above; blocks may be built from y -64 to 319.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class class_1937 {
    public final boolean field_9236;
    /** Each position whose block differs from the flat ground, with its block. */
    private final Map<class_2338, class_2680> changed = new HashMap<>();
    /** Per column, the highest y ever changed, so that a surface scan can start there. */
    private final Map<Long, Integer> columnTops = new HashMap<>();
    protected final List<class_1297> entities = new ArrayList<>();
    private final class_5819 random = class_5819.method_43047();
    private final DamageSources damageSources = new DamageSources();
    /** How often each sound was played. */
    public final Map<String, Integer> sounds = new TreeMap<>();
    private long time;

    protected class_1937(boolean isClient) { this.field_9236 = isClient; }

    public abstract Server method_8503();

    public boolean method_8608() { return field_9236; }
    public long method_8510() { return time; }
    public class_5819 method_8409() { return random; }
    public DamageSources method_48963() { return damageSources; }

    public void spawn(class_1297 entity) { entities.add(entity); }

    public Map<class_2338, class_2680> changedBlocks() { return Collections.unmodifiableMap(changed); }

    public boolean method_24794(class_2338 pos) { return pos.method_10264() >= -64 && pos.method_10264() < 320; }

    private class_2680 ground(int y) {
        if (y < -64 || y > 63) return class_2246.field_10124.method_9564();
        return (y == 63 ? class_2246.field_10219 : class_2246.field_10340).method_9564();
    }

    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = changed.get(pos);
        return state != null ? state : ground(pos.method_10264());
    }

    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (!method_24794(pos)) return false;
        class_2338 key = new class_2338(pos.method_10263(), pos.method_10264(), pos.method_10260());
        if (state == ground(key.method_10264())) changed.remove(key);
        else changed.put(key, state);
        columnTops.merge(column(key.method_10263(), key.method_10260()), key.method_10264(), Math::max);
        return true;
    }

    private static long column(int x, int z) { return ((long) x << 32) ^ (z & 0xFFFFFFFFL); }

    /** No block here keeps a block entity. */
    public Object method_8321(class_2338 pos) { return null; }

    /** The first free y above the column's highest blocking block. */
    public int method_8624(class_2902.class_2903 type, int x, int z) {
        for (int y = Math.max(63, columnTops.getOrDefault(column(x, z), 63)); y >= -64; y--) {
            if (method_8320(new class_2338(x, y, z)).method_26225()) return y + 1;
        }
        return -64;
    }

    /** The first non-air block that the segment passes through, cell by cell; else a miss. */
    public class_3965 method_17742(class_3959 context) {
        class_243 a = context.start(), b = context.end();
        double[] from = { a.field_1352, a.field_1351, a.field_1350 }, to = { b.field_1352, b.field_1351, b.field_1350 };
        int[] cell = new int[3], step = new int[3];
        double[] next = new double[3], delta = new double[3];
        for (int i = 0; i < 3; i++) {
            double d = to[i] - from[i];
            cell[i] = class_3532.method_15357(from[i]);
            step[i] = d > 0 ? 1 : -1;
            delta[i] = d == 0 ? Double.POSITIVE_INFINITY : 1.0 / Math.abs(d);
            next[i] = d == 0 ? Double.POSITIVE_INFINITY : (d > 0 ? cell[i] + 1 - from[i] : from[i] - cell[i]) * delta[i];
        }
        while (true) {
            class_2338 pos = new class_2338(cell[0], cell[1], cell[2]);
            if (!method_8320(pos).method_26215()) return new class_3965(class_239.class_240.field_1332, pos);
            int axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            if (next[axis] > 1.0) return new class_3965(class_239.class_240.MISS, class_2338.method_49638(b));
            cell[axis] += step[axis];
            next[axis] += delta[axis];
        }
    }

    /** The living, non-spectating entities of that class whose position lies in the box. */
    public <T extends class_1297> List<T> method_18467(Class<T> type, class_238 box) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (type.isInstance(entity) && box.contains(entity.method_19538()) && (!(entity instanceof class_1309 living) || living.isAlive())) found.add(type.cast(entity));
        }
        return found;
    }

    public void method_43128(class_1657 source, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        sounds.merge(sound.name(), 1, Integer::sum);
    }

    public void method_60511(class_1657 source, double x, double y, double z, class_6880<class_3414> sound, class_3419 category, float volume, float pitch) {
        method_43128(source, x, y, z, sound.comp_349(), category, volume, pitch);
    }

    public void method_8396(class_1657 source, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        method_43128(source, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, sound, category, volume, pitch);
    }

    /** Entities move, then time advances. */
    void tickEntities() {
        for (class_1297 entity : new ArrayList<>(entities)) entity.tick();
        time++;
    }
}
