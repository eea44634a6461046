/*
 * Describes one live stream as a serializable bean with an int ID, title, cover image, POI,
 * anchor, watch count, status code, privacy flag, orientation and channel. Each getter returns its
 * field as stored and each setter overwrites it without checks, so until set, numbers read 0, the
 * privacy flag reads false and object fields read null.
 */
package ctrip.android.livestream.view.model;

import java.io.Serializable;

public class Live implements Serializable{

    private int liveID;
    private String liveTitle;
    private String coverImageUrl;
    private POI poi;
    private Anchor anchor;
    private int watchCount;
    /**
     * The status is a bare int whose meanings are not defined in this class, and an unset live
     * reports 0.
     */
    private int liveStatus;
    private boolean isPrivate;
    /**
     * The orientation is free text, and nothing here limits it to particular values.
     */
    private String orientation;
    private LiveChannel liveChannel;

    public int getLiveID() {
        return liveID;
    }

    public void setLiveID(int liveID) {
        this.liveID = liveID;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public POI getPoi() {
        return poi;
    }

    public void setPoi(POI poi) {
        this.poi = poi;
    }

    public Anchor getAnchor() {
        return anchor;
    }

    public void setAnchor(Anchor anchor) {
        this.anchor = anchor;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    /**
     * The field is named isPrivate, while its accessors are isPrivate and setPrivate, which is the
     * usual bean pairing for a boolean property called private.
     */
    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public LiveChannel getLiveChannel() {
        return liveChannel;
    }

    public void setLiveChannel(LiveChannel liveChannel) {
        this.liveChannel = liveChannel;
    }
}
