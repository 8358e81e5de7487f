/*
 * Holds an event name, its parameter names and a pass flag that starts false.
 */
package com.ixtafen.lib.event.info;

import java.util.ArrayList;
import java.util.List;

public class EventCheckInfo {
    public String eventName;
    public List<String> parameters = new ArrayList<>();
    public boolean isPass;
}
