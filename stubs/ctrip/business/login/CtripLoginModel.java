// Stand-in for the host app's login request model (ctrip.business.login.CtripLoginModel): the builder passed to the login screen.
package ctrip.business.login;

import java.io.Serializable;

public class CtripLoginModel {

    public static class LoginModelBuilder implements Serializable {
        private final int loginType;
        private final String tag;

        public LoginModelBuilder(int loginType, String tag) {
            this.loginType = loginType;
            this.tag = tag;
        }
    }
}
