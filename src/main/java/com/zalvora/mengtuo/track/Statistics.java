package com.zalvora.mengtuo.track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The event tracker: records the events and the user it is given, for an analytics service that is
 * not part of this app.
 */
public enum Statistics {
    Instance;

    /** One tracked event: its name, value (NaN when it has none) and parameters. */
    public static class Event {
        public final String name;
        public final double value;
        public final Map<String, Object> params;

        Event(String name, double value, Map<String, Object> params) {
            this.name = name;
            this.value = value;
            this.params = params;
        }
    }

    public static class Params {
        final Map<String, Object> values = new LinkedHashMap<>();

        public Params add(String key, String value) {
            values.put(key, value);
            return this;
        }

        public Params add(String key, double value) {
            values.put(key, value);
            return this;
        }
    }

    private final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());
    private String userId;

    public Params params() {
        return new Params();
    }

    public void track(String name, Params params) {
        track(name, Double.NaN, params);
    }

    public void track(String name, double value, Params params) {
        events.add(new Event(name, value, params.values));
    }

    public void setUser(boolean loggedIn, String userId) {
        this.userId = loggedIn ? userId : null;
    }

    public List<Event> getEvents() {
        return events;
    }
}
