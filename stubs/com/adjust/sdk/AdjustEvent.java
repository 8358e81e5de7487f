/*
 * Holds an event token, partner parameters, optional revenue and a deduplication id, which
 * Adjust.trackEvent reads to drop repeated events.
 */
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Adjust's AdjustEvent (the Adjust SDK is not available here): an event token with its parameters. */
public class AdjustEvent {

    private final String eventToken;
    private final Map<String, String> partnerParameters = new LinkedHashMap<>();
    private Double revenue;
    private String currency;
    String deduplicationId;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void addPartnerParameter(String key, String value) {
        partnerParameters.put(key, value);
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setDeduplicationId(String deduplicationId) {
        this.deduplicationId = deduplicationId;
    }

    @Override
    public String toString() {
        return eventToken + " partner=" + partnerParameters
                + (revenue == null ? "" : " revenue=" + revenue + " " + currency)
                + (deduplicationId == null ? "" : " deduplicationId=" + deduplicationId);
    }
}
