package com.android.calendar.common.event.schema;

/** A hotel stay (type 15): the hotel, its address and phone number, check-in and check-out times. */
public class HotelEvent extends SmsEvent {
    private String hotelName;
    private String address;
    private String phoneNum;
    private long checkInTimeMillis;
    private long checkOutTimeMillis;

    public HotelEvent() {
        setEventType(15);
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getAddress() {
        return address;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public long getCheckInTimeMillis() {
        return checkInTimeMillis;
    }

    public long getCheckOutTimeMillis() {
        return checkOutTimeMillis;
    }
}
