// Stand-in for Minecraft's string visitable, under its intermediary name.
package net.minecraft;

import java.util.Optional;

public interface class_5348 {
    /** Visits each plain segment until the visitor gives a result. */
    <T> Optional<T> method_27657(class_5245<T> visitor);

    /** Visits each segment with its style until the visitor gives a result. */
    <T> Optional<T> method_27658(class_5246<T> visitor, class_2583 style);

    @FunctionalInterface
    interface class_5245<T> {
        Optional<T> accept(String text);
    }

    @FunctionalInterface
    interface class_5246<T> {
        Optional<T> accept(class_2583 style, String text);
    }
}
