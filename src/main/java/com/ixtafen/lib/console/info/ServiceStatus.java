/*
 * Mutable holder a ServiceImp returns from onGetStatus: name, content and tip texts plus an int
 * state. Unset strings stay null, and state stays 0, which counts as unknown in the codes above.
 */
package com.ixtafen.lib.console.info;

/**
 * Status of a console service. State: 0 unknown, 1 ok, 2 error, 4 warning.
 */
public class ServiceStatus {
    private String name;
    private String content;
    private String tip;
    private int state;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
