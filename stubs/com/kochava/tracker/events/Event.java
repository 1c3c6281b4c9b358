// Stand-in for Kochava's Event: builds an event's name and data; send() hands it to Events.
package com.kochava.tracker.events;

import java.util.LinkedHashMap;
import java.util.Map;

public class Event {
    public final String eventName;
    public final Map<String, Object> data = new LinkedHashMap<>();

    Event(String eventName) { this.eventName = eventName; }

    public static Event buildWithEventType(EventTypeApi type) { return new Event(type.getEventName()); }

    public static Event buildWithEventName(String name) { return new Event(name); }

    Event put(String key, Object value) { data.put(key, value); return this; }

    public Event setName(String name) { return put("name", name); }

    public Event setCustomStringValue(String key, String value) { return put(key, value); }

    public Event setCustomBoolValue(String key, boolean value) { return put(key, value); }

    public Event setCustomNumberValue(String key, double value) { return put(key, value); }

    public Event setPrice(double price) { return put("price", price); }

    public Event setCurrency(String currency) { return put("currency", currency); }

    public Event setGooglePlayReceipt(String receiptData, String signature) { return put("receipt", receiptData).put("receipt_signature", signature); }

    /**
     * Only appends this event to Events.sent; nothing is queued or transmitted, as the Kochava
     * tracker would do.
     */
    public void send() { Events.sent.add(this); }
}
