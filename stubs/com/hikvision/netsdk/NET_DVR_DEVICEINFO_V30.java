// Stand-in for the Hikvision network SDK's NET_DVR_DEVICEINFO_V30 (com.hikvision.netsdk).
package com.hikvision.netsdk;

/** Filled by a login; the callers read none of its fields. */
public class NET_DVR_DEVICEINFO_V30 {
}
