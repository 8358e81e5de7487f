package com.ixtafen.lib.event.info;

import java.util.HashMap;
import java.util.Map;

/**
 * One entry of ixtafen_event_check_list.json. A parameter value is a rule ("#nonull#", "#null#",
 * "#double#", "#int#"), a fixed value, or a list of values that should all be seen.
 */
public class CheckListConfig {
    public String eventName;
    public String title;
    public Map<String, Object> parameter = new HashMap<>();
}
