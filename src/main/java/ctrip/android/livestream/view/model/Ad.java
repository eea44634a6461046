/*
 * Holds one advertisement entry as a plain serializable bean: a title, a cover image URL, an ad
 * type string, a forward URL, and links to a POI and an Anchor. Each getter returns its field as
 * stored and each setter overwrites it with no checks or defaults, so every field stays null until
 * it is set.
 */
package ctrip.android.livestream.view.model;

import java.io.Serializable;

public class Ad implements Serializable{

//轮播接口广告类
    private String title;
    private String coverImageUrl;
    /**
     * The ad type is a free-form string, and nothing here limits it to a fixed set of values.
     */
    private String adType;
    private POI poi;
    private Anchor anchor;
    private String forwardUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public POI getPoi() {
        return poi;
    }

    public void setPoi(POI poi) {
        this.poi = poi;
    }

    public Anchor getAnchor() {
        return anchor;
    }

    public void setAnchor(Anchor anchor) {
        this.anchor = anchor;
    }

    public String getForwardUrl() {
        return forwardUrl;
    }

    public void setForwardUrl(String forwardUrl) {
        this.forwardUrl = forwardUrl;
    }
}
