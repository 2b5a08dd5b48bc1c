/*
 * A plain bean with one getter and one setter per field, filled field by field after construction;
 * nothing here checks or converts the values.
 */
package cc.talletro.smarthomev5.entity;

/** A message from the push-message server: who sent what to a gateway's users, and when (ms). */
public class PushMessageInfo {

    private String data;
    private String cmd;
    /**
     * Milliseconds kept as text; PushLoadTask reads it with Long.parseLong, so a value that is not
     * a whole number makes that load throw NumberFormatException.
     */
    private String time;
    private String gwId;
    private String from;
    private String alias;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /** The sender's display name. */
    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
