/*
 * Unit tests for the mod's shared code. They check that fabric.mod.json and the mixin config name
 * a callable entrypoint and TextRendererMixin, and they fix the output of the built-in
 * manipulators and of uwuify. They also run scripts through compileJS and execWithGlobals on
 * Rhino, and check how HotbarRendering, SlotAccess and pairs merge or map. The hotbar test
 * registers listeners on the statically reached HotbarRendering.event, and its first assertion
 * expects that event to have no listeners yet.
 */
package org.eu.net.pool.common_curses

import java.io.StringReader
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import net.minecraft.class_2583
import net.minecraft.class_5481
import org.eu.net.pool.common_curses.mixin.client.TextRendererMixin
import org.mozilla.javascript.Context
import org.mozilla.javascript.EvaluatorException

class CommonCursesTest {
    class Holder {
        fun letter(): Char = 'x'
    }

    private fun resource(name: String) = javaClass.getResource(name)!!.readText()

    @Test
    fun `fabric mod json names the entrypoint and the mixin`() {
        // [^]]* keeps the match inside the "main" array, so "a.b.C::init" gives owner "a.b.C" and
        // function "init". The function must be public, static and take no arguments, because it
        // is invoked with a null receiver.
        val (owner, function) = Regex(""""main"\s*:\s*\[[^]]*"value"\s*:\s*"([\w.]+)::(\w+)"""")
            .find(resource("/fabric.mod.json"))!!.destructured
        Class.forName(owner).getMethod(function).invoke(null)
        val mixins = resource("/common_curses.mixins.json")
        assertTrue(""""common_curses.mixins.json"""" in resource("/fabric.mod.json"))
        val pkg = Regex(""""package"\s*:\s*"([\w.]+)"""").find(mixins)!!.groupValues[1]
        // Only the first entry of the "client" array is compared, joined to the package with a
        // dot.
        val client = Regex(""""client"\s*:\s*\[\s*"([\w.]+)"""").find(mixins)!!.groupValues[1]
        assertEquals(TextRendererMixin::class.java.name, "$pkg.$client")
    }

    @Test
    fun `built-in manipulators and their merge`() {
        assertEquals("hi", TextManipulator.None.modify("hi"))
        assertEquals("hiiii OwO", TextManipulator.UwU.modify("hi"))
        // The false argument drops the trailing face that the single-argument call adds.
        assertEquals("hiiii", TextManipulator.UwU.modify("hi", false))
        assertEquals("hi qwq", TextManipulator.Zephyr.modify("hi"))
        assertEquals("hi", TextManipulator.Zephyr.modify("hi", false))
        assertEquals("", TextManipulator.Empty.modify("hi"))
        // The merge applies in list order: UwU turns "hi" into "hiiii OwO", then Zephyr appends "
        // qwq".
        val merged = listOf(TextManipulator.UwU, TextManipulator.Zephyr).merge()
        assertEquals("hiiii OwO qwq", merged.modify("hi"))
        assertEquals(0, merged.priority)
        assertEquals(2000, listOf(TextManipulator.None, TextManipulator.Empty).merge().priority)
        // An acceptor that stops stops the whole ordered text.
        val style = class_2583()
        // The && makes this text stop feeding characters as soon as the visitor returns false.
        val text = class_5481 { v -> v.accept(0, style, 'a'.code) && v.accept(1, style, 'b'.code) }
        val seen = StringBuilder()
        // The visitor returns false after 'a', so 'b' must never arrive and that false must come
        // back out of the modified text.
        assertFalse(TextManipulator.Zephyr.modify(text).accept { _, _, c -> seen.append(c.toChar()); false })
        assertEquals("a", seen.toString())
        // A code point outside the basic multilingual plane passes whole.
        val points = mutableListOf<Int>()
        // 0x1F600 is above 0xFFFF, so splitting it into UTF-16 chars would report two surrogates
        // instead of one code point.
        TextManipulator.None.modify(class_5481 { v -> v.accept(0, style, 0x1F600) }).accept { _, _, c -> points.add(c) }
        assertEquals(listOf(0x1F600), points)
    }

    @Test
    fun `uwuify rules`() {
        // With no letters the text is unchanged and no face is added.
        assertEquals("123 !?", "123 !?".uwuify())
        assertEquals("H-HEY uwu", "hey".uwuify())
        assertEquals("hiiii OwO", "hi".uwuify())
        assertEquals("h-hewwowo ^w^", "hello".uwuify())
        assertEquals("h-hewwowo", "hello".uwuify(false))
    }

    @Test
    fun `javascript compiles from a string or a reader and runs with globals`() {
        // The result is compared as a double because a script number may come back as any Number
        // subclass.
        assertEquals(5.0, (compileJS("a + b").execWithGlobals(mapOf("a" to 2, "b" to 3)) as Number).toDouble())
        assertEquals("ab", compileJS(StringReader("a + b"), "reader").execWithGlobals(mapOf("a" to "a", "b" to "b")))
        // A name missing from the globals map is undefined in the script rather than an error.
        assertEquals("undefined", compileJS("typeof a").execWithGlobals(mapOf()))
        assertFailsWith<EvaluatorException> { compileJS("(") }
        // No Rhino Context may stay entered on this thread after compiling, running or a failed
        // compile. The next line checks that running still works afterwards.
        assertNull(Context.getCurrentContext())
        assertEquals(1.0, (compileJS("1").execWithGlobals(mapOf()) as Number).toDouble())
    }

    @Test
    fun `a java object global and a null result`() {
        val script = compileJS("typeof h.letter() + ' ' + h.letter() + '!'")
        // The Java char that letter() returns reaches the script as a string.
        assertEquals("string x!", script.execWithGlobals(mapOf("h" to Holder())))
        assertNull(compileJS("null").execWithGlobals(mapOf()))
    }

    @Test
    fun `hotbar rendering event merges to the most restrictive`() {
        assertEquals(HotbarRendering.ALL, HotbarRendering.event.invoker()())
        HotbarRendering.event.register { HotbarRendering.ALL }
        HotbarRendering.event.register { HotbarRendering.SELECTED_SLOT }
        // SELECTED_SLOT beats ALL, and on the next lines NONE beats both, whatever the order of
        // registering.
        assertEquals(HotbarRendering.SELECTED_SLOT, HotbarRendering.event.invoker()())
        HotbarRendering.event.register { HotbarRendering.NONE }
        assertEquals(HotbarRendering.NONE, HotbarRendering.event.invoker()())
    }

    @Test
    fun `slot access merge`() {
        assertEquals(SlotAccess.ALLOW, listOf<SlotAccess>().merge())
        assertEquals(SlotAccess.LOCK_AND_DROP, listOf(SlotAccess.ALLOW, SlotAccess.LOCK_AND_DROP).merge())
        assertEquals(SlotAccess.INSERT_ONLY, listOf(SlotAccess.ALLOW, SlotAccess.INSERT_ONLY).merge())
        assertEquals(SlotAccess.REMOVE_ONLY, listOf(SlotAccess.REMOVE_ONLY, SlotAccess.ALLOW).merge())
        // These cases agree with combining the flags: insert or remove only where every entry
        // allows it, and drop where any entry drops. For example, INSERT_ONLY (true, false, false)
        // with REMOVE_ONLY (false, true, false) gives (false, false, false), which is LOCK.
        assertEquals(SlotAccess.LOCK, listOf(SlotAccess.INSERT_ONLY, SlotAccess.REMOVE_ONLY).merge())
    }

    @Test
    fun `pairs map each side`() {
        assertEquals(2 to "a", (1 to "a").map1 { it + 1 })
        assertEquals(1 to "A", (1 to "a").map2 { it.uppercase() })
    }
}
