// Stand-in for the game's server, written for this mod: not the real game. It holds one world.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

public final class Server {
    private final class_3218 world = new class_3218(this);
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final CommandManager commands = new CommandManager();
    /** Where the world's spawn is, and where the server's command source stands. */
    public final class_243 spawn = new class_243(0, 64, 0);

    public class_3218 overworld() { return world; }

    /** Queues a task for the next tick. */
    public void execute(Runnable task) { tasks.add(task); }

    public CommandManager method_3734() { return commands; }
    public CommandSource method_3739() { return new CommandSource(world, spawn, false); }

    /** Runs the queued tasks, the start-world-tick event, then cooldowns, entity movement and time. */
    public void tick() {
        world.beginTick();
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        ServerTickEvents.START_WORLD_TICK.listeners().forEach(listener -> listener.onStartTick(world));
        world.tickEntities();
    }

    public void tick(int ticks) { for (int i = 0; i < ticks; i++) tick(); }
}
