// Stand-in for the game with Fabric Loader, not the game itself: it starts the mod as the loader does,
// registers manipulators as another mod would, and runs TextRendererMixin's handlers around the
// stand-in text renderer as the woven renderer would. It sits in the mixin's package to reach them.
package org.eu.net.pool.common_curses.mixin.client;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.IntStream;
import net.minecraft.class_2583;
import net.minecraft.class_327;
import net.minecraft.class_4597;
import net.minecraft.class_5348;
import net.minecraft.class_5481;
import org.eu.net.pool.common_curses.TextManipulator;
import org.eu.net.pool.common_curses.client.CommonCursesClientKt;
import org.joml.Matrix4f;

public final class Game {
    static final class_327 RENDERER = new class_327();
    static final TextRendererMixin MIXIN = new TextRendererMixin();
    static final Map<String, TextManipulator> MANIPULATORS = Map.of(
            "None", TextManipulator.None.INSTANCE, "UwU", TextManipulator.UwU.INSTANCE,
            "Zephyr", TextManipulator.Zephyr.INSTANCE, "Empty", TextManipulator.Empty.INSTANCE);

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("usage: Game TEXT [MANIPULATOR ...], a manipulator being one of None, UwU, Zephyr, Empty");
            System.exit(1);
        }
        for (int i = 1; i < args.length; i++) {
            if (!MANIPULATORS.containsKey(args[i])) {
                System.err.println("unknown manipulator " + args[i] + "; known: None, UwU, Zephyr, Empty");
                System.exit(1);
            }
        }
        String mod = read("/fabric.mod.json");
        // Fabric Loader also accepts entrypoints written as plain strings, or naming a class or
        // field. This finds only the first object entry with a Class::method value.
        Matcher main = Pattern.compile("\"main\"\\s*:\\s*\\[[^]]*\"value\"\\s*:\\s*\"([\\w.]+)::(\\w+)\"").matcher(mod);
        if (!main.find()) throw new IllegalStateException("fabric.mod.json names no main entrypoint");
        // Unlike the loader, this runs only the main entrypoint, and only as a static method.
        Class.forName(main.group(1)).getMethod(main.group(2)).invoke(null);
        for (int i = 1; i < args.length; i++) {
            TextManipulator manipulator = MANIPULATORS.get(args[i]);
            CommonCursesClientKt.modifyTextRenderingEvent.register(() -> manipulator);
        }
        String text = args[0];
        System.out.println("drawn String: " + draw(text));
        System.out.println("drawn OrderedText: " + string(draw(ordered(text))));
        System.out.println("width of String: " + RENDERER.getWidth(MIXIN.fixGetWidth(text)));
        System.out.println("width of OrderedText: " + RENDERER.getWidth(MIXIN.fixGetWidth(ordered(text))));
        System.out.println("width of StringVisitable: " + RENDERER.getWidth(MIXIN.fixGetWidth(visitable(text))));
    }

    static String read(String resource) throws IOException {
        try (InputStream in = Game.class.getResourceAsStream(resource)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Draws a String through the handler; gives what the renderer received. */
    static String draw(String text) {
        String[] drawn = new String[1];
        MIXIN.modifyText(text, 0, 0, -1, false, new Matrix4f(), null, class_327.class_6415.NORMAL, 0, 0xF000F0, false,
                a -> RENDERER.drawInternal(drawn[0] = (String) a[0], (float) a[1], (float) a[2], (int) a[3], (boolean) a[4],
                        (Matrix4f) a[5], (class_4597) a[6], (class_327.class_6415) a[7], (int) a[8], (int) a[9], (boolean) a[10]));
        return drawn[0];
    }

    /** Draws an OrderedText through the handler; gives what the renderer received. */
    static class_5481 draw(class_5481 text) {
        class_5481[] drawn = new class_5481[1];
        MIXIN.modifyText(text, 0, 0, -1, false, new Matrix4f(), null, class_327.class_6415.NORMAL, 0, 0xF000F0,
                a -> RENDERER.drawInternal(drawn[0] = (class_5481) a[0], (float) a[1], (float) a[2], (int) a[3], (boolean) a[4],
                        (Matrix4f) a[5], (class_4597) a[6], (class_327.class_6415) a[7], (int) a[8], (int) a[9]));
        return drawn[0];
    }

    static class_5481 ordered(String text) {
        class_2583 style = new class_2583();
        return visitor -> IntStream.range(0, text.length()).filter(i -> !Character.isLowSurrogate(text.charAt(i)))
                .allMatch(i -> visitor.accept(i, style, text.codePointAt(i)));
    }

    static class_5348 visitable(String text) {
        return new class_5348() {
            @Override
            public <T> Optional<T> method_27657(class_5245<T> visitor) {
                return visitor.accept(text);
            }

            @Override
            public <T> Optional<T> method_27658(class_5246<T> visitor, class_2583 style) {
                return visitor.accept(style, text);
            }
        };
    }

    static String string(class_5481 text) {
        StringBuilder out = new StringBuilder();
        text.accept((index, style, codePoint) -> {
            out.appendCodePoint(codePoint);
            return true;
        });
        return out.toString();
    }
}
