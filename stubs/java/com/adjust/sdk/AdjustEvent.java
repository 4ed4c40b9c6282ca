/*
 * Stand-in for Adjust (an attribution service that is not here): tracked events are written to
 * the log.
 */
package com.adjust.sdk;

public class AdjustEvent {
    private final String eventToken;
    private Double revenue = null;
    private String currency = null;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    @Override
    public String toString() {
        return revenue == null ? eventToken : eventToken + " revenue " + revenue + " " + currency;
    }
}
