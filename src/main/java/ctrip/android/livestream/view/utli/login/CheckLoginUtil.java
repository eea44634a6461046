/*
 * Opens the login screen for a result. It asks Bus for the login activity class, puts a
 * LoginModelBuilder in the extras, and starts the activity with request code 0. ActivityStarter
 * passes the result to the listener.
 */
package ctrip.android.livestream.view.utli.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import ctrip.android.bus.Bus;
import ctrip.base.component.CtripBaseApplication;
import ctrip.business.login.CtripLoginModel;
import ctrip.business.pic.support.ActivityStarter;

/**
 * 检查登录状态的工具类
 *
 */
public class CheckLoginUtil {

    /**
     * start global login
     *
     * @param activity       当前的activity
     * @param listener 登录页面返回的回调
     */
    public static void startLogin(FragmentActivity activity, ActivityStarter.OnActivityResultCallback listener) {
        CtripLoginModel.LoginModelBuilder builder = new CtripLoginModel.LoginModelBuilder(1, "login_fragment");
        Class<?> loginClass = (Class<?>) Bus.callData(activity, "login/getLoginActivity");
        // When Bus returns no class, nothing starts and the listener is never called.
        if (loginClass != null) {
            // The intent is built on the application context, but it is started from the given
            // activity.
            Intent intent = new Intent(CtripBaseApplication.getInstance(), loginClass);
            Bundle bundle = new Bundle();
            bundle.putSerializable("LoginModelBuilder", builder);
            intent.putExtras(bundle);
            ActivityStarter.startActivityForResult(activity, intent, 0, listener);
        }
    }
}
