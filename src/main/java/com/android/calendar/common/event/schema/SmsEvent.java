package com.android.calendar.common.event.schema;

/**
 * An event made from a received message (credit 3, flight 11, train 12, electricity bill 13, gas bill 14, hotel 15,
 * loan 16, movie 17): the message text and when the event was made from it, besides the event's own fields.
 */
public class SmsEvent extends Event {
    private String body;
    private long eventCreateTimeMillis;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getEventCreateTimeMillis() {
        return eventCreateTimeMillis;
    }

    public void setEventCreateTimeMillis(long eventCreateTimeMillis) {
        this.eventCreateTimeMillis = eventCreateTimeMillis;
    }
}
