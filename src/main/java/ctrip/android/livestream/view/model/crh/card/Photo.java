/*
 * Holds one photo entry: the image URL, a link URL, the POI name and a rate. The rate is kept as a
 * String, so no numeric format is enforced.
 */
package ctrip.android.livestream.view.model.crh.card;

public class Photo {

    private String imageUrl;
    private String url;
    private String poiName;
    private String rate;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
}
