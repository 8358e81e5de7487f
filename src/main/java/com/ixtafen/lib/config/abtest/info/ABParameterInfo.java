package com.ixtafen.lib.config.abtest.info;

/**
 * One config key of an A/B group and its value.
 */
public class ABParameterInfo {
    public String key;
    public String value;
}
