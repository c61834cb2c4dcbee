// Stand-in for Minecraft's text style, under its intermediary name: a plain class, compared by identity.
package net.minecraft;

/**
 * Minecraft's Style compares its fields in equals. This class compares by identity only.
 */
public class class_2583 {
}
