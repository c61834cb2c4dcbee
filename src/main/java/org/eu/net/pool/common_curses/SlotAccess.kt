package org.eu.net.pool.common_curses

/**
 * An enum representing what may be done with the items of a slot.
 */
public enum class SlotAccess(
    /**
     * Whether items may be put into the slot.
     */
    public val canInsert: Boolean,
    /**
     * Whether items may be taken out of the slot.
     */
    public val canRemove: Boolean,
    /**
     * Whether the items in the slot are dropped.
     */
    public val dropItems: Boolean
) {
    /**
     * Items may be put in and taken out, as normal.
     */
    ALLOW(true, true, false),
    /**
     * Items may only be put in.
     */
    INSERT_ONLY(true, false, false),
    /**
     * Items may only be taken out.
     */
    REMOVE_ONLY(false, true, false),
    /**
     * Items may be neither put in nor taken out.
     */
    LOCK(false, false, false),
    /**
     * Items may be neither put in nor taken out, and the ones in the slot are dropped.
     */
    LOCK_AND_DROP(false, false, true)
}
