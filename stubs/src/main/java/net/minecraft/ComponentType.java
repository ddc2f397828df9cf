// Stand-in for the game's item component type, written for this mod: not the real game.
package net.minecraft;

public final class ComponentType<T> {}
