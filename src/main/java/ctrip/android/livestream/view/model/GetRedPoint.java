/*
 * Wraps one flag saying whether to show a red point. It reads false until setIsShowRedPoint is
 * called, and it serializes with the object.
 */
package ctrip.android.livestream.view.model;

import java.io.Serializable;

public class GetRedPoint implements Serializable {
    private boolean isShowRedPoint;

    public boolean isShowRedPoint() {
        return isShowRedPoint;
    }

    public void setIsShowRedPoint(boolean isShowRedPoint) {
        this.isShowRedPoint = isShowRedPoint;
    }
}
