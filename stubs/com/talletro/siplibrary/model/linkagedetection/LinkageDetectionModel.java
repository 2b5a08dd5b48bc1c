package com.talletro.siplibrary.model.linkagedetection;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the maker's SIP library: a detection's arming schedule, on or off, day by day. */
public class LinkageDetectionModel {

    private final boolean enable;
    private final List<DetectionAction> actions = new ArrayList<DetectionAction>();

    public LinkageDetectionModel(boolean enable) {
        this.enable = enable;
    }

    public void addDetectionAction(int index, DetectionAction action) {
        actions.add(index, action);
    }

    public boolean isEnable() {
        return enable;
    }

    public List<DetectionAction> getActions() {
        return actions;
    }
}
