/*
 * Plain banner holder for a district id stored as long, the image URL to show and a url. Each is
 * stored and returned unchanged.
 */
package ctrip.android.livestream.view.model.crh;

public class BannerInfoType {

    private long districtId;
    private String imageUrl;
    private String url;

    public long getDistrictId() {
        return districtId;
    }

    public void setDistrictId(long districtId) {
        this.districtId = districtId;
    }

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
}
