// Stand-in for the host app's app info helper (ctrip.business.util.AppInfoUtil): the class name of the
// activity on top of the app's task, as the ActivityManager reports it.
package ctrip.business.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppInfoUtil {

    public static String getTopActivityName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return null;
        }
        return tasks.get(0).topActivity.getClassName();
    }
}
