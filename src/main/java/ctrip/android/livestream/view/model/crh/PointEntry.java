/*
 * Serializable bean for a map point. It carries an id and a type, a name and a short introduction,
 * an icon type with normal and active icon URLs, and a clickable flag. It also holds direction,
 * sort number, topic id, a Coordinate, and a nested list of PoiObj entries. Readers get the stored
 * objects themselves, since the getters return the field values directly.
 */
package ctrip.android.livestream.view.model.crh;

import ctrip.android.livestream.view.model.Coordinate;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing a PointEntry also serializes its poiList and coordinate. So the list implementation
 * and Coordinate must be serializable whenever they are non-null; PoiObj already implements
 * Serializable.
 */
public class PointEntry implements Serializable {

    private long pointId;
    private int pointType;
    private String name;
    private String shortIntroduce;
    private int iconType;
    private String iconUrl;
    private String activeIconUrl;
    /**
     * Defaults to false, so a point whose data omits this flag counts as not clickable.
     */
    private boolean clickable;
    private int direction;
    private int sortNum;
    private int topicId;
    private Coordinate coordinate;
    /**
     * Null until setPoiList runs. CTLiveUtils.isArrayEmpty treats both null and an empty list as
     * empty, so it can check this value.
     */
    private List<PoiObj> poiList;

    public long getPointId() {
        return pointId;
    }

    public void setPointId(long pointId) {
        this.pointId = pointId;
    }

    public int getPointType() {
        return pointType;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortIntroduce() {
        return shortIntroduce;
    }

    public void setShortIntroduce(String shortIntroduce) {
        this.shortIntroduce = shortIntroduce;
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

    /**
     * Uses the is prefix, which JavaBean-style tools map to a property named clickable.
     */
    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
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

    public List<PoiObj> getPoiList() {
        return poiList;
    }

    public void setPoiList(List<PoiObj> poiList) {
        this.poiList = poiList;
    }
}
