/*
 * Describes one topic: an int type, a display name, a font color string, and three icon URLs for
 * active, POI and station use. Each field starts as 0 or null and changes only through its setter.
 */
package ctrip.android.livestream.view.model.crh.card;

public class Topic {
    /**
     * topicType is an int like PointCardRequest.topicType, so a value read here can be assigned to
     * a request directly.
     */
    private int topicType;
    private String topicName;
    /**
     * fontColor is kept as raw text with no parsing or format check here. Turning it into a color
     * is left to the code that reads it.
     */
    private String fontColor;
    private String activeIconUrl;
    private String poiIconUrl;
    private String stationIconUrl;
    public String getPoiIconUrl() {
        return poiIconUrl;
    }

    public void setPoiIconUrl(String poiIconUrl) {
        this.poiIconUrl = poiIconUrl;
    }

    public String getStationIconUrl() {
        return stationIconUrl;
    }

    public void setStationIconUrl(String stationIconUrl) {
        this.stationIconUrl = stationIconUrl;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getActiveIconUrl() {
        return activeIconUrl;
    }

    public void setActiveIconUrl(String activeIconUrl) {
        this.activeIconUrl = activeIconUrl;
    }
}
