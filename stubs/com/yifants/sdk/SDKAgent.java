package com.yifants.sdk;

/**
 * Stand-in for the yifants SDK's online parameters (a private SDK, not available here). They come
 * from the yifants server, which is absent, so no key has a value.
 */
public class SDKAgent {

    public static String getOnlineParam(String key) {
        return null;
    }
}
