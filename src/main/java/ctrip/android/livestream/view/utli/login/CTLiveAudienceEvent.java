/*
 * Immutable event posted on the event bus after a login or when a data refresh is requested,
 * carrying one of the two message constants and a login action.
 */
package ctrip.android.livestream.view.utli.login;

public class CTLiveAudienceEvent {
    public static final String AUDIENCE_LOGIN_SUCCESS = "AUDIENCE_LOGIN_SUCCESS";
    public static final String AUDIENCE_REFRESH_DATA = "AUDIENCE_REFRESH_DATA";
    private String mMsg;
    private LoginAction action;

    public enum LoginAction {
        NONE,
        Follow,
    }

    public CTLiveAudienceEvent(String msg, LoginAction action) {
        this.mMsg = msg;
        this.action = action;
    }

    public LoginAction getAction() {
        return action;
    }

    public String getMsg() {
        return mMsg;
    }
}
