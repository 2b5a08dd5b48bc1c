package com.talletro.siplibrary.model.linkagedetection;

/** Stand-in for the maker's SIP library: one armed time span of a day, "HH:MM" to "HH:MM". */
public class TimePeriod {

    private int id;
    private String startTime;
    private String endTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
