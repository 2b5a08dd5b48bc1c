package com.talletro.siplibrary.model.linkagedetection;

/** Stand-in for the maker's SIP library: a day of the arming schedule, with its name in the messages. */
public enum WeekModel {
    MONDAY("Mon"), TUESDAY("Tues"), WEDNESDAY("Wed"), THURSDAY("Thurs"), FRIDAY("Fri"), SATURDAY("Sat"),
    SUNDAY("Sun");

    private final String day;

    WeekModel(String day) {
        this.day = day;
    }

    /** The day as the schedule messages write it (day="Mon"). */
    public String getDay() {
        return day;
    }
}
