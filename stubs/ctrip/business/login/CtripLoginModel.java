// Stand-in for the host app's login request model (ctrip.business.login.CtripLoginModel): the builder passed to the login screen.
package ctrip.business.login;

import java.io.Serializable;

public class CtripLoginModel {

    // The login screen stand-in offers one kind of sign-in: it reads nothing from the builder.
    public static class LoginModelBuilder implements Serializable {
        public LoginModelBuilder(int loginType, String tag) {
        }
    }
}
