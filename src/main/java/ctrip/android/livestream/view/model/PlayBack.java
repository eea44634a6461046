/*
 * Describes one recorded playback as a serializable bean with an int ID, title, cover image URL,
 * POI, type code, playback count and anchor. Getters return the fields as stored and setters
 * overwrite them without checks, so ints read 0 and object fields read null until set.
 */
package ctrip.android.livestream.view.model;

import java.io.Serializable;

public class PlayBack implements Serializable{

    private int playBackID;
    private String playBackTitle;
    private String coverImageUrl;
    private POI poi;
    /**
     * The type is a bare int whose codes are not defined in this class, and an unset playback
     * reports 0.
     */
    private int playBackType;
    /**
     * The count is stored exactly as given, because the setter accepts any int.
     */
    private int playBackCount;
    private Anchor anchor;

    public int getPlayBackID() {
        return playBackID;
    }

    public void setPlayBackID(int playBackID) {
        this.playBackID = playBackID;
    }

    public String getPlayBackTitle() {
        return playBackTitle;
    }

    public void setPlayBackTitle(String playBackTitle) {
        this.playBackTitle = playBackTitle;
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

    public int getPlayBackType() {
        return playBackType;
    }

    public void setPlayBackType(int playBackType) {
        this.playBackType = playBackType;
    }

    public int getPlayBackCount() {
        return playBackCount;
    }

    public void setPlayBackCount(int playBackCount) {
        this.playBackCount = playBackCount;
    }

    public Anchor getAnchor() {
        return anchor;
    }

    public void setAnchor(Anchor anchor) {
        this.anchor = anchor;
    }
}
