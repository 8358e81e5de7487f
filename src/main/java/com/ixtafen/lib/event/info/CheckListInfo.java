package com.ixtafen.lib.event.info;

import java.util.HashMap;
import java.util.Map;

/**
 * Progress of one check-list entry: whether the event was seen and passed, and which of the listed
 * parameter values have been seen (key -> value -> seen).
 */
public class CheckListInfo {
    public String title;
    public boolean isContains;
    public boolean isError;
    public boolean isPass;
    public Map<String, Map<String, Boolean>> values = new HashMap<>();

    public void add(String key, Object value) {
        Map<String, Boolean> seen = values.get(key);
        if (seen == null) {
            seen = new HashMap<>();
            values.put(key, seen);
        }
        seen.put(String.valueOf(value), false);
    }

    public void refresh(String key, Object value) {
        Map<String, Boolean> seen = values.get(key);
        if (seen != null && seen.containsKey(String.valueOf(value))) {
            seen.put(String.valueOf(value), true);
        }
    }

    /**
     * Passes when the event passed and every listed value has been seen.
     */
    public boolean check() {
        if (!isPass) {
            return false;
        }
        for (Map<String, Boolean> seen : values.values()) {
            if (seen.containsValue(false)) {
                return false;
            }
        }
        return true;
    }
}
