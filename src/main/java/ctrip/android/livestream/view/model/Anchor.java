/*
 * Serializable holder for a streamer's display name, avatar URL and VIP level.
 */
package ctrip.android.livestream.view.model;

import java.io.Serializable;

public class Anchor implements Serializable {

    private String userName;
    private String imageUrl;
    /**
     * 0 means no VIP icon in LiveItemHolder; any other value selects the icon shown beside the
     * name.
     */
    private int vipType;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }
}
