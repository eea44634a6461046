/*
 * Extends the shared city/POI bean with a city type, a direction value and its own store for the
 * district id. Only the district accessors are overridden.
 */
package ctrip.android.livestream.view.activity.high.crh.model;

import java.io.Serializable;

public class CTDestHighRailCityModel extends CTDestHighRailBaseCityPOIModel implements Serializable {
    int cityType;
    // shadows the base class's district id; the overridden accessors use this one
    int districtId2;
    int districtDirection;

    public int getCityType() {
        return cityType;
    }

    public void setCityType(int cityType) {
        this.cityType = cityType;
    }

    @Override
    public int getDistrictId() {
        return districtId2;
    }

    /**
     * Writes districtId2 only, so the inherited districtId field keeps its value (0 by default).
     * Code that reads that field directly sees a different number than getDistrictId returns.
     */
    @Override
    public void setDistrictId(int districtId) {
        this.districtId2 = districtId;
    }

    public int getDistrictDirection() {
        return districtDirection;
    }

    public void setDistrictDirection(int districtDirection) {
        this.districtDirection = districtDirection;
    }
}
