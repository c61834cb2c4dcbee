package org.eu.net.pool.common_curses

import net.fabricmc.fabric.api.event.Event

/**
 * An enum representing how the game should render the hotbar.
 */
public enum class HotbarRendering {
    /**
     * Do not render the hotbar.
     */
    NONE,
    /**
     * Only render the current slot.
     */
    SELECTED_SLOT,
    /**
     * Render the entire hotbar, as normal.
     */
    ALL;
    /**
     * Listener results merge to the smallest ordinal, so the most restrictive rendering wins; with
     * no listeners the result is ALL.
     */
    public companion object {
        /**
         * Invoker for hotbar rendering.
         */
        public val event: Event<() -> HotbarRendering> = createEvent<() -> HotbarRendering> { listeners ->
            { listeners.map { it() }.merge() }
        }
    }
}
