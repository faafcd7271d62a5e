package com.android.calendar.common.event.schema;

/** A electricity bill (type 13): the account it is for, the amount used, what it costs and the billing interval. */
public class ElectricityBillEvent extends SmsEvent {
    private String account;
    private String amount;
    private String cost;
    private String interval;

    public ElectricityBillEvent() {
        setEventType(13);
    }

    public String getAccount() {
        return account;
    }

    public String getAmount() {
        return amount;
    }

    public String getCost() {
        return cost;
    }

    public String getInterval() {
        return interval;
    }
}
