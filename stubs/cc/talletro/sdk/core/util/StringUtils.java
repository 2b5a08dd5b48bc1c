// Stand-in for the gateway SDK's cc.talletro.sdk.core.util.StringUtils.
package cc.talletro.sdk.core.util;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
