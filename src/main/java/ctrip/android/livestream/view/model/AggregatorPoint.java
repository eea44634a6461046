/*
 * Groups live streams and playbacks under one map point: a POI, a combined count of lives and
 * playbacks, and the child point IDs. Plain accessors read and write these fields, and all of them
 * serialize with the object.
 */
package ctrip.android.livestream.view.model;

import java.io.Serializable;

public class AggregatorPoint implements Serializable {
    private int liveAndPlayBackCount;
    private POI poi;
    /**
     * The child point IDs are kept together as one string, and nothing in this class splits it
     * into separate IDs.
     */
    private String childPointIDString;

    public void setLiveAndPlayBackCount(int count) {
        liveAndPlayBackCount = count;
    }

    public int getLiveAndPlayBackCount() {
        return liveAndPlayBackCount;
    }

    public POI getPoi() {
        return poi;
    }

    public void setPoi(POI value) {
        this.poi = value;
    }

    public String getChildPointIDString() {
        return childPointIDString;
    }

    public void setChildPointIDString(String value) {
        this.childPointIDString = value;
    }
}
