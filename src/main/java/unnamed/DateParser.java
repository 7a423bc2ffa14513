/*
 * Keeps shared date and time patterns, of which only the fourteen-digit timestamp pattern is used.
 * parseTimestamp parses in the default time zone and returns null for unparsable or null input
 * instead of throwing.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateParser {
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("dd/MM/yyyy");
    private static final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    public static final Date parseTimestamp(String str) {
        try {
            return timestampFormat.parse(str);
        } catch (Exception e) {
            return null;
        }
    }
}
