// Stand-in for Kochava's Events: keeps every event sent.
package com.kochava.tracker.events;

import java.util.ArrayList;
import java.util.List;

public class Events {
    private static final Events INSTANCE = new Events();
    /**
     * Nothing here is transmitted; tests read sent directly.
     */
    public static final List<Event> sent = new ArrayList<>();

    public static Events getInstance() { return INSTANCE; }

    public void send(String eventName) { new Event(eventName).send(); }

    public void sendWithString(String eventName, String eventData) { new Event(eventName).put("data", eventData).send(); }
}
