/*
 * Holds the display data of one sight: rate, sight level, cover image URL, comment count, icon
 * text, intro, icon, name and detail URL as strings, plus an int POI id and an int busniessId. No
 * constructor is declared, so the two ints read 0 and the strings read null until set.
 */
package ctrip.android.livestream.view.model.crh.card;

public class Sight {
    private String rate;
    private String sightLevel;
    private String coverImageUrl;
    /**
     * commentCount is text, so counting or sorting by it needs parsing first. As strings, "10"
     * sorts before "9".
     */
    private String commentCount;
    private String iconText;
    private String shortIntro;
    private String icon;
    private String poiName;
    private String detailUrl;
    /**
     * poiId is an int, while PointCard.pointId is a long, so a long id above Integer.MAX_VALUE
     * cannot be stored here without losing its value.
     */
    private int poiId;
    private int busniessId;

    public int getPoiId() {
        return poiId;
    }

    public void setPoiId(int poiId) {
        this.poiId = poiId;
    }

    public int getBusniessId() {
        return busniessId;
    }

    public void setBusniessId(int busniessId) {
        this.busniessId = busniessId;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getSightLevel() {
        return sightLevel;
    }

    public void setSightLevel(String sightLevel) {
        this.sightLevel = sightLevel;
    }

    public String getShortIntro() {
        return shortIntro;
    }

    public void setShortIntro(String shortIntro) {
        this.shortIntro = shortIntro;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getIconText() {
        return iconText;
    }

    public void setIconText(String iconText) {
        this.iconText = iconText;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }
}
