package com.ixtafen.lib.config;

/**
 * Thin static entry point; both methods only delegate to IxtafenABTest.
 */
public abstract class ConfigFacade {

    public static String getTestString(int index) {
        return IxtafenABTest.getTestString(index);
    }

    public static void putTestValue(String key, String valueA, String valueB) {
        IxtafenABTest.putTestValue(key, valueA, valueB);
    }
}
