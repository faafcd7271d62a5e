package com.android.calendar.common.event.schema;

/**
 * A credit-card repayment event (ep 3); its details screen is opened by id.
 */
public class CreditEvent extends SmsEvent {
    private String account;
    private long repaymentTime;

    public CreditEvent() {
        setEventType(3);
    }

    public String getAccount() {
        return account;
    }

    public long getRepaymentTime() {
        return repaymentTime;
    }
}
