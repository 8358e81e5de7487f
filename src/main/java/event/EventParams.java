/*
 * Collects key-value pairs for one event through a chained builder and exposes them as the live
 * backing map.
 */
package event;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters of one event for app.event.EventTracker.track.
 */
public class EventParams {
    private final Map<String, Object> values = new HashMap<>();

    public Map<String, Object> getValues() {
        return values;
    }

    public static class Builder {
        private final EventParams params = new EventParams();

        public Builder put(String key, Object value) {
            params.values.put(key, value);
            return this;
        }

        /**
         * Returns the builder's own instance, so puts made after build still change it.
         */
        public EventParams build() {
            return params;
        }
    }
}
