package com.android.calendar.common.event.schema;

/** A flight (type 11): its number, the cities it flies between and its departure time ("HH:mm" or "HH:mm:ss"). */
public class FlightEvent extends SmsEvent {
    private String flightNum;
    private String depCity;
    private String arrCity;
    private String depTime;

    public FlightEvent() {
        setEventType(11);
    }

    public String getFlightNum() {
        return flightNum;
    }

    public String getDepCity() {
        return depCity;
    }

    public String getArrCity() {
        return arrCity;
    }

    public String getDepTime() {
        return depTime;
    }
}
