/*
 * Extends the shared city/POI bean with a POI id, type, score, station traffic text and a label
 * direction. It also has the same Rect, offset and show-flag layout fields as the destination
 * bean. Every accessor is a plain field read or write.
 */
package ctrip.android.livestream.view.activity.high.crh.model;

import android.graphics.Point;
import android.graphics.Rect;

import java.io.Serializable;

public class CTDestHighRailPOIModel extends CTDestHighRailBaseCityPOIModel implements Serializable {
    int poiId;
    int poiType;
    // poi score
    int poiScore;
    String stationTraffic;
    int poiLabelDirection;
    /**
     * These layout fields are separate from the ones on CTDestHighRailDestinationModel, so setting
     * one does not change the other. showFlag is false until it is set.
     */
    Rect rect;
    Point offset;
    boolean showFlag;

    public int getPoiId() {
        return poiId;
    }

    public void setPoiId(int poiId) {
        this.poiId = poiId;
    }

    public int getPoiType() {
        return poiType;
    }

    public void setPoiType(int poiType) {
        this.poiType = poiType;
    }

    public int getPoiScore() {
        return poiScore;
    }

    public void setPoiScore(int poiScore) {
        this.poiScore = poiScore;
    }

    public String getStationTraffic() {
        return stationTraffic;
    }

    public void setStationTraffic(String stationTraffic) {
        this.stationTraffic = stationTraffic;
    }

    public int getPoiLabelDirection() {
        return poiLabelDirection;
    }

    public void setPoiLabelDirection(int poiLabelDirection) {
        this.poiLabelDirection = poiLabelDirection;
    }

    public Rect getRect() {
        return rect;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public Point getOffset() {
        return offset;
    }

    public void setOffset(Point offset) {
        this.offset = offset;
    }

    public boolean isShowFlag() {
        return showFlag;
    }

    public void setShowFlag(boolean showFlag) {
        this.showFlag = showFlag;
    }
}
