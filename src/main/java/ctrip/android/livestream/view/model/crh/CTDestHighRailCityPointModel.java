/*
 * Serializable point model for a city that extends the shared point base. It adds a district ID, a
 * type value, an int named fowwardSightId, and the list of POI points nested under this city.
 */
package ctrip.android.livestream.view.model.crh;

import java.io.Serializable;
import java.util.List;

public class CTDestHighRailCityPointModel extends CTDestHighRailPointModel implements Serializable {

    private int districtId;
    private int type;
    private int fowwardSightId;
    /**
     * Null until set, so callers must check for null before iterating.
     */
    private List<CTDestHighRailPoiPointModel> poiObjs;

    public int getDistrictId() {
        return districtId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFowwardSightId() {
        return fowwardSightId;
    }

    public void setFowwardSightId(int fowwardSightId) {
        this.fowwardSightId = fowwardSightId;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made by callers affect this
     * model.
     */
    public List<CTDestHighRailPoiPointModel> getPoiObjs() {
        return poiObjs;
    }

    public void setPoiObjs(List<CTDestHighRailPoiPointModel> poiObjs) {
        this.poiObjs = poiObjs;
    }
}
