// Stand-in for Fabric API's event base: a small working replacement.
package net.fabricmc.fabric.api.event;

public abstract class Event<T> {
    /** What callers invoke; it runs every registered listener. */
    protected volatile T invoker;

    public final T invoker() {
        return invoker;
    }

    /**
     * Fabric's Event also registers by phase. This stub has no phases.
     */
    public abstract void register(T listener);
}
