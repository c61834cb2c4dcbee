// Stand-in for Minecraft's ordered text, under its intermediary name.
package net.minecraft;

@FunctionalInterface
public interface class_5481 {
    /** Hands each code point with its style to the visitor; false when the visitor stopped it. */
    boolean accept(class_5224 visitor);
}
