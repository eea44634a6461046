/*
 * Serializable data model for one city entry, with text fields for name, subtitle and traffic
 * details, a forward URL, an image URL, and numeric type, district and direction values. Every
 * field except city is reached through a plain getter and setter pair that stores and returns the
 * value unchanged. The public city field links the entry to its point model.
 */
package ctrip.android.livestream.view.model.crh;

import java.io.Serializable;

/**
 * Serializing this object also writes the city point it references, and that object's POI list.
 */
public class CTDestHighRailCityModel implements Serializable {
    private String name;
    private String subtitle;
    private String destinationTraffic;
    private String scenicTraffic;
    private String forwardUrl;
    private String traffic;
    /**
     * Int fields default to 0 when never set, so a 0 value cannot be told apart from one that was
     * never assigned.
     */
    private int cityType;
    private String imageurl;
    private int districtId;
    private int districtDirection;
    /**
     * This field is public and has no getter or setter, unlike the other fields. Its type
     * implements Serializable, so it is written out along with this model.
     */
    public CTDestHighRailCityPointModel city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTraffic() {
        return traffic;
    }

    public void setTraffic(String traffic) {
        this.traffic = traffic;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getScenicTraffic() {
        return scenicTraffic;
    }

    public void setScenicTraffic(String scenicTraffic) {
        this.scenicTraffic = scenicTraffic;
    }

    public String getDestinationTraffic() {
        return destinationTraffic;
    }

    public void setDestinationTraffic(String destinationTraffic) {
        this.destinationTraffic = destinationTraffic;
    }

    public String getForwardUrl() {
        return forwardUrl;
    }

    public void setForwardUrl(String forwardUrl) {
        this.forwardUrl = forwardUrl;
    }

    public int getCityType() {
        return cityType;
    }

    public void setCityType(int cityType) {
        this.cityType = cityType;
    }

    public int getDistrictId() {
        return districtId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public int getDistrictDirection() {
        return districtDirection;
    }

    public void setDistrictDirection(int districtDirection) {
        this.districtDirection = districtDirection;
    }
}
