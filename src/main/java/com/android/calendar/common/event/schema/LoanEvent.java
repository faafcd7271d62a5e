package com.android.calendar.common.event.schema;

/** A loan repayment (type 16): the lending bank and when the repayment is due. */
public class LoanEvent extends SmsEvent {
    private String bankName;
    private long repaymentTimeMillis;

    public LoanEvent() {
        setEventType(16);
    }

    public String getBankName() {
        return bankName;
    }

    public long getRepaymentTimeMillis() {
        return repaymentTimeMillis;
    }
}
