/*
 * Carries a block of destination and map settings for the live-stream feature: page URLs, minimum
 * and maximum zoom levels, share image URLs, a toast message, a request interval, an activity
 * image and link, rectangle expansion sizes, and a list of sight counts. Unlike most models beside
 * it, it does not implement Serializable, so it cannot go where a Serializable value is required.
 * Each accessor reads or writes its field directly, so until a field is set, ints read 0 and
 * strings and the list read null.
 */
package ctrip.android.livestream.view.model;

import java.util.List;

public class CTLiveDestConfig {
    private String crhHomeUrl;
    private String liveHomeUrl;
    private String crhListHomeUrl;
    /**
     * The two zoom levels are stored separately, and no setter checks that the minimum stays at or
     * below the maximum, so a reader must not assume that order.
     */
    private int crhMinZoomLevel;
    private int crhMaxZoomLevel;
    private String crhMiniAppImageUrl;
    private String crhFriendCircleImageUrl;
    private String crhToastMessage;
    /**
     * The interval is a bare int with no unit recorded here, and it reads 0 if it was never set.
     */
    private int requestInterval;
    private String crhActivityImage;
    private String crhActivityUrl;
    /**
     * Width and height expansion are two separate ints, and each reads 0 until it is set.
     */
    private int rectExpandWidth;
    private int rectExpandHeight;
    /**
     * The list holds boxed Integers, so an element can be null, and the getter returns the stored
     * list itself, so changes made through it are seen by everyone holding this config.
     */
    private List<Integer> maxSightCount;
    /**
     * This is an int control code whose values are not defined in this class, and an unset config
     * reports 0.
     */
    private int crhActivityControlType;

    public String getCrhHomeUrl() {
        return crhHomeUrl;
    }

    public void setCrhHomeUrl(String crhHomeUrl) {
        this.crhHomeUrl = crhHomeUrl;
    }

    public String getLiveHomeUrl() {
        return liveHomeUrl;
    }

    public void setLiveHomeUrl(String liveHomeUrl) {
        this.liveHomeUrl = liveHomeUrl;
    }

    public String getCrhListHomeUrl() {
        return crhListHomeUrl;
    }

    public void setCrhListHomeUrl(String crhListHomeUrl) {
        this.crhListHomeUrl = crhListHomeUrl;
    }

    public int getCrhMinZoomLevel() {
        return crhMinZoomLevel;
    }

    public void setCrhMinZoomLevel(int crhMinZoomLevel) {
        this.crhMinZoomLevel = crhMinZoomLevel;
    }

    public int getCrhMaxZoomLevel() {
        return crhMaxZoomLevel;
    }

    public void setCrhMaxZoomLevel(int crhMaxZoomLevel) {
        this.crhMaxZoomLevel = crhMaxZoomLevel;
    }

    public String getCrhMiniAppImageUrl() {
        return crhMiniAppImageUrl;
    }

    public void setCrhMiniAppImageUrl(String crhMiniAppImageUrl) {
        this.crhMiniAppImageUrl = crhMiniAppImageUrl;
    }

    public String getCrhFriendCircleImageUrl() {
        return crhFriendCircleImageUrl;
    }

    public void setCrhFriendCircleImageUrl(String crhFriendCircleImageUrl) {
        this.crhFriendCircleImageUrl = crhFriendCircleImageUrl;
    }

    public String getCrhToastMessage() {
        return crhToastMessage;
    }

    public void setCrhToastMessage(String crhToastMessage) {
        this.crhToastMessage = crhToastMessage;
    }

    public int getRequestInterval() {
        return requestInterval;
    }

    public void setRequestInterval(int requestInterval) {
        this.requestInterval = requestInterval;
    }

    public String getCrhActivityImage() {
        return crhActivityImage;
    }

    public void setCrhActivityImage(String crhActivityImage) {
        this.crhActivityImage = crhActivityImage;
    }

    public String getCrhActivityUrl() {
        return crhActivityUrl;
    }

    public void setCrhActivityUrl(String crhActivityUrl) {
        this.crhActivityUrl = crhActivityUrl;
    }

    public int getRectExpandWidth() {
        return rectExpandWidth;
    }

    public void setRectExpandWidth(int rectExpandWidth) {
        this.rectExpandWidth = rectExpandWidth;
    }

    public int getRectExpandHeight() {
        return rectExpandHeight;
    }

    public void setRectExpandHeight(int rectExpandHeight) {
        this.rectExpandHeight = rectExpandHeight;
    }

    public List<Integer> getMaxSightCount() {
        return maxSightCount;
    }

    public void setMaxSightCount(List<Integer> maxSightCount) {
        this.maxSightCount = maxSightCount;
    }

    public int getCrhActivityControlType() {
        return crhActivityControlType;
    }

    public void setCrhActivityControlType(int crhActivityControlType) {
        this.crhActivityControlType = crhActivityControlType;
    }
}
