/*
 * Wraps an org.json object; parse failures become JsonFormatException, and put failures
 * IllegalArgumentException.
 */
package cc.talletro.common.util.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the maker's JSON object utility (cc.talletro.common.util.json), handing on to org.json.
 * A missing key reads as null (or 0 for numbers).
 */
public class JsonMap {

    final JSONObject object;

    public JsonMap() {
        object = new JSONObject();
    }

    public JsonMap(String json) throws JsonFormatException {
        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
            throw new JsonFormatException(e);
        }
    }

    JsonMap(JSONObject object) {
        this.object = object;
    }

    public void put(String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public JsonList getList(String key) {
        return object.optJSONArray(key) == null ? null : new JsonList(object.optJSONArray(key));
    }

    public int getInt(String key) {
        return object.optInt(key);
    }

    public String getString(String key) {
        return object.isNull(key) ? null : object.optString(key);
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
