/*
 * Pairs a switch name with the callback that reads and changes it; registerSwitch builds one per
 * call.
 */
package com.ixtafen.lib.console.info;

import com.ixtafen.lib.console.imp.SwitchCallback;

/**
 * A named console switch.
 */
public class SwitchInfo {
    public String name;
    public SwitchCallback callback;

    public SwitchInfo(String name, SwitchCallback callback) {
        this.name = name;
        this.callback = callback;
    }
}
