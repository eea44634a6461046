/*
 * Routes live-stream actions through login: checkLoginReload lets work go on only for a logged-in
 * user whose data has reloaded, and otherwise opens the login screen or posts a refresh event. The
 * login screen is opened for a result, and a successful result is announced by posting a
 * CTLiveAudienceEvent with the caller's message and action on the event bus.
 */
package ctrip.android.livestream.view.utli.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import ctrip.android.basebusiness.eventbus.CtripEventBus;
import ctrip.android.bus.Bus;
import ctrip.android.livestream.view.utli.CTLiveConfigurationUtil;
import ctrip.base.component.CtripBaseApplication;
import ctrip.business.login.CtripLoginManager;
import ctrip.business.login.CtripLoginModel;
import ctrip.business.pic.support.ActivityStarter;

public class CTLiveLoginCheckUtil {

    public static void startLogin(FragmentActivity context, final ActivityStarter.OnActivityResultCallback callback) {
        CtripLoginModel.LoginModelBuilder loginModelBuilder = new CtripLoginModel.LoginModelBuilder(
                1,
                "login_fragment");
        // The login activity class is looked up through the bus; if none comes back, nothing is
        // started and the callback never runs.
        Class clazz = (Class) Bus.callData(context, "login/getLoginActivity", new Object[0]);
        if (clazz != null) {
            // The intent is built on the application context, while the start itself goes through
            // the given activity for a result with request code 0 so the callback receives it.
            Intent intent = new Intent(CtripBaseApplication.getInstance(), clazz);
            Bundle bundle = new Bundle();
            bundle.putSerializable("LoginModelBuilder", loginModelBuilder);
            intent.putExtras(bundle);
            ActivityStarter.startActivityForResult(context, intent, 0, callback);
        }
    }

    public static boolean isLogin() {
        return CtripLoginManager.isMemberLogin();
    }

    public static void startLogin(Context context, final CTLiveAudienceEvent.LoginAction action, final String msg) {
        FragmentActivity activity;
        if (context != null && context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        } else {
            // Fallback when no FragmentActivity is given, so a plain Context or null still reaches
            // the current activity.
            activity = CtripBaseApplication.getInstance().getCurrentActivity();
        }
        startLogin(activity, new ActivityStarter.OnActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // A cancelled or failed login posts nothing.
                if (resultCode == Activity.RESULT_OK) {
                    CtripEventBus.post(new CTLiveAudienceEvent(msg, action));
                }
            }
        });
    }

    private static void sendRefreshAction(String msg) {
        sendRefreshAction(msg, CTLiveAudienceEvent.LoginAction.NONE);
    }

    private static void sendRefreshAction(String msg, CTLiveAudienceEvent.LoginAction action) {
        CtripEventBus.post(new CTLiveAudienceEvent(msg, action));
    }

    /**
     * 未登录时跳转登录，登录成功后发送事件；已登录但用户数据未重新加载时发送刷新事件
     */
    public static boolean checkLoginReload(Context context) {
        return checkLoginReload(context, CTLiveAudienceEvent.LoginAction.NONE);
    }

    /**
     * Returns true only when the user is logged in and the reload flag is set; a logged-out user
     * gets the login screen and false, and a later successful login posts AUDIENCE_LOGIN_SUCCESS
     * with this action.
     */
    public static boolean checkLoginReload(Context context, CTLiveAudienceEvent.LoginAction action) {
        if (!isLogin()) {
            startLogin(context, action, CTLiveAudienceEvent.AUDIENCE_LOGIN_SUCCESS);
            return false;
        }
        if (!CTLiveConfigurationUtil.getInstance().isUserReloadSuccess) {
            sendRefreshAction(CTLiveAudienceEvent.AUDIENCE_REFRESH_DATA);
            return false;
        }
        return true;
    }
}
