package org.eu.net.pool.common_curses.client

import net.fabricmc.fabric.api.event.Event
import org.eu.net.pool.common_curses.TextManipulator
import org.eu.net.pool.common_curses.createEvent
import org.eu.net.pool.common_curses.merge

/**
 * Invoker for modifying all text the game renders.
 * The listeners' manipulators apply by ascending priority, so the highest applies last; equal
 * priorities keep the order of registering. With no listener, text passes unchanged.
 */
@JvmField
public val modifyTextRenderingEvent: Event<() -> TextManipulator> = createEvent<() -> TextManipulator> { listeners ->
    { listeners.map { it() }.sortedBy { it.priority }.merge() }
}
