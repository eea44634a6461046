// Stand-in for the host app's signed-in user (ctrip.business.login.User): the user id kept in SharedPreferences, "" when logged out.
package ctrip.business.login;

import android.content.Context;
import android.content.SharedPreferences;

import ctrip.base.component.CtripBaseApplication;

public class User {

    public static String getUserID() {
        return preferences().getString("userId", "");
    }

    static void login(String userId) {
        preferences().edit().putString("userId", userId).apply();
    }

    private static SharedPreferences preferences() {
        return CtripBaseApplication.getInstance().getSharedPreferences("ctrip_login", Context.MODE_PRIVATE);
    }
}
