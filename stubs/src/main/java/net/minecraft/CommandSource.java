// Stand-in for the game's command source, written for this mod: not the real game.
package net.minecraft;

public record CommandSource(class_243 pos, boolean silent) {
    public CommandSource method_9217() { return new CommandSource(pos, true); }
}
