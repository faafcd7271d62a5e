package com.android.calendar.common.event.schema;

/**
 * A credit-card repayment event (ep 3); its details screen is opened by id.
 */
public class CreditEvent extends Event {
}
