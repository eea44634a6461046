/*
 * Describes one time segment: a display title, an int value, an int level and the coordinate to
 * center the map on. The ints default to 0, and mapCenter stays null until it is set.
 */
package ctrip.android.livestream.view.model.crh;

import ctrip.android.livestream.view.model.Coordinate;

public class TimeSegmentType {

    private String title;
    private int value;
    private int level;
    /**
     * Null until setMapCenter runs, so readers must check it before using it to move the map.
     */
    private Coordinate mapCenter;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Coordinate getMapCenter() {
        return mapCenter;
    }

    public void setMapCenter(Coordinate mapCenter) {
        this.mapCenter = mapCenter;
    }
}
