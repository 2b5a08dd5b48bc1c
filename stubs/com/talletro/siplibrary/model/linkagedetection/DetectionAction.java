package com.talletro.siplibrary.model.linkagedetection;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the maker's SIP library: the armed time spans of one day. */
public class DetectionAction {

    private final WeekModel week;
    private final List<TimePeriod> periods = new ArrayList<TimePeriod>();

    public DetectionAction(WeekModel week) {
        this.week = week;
    }

    public void addLinkageDetection(TimePeriod period) {
        periods.add(period);
    }

    public WeekModel getWeek() {
        return week;
    }

    public List<TimePeriod> getPeriods() {
        return periods;
    }
}
