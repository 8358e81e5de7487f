package com.ixtafen.lib.console;

import java.lang.reflect.Field;

/**
 * Reflection helpers for the console.
 */
public abstract class ReflectUtil {

    /**
     * Returns the static field's value as a string, or null when the class or field is absent.
     */
    public static String getStaticFieldString(String className, String field) {
        try {
            Field f = Class.forName(className).getField(field);
            Object value = f.get(null);
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }
}
