// Stand-in for the host app's login state (ctrip.business.login.CtripLoginManager): logged in once the login screen has been confirmed.
package ctrip.business.login;

import android.text.TextUtils;

public class CtripLoginManager {

    public static boolean isLoginOut() {
        return TextUtils.isEmpty(User.getUserID());
    }

    public static boolean isMemberLogin() {
        return !isLoginOut();
    }
}
