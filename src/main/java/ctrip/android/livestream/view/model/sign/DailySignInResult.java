package ctrip.android.livestream.view.model.sign;

import java.io.Serializable;
import java.util.List;

/**
 * Sign-in outcome: whether to show the schedule, today's day number and the per-day details.
 */
public class DailySignInResult implements Serializable {

    public boolean needShowSchedule;
    public int todaySignInDayNo;
    public List<DailySignInDetail> dailySignInDetailList;
}
