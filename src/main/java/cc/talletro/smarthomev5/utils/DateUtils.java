/*
 * Date helpers built on Joda-Time; the start of day follows the value's own zone.
 */
package cc.talletro.smarthomev5.utils;

import org.joda.time.DateTime;

/** Date helpers. */
public class DateUtils {

    public static DateTime getStartOfDay(DateTime time) {
        return time.withTimeAtStartOfDay();
    }
}
