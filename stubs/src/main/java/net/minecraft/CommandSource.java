// Stand-in for the game's command source, written for this mod: not the real game.
package net.minecraft;

public record CommandSource(class_3218 world, class_243 pos, boolean silent) {
    public CommandSource method_9217() { return new CommandSource(world, pos, true); }
    public CommandSource method_9227(class_3218 world) { return new CommandSource(world, pos, silent); }
    public CommandSource method_9208(class_243 pos) { return new CommandSource(world, pos, silent); }
}
