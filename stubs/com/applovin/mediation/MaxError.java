package com.applovin.mediation;

/** Stand-in for AppLovin MAX's MaxError (the AppLovin SDK is not available here): why a load or show failed. */
public class MaxError {

    private final String message;

    public MaxError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "MaxError: " + message;
    }
}
