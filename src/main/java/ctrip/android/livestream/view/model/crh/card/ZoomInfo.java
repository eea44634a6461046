/*
 * Holds one zone's display data: its name, description, image URL, link URL, hotel count and
 * introduction. The hotel count is a String, so it can hold any text and is never checked as a
 * number.
 */
package ctrip.android.livestream.view.model.crh.card;

public class ZoomInfo {

    private String zoneName;
    private String desc;
    private String imageUrl;
    private String url;
    private String hotelCount;
    private String introduction;

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public String getHotelCount() {
        return hotelCount;
    }

    public void setHotelCount(String hotelCount) {
        this.hotelCount = hotelCount;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
