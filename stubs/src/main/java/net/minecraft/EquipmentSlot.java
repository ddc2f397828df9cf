// Stand-in for the game's equipment slot, written for this mod: not the real game.
package net.minecraft;

public enum EquipmentSlot { MAINHAND, OFFHAND }
