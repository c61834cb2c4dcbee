// Stand-in for Minecraft's character visitor, under its intermediary name.
package net.minecraft;

@FunctionalInterface
public interface class_5224 {
    /** Visits one code point; returning false stops the visit. */
    boolean accept(int index, class_2583 style, int codePoint);
}
