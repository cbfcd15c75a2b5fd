package com.talvotra.shoppingguide.util.stat.event.base;

/**
 * The parts of one statistics event.
 */
public class StatEventBuilder {
    private String eventName;
    private String eventRoute;

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventRoute(String eventRoute) {
        this.eventRoute = eventRoute;
    }
}
