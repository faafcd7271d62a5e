package com.android.calendar.common.event.schema;

import java.io.Serializable;

/** One traveller on a train ticket: carriage, seat and seat class. */
public class TrainPassenger implements Serializable {
    private String carriageNum;
    private String seatNum;
    private String seatType;

    public String getCarriageNum() {
        return carriageNum;
    }

    public String getSeatNum() {
        return seatNum;
    }

    public String getSeatType() {
        return seatType;
    }
}
