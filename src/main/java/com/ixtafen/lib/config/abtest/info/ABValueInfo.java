package com.ixtafen.lib.config.abtest.info;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One A/B test as this user sees it: position is the user's group (0 = A, 1 = B, ...) or -1 when the
 * user is not in the test, and parameterMap holds that group's config values.
 */
public class ABValueInfo {
    public String name;
    public String desc;
    public int position = -1;
    public Map<String, String> parameterMap = new LinkedHashMap<>();

    /**
     * True when the user is in the test, so its values apply.
     */
    public boolean isValid() {
        return position >= 0;
    }
}
