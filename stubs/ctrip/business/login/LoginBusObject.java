// Stand-in for the host's login bundle on the Bus (host "login"): answers login/getLoginActivity with the login screen's class.
package ctrip.business.login;

import android.content.Context;

import ctrip.android.bus.BusObject;

public class LoginBusObject extends BusObject {

    public LoginBusObject() {
        super("login");
    }

    @Override
    public Object doDataJob(Context context, String action, Object... args) {
        return "login/getLoginActivity".equalsIgnoreCase(action) ? CtripLoginActivity.class : null;
    }
}
