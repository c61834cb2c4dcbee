@file:JvmName("CommonCursesKt")

package org.eu.net.pool.common_curses

import java.io.Reader
import net.fabricmc.fabric.api.event.Event
import net.fabricmc.fabric.api.event.EventFactory
import net.minecraft.class_5481
import org.mozilla.javascript.Context
import org.mozilla.javascript.Script
import org.mozilla.javascript.Scriptable
import org.mozilla.javascript.WrapFactory

/**
 * The global javascript context for JS related things.
 */
public val jsContext: Context = Context().apply {
    // Strings, numbers, booleans and null pass to scripts as plain JS values; a Char becomes a
    // one-character string instead of a wrapped Java object.
    languageVersion = Context.VERSION_ES6
    wrapFactory = object: WrapFactory() {
        override fun wrap(
            cx: Context,
            scope: Scriptable,
            obj: Any?,
            staticType: Class<*>?
        ): Any? = when (obj) {
            is String, is Number, is Boolean, null -> obj
            is Char -> obj.toString()
            else -> super.wrap(cx, scope, obj, staticType)
        }
    }
}
private val UWUIFY_PHRASES = arrayOf(
    "UwU",
    "owo",
    "OwO",
    "uwu",
    ">w<",
    "^w^",
    ":3",
    "^-^",
    "^_^",
    "^w^",
    ":3"
)
/**
 * Creates an event.
 */
public inline fun <reified T: Any> createEvent(noinline merge: (Array<T>) -> T): Event<T> =
    EventFactory.createArrayBacked(T::class.java) { merge(it) }
/**
 * Compiles a String of javascript code, simply a shorthand for calling `Context.compileString` within a call to `Context.enter`.
 */
public fun compileJS(code: String, name: String = "unknown", line: Int = 1): Script {
    // Every enter is paired with the exit in finally, so a compile error still leaves the thread's
    // context count balanced.
    Context.enter(jsContext)
    try {
        return jsContext.compileString(code, name, line, null)
    } finally {
        Context.exit()
    }
}
/**
 * Compiles javascript code from any kind of Reader, simply a shorthand for calling `Context.compileReader` within a call to `Context.enter`.
 */
public fun compileJS(code: Reader, name: String = "unknown", line: Int = 1): Script {
    Context.enter(jsContext)
    try {
        return jsContext.compileReader(code, name, line, null)
    } finally {
        Context.exit()
    }
}
/**
 * Executes a `Script` produced by `compileJS` with a bunch of globals set.
 * @return the result of the execution
 */
public fun Script.execWithGlobals(globals: Map<String, Any?>): Any? {
    Context.enter(jsContext)
    try {
        // A fresh standard scope per call, so globals from one execution never leak into the next.
        val scope = jsContext.initStandardObjects()
        for ((k, v) in globals) scope.put(k, scope, v)
        return exec(jsContext, scope)
    } finally {
        Context.exit()
    }
}
/**
 * UwUifies a string.
 * A string which has no letters is not modified at all, in an attempt to not modify ordinary text.
 * @param addPhrase whether a "phrase" such as "UwU" or "^-^" should be added at the end
 * @return the UwUified string
 */
public fun String.uwuify(addPhrase: Boolean = true): String {
    // Text with no letters returns unchanged and gets no phrase appended.
    if (none(Char::isLetter)) return this
    // The original length drives every later choice, since replacements change the length.
    val stringLength = length
    var result = this
        .replace(Regex("""[rl]"""), "w")
        .replace(Regex("""[RL]"""), "W")
        .replace(Regex("ove"), "uv")
        .replace(Regex("OVE"), "UV")
        .replace(Regex("o"), "owo")
        .replace(Regex("O"), "OwO")
        .replace(Regex("!"), "!!!")
        .replace(Regex("\\?"), "???")
    // Lengths divisible by 3 are shouted, e.g. "hey" becomes "HEY".
    if (stringLength % 3 == 0) result = result.uppercase()
    // Format specifiers like "%S" made by uppercasing are lowered back so "%s" still formats.
    result = result.replace(Regex("%(\\p{L})")) {
        "%${it.groupValues[1].lowercase()}"
    }
    result = result.replace(Regex("\\$(\\p{L})")) {
        "\$${it.groupValues[1].lowercase()}"
    }
    // Even length repeats each word's last letter four times ("hi" to "hiiii"); odd length
    // stutters the first letter ("hey" to "h-hey").
    result = if (stringLength % 2 == 0) result.replace(Regex("(\\p{L})(\\b)"), "$1$1$1$1$2")
    else result.replace(Regex("\\b(\\p{L})(\\p{L}*)\\b"), "$1-$1$2")
    // The phrase depends only on length, so the same input always gets the same suffix.
    if (addPhrase) result += " " + UWUIFY_PHRASES[stringLength % UWUIFY_PHRASES.size]
    return result
}
/**
 * Does nothing itself; calling it makes sure this file's top-level state is initialized.
 */
public fun init() {}
/**
 * Maps the first element of the pair.
 */
public inline fun <T, T1, U> Pair<T, U>.map1(f: (T) -> T1): Pair<T1, U> = f(first) to second
/**
 * Maps the second element of the pair.
 */
public inline fun <T, U, U1> Pair<T, U>.map2(f: (U) -> U1): Pair<T, U1> = first to f(second)
/**
 * Merges a list of SlotAccess.
 */
public fun List<SlotAccess>.merge(): SlotAccess =
    this.fold(Triple(true, true, false)) { acc, s ->
        Triple(
            first = acc.first && s.canInsert,
            second = acc.second && s.canRemove,
            third = acc.third || s.dropItems
        )
    }.let { (insert, remove, drop) ->
        when {
            // Any source asking to drop wins over every other access.
            drop -> SlotAccess.LOCK_AND_DROP
            // Insert and remove are each allowed only if every entry allows them; an empty list
            // gives ALLOW.
            insert && remove -> SlotAccess.ALLOW
            insert -> SlotAccess.INSERT_ONLY
            remove -> SlotAccess.REMOVE_ONLY
            else -> SlotAccess.LOCK
        }
    }
/**
 * Merges a list of text manipulators
 */
@JvmName("merge_2")
public fun List<TextManipulator>.merge(): TextManipulator = object: TextManipulator {
    // An empty list makes this getter throw.
    override val priority: Int
        get() = this@merge.maxOf { it.priority }
    // Manipulators apply in list order, each seeing the previous output.
    override fun modify(text: String, atEnd: Boolean): String =
        this@merge.fold(text) { acc, m -> m.modify(acc, atEnd) }
    override fun modify(text: class_5481, atEnd: Boolean): class_5481 =
        this@merge.fold(text) { acc, m -> m.modify(acc, atEnd) }
}
/**
 * Merges a list of `HotbarRendering`
 */
@JvmName("merge_3")
public fun List<HotbarRendering>.merge(): HotbarRendering = minByOrNull(HotbarRendering::ordinal) ?: HotbarRendering.ALL
