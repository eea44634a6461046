/*
 * Holds the data for one point card: a name, a detail URL, an id and type, intro, rate and sight
 * level texts, a sight icon, a "more" link with its text and icon, lists of BusinessEntry and
 * Photo items, and three nested models for zoom, sight and traffic information. There is no
 * constructor, so pointId and pointType read 0 and every other field reads null until set. The
 * list getters return the stored list, not a copy.
 */
package ctrip.android.livestream.view.model.crh.card;

import java.util.List;

public class PointCard {
    private String cardName;
    private String detailUrl;
    /**
     * pointId is a long and pointType an int, the same types that PointCardRequest and
     * PointsCardsIndex use, so values copy across without casts.
     */
    private long pointId;
    private int pointType;
    private String shortIntro;
    /**
     * rate and sightLevel are Strings here, unlike PoiCard's int sightLevel. Passing a null or
     * non-numeric value to Integer.parseInt throws, so numeric use must parse with care.
     */
    private String rate;
    private String sightLevel;
    private String sightIcon;
    /**
     * The three "more" fields are set separately, and nothing here requires a moreUrl to come with
     * its text or icon.
     */
    private String moreUrl;
    private String moreText;
    private String moreIcon;
    private List<BusinessEntry> businessEntrys;
    private List<Photo> photos;
    private ZoomInfoModel zoomInfoModel;
    private SightInfoModel sightInfoModel;
    /**
     * trafficInfo groups the train and drive texts that MapCardModel and PoiCard store as separate
     * fields.
     */
    private TrafficInfo trafficInfo;

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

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

    public String getShortIntro() {
        return shortIntro;
    }

    public void setShortIntro(String shortIntro) {
        this.shortIntro = shortIntro;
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

    public String getSightIcon() {
        return sightIcon;
    }

    public void setSightIcon(String sightIcon) {
        this.sightIcon = sightIcon;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public String getMoreText() {
        return moreText;
    }

    public void setMoreText(String moreText) {
        this.moreText = moreText;
    }

    public String getMoreIcon() {
        return moreIcon;
    }

    public void setMoreIcon(String moreIcon) {
        this.moreIcon = moreIcon;
    }

    public List<BusinessEntry> getBusinessEntrys() {
        return businessEntrys;
    }

    public void setBusinessEntrys(List<BusinessEntry> businessEntrys) {
        this.businessEntrys = businessEntrys;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public ZoomInfoModel getZoomInfoModel() {
        return zoomInfoModel;
    }

    public void setZoomInfoModel(ZoomInfoModel zoomInfoModel) {
        this.zoomInfoModel = zoomInfoModel;
    }

    public SightInfoModel getSightInfoModel() {
        return sightInfoModel;
    }

    public void setSightInfoModel(SightInfoModel sightInfoModel) {
        this.sightInfoModel = sightInfoModel;
    }

    public TrafficInfo getTrafficInfo() {
        return trafficInfo;
    }

    public void setTrafficInfo(TrafficInfo trafficInfo) {
        this.trafficInfo = trafficInfo;
    }
}
