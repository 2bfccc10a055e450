package com.ixberen.hud.http;

public class LifeCycleEvent {
    private final int type;

    public static final int DESTROY111 = 111;
    public static final LifeCycleEvent DESTROY = new LifeCycleEvent(DESTROY111);

    public LifeCycleEvent(final int type) {
        this.type = type;
    }

    /**
     * Overloads equals with a LifeCycleEvent argument and compares type only.
     */
    public boolean equals(LifeCycleEvent lifecycleEvent) {
        return lifecycleEvent.type == type;
    }
}
