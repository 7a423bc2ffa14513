// Stand-in for kobjects' org.kobjects.isodate.IsoDate (not available here), written from its callers:
// parses the dates SqlTypes writes ("yyyy-MM-dd HH:mm:ss") and ISO 8601 forms
// ("yyyy-MM-dd'T'HH:mm:ss[.SSS][Z|+hh:mm]"). Without a zone the text is local time.
package org.kobjects.isodate;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class IsoDate {

	/** type 1 = date, 2 = time, 3 = date and time (the only one the app passes). */
	public static Date stringToDate(String text, int type) {
		Calendar c = Calendar.getInstance();
		c.clear();
		int i = 0;
		if ((type & 1) != 0) {
			c.set(Integer.parseInt(text.substring(0, 4)), Integer.parseInt(text.substring(5, 7)) - 1, Integer.parseInt(text.substring(8, 10)));
			i = 10;
			if ((type & 2) == 0 || i >= text.length())
				return c.getTime();
			if (text.charAt(i) != 'T' && text.charAt(i) != ' ')
				throw new IllegalArgumentException("Bad date: " + text);
			i++;
		}
		c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(text.substring(i, i + 2)));
		c.set(Calendar.MINUTE, Integer.parseInt(text.substring(i + 3, i + 5)));
		i += 5;
		if (i < text.length() && text.charAt(i) == ':') {
			c.set(Calendar.SECOND, Integer.parseInt(text.substring(i + 1, i + 3)));
			i += 3;
		}
		if (i < text.length() && text.charAt(i) == '.') {
			int j = ++i;
			while (j < text.length() && Character.isDigit(text.charAt(j)))
				j++;
			c.set(Calendar.MILLISECOND, Integer.parseInt((text.substring(i, j) + "00").substring(0, 3)));
			i = j;
		}
		if (i < text.length()) {
			String zone = text.substring(i);
			c.setTimeZone(TimeZone.getTimeZone(zone.equals("Z") ? "GMT" : "GMT" + zone));
		}
		return c.getTime();
	}
}
