/*
 * Checks that manipulators registered on modifyTextRenderingEvent reach drawn and measured text
 * through Game's calls to the TextRendererMixin handlers. Registrations stay on the event for the
 * rest of the run, so the first assertion relies on nothing being registered yet.
 */
package org.eu.net.pool.common_curses.mixin.client

import java.util.Optional
import kotlin.test.Test
import kotlin.test.assertEquals
import net.minecraft.class_2583
import net.minecraft.class_5481
import org.eu.net.pool.common_curses.TextManipulator
import org.eu.net.pool.common_curses.client.modifyTextRenderingEvent

class TextRendererMixinTest {
    /**
     * The two styles are separate instances of a class with no equals, so runs tells them apart
     * only by identity.
     */
    private val bold = class_2583()
    private val plain = class_2583()
    private val twoStyles = class_5481 { v ->
        "hi".all { v.accept(0, bold, it.code) } && "yo".all { v.accept(0, plain, it.code) }
    }

    private fun runs(text: class_5481): List<Pair<class_2583, String>> {
        val runs = mutableListOf<Pair<class_2583, String>>()
        // Consecutive code points with the same style join one run, and a change of style starts a
        // new one.
        text.accept { _, style, c ->
            if (runs.lastOrNull()?.first == style) runs[runs.size - 1] = style to runs.last().second + c.toChar()
            else runs += style to c.toChar().toString()
            true
        }
        return runs
    }

    private fun segments(): List<String> {
        val segments = mutableListOf<String>()
        // Returning an empty Optional keeps the visit going, so every segment is collected.
        Game.MIXIN.fixGetWidth(Game.visitable("hi")).method_27657<Unit> { segments += it; Optional.empty() }
        return segments
    }

    @Test
    fun `registered manipulators change all drawn and measured text`() {
        assertEquals("hi", Game.draw("hi"))
        modifyTextRenderingEvent.register { TextManipulator.UwU }
        modifyTextRenderingEvent.register { TextManipulator.Zephyr }
        assertEquals("hiiii OwO qwq", Game.draw("hi"))
        // The face and " qwq" follow the last character, so they join the plain run.
        assertEquals(listOf(bold to "hiiii", plain to "yowoooo OwO qwq"), runs(Game.draw(twoStyles)))
        assertEquals(listOf("hiiii", " qwq"), segments())
        // The stub renderer counts one unit per code point, and "hiiii OwO qwq" has 13. Likewise
        // "hiiii" plus "yowoooo OwO qwq" gives 5 + 15 = 20 on the next line.
        assertEquals(13, Game.RENDERER.getWidth(Game.MIXIN.fixGetWidth("hi")))
        assertEquals(20, Game.RENDERER.getWidth(Game.MIXIN.fixGetWidth(twoStyles)))
        // Empty has the highest priority, so it applies last whatever is registered after it.
        modifyTextRenderingEvent.register { TextManipulator.Empty }
        modifyTextRenderingEvent.register { TextManipulator.Zephyr }
        assertEquals("", Game.draw("hi"))
        // Empty leaves no code points, so no run is formed.
        assertEquals(listOf(), runs(Game.draw(twoStyles)))
        assertEquals("", segments().joinToString(""))
    }
}
