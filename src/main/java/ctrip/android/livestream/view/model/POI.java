/*
 * Serializable place attached to a live, playback or ad entry. LiveItemHolder builds its location
 * line from the country, the optional city and the place name.
 */
package ctrip.android.livestream.view.model;

import java.io.Serializable;

public class POI implements Serializable {

    private int poiID;
    private String poiName;
    /**
     * May be empty; LiveItemHolder then leaves it and its separator out of the location text.
     */
    private String cityName;
    /**
     * Always placed first in the location text, and concatenated as-is even when null.
     */
    private String countryName;
    private String poiImageUrl;
    private Coordinate coordinate;

    public int getPoiID() {
        return poiID;
    }

    public void setPoiID(int poiID) {
        this.poiID = poiID;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getPoiImageUrl() {
        return poiImageUrl;
    }

    public void setPoiImageUrl(String poiImageUrl) {
        this.poiImageUrl = poiImageUrl;
    }

    public Coordinate getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(Coordinate coordinate) {
        this.coordinate = coordinate;
    }
}
