/*
 * Serializable bean for one station destination on the high-rail map. It groups a city entry, a
 * list of POI entries, coordinates, a rank and a type with on-screen layout data: a Rect, a Point
 * offset and a show flag. It does not extend the shared city/POI bean, so its station ids and
 * coordinates are separate fields that only share names with those in that bean. Its accessors
 * store and return references as given, without copying.
 */
package ctrip.android.livestream.view.activity.high.crh.model;

import android.graphics.Point;
import android.graphics.Rect;

import java.io.Serializable;
import java.util.List;

public class CTDestHighRailDestinationModel implements Serializable {
    int stationPoiId;
    int stationId;
    String city;
    String stationVisualName;
    /**
     * Null until setPoiObjs is called. getPoiObjs returns this same list, so any change made
     * through the returned list changes this model.
     */
    List<CTDestHighRailPOIModel> poiObjs;
    CTDestHighRailCityModel cityObj;
    /**
     * Stored as long, like the coordinates in the city/POI bean, so it can hold only whole
     * numbers.
     */
    long longitude;
    int stationRank;
    long latitude;
    int type;
    /**
     * Rect and Point are mutable android.graphics objects shared with whatever code passed them
     * in. Until set, the three layout fields are null, null and false.
     */
    Rect rect;
    Point offset;
    boolean showFlag;


    public int getStationPoiId() {
        return stationPoiId;
    }

    public void setStationPoiId(int stationPoiId) {
        this.stationPoiId = stationPoiId;
    }

    public int getStationId() {
        return stationId;
    }

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStationVisualName() {
        return stationVisualName;
    }

    public void setStationVisualName(String stationVisualName) {
        this.stationVisualName = stationVisualName;
    }

    public List<CTDestHighRailPOIModel> getPoiObjs() {
        return poiObjs;
    }

    public void setPoiObjs(List<CTDestHighRailPOIModel> poiObjs) {
        this.poiObjs = poiObjs;
    }

    public CTDestHighRailCityModel getCityObj() {
        return cityObj;
    }

    public void setCityObj(CTDestHighRailCityModel cityObj) {
        this.cityObj = cityObj;
    }

    public long getLongitude() {
        return longitude;
    }

    public void setLongitude(long longitude) {
        this.longitude = longitude;
    }

    public int getStationRank() {
        return stationRank;
    }

    public void setStationRank(int stationRank) {
        this.stationRank = stationRank;
    }

    public long getLatitude() {
        return latitude;
    }

    public void setLatitude(long latitude) {
        this.latitude = latitude;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
