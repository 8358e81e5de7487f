/*
 * Gathers, per event name, every parameter key seen. addEvent looks up the EventInfo by exact name
 * with a linear scan, or appends a new one, and then hands each key of params to addParameter,
 * which adds only names not yet listed. Both lists keep first-seen order.
 */
package com.ixtafen.lib.event.info;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Events seen in debug mode: one entry per event name with every parameter name it was sent with.
 */
public class CollectEventInfo {
    public String version;
    public List<EventInfo> eventInfoList = new ArrayList<>();

    public void addEvent(String name, Map params) {
        EventInfo info = null;
        for (EventInfo item : eventInfoList) {
            if (item.name.equals(name)) {
                info = item;
                break;
            }
        }
        if (info == null) {
            info = new EventInfo();
            info.name = name;
            eventInfoList.add(info);
        }
        // Keys are compared as strings. For example, "login" sent with {a, b} and then with {b, c}
        // ends with parameters a, b, c.
        for (Object key : params.keySet()) {
            info.addParameter(String.valueOf(key));
        }
    }

    public static class EventInfo {
        public String name;
        public List<ParameterInfo> parameterInfoList = new ArrayList<>();

        void addParameter(String name) {
            for (ParameterInfo parameter : parameterInfoList) {
                if (parameter.name.equals(name)) {
                    return;
                }
            }
            ParameterInfo parameter = new ParameterInfo();
            parameter.name = name;
            parameterInfoList.add(parameter);
        }
    }

    public static class ParameterInfo {
        public String name;
    }
}
