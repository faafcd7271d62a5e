package com.android.calendar.common.event.schema;

/** A gas bill (type 14): the account it is for, the amount used, what it costs and the billing interval. */
public class GasBillEvent extends SmsEvent {
    private String account;
    private String amount;
    private String cost;
    private String interval;

    public GasBillEvent() {
        setEventType(14);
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
