// Stand-in for Kochava's EventTypeApi: a standard event type and its name.
package com.kochava.tracker.events;

public interface EventTypeApi {
    String getEventName();
}
