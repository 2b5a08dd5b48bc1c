package cc.talletro.common.util.json;

/**
 * Stand-in for the maker's JSON utility exception (cc.talletro.common.util.json): text that is not
 * the JSON asked for.
 */
public class JsonFormatException extends Exception {

    public JsonFormatException(Throwable cause) {
        super(cause);
    }
}
