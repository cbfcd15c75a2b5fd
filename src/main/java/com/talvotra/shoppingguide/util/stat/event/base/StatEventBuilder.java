/*
 * Holds the parts of one statistics event as a mutable bean, filled through setters and read back
 * through getters; nothing validates or combines the values.
 */
package com.talvotra.shoppingguide.util.stat.event.base;

/**
 * The parts of one statistics event.
 */
public class StatEventBuilder {
    /**
     * An action such as "click", the kind StatHelper.onEvent logs.
     */
    private String action;
    private String page;
    private String position;
    private String type;
    /**
     * Any object, matching the optional extra that StatHelper.onEvent appends when it is not null.
     */
    private Object extra;
    private String eventName;
    /**
     * Can hold a trail in the form StatHelper.getEventRoute returns, e.g. "home/banner", or that
     * string Base64-encoded.
     */
    private String eventRoute;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getExtra() {
        return extra;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventRoute(String eventRoute) {
        this.eventRoute = eventRoute;
    }
}
