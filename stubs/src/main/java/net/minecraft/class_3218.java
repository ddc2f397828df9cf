// Stand-in for the game's server world, written for this mod: not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

public class class_3218 extends class_1937 {
    private final Server server;
    /** How many particles of each type were spawned, and how many in the current tick. */
    public final Map<String, Long> particles = new TreeMap<>();
    private int particlesThisTick;

    public class_3218(Server server) {
        super(false);
        this.server = server;
    }

    @Override
    public Server method_8503() { return server; }

    public int particlesThisTick() { return particlesThisTick; }

    public List<class_3222> method_18456() { return method_18766(player -> true); }

    public List<class_3222> method_18766(Predicate<class_3222> filter) {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 entity : entities) if (entity instanceof class_3222 player && filter.test(player)) players.add(player);
        return players;
    }

    public void method_65096(class_2394 effect, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.merge(effect.name(), (long) count, Long::sum);
        particlesThisTick += count;
    }

    void beginTick() { particlesThisTick = 0; }
}
