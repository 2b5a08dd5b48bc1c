package cc.talletro.common.util.json;

import org.json.JSONArray;

/** Stand-in for the maker's JSON array utility (cc.talletro.common.util.json), handing on to org.json. */
public class JsonList {

    private final JSONArray array;

    JsonList(JSONArray array) {
        this.array = array;
    }

    public int size() {
        return array.length();
    }

    public JsonMap getMap(int index) {
        return array.optJSONObject(index) == null ? null : new JsonMap(array.optJSONObject(index));
    }
}
