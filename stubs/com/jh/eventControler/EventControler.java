package com.jh.eventControler;

import de.greenrobot.event.EventBus;

/**
 * Stand-in for the host platform's event bus: one shared bus, handed on to EventBus 2.4, which
 * calls each subscriber's onEventMainThread on the main thread.
 */
public class EventControler {
    private static final EventControler instance = new EventControler();
    private final EventBus bus = EventBus.getDefault();

    public static EventControler getDefault() {
        return instance;
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }
}
