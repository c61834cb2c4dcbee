// Stand-in for Minecraft's vertex consumer provider, under its intermediary name: nothing is rendered here.
package net.minecraft;

public interface class_4597 {
}
