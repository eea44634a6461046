// Stand-in for the host travel app's Application (ctrip.base.component.CtripBaseApplication):
// a plain Application that is reachable as a singleton and knows the resumed CtripBaseActivity.
package ctrip.base.component;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;
import ctrip.business.login.LoginBusObject;

public class CtripBaseApplication extends Application {
    private static CtripBaseApplication instance;
    private CtripBaseActivity currentActivity;

    public static CtripBaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Bus.register(new LoginBusObject());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                track(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                track(activity);
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
                if (activity == currentActivity) {
                    currentActivity = null;
                }
            }
        });
    }

    private void track(Activity activity) {
        if (activity instanceof CtripBaseActivity) {
            currentActivity = (CtripBaseActivity) activity;
        }
    }

    public CtripBaseActivity getCurrentActivity() {
        return currentActivity;
    }
}
