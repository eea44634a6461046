/*
 * Serializable bean holding the data that city and POI entries on the high-rail map share: station
 * and POI ids, display text, an image URL, a forward URL, coordinates and two map overlays. It has
 * no logic. Each getter returns its field as stored, and each setter overwrites it with no
 * validation or copying. The fields are package-private, so any class in this package, including
 * both subclasses, can read and write them without going through the accessors.
 */
package ctrip.android.livestream.view.activity.high.crh.model;

import com.baidu.mapapi.map.Overlay;

import java.io.Serializable;

public class CTDestHighRailBaseCityPOIModel implements Serializable {
    int stationPoiId;
    int stationId;
    String name;
    String subtitle;
    String traffic;
    String imageurl;
    String scenicTraffic;
    String destinationTraffic;
    /**
     * Read this through getDistrictId. CTDestHighRailCityModel overrides the district accessors to
     * use its own field, so on a city instance this field stays 0 unless package code writes it
     * directly.
     */
    int districtId;
    String forwardUrl;
    /**
     * Baidu map Overlay references for the entry's annotation and polyline; both are null until
     * their setters are called.
     */
    Overlay associateAnnotation;
    Overlay associatePolyline;
    /**
     * The coordinates are stored as long, so they can hold only whole numbers; nothing here scales
     * or converts them.
     */
    long longitude;
    long latitude;

    public int getStationPoiId() {
        return stationPoiId;
    }

    public void setStationPoiId(int stationPoiId) {
        this.stationPoiId = stationPoiId;
    }

    public int getStationId() {
        return stationId;
    }

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }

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

    public int getDistrictId() {
        return districtId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public String getForwardUrl() {
        return forwardUrl;
    }

    public void setForwardUrl(String forwardUrl) {
        this.forwardUrl = forwardUrl;
    }

    public Overlay getAssociateAnnotation() {
        return associateAnnotation;
    }

    public void setAssociateAnnotation(Overlay associateAnnotation) {
        this.associateAnnotation = associateAnnotation;
    }

    public Overlay getAssociatePolyline() {
        return associatePolyline;
    }

    public void setAssociatePolyline(Overlay associatePolyline) {
        this.associatePolyline = associatePolyline;
    }

    public long getLongitude() {
        return longitude;
    }

    public void setLongitude(long longitude) {
        this.longitude = longitude;
    }

    public long getLatitude() {
        return latitude;
    }

    public void setLatitude(long latitude) {
        this.latitude = latitude;
    }
}
