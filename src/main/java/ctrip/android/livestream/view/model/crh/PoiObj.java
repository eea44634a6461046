/*
 * Serializable description of one point of interest on the map. It holds a long id, a name, an
 * icon type with two icon URLs (iconUrl and activeIconUrl), and ints for direction, sort number
 * and topic id. It also holds a Coordinate. PointEntry keeps lists of these beans in its poiList.
 */
package ctrip.android.livestream.view.model.crh;

import ctrip.android.livestream.view.model.Coordinate;

import java.io.Serializable;

/**
 * Java serialization of a PoiObj fails with NotSerializableException when coordinate is non-null
 * and Coordinate does not implement Serializable.
 */
public class PoiObj implements Serializable {

    /**
     * The id is a long, while topicId is an int, so the two are not interchangeable without a
     * cast.
     */
    private long poiId;
    private String name;
    private int iconType;
    private String iconUrl;
    private String activeIconUrl;
    private int direction;
    /**
     * The int fields here default to 0 when the source data leaves them out, so 0 cannot be told
     * apart from a missing value.
     */
    private int sortNum;
    private int topicId;
    private Coordinate coordinate;

    public long getPoiId() {
        return poiId;
    }

    public void setPoiId(long poiId) {
        this.poiId = poiId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconType() {
        return iconType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getActiveIconUrl() {
        return activeIconUrl;
    }

    public void setActiveIconUrl(String activeIconUrl) {
        this.activeIconUrl = activeIconUrl;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public Coordinate getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(Coordinate coordinate) {
        this.coordinate = coordinate;
    }
}
