// Stand-in for Minecraft's text renderer, under its intermediary name: it draws nothing and measures
// one unit a character, holding only the methods that TextRendererMixin targets.
package net.minecraft;

import java.util.Optional;
import org.joml.Matrix4f;

public class class_327 {
    public enum class_6415 { NORMAL }

    /** Gives the x where the drawn text ends. */
    public int drawInternal(String text, float x, float y, int color, boolean shadow, Matrix4f matrix, class_4597 vertexConsumers, class_6415 layerType, int backgroundColor, int light, boolean mirror) {
        return (int) x + getWidth(text);
    }

    /** Gives the x where the drawn text ends. */
    public int drawInternal(class_5481 text, float x, float y, int color, boolean shadow, Matrix4f matrix, class_4597 vertexConsumers, class_6415 layerType, int backgroundColor, int light) {
        return (int) x + getWidth(text);
    }

    public int getWidth(String text) {
        // Counts code points, so a surrogate pair is one unit. Minecraft sums glyph widths.
        return text.codePointCount(0, text.length());
    }

    public int getWidth(class_5481 text) {
        int[] width = {0};
        text.accept((index, style, codePoint) -> { width[0]++; return true; });
        return width[0];
    }

    public int getWidth(class_5348 text) {
        int[] width = {0};
        text.method_27657(s -> { width[0] += getWidth(s); return Optional.empty(); });
        return width[0];
    }
}
