// Stand-in for the host app's clock (ctrip.foundation.util.CtripTime): the device's clock.
package ctrip.foundation.util;

import java.util.Calendar;

public class CtripTime {

    public static Calendar getCurrentCalendar() {
        return Calendar.getInstance();
    }
}
