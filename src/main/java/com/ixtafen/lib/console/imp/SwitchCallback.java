package com.ixtafen.lib.console.imp;

/**
 * Reads and writes the value of a console switch.
 */
public interface SwitchCallback {
    void onChange(boolean checked);

    boolean onGet();
}
