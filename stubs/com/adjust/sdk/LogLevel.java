package com.adjust.sdk;

/** Stand-in for Adjust's LogLevel (the Adjust SDK is not available here). */
public enum LogLevel {
    VERBOSE
}
