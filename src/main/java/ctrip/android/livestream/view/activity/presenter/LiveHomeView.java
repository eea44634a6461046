/*
 * Screen callbacks that LiveHomePresenter calls to show lists, tabs, loaders and markers, and to
 * read the current tab, district, activity and list.
 */
package ctrip.android.livestream.view.activity.presenter;

import android.support.v4.app.FragmentActivity;

import ctrip.android.livestream.view.activity.home.CTLiveHomeListAdapter;
import ctrip.android.livestream.view.model.AggregatorPoint;
import ctrip.android.livestream.view.model.LiveOrPlaybacksInfo;
import ctrip.android.livestream.view.model.TagList;

import java.util.List;

public interface LiveHomeView {


    void updateListView(CTLiveHomeListAdapter.LoadStatus status);

    /**
     * The presenter passes 1 when a district is set and 0 otherwise.
     */
    void showTablePager(List<TagList> tagList, int currentTabIndex);
    void showLoadingProgress();
    void dismissLoadingProgress();

    void showTransLoading();
    void dismissTransLoading();

    void updateLivesList(List<LiveOrPlaybacksInfo> list);
    void addLives2List(List<LiveOrPlaybacksInfo> list);

    void showLoadErrorLayout();

    /**
     * Every presenter call passes false for both flags.
     */
    void addMarkerOverlay(AggregatorPoint aggregatorPoint,boolean isCurrent,boolean showCallout);

    void clearAllMarkers();

    TagList getCurrentTag();


    void showAllPointsInMap(List<AggregatorPoint> points);

    int getDistrictId();
    FragmentActivity getActivity();

    /**
     * The presenter stores the returned list as its local-tab cache.
     */
    List<LiveOrPlaybacksInfo> getLives();
}
