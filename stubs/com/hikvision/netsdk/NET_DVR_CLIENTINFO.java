// Stand-in for the Hikvision network SDK's NET_DVR_CLIENTINFO (com.hikvision.netsdk).
package com.hikvision.netsdk;

/** What a live play asks for: the channel (from 1) and the link mode (0 TCP). */
public class NET_DVR_CLIENTINFO {
    public int lChannel;
    public int lLinkMode;
}
