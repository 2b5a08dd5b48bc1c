package com.talletro.siplibrary.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the camera's side of the SIP arming messages: its motion ("move") and cover
 * ("block") detection and their arming schedules ("linkage1", "linkage2"), kept in the "arming"
 * entry of the camera in the cloud data. Each message is answered with the XML the camera sends
 * back: a query with the settings, a configuration with status ok (kept) or error (refused).
 */
class CameraArming {

    private static final List<String> DAYS = Arrays.asList("Mon", "Tues", "Wed", "Thurs", "Fri", "Sat", "Sun");
    private static final Pattern ACTION = Pattern.compile("<action day=\"([^\"]*)\">(.*?)</action>", Pattern.DOTALL);
    private static final Pattern TIME = Pattern.compile("<time start=\"([^\"]*)\" end=\"([^\"]*)\">(\\d+)</time>");

    private CameraArming() {
    }

    /** The camera's reply to the message body; its settings change when a configuration is valid. */
    static String answer(JSONObject camera, SipMsgApiType type, String body) throws JSONException {
        JSONObject arming = camera.optJSONObject("arming");
        if (arming == null) {
            arming = new JSONObject();
            camera.put("arming", arming);
        }
        StringBuilder out = new StringBuilder();
        boolean ok = true;
        switch (type) {
            case QUERY_MOVEMENT_DETECTION_INFO: {
                JSONObject move = detection(arming, "move");
                out.append(detectionTags(move));
                JSONArray areas = move.optJSONArray("areas");
                for (int i = 0; areas != null && i < areas.length(); i++) {
                    out.append(SipHandler.tag("area", areas.getString(i)));
                }
                break;
            }
            case CONFIG_MOVEMENT_DETECTION: {
                List<String> areas = all(body, "area");
                ok = sensitivity(body) >= 0 && areas.size() <= 4;
                for (String area : areas) {
                    ok &= isArea(area);
                }
                if (ok) {
                    arming.put("move", new JSONObject().put("enable", "true".equals(value(body, "enable")))
                            .put("sensitivity", sensitivity(body)).put("areas", new JSONArray(areas)));
                }
                break;
            }
            case QUERY_BLOCK_DETECTION_INFO: {
                JSONObject block = detection(arming, "block");
                out.append(detectionTags(block)).append(SipHandler.tag("area", block.optString("area")));
                break;
            }
            case CONFIG_BLOCK_DETECTION: {
                String area = value(body, "area");
                ok = sensitivity(body) >= 0 && (area.isEmpty() || isArea(area));
                if (ok) {
                    arming.put("block", new JSONObject().put("enable", "true".equals(value(body, "enable")))
                            .put("sensitivity", sensitivity(body)).put("area", area));
                }
                break;
            }
            case QUERY_LINKAGE_ARMING_INFO: {
                String event = value(body, "eventType");
                ok = event.equals("1") || event.equals("2");
                if (ok) {
                    out.append(schedule(arming.optJSONObject("linkage" + event), event));
                }
                break;
            }
            case CONFIG_LINKAGE_ARMING: {
                String event = value(body, "eventType");
                JSONArray periods = periods(body);
                ok = (event.equals("1") || event.equals("2")) && periods != null;
                if (ok) {
                    arming.put("linkage" + event, new JSONObject().put("enable", "true".equals(value(body, "enable")))
                            .put("linkageType", value(body, "linkageType")).put("periods", periods));
                }
                break;
            }
            default:
                break;
        }
        Matcher seq = Pattern.compile(" seq=\"(\\d+)\"").matcher(body);
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<message type=\"" + type.getCommand() + "\" seq=\""
                + (seq.find() ? seq.group(1) : "0") + "\" from=\"sip:" + camera.optString("sip_username") + "@"
                + camera.optString("sip_domain") + "\">\n" + SipHandler.tag("status", ok ? "ok" : "error") + out
                + "</message>";
    }

    /** A detection's settings; a camera that has none yet has it off, at sensitivity 50. */
    private static JSONObject detection(JSONObject arming, String name) throws JSONException {
        JSONObject detection = arming.optJSONObject(name);
        return detection != null ? detection : new JSONObject().put("enable", false).put("sensitivity", 50);
    }

    private static String detectionTags(JSONObject detection) {
        return SipHandler.tag("enable", String.valueOf(detection.optBoolean("enable")))
                + SipHandler.tag("sensitivity", String.valueOf(detection.optInt("sensitivity", 50)));
    }

    /** The schedule as the camera sends it: one action a day, one time line a period. */
    private static String schedule(JSONObject linkage, String event) throws JSONException {
        StringBuilder out = new StringBuilder(SipHandler.tag("eventType", event));
        if (linkage == null) {
            return out.append(SipHandler.tag("enable", "false")).toString();
        }
        out.append(SipHandler.tag("enable", String.valueOf(linkage.optBoolean("enable"))))
                .append(SipHandler.tag("linkageType", linkage.optString("linkageType")));
        JSONArray periods = linkage.getJSONArray("periods");
        for (String day : DAYS) {
            StringBuilder times = new StringBuilder();
            for (int i = 0; i < periods.length(); i++) {
                JSONArray p = periods.getJSONArray(i);
                if (day.equals(p.getString(0))) {
                    times.append("<time start=\"").append(p.getString(2)).append("\" end=\"").append(p.getString(3))
                            .append("\">").append(p.getInt(1)).append("</time>\n");
                }
            }
            if (times.length() > 0) {
                out.append("<action day=\"").append(day).append("\">\n").append(times).append("</action>\n");
            }
        }
        return out.toString();
    }

    /** The message's periods as [day, id, start, end]; null when a day or time is not valid. */
    private static JSONArray periods(String body) {
        JSONArray periods = new JSONArray();
        Matcher action = ACTION.matcher(body);
        while (action.find()) {
            if (!DAYS.contains(action.group(1))) {
                return null;
            }
            Matcher time = TIME.matcher(action.group(2));
            while (time.find()) {
                // a period needs both ends, and they may not be the same time (an empty span)
                if (!isTime(time.group(1)) || !isTime(time.group(2)) || time.group(1).equals(time.group(2))) {
                    return null;
                }
                periods.put(new JSONArray().put(action.group(1)).put(Integer.parseInt(time.group(3)))
                        .put(time.group(1)).put(time.group(2)));
            }
        }
        return periods;
    }

    private static boolean isTime(String time) {
        return time.matches("([01]\\d|2[0-3]):[0-5]\\d");
    }

    /** "left,top,right,bottom" in hundredths of the picture, with some width and height. */
    private static boolean isArea(String area) {
        String[] v = area.split(",");
        if (v.length != 4) {
            return false;
        }
        try {
            int l = Integer.parseInt(v[0].trim()), t = Integer.parseInt(v[1].trim());
            int r = Integer.parseInt(v[2].trim()), b = Integer.parseInt(v[3].trim());
            return 0 <= l && l < r && r <= 100 && 0 <= t && t < b && b <= 100;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** 0 to 100, else -1. */
    private static int sensitivity(String body) {
        try {
            int value = Integer.parseInt(value(body, "sensitivity"));
            return value >= 0 && value <= 100 ? value : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String value(String body, String tag) {
        List<String> values = all(body, tag);
        return values.isEmpty() ? "" : values.get(0);
    }

    private static List<String> all(String body, String tag) {
        List<String> values = new ArrayList<String>();
        Matcher m = Pattern.compile("<" + tag + ">([^<]*)</" + tag + ">").matcher(body);
        while (m.find()) {
            values.add(m.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">")
                    .replace("&amp;", "&"));
        }
        return values;
    }
}
