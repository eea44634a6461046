/*
 * Callback interface for receiving aggregated city and POI point lists together with a zoom value,
 * and a start city's name and ID.
 */
package ctrip.android.livestream.view.listener;

import ctrip.android.livestream.view.model.crh.CTDestHighRailCityPointModel;
import ctrip.android.livestream.view.model.crh.CTDestHighRailPoiPointModel;

import java.util.List;

public interface CTLiveCrhResponseListener {
    void onMapDataAggregation(List<CTDestHighRailCityPointModel> cityPointList, List<CTDestHighRailPoiPointModel> poiPointList, int zoom);
    void showStartCityText(String startCity, int startCityID);
}
