/*
 * Rewrites text through string transforms that also work on per-code-point styled sequences and on
 * visitable styled text. Implementers supply only the string form; the other forms split their
 * input into strings, call it, and pass atEnd true only for the final piece, so end-of-text
 * additions appear once.
 */
package org.eu.net.pool.common_curses

import java.util.Optional
import net.minecraft.class_2583
import net.minecraft.class_5348
import net.minecraft.class_5481

interface TextManipulator {
    fun modify(text: String, atEnd: Boolean = true): String
    fun modify(text: class_5481, atEnd: Boolean = true): class_5481 = class_5481 { acceptor ->
        // Group consecutive code points that share a style so each run is modified as one string
        val mapping = mutableListOf<Pair<class_2583, MutableList<Int>>>()
        text.accept { _, style, codePoint ->
            if (mapping.isNotEmpty() && mapping.last().first == style) {
                mapping.last().second.add(codePoint)
            } else {
                mapping.add(Pair(style, mutableListOf(codePoint)))
            }
            true
        }
        // Each run is rebuilt into a string, modified, and re-emitted under its original style;
        // for runs "ab" and "c", only "c" gets atEnd true.
        for ((i, entry) in mapping.withIndex()) {
            val (style, codePoints) = entry
            val s = String(codePoints.toIntArray(), 0, codePoints.size)
            val out = modify(s, atEnd && i == mapping.size - 1)
            
            var idx = 0
            for (codePoint in out.codePoints().toArray()) {
                // A false from the acceptor stops emission, and the sequence returns false.
                if (!acceptor.accept(idx++, style, codePoint)) {
                    return@class_5481 false
                }
            }
        }
        true
    }
    fun modify(text: class_5348, atEnd: Boolean = true): class_5348 = object : class_5348 {
        override fun <T : Any?> method_27657(
            visitor: class_5348.class_5245<T?>
        ): Optional<T?> {
            // Pieces get atEnd false; if the visit ends with an empty Optional, modify("", true)
            // is sent as one last piece, so Zephyr emits " qwq" after the text.
            return text.method_27657({ visitor.accept(modify(it, false)) }).or { visitor.accept(modify("", true)) }
        }

        override fun <T : Any?> method_27658(
            styledVisitor: class_5348.class_5246<T?>,
            style: class_2583
        ): Optional<T?> {
            return text.method_27658({ style, string ->
                styledVisitor.accept(style, modify(string, false))
            }, style).or { styledVisitor.accept(style, modify("", true)) }
        }
    }

    /**
     * Defaults to 0; None uses Int.MIN_VALUE and Empty uses 2000.
     */
    val priority: Int
        get() = 0

    object None : TextManipulator {
        override fun modify(text: String, atEnd: Boolean): String = text

        override val priority: Int
            get() = Int.MIN_VALUE
    }

    object UwU : TextManipulator {
        override fun modify(text: String, atEnd: Boolean): String = text.uwuify(atEnd)
    }

    object Zephyr : TextManipulator {
        /**
         * Only the final piece gets the suffix, so "hi" at the end becomes "hi qwq".
         */
        override fun modify(text: String, atEnd: Boolean): String = if (atEnd) "$text qwq" else text
    }

    object Empty : TextManipulator {
        override fun modify(text: String, atEnd: Boolean): String = ""
        override val priority: Int
            get() = 2000
    }
}
