package com.android.calendar.common.event.schema;

/** A movie ticket (type 17): the film, the screening, the cinema, the seat and when it starts. */
public class MovieEvent extends SmsEvent {
    private String movieName;
    private String screenings;
    private String cinema;
    private String seat;
    private long startTime;

    public MovieEvent() {
        setEventType(17);
    }

    public String getMovieName() {
        return movieName;
    }

    public String getScreenings() {
        return screenings;
    }

    public String getCinema() {
        return cinema;
    }

    public String getSeat() {
        return seat;
    }

    public long getStartTime() {
        return startTime;
    }
}
