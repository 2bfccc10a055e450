/*
 * Lifecycle signal identified by an int type; DESTROY stops loader requests.
 */
package com.ixberen.hud.http;

public class LifeCycleEvent {
    private final int type;

    public static final int DESTROY_TYPE = 111;
    public static final LifeCycleEvent DESTROY = new LifeCycleEvent(DESTROY_TYPE);

    public LifeCycleEvent(final int type) {
        this.type = type;
    }

    /**
     * Overloads equals rather than overriding it, and compares types only.
     */
    public boolean equals(LifeCycleEvent lifecycleEvent) {
        return lifecycleEvent.type == type;
    }
}
