/*
 * Holds both lists from a get-all-points response: city station points and POI points.
 */
package ctrip.android.livestream.view.model.crh;

import java.util.List;

public class CTDestHighRailGetAllPointModel {
    public List<CTDestHighRailCityPointModel> stationResult;
    public List<CTDestHighRailPoiPointModel> poiResult;
}
