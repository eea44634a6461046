/*
 * Serializable result holding one flag that reports whether the daily sign-in succeeded.
 */
package ctrip.android.livestream.view.model.sign;

import java.io.Serializable;

public class DailySignIn implements Serializable {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
