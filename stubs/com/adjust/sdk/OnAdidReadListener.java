package com.adjust.sdk;

/** Stand-in for Adjust's OnAdidReadListener (the Adjust SDK is not available here): hears the device's adid. */
public interface OnAdidReadListener {
    void onAdidRead(String adid);
}
