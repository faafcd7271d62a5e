package com.android.calendar.common.event.schema;

import java.util.ArrayList;
import java.util.List;

/**
 * A train trip (type 12): train number, the stations it runs between, departure and arrival dates ("yyyy-MM-dd")
 * and times ("HH:mm"), and the passengers on the ticket.
 */
public class TrainEvent extends SmsEvent {
    private String trainNum;
    private String depStation;
    private String arrStation;
    private String depDate;
    private String depTime;
    private String arrDate;
    private String arrTime;
    private List<TrainPassenger> passengers = new ArrayList<>();
    /** Whether its reminders ring as an alarm (stored as the reminders' method). */
    private boolean needAlarm;

    public TrainEvent() {
        setEventType(12);
    }

    public String getTrainNum() {
        return trainNum;
    }

    public String getDepStation() {
        return depStation;
    }

    public String getArrStation() {
        return arrStation;
    }

    public String getDepDate() {
        return depDate;
    }

    public String getDepTime() {
        return depTime;
    }

    public String getArrDate() {
        return arrDate;
    }

    public String getArrTime() {
        return arrTime;
    }

    public List<TrainPassenger> getPassengers() {
        return passengers;
    }

    public boolean getNeedAlarm() {
        return needAlarm;
    }

    public void setNeedAlarm(boolean needAlarm) {
        this.needAlarm = needAlarm;
    }
}
