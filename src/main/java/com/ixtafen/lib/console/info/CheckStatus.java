/*
 * Mutable holder a CheckImp fills for each check. Name and tag start null, and state starts at 0
 * until setState changes it.
 */
package com.ixtafen.lib.console.info;

/**
 * Status of one check. State: 0 not seen, 1 passed, 2 failed.
 */
public class CheckStatus {
    private String name;
    private String tag;
    private int state;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
