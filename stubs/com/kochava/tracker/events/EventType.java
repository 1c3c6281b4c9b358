// Stand-in for Kochava's EventType: the standard event types the app sends.
package com.kochava.tracker.events;

public final class EventType implements EventTypeApi {
    public static final EventTypeApi REGISTRATION_COMPLETE = new EventType("Registration Complete");
    public static final EventTypeApi PURCHASE = new EventType("Purchase");
    private final String name;

    private EventType(String name) { this.name = name; }

    public String getEventName() { return name; }

    public String toString() { return name; }
}
