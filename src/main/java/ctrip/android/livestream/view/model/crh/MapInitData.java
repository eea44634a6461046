/*
 * A serializable holder for map setup values: a station POI id, a center Coordinate, a show level,
 * a departure district id, a page URL and a list of MapTab entries. It has no constructor, so the
 * three numeric fields read 0 and the object fields read null until set. getTabList() returns the
 * stored list itself, not a copy.
 */
package ctrip.android.livestream.view.model.crh;

import ctrip.android.livestream.view.model.Coordinate;

import java.io.Serializable;
import java.util.List;

public class MapInitData implements Serializable {
    /**
     * Kept as a long, the same width as pointId in PointCard and PointsCardsIndex, so ids pass
     * between them without narrowing.
     */
    private long stationPoiId;
    private Coordinate mapCenter;
    private int mapShowLevel;
    private int departDistrictId;
    private String attainableDistrictPageUrl;
    private List<MapTab> tabList;

    public long getStationPoiId() {
        return stationPoiId;
    }

    public void setStationPoiId(long stationPoiId) {
        this.stationPoiId = stationPoiId;
    }

    public Coordinate getMapCenter() {
        return mapCenter;
    }

    public void setMapCenter(Coordinate mapCenter) {
        this.mapCenter = mapCenter;
    }

    public int getMapShowLevel() {
        return mapShowLevel;
    }

    public void setMapShowLevel(int mapShowLevel) {
        this.mapShowLevel = mapShowLevel;
    }

    public int getDepartDistrictId() {
        return departDistrictId;
    }

    public void setDepartDistrictId(int departDistrictId) {
        this.departDistrictId = departDistrictId;
    }

    public String getAttainableDistrictPageUrl() {
        return attainableDistrictPageUrl;
    }

    public void setAttainableDistrictPageUrl(String attainableDistrictPageUrl) {
        this.attainableDistrictPageUrl = attainableDistrictPageUrl;
    }

    public List<MapTab> getTabList() {
        return tabList;
    }

    public void setTabList(List<MapTab> tabList) {
        this.tabList = tabList;
    }
}
