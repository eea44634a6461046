/*
 * Drives a live-stream home screen by sending requests through CTLiveHTTPManager.SOARequestLogin
 * and pushing the results into a LiveHomeView. It pages through the first-page feed, loads map
 * markers for a bounding box, pages through the lives for one map point, opens a tapped item, and
 * after login checks daily sign-in and then level-up. loadLives and loadPoiLives share the
 * canRequest flag, so only one of them has a request in flight at a time. Each of them keeps a
 * page counter that starts at 1 and becomes -1 once the server reports no further pages.
 * loadDailySign always ends in loadUserLevelUp, and a shown sign-in dialog turns off the level-up
 * dialog.
 */
package ctrip.android.livestream.view.activity.presenter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.db.CTStorage;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.bus.Bus;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.livestream.view.activity.home.CTLiveHomeListAdapter;
import ctrip.android.livestream.view.base.CTLiveGenerateRequestManager;
import ctrip.android.livestream.view.base.CTLiveHTTPManager;
import ctrip.android.livestream.view.base.CTLiveHttpCallbackListener;
import ctrip.android.livestream.view.model.AggregatorPoint;
import ctrip.android.livestream.view.model.FirstSearch;
import ctrip.android.livestream.view.model.GetUserLevelUp;
import ctrip.android.livestream.view.model.KeyValueType;
import ctrip.android.livestream.view.model.LiveOrPlaybacksInfo;
import ctrip.android.livestream.view.model.POIAggregatorPoints;
import ctrip.android.livestream.view.model.POILiveOrPlayback;
import ctrip.android.livestream.view.model.TagList;
import ctrip.android.livestream.view.model.sign.DailySignInResult;
import ctrip.android.livestream.view.utli.CTLiveHomeHelper;
import ctrip.android.livestream.view.utli.CTLiveTraceUtil;
import ctrip.android.livestream.view.widget.dialog.CTLiveLevelUpDialog;
import ctrip.android.livestream.view.widget.dialog.sign.CTLiveHomeSignDialog;
import ctrip.android.view.h5.CtripH5Manager;
import ctrip.base.component.CtripBaseApplication;
import ctrip.business.login.CtripLoginManager;
import ctrip.foundation.util.CtripTime;
import ctrip.foundation.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds the paging, tag and cache state between calls, so one instance should live as long as the
 * home screen it drives.
 */
public class LiveHomePresenter {
    private LiveHomeView view;
    /**
     * Sent with every first-page request and cleared to 0 by reset().
     */
    private long liveOrVideoID;
    private int liveOrVideoType;
    private int districtId;
    private int tagId;
    /**
     * First page number for both pageIndex and poiPageIndex. Every "is this the first page" check
     * compares against it.
     */
    private final int initialIndex = 1;
    /**
     * Cursor returned by each first-page response and sent back with the next request. It goes
     * back to 0 whenever paging restarts.
     */
    private int lastReadIndex = 0;

    /**
     * Next feed page to request. The value -1 stops loadLives from sending any more requests.
     */
    private int pageIndex = initialIndex;

    /**
     * Cleared when loadLives or loadPoiLives sends a request and set back to true in every
     * callback, including the map-point callbacks.
     */
    private boolean canRequest = true;
    /**
     * Turned off once the sign-in dialog is shown and never turned back on here. Later level-up
     * checks then only update the stored level.
     */
    private boolean levelUpEnabled = true;


    /**
     * When set, it holds a single ForceRefreshTagList=true pair for the request generator. reset()
     * sets it back to null.
     */
    private List<KeyValueType> extraParams;

    /**
     * List shown by the local tab. It is taken once from a first page when a district is set, and
     * overwritten by the view's list after each POI page.
     */
    private List<LiveOrPlaybacksInfo> cachedLives = null;
    /**
     * Null means the next first page rebuilds the tab bar.
     */
    private TagList currentTag = null;

    private CTLiveHomeSignDialog signDialog;


    /**
     * Remembered from the last POI request that was actually sent, so loadMorePoiLives and
     * openLive can reuse it.
     */
    private int poiId;
    private String childPointIds;

    /**
     * Next page for the selected map point. The value -1 means no more pages, and only
     * resetPoiPageIndex restores it.
     */
    private int poiPageIndex = initialIndex;

    public LiveHomePresenter(LiveHomeView view, int districtId, long liveOrVideoID, int liveOrVideoType, int tagId) {
        this.view = view;
        this.districtId = districtId;
        this.liveOrVideoID = liveOrVideoID;
        this.liveOrVideoType = liveOrVideoType;
        this.tagId      = tagId;
        // A positive start tag builds a currentTag that carries only the ID and turns on
        // extraParams.
        setTagId(this.tagId);

        if(this.districtId > 0){
            initExtraParams();
        }

    }

    /**
     * When paging has ended or a request is still running, it only marks the list NO_MORE. A click
     * reload shows the translucent loader instead of the full-page one.
     */
    public void loadLives(boolean isReLoadByClick) {
        if (pageIndex != -1 && canRequest) {
            canRequest = false;
            // 如果是第一页显示加载view
            if (pageIndex == initialIndex && !isReLoadByClick) {
                view.showLoadingProgress();
            }
            // 如果是点击返回展示buffer loading
            if (isReLoadByClick)
                view.showTransLoading();


            // The request carries the page, cursor, district, start item, tag and extraParams as
            // they stand now, so callers must set them before calling.
            JSONObject jsonObject = CTLiveGenerateRequestManager.generateHomeFirstPageRequest(pageIndex, districtId, liveOrVideoID, liveOrVideoType,
                    lastReadIndex, currentTag, extraParams);


            CTLiveHTTPManager.SOARequestLogin("13184/json/firstpagesearch", jsonObject, FirstSearch.class, new CTLiveHttpCallbackListener<FirstSearch>() {
                @Override
                public void onResponse(FirstSearch firstSearch, String traceId, String responseJson) {
                    handleFirstPage(firstSearch, traceId, responseJson);
                }

                // A page counts as the last one when followPartitionCount is 0 or the returned
                // list is empty. Paging then stops by setting pageIndex to -1.
                public void handleFirstPage(FirstSearch firstSearch, String traceId, String responseJson) {
                    canRequest = true;
                    List<AggregatorPoint> poiAggregatorPoints = firstSearch.getPoiAggregatorPoints();
                    // 更新listview的状态
                    int followPartitionCount = firstSearch.getFollowPartitionCount();
                    if (followPartitionCount == 0 || firstSearch.getLiveOrPlayBacksInfo().isEmpty())
                        view.updateListView(CTLiveHomeListAdapter.LoadStatus.NO_MORE);
                    else
                        view.updateListView(CTLiveHomeListAdapter.LoadStatus.LOADING);
                    // 如果是第一页就直接赋值
                    if (pageIndex == initialIndex) {
                        // 添加地标点
                        if (!isReLoadByClick && poiAggregatorPoints != null && !poiAggregatorPoints.isEmpty()) {
                            for (AggregatorPoint aggregatorPoint : firstSearch.getPoiAggregatorPoints()) {
                                view.addMarkerOverlay(aggregatorPoint, false, false);
                            }

                            if(districtId != 0) {
                                view.showAllPointsInMap(poiAggregatorPoints);
                            }
                        }

                        List<LiveOrPlaybacksInfo> liveOrPlayBacksInfo = firstSearch.getLiveOrPlayBacksInfo();
                        if (liveOrPlayBacksInfo != null && !liveOrPlayBacksInfo.isEmpty())
                            view.updateLivesList(firstSearch.getLiveOrPlayBacksInfo());

                        // The tab bar is rebuilt when no tag is chosen yet or when the start tag
                        // is still pending. For example, district 2 with server tags [A, B] gives
                        // [hot, local, A, B] with tab 1 selected, and district 0 with no cache
                        // gives [hot, A, B] with tab 0.
                        if (currentTag == null || tagId > 0) {
                            List<TagList> tagList = firstSearch.getTagList();
                            if(tagList == null) {
                                tagList = new ArrayList<>();
                            }
                            // Inserting into the list also changes the list held by the response
                            // object.
                            tagList.add(0, CTLiveHomeHelper.generateHotLiveTag());
                            if (cachedLives != null || districtId != 0)
                                tagList.add(1, CTLiveHomeHelper.generateLocalLiveTag());
                            // 缓存本地直播信息
                            if (cachedLives == null && districtId != 0)
                                cachedLives = liveOrPlayBacksInfo;

                            view.showTablePager(tagList, districtId == 0 ? 0 : 1);
                        }

                    } else if (firstSearch.getLiveOrPlayBacksInfo() != null) {
                        view.addLives2List(firstSearch.getLiveOrPlayBacksInfo());
                    }

                    // 如果followPartitionCount为0表示没有后续的数据了,无论下拉刷新还是列表加载都直接设置PageIndex为-1表示不允许下次
                    if (followPartitionCount == 0 || firstSearch.getLiveOrPlayBacksInfo().isEmpty()) {
                        pageIndex = -1;
                    } else {
                        pageIndex++;
                    }

                    // Taken even from the last page. It is only sent again after paging is
                    // restarted, and that restart resets it to 0.
                    lastReadIndex = firstSearch.getLastReadIndex();
                    view.dismissLoadingProgress();
                    view.dismissTransLoading();
                }


                @Override
                public void onError(CTHTTPError error, String traceId) {
                    // pageIndex is left unchanged, so the next call retries the same page. Only a
                    // failure on the first page replaces the screen with the error layout.
                    canRequest = true;
                    view.updateListView(CTLiveHomeListAdapter.LoadStatus.FAILURE);

                    view.dismissLoadingProgress();
                    view.dismissTransLoading();
                    // 如果是第一页加载失败,显示错误布局
                    if (pageIndex == initialIndex)
                        view.showLoadErrorLayout();
                }
            });
        } else {
            view.updateListView(CTLiveHomeListAdapter.LoadStatus.NO_MORE);
        }
    }


    // 切换tag或刷新时从第一页重新加载；启动带入的tag只在首次加载时生效
    public void resetPageIndex() {
        pageIndex = initialIndex;
        lastReadIndex = 0;
        // Clearing tagId means later first pages rebuild the tab bar only when currentTag is null.
        tagId = 0;
    }

    // 默认入口：先检查每日签到，再检查等级提升
    public void loadDefaultData(FragmentActivity activity) {
        loadDailySign(activity);
    }

    // 渠道入口：不弹签到，只检查等级提升
    public void loadChannelData(FragmentActivity activity) {
        // A channel entry for a user who is not logged in makes no request.
        if (CtripLoginManager.isMemberLogin()) {
            loadUserLevelUp(activity);
        }
    }

    // 重置参数
    public void reset() {
        // Leaves currentTag, cachedLives, the POI paging state and canRequest as they are.
        pageIndex = initialIndex;
        liveOrVideoID = 0;
        liveOrVideoType = 0;
        districtId = 0;
        lastReadIndex = 0;
        tagId = 0;
        extraParams = null;
    }

    /**
     * A tag of 0 or less only stores the ID and leaves currentTag and extraParams unchanged.
     */
    public void setTagId(int tagId) {
        this.tagId = tagId;
        if(this.tagId > 0){
            this.currentTag = new TagList();
            currentTag.setTagID(tagId);
            initExtraParams();
        }

    }

    /**
     * Makes a new list on each call, so repeated calls never add the pair twice.
     */
    private void initExtraParams() {
        extraParams = new ArrayList<>();
        extraParams.add(new KeyValueType("ForceRefreshTagList", "true"));
    }

    /**
     * Restarts feed paging. Nulling currentTag makes the next first page rebuild the tabs for the
     * new district.
     */
    public void setDistrictId(int districtId) {
        this.pageIndex = initialIndex;
        this.districtId = districtId;
        initExtraParams();
        lastReadIndex = 0;
        this.currentTag = null;
    }

    // 聚合点接口
    public void loadMapPoints(LatLng leftTop, LatLng rightBottom) {
        JSONObject object = CTLiveGenerateRequestManager.generatePoiAggregatorPointsRequest(leftTop, rightBottom);
        CTLiveHTTPManager.SOARequestLogin("13184/json/searchpoiaggregatorpoints", object, POIAggregatorPoints.class, new CTLiveHttpCallbackListener<POIAggregatorPoints>() {

            @Override
            public void onResponse(POIAggregatorPoints poiAggregatorPoints, String traceId, String responseJson) {
                handlePoiPoints(poiAggregatorPoints, traceId, responseJson);
            }

            public void handlePoiPoints(POIAggregatorPoints poiAggregatorPoints, String traceId, String responseJson) {
                List<AggregatorPoint> points = poiAggregatorPoints.getPoints();
                view.clearAllMarkers();
                if (points != null && !points.isEmpty()) {
                    for (AggregatorPoint aggregatorPoint : points)
                        view.addMarkerOverlay(aggregatorPoint, false, false);
                }

                canRequest = true;
            }

            @Override
            public void onError(CTHTTPError error, String traceId) {
                canRequest = true;
            }
        });
    }

    /**
     * Continues with the map point from the last sent request. Whether a request goes out depends
     * on poiPageIndex.
     */
    public void loadMorePoiLives(){
        loadPoiLives(poiId,childPointIds,false);
    }

    // 加载POILiveList
    public void loadPoiLives(int poiId, String childPointIds, final boolean isClick) {
        if (canRequest && poiPageIndex != -1) {
            canRequest = false;

            if(isClick){
                view.showTransLoading();
            }

            JSONObject object = CTLiveGenerateRequestManager.generateLiveOrPlaybackListRequest(poiId, poiPageIndex, childPointIds);

            this.poiId = poiId;
            this.childPointIds = childPointIds;

            CTLiveHTTPManager.SOARequestLogin("13184/json/searchpoiliveorplaybacklist", object, POILiveOrPlayback.class, new CTLiveHttpCallbackListener<POILiveOrPlayback>() {
                @Override
                public void onResponse(POILiveOrPlayback poiLiveOrPlayback, String traceId, String responseJson) {
                    handlePoiLives(poiLiveOrPlayback, traceId, responseJson);
                }

                public void handlePoiLives(POILiveOrPlayback poiLiveOrPlayback, String traceId, String responseJson) {
                    List<LiveOrPlaybacksInfo> liveOrPlayBacksInfo = poiLiveOrPlayback.getLiveOrPlayBacksInfo();
                    // A missing list counts as empty, so a first page with no data clears the
                    // list.
                    if (liveOrPlayBacksInfo == null) {
                        liveOrPlayBacksInfo = new ArrayList<>();
                    }
                    if (poiPageIndex == initialIndex) {
                        view.updateLivesList(liveOrPlayBacksInfo);
                    } else
                        view.addLives2List(liveOrPlayBacksInfo);

                    // After this the local tab (loadLocalLives) shows the full POI result list
                    // shown so far.
                    cachedLives = view.getLives();

                    // Unlike the feed, only followPartitionCount ends POI paging, so an empty page
                    // with a nonzero count still moves to the next page.
                    if (poiLiveOrPlayback.getFollowPartitionCount() == 0) {
                        view.updateListView(CTLiveHomeListAdapter.LoadStatus.NO_MORE);
                        poiPageIndex = -1;
                    } else {
                        view.updateListView(CTLiveHomeListAdapter.LoadStatus.LOADING);
                        poiPageIndex++;
                    }

                    view.dismissTransLoading();
                    canRequest = true;
                }

                @Override
                public void onError(CTHTTPError error, String traceId) {
                    // poiPageIndex is left unchanged so the same page can be retried.
                    canRequest = true;
                    view.dismissTransLoading();
                    view.updateListView(CTLiveHomeListAdapter.LoadStatus.FAILURE);
                    CommonUtil.showToast("获取信息失败");
                }
            });
        } else {
            view.updateListView(CTLiveHomeListAdapter.LoadStatus.NO_MORE);
        }
    }


    /**
     * A null cache becomes an empty list, which clears the view. The cache then stays non-null, so
     * later tab rebuilds include the local tab even when districtId is 0.
     */
    public void loadLocalLives() {
        if(view != null){
            if(cachedLives == null){
                cachedLives = new ArrayList<>();
            }

            view.updateLivesList(cachedLives);
        }
    }


    public void resetPoiPageIndex() {
        poiPageIndex = initialIndex;
    }

    /**
     * 跳转直播详情
     */
    public void openLive(int position, List<LiveOrPlaybacksInfo> posAdInfos) {
        // A negative position does nothing. The trace number is 1-based, so position 0 is logged
        // as "1".
        if (position >= 0) {
            LiveOrPlaybacksInfo posAdInfo = posAdInfos.get(position);
            if (posAdInfo == null) {
                CommonUtil.showToast("获取信息失败，请稍后再试。");
            } else {
                Map<String, String> map = new HashMap<>();
                String index = "" + (position + 1);

                String type = "nature";
                // Type 0 opens a live, 1 a playback, 2 an ad URL, and any other type only logs the
                // trace.
                switch (posAdInfo.getType()) {
                    case 0:
                        type = "nature";
                        int liveID = posAdInfo.getLive().getLiveID();
                        Bus.callData(view.getActivity(), "livestreammain/startWatchLive", liveID);
                        break;
                    case 1:
                        type = "nature";
                        // A playback item without playback data returns before the trace is
                        // logged.
                        if(posAdInfo.getPlayBack() == null){
                            CommonUtil.showToast("获取信息失败，请稍后再试。");
                            return;
                        }
                        int playBackID = posAdInfo.getPlayBack().getPlayBackID();
                        int playBackType = posAdInfo.getPlayBack().getPlayBackType();

                        int extraPoiId = 0;
                        int extraTagId = 0;
                        int extraDistrictId = 0;
                        String extraPoiName = "";
                        // This local variable hides the field, so the tab actually selected in the
                        // view decides which extras are sent.
                        TagList currentTag = view.getCurrentTag();
                        if(currentTag != null){
                            if(currentTag.getTagIndex() == 1){
                                // 标签索引为1时不附带额外参数
                            } else if(currentTag.getTagIndex() == 2){

                                // poiId keeps its value after resetPoiPageIndex, so any earlier
                                // point selection still counts here.
                                if(poiId != 0 && !TextUtils.isEmpty(childPointIds)){
                                    extraPoiId = poiId;
                                    extraPoiName = posAdInfo.getPlayBack().getPoi().getPoiName();
                                } else{

                                    extraDistrictId = view.getDistrictId();
                                }
                            }else{
                                extraTagId = currentTag.getTagID();
                            }

                        }

                        Bus.callData(view.getActivity(), "livestreammain/startWatchVideo", playBackID, playBackType,
                                extraPoiId, extraTagId, extraDistrictId, extraPoiName,position);
                        break;
                    case 2:
                        type = "ad";
                        String forwardUrl = posAdInfo.getAd().getForwardUrl();
                        // An ad with an empty URL is only traced.
                        if (!TextUtils.isEmpty(forwardUrl)) {
                            CtripH5Manager.openUrl(CtripBaseApplication.getInstance().getCurrentActivity(), forwardUrl, null);
                        }
                        break;
                    default:
                        type = "nature";
                        break;
                }
                map.put("type", type);
                map.put("number", index);
                CTLiveTraceUtil.logTrace("c_home_point", map);
            }
        }
    }
    // Level
    public void loadUserLevelUp(final FragmentActivity activity) {
        CTLiveHTTPManager.SOARequestLogin("13184/json/getuserlevelup", null, GetUserLevelUp.class, new CTLiveHttpCallbackListener<GetUserLevelUp>() {
            @Override
            public void onResponse(GetUserLevelUp getUserLevelUp, String traceId, String responseJson) {
                handleUserLevelUp(getUserLevelUp, traceId, responseJson);

            }

            public void handleUserLevelUp(GetUserLevelUp getUserLevelUp, String traceId, String responseJson) {
                if (getUserLevelUp != null) {
                    // 1.获取当前缓存的level 和 userId
                    String levelCache = CTStorage.getInstance().get("livestream", getUserLevelUp.userIdAuth + "", null);
                    if (levelCache != null) {
                        try {
                            int cacheLevel = Integer.valueOf(levelCache);
                            // For example, cached "3" and a server level of 4 show the dialog, as
                            // long as the sign-in dialog has not turned it off.
                            if (levelUpEnabled && cacheLevel < getUserLevelUp.level) {
                                CTLiveLevelUpDialog levelUpDialog = new CTLiveLevelUpDialog();
                                levelUpDialog.setLevel(getUserLevelUp.level);
                                levelUpDialog.showLevelUpDialog(activity.getSupportFragmentManager());
                            }
                        } catch (Exception e) {
                            // A cached value that is not a number only skips the dialog. The set
                            // call below still overwrites it.
                            e.printStackTrace();
                        }
                    }

                    // Runs whether or not the dialog was shown, so each level triggers the dialog
                    // at most once per stored value.
                    CTStorage.getInstance().set("livestream", getUserLevelUp.userIdAuth + "", getUserLevelUp.level + "", -1L);

                }
            }

            @Override
            public void onError(CTHTTPError error, String traceId) {
                // do nothing
            }
        });
    }

    /**
     * Does nothing for a user who is not logged in.
     */
    public void loadDailySign(final FragmentActivity activity) {
        if (CtripLoginManager.isMemberLogin()) {
            // 1. 获取缓存的签到日期

            int userSignDate = CTLiveHomeHelper.getUserSignDate();

            int todayCalendar = DateUtil.getDay(CtripTime.getCurrentCalendar());
            // 用户签到日期和当天一致不请求签到信息
            if(userSignDate == todayCalendar){
                loadUserLevelUp(activity);
            }else {
                CTLiveHTTPManager.SOARequestLogin("13524/json/getdailysigninschedule", null, DailySignInResult.class, new CTLiveHttpCallbackListener<DailySignInResult>() {
                    @Override
                    public void onResponse(DailySignInResult dailySignInResult, String traceId, String responseJson) {
                        handleDailySign(dailySignInResult, traceId, responseJson);
                    }

                    // The level check still runs after the sign-in dialog is shown, and
                    // levelUpEnabled keeps it from showing its own dialog.
                    public void handleDailySign(DailySignInResult dailySignInResult, String traceId, String responseJson) {
                        // 2.如果需要弹出签到框
                        if (dailySignInResult.needShowSchedule) {
                            // 显示签到框
                            showSignDialog(activity, dailySignInResult);
                            // 不显示升级动画
                            levelUpEnabled = false;
                        }

                        // 如果不显示签到,则正常显示升级动画
                        loadUserLevelUp(activity);
                    }

                    @Override
                    public void onError(CTHTTPError error, String traceId) {
                        // 如果发生错误则正常显示升级动画
                        loadUserLevelUp(activity);
                    }
                });
            }

        }
    }

    private void showSignDialog(FragmentActivity activity, DailySignInResult dailySignInResult) {
        // When the activity is gone or finishing, or the result is null, no dialog is added and
        // the level check is started here instead.
        if (activity == null || activity.isFinishing() || dailySignInResult == null) {
            loadUserLevelUp(activity);
            return;
        }

        // Dismisses the previous instance so the presenter holds at most one sign-in dialog.
        if (signDialog != null)
            signDialog.dismissSelf();

        signDialog = CTLiveHomeSignDialog.newInstance(dailySignInResult);

        // Registers the dialog's tag with the activity's list of dialog fragment tags when the
        // activity is a CtripBaseActivity.
        if (activity instanceof CtripBaseActivity) {
            CtripBaseActivity ctripActivity = (CtripBaseActivity) activity;
            ctripActivity.getDialogFragmentTags().add(CTLiveHomeSignDialog.TAG);
        }

        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(signDialog, CTLiveHomeSignDialog.TAG);
        // Commits even if the activity has already saved its state, which avoids an
        // IllegalStateException when the response arrives late. The dialog may then be missing
        // after a state restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * A non-null tag makes later first pages skip the tab rebuild unless tagId is positive.
     */
    public void setCurrentTag(TagList currentTag) {
        this.currentTag = currentTag;
    }
}
