// Stand-in for the host app's date helper (ctrip.foundation.util.DateUtil).
package ctrip.foundation.util;

import java.util.Calendar;

public class DateUtil {

    /** The day of the month. */
    public static int getDay(Calendar calendar) {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
}
