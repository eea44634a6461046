package ctrip.android.livestream.view.model.sign;

import java.io.Serializable;

/**
 * One day of a sign-in schedule, with its day number, reward and signed state.
 */
public class DailySignInDetail implements Serializable {

    public int dayNo;
    public String rewardImageUrl;
    public int rewardAmount;
    public boolean hasSignIn;
}
