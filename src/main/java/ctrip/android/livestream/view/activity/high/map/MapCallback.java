/*
 * Defines the view operations that MapPresenter drives. The presenter hands it topics, init data,
 * district and point cards and batches of Baidu overlay options, and asks it for a Context and
 * whether the map is still loading.
 */
package ctrip.android.livestream.view.activity.high.map;

import android.content.Context;

import com.baidu.mapapi.map.OverlayOptions;

import ctrip.android.livestream.view.model.crh.MapInitData;
import ctrip.android.livestream.view.model.crh.card.MapTopicResult;
import ctrip.android.livestream.view.model.crh.card.PointCard;
import ctrip.android.livestream.view.model.crh.distirct.GetDepartureDistrictCard;

import java.util.List;

public interface MapCallback {


    void showTopics(MapTopicResult result);

    void addOverlay(OverlayOptions options);

    Context getContext();

    void showMapInitData(MapInitData mapInitData);

    void showDepartureDistrict(GetDepartureDistrictCard departureDistrictCard, int mapMode);

    /**
     * While this returns true, MapPresenter skips point searches and card loads, and drops any
     * search response that arrives.
     */
    boolean isMapLoading();

    void clearOverlays();

    void addMarkers(List<OverlayOptions> list);

    void addPoiMarkers(List<OverlayOptions> list);

    void addPolylines(List<OverlayOptions> list);

    void showCityName(String cityName);

    /**
     * pointCards is null when the presenter reuses cards it already has, and cardIndex is -1 when
     * the tapped point has no card or the request failed.
     */
    void showPointCards(List<PointCard> pointCards, int cardIndex, long pointId, int pointType);

    void setCityName(String cityName);

    void hideLoading();

}
