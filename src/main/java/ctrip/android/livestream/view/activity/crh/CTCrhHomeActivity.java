/*
 * Hosts a Baidu map screen of destinations reachable from a departure city, with a draggable topic
 * card list and a pager of point cards, and serves as the view for CTCrhPresenter, which loads
 * data and calls back into the show methods here. Map events drive control: onMapLoaded wires the
 * presenter and card list, the first finished move after moveToMapCenter searches the visible
 * bounds at once, and later moves are debounced through mapMultiEvent into mapResponseCallback.
 * Tapping a marker swaps it for a highlighted preview overlay and keeps the final marker options
 * pending until commitPendingOverlay adds them and hands the overlay to the presenter at
 * selectedPosition. City switches arrive as events, are stored in pendingCityData and cityChanged,
 * and are applied in onResume.
 */
package ctrip.android.livestream.view.activity.crh;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.android.basebusiness.permission.PermissionListener;
import ctrip.android.basebusiness.permission.PermissionsDispatcher;
import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.android.livestream.R;
import ctrip.android.livestream.view.activity.crh.mvp.CrhGuideContract;
import ctrip.android.livestream.view.activity.crh.mvp.CrhMapContract;
import ctrip.android.livestream.view.activity.crh.mvp.CTCrhPresenter;
import ctrip.android.livestream.view.base.CTLiveH5Url;
import ctrip.android.livestream.view.listener.CTLiveImageLoadListener;
import ctrip.android.livestream.view.model.CTLiveDestConfig;
import ctrip.android.livestream.view.model.Coordinate;
import ctrip.android.livestream.view.model.crh.MapInitData;
import ctrip.android.livestream.view.model.crh.PoiObj;
import ctrip.android.livestream.view.model.crh.PointEntry;
import ctrip.android.livestream.view.model.crh.card.MapTipResponse;
import ctrip.android.livestream.view.model.crh.card.PointCard;
import ctrip.android.livestream.view.model.crh.card.Topic;
import ctrip.android.livestream.view.model.crh.reachable.ReachablePoint;
import ctrip.android.livestream.view.model.crh.reachable.TopicTable;
import ctrip.android.livestream.view.utli.CTLiveHighSpeedLocationUtil;
import ctrip.android.livestream.view.utli.CTLiveHighSpeedUtils;
import ctrip.android.livestream.view.utli.CTLiveImageLoader;
import ctrip.android.livestream.view.utli.CTLiveNoDoubleClickUtils;
import ctrip.android.livestream.view.utli.CTLiveTraceUtil;
import ctrip.android.livestream.view.utli.CTLiveUtils;
import ctrip.android.livestream.view.utli.crh.CTCrhGuideAnimationUtil;
import ctrip.android.livestream.view.utli.crh.CTCrhMobileConfig;
import ctrip.android.livestream.view.utli.crh.CTCrhSharedPreferences;
import ctrip.android.livestream.view.utli.crh.CTCrhThemeManager;
import ctrip.android.livestream.view.utli.login.CTLiveLoginCheckUtil;
import ctrip.android.livestream.view.utli.map.CTLiveMapMultiEvent;
import ctrip.android.livestream.view.utli.map.CTLiveMapResponseCallback;
import ctrip.android.livestream.view.widget.crh.CTCrhCustomCardList;
import ctrip.android.livestream.view.widget.crh.CTCrhCustomCardView;
import ctrip.android.livestream.view.widget.crh.CTCrhTravelTipView;
import ctrip.android.livestream.view.widget.crh.OnScrollChangedListener;
import ctrip.android.view.h5.CtripH5Manager;
import ctrip.base.ui.loadinglayout.CtripLoadingLayout;
import ctrip.business.map.CtripBaiduMapBaseActivity;
import ctrip.business.map.CtripLatLng;
import ctrip.business.map.CtripMarker;
import ctrip.business.market.MarketData;
import ctrip.business.pic.support.ActivityStarter;
import ctrip.foundation.util.DeviceUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The point card view reports page changes and scroll progress to this activity itself, while the
 * topic card view's scroll events go to the separate cardScrollListener field, so the two cards
 * never share a scroll handler.
 */
public class CTCrhHomeActivity extends CtripBaiduMapBaseActivity implements View.OnClickListener, PermissionListener,
        CrhMapContract.HomeViewCallback,
        CrhGuideContract.CardItemClickListener, CrhGuideContract.HeaderTopicChangeListener,
        CTCrhCustomCardView.OnViewPagerChangedListener, OnScrollChangedListener {

    private LinearLayout cityNameContainer;
    private TextView cityNameView;
    private ImageView activityImageView;
    private CTCrhCustomCardView topicCardView,pointCardView;
    private CTCrhCustomCardList cardList;
    private CTCrhTravelTipView travelTipView;
    private LinearLayout mapOverlayLayout;
    private CtripLoadingLayout loadingLayout;
    private CTCrhGuideAnimationUtil guideAnimationUtil;
    /**
     * previewOverlay is the temporary highlighted marker drawn while a point is selected;
     * pendingOverlay is the final marker added from pendingOverlayOptions once that preview is
     * committed.
     */
    private Overlay previewOverlay, pendingOverlay;
    private CTCrhPresenter presenter;
    /**
     * Presenter index of the point whose pending marker waits to be committed; -1 means none, and
     * commitPendingOverlay resets it to -1 after use.
     */
    private int selectedPosition = -1;
    private MapInitData mapInitData = null;
    private OverlayOptions pendingOverlayOptions;
    /**
     * Starts true so the first onPageSelected after the pager is filled is swallowed, and
     * showPointCards sets it again before a programmatic page jump.
     */
    private boolean ignorePageSelect = true;
    private CTLiveDestConfig destConfig;
    /**
     * Message code for the delayed re-centering that onMapStatusChangeStart posts after a city
     * change.
     */
    private final int showMapInitMessage = 1;
    /**
     * Last searched zoom level stored times ten as an integer, for example 115 for zoom 11.5,
     * compared against new levels to trace level changes.
     */
    private int lastZoomLevel = 0;
    /**
     * Payload of the latest city-change event, read for city_id and city_name and then cleared in
     * onResume.
     */
    public JSONObject pendingCityData;
    /**
     * Debounces finished map moves and calls mapResponseCallback after its delay, which
     * onMapLoaded sets from the config.
     */
    private CTLiveMapMultiEvent mapMultiEvent = new CTLiveMapMultiEvent();
    /**
     * True until the first move after a re-centering finishes; while set, that move searches at
     * once instead of going through the debouncer, and the card restore and dimming in
     * onMapStatusChangeStart are skipped.
     */
    private boolean needsInitialLoad = true;
    /**
     * Set by the city-change event and cleared only when the next map move starts, so it can still
     * read true in onResume after the city has been applied.
     */
    private boolean cityChanged = false;
    /**
     * True between the start and finish of a map move; onMarkerClick ignores taps while it holds.
     */
    private boolean mapMoving = false;
    /**
     * Set when the first load returned neither topics nor points; while true, map moves do not
     * bring the topic card back.
     */
    private boolean noResultState = false;

    /**
     * 启动crh首页容器
     *
     * @param context  context
     * @param departId 出发地id
     * @param pageFrom 来源
     * @param topicId
     */
    public static void launch(Context context, int departId, String pageFrom, int topicId) {
        // The source, departure city id and topic id travel as intent extras under these three
        // keys; the target class is set explicitly.
        Intent intent = new Intent();
        intent.putExtra("key_extra_crh_from", pageFrom);
        intent.putExtra("key_extra_crh_city", departId);
        intent.putExtra("key_extra_crh_topic", topicId);
        intent.setClass(context, CTCrhHomeActivity.class);
        context.startActivity(intent);
    }

    public void initObjects() {
        // The presenter is created before any map callback so every later callback can use it.
        isSlideSwitch = false;
        presenter = new CTCrhPresenter(this);
        String mapCustomStylePath = CTLiveHighSpeedUtils.getBaiduMapCustomJson(this,"ctlive_high_speed_map.json");
        // The custom style path is set statically before initView inflates the map, so the new map
        // view picks it up; an empty path leaves the default style.
        if (!TextUtils.isEmpty(mapCustomStylePath)) {
            MapView.setCustomMapStylePath(mapCustomStylePath);
        }
        // On devices that support it the window draws under a transparent status bar with
        // light-mode icons; applyStatusBarPadding later pushes the top bar below it.
        if (CtripStatusBarUtil.isTransparentStatusBarSupported()) {
            CtripStatusBarUtil.setTransparentForWindow(this);
            CtripStatusBarUtil.setStatusBarLightMode(this, true);
        }
    }

    public void initView() {
        setContentView(R.layout.activity_crh_home_main);
        // Custom styling is a static switch turned on here before the map renders and turned off
        // again in onDestroy.
        MapView.setMapCustomEnable(true);
        // The map view is taken from the SupportMapFragment declared in the layout rather than
        // created in code.
        mMapView = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.lite_map_id)).getMapView();
        loadingLayout = findViewById(R.id.crh_home_progress_layout);
        // The loading layout stays up until hideLoading, which runs on the first showMarkers call
        // or when there is no map center to move to.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showProcess();
        mapOverlayLayout = findViewById(R.id.crh_map_ui_container);
        pointCardView = findViewById(R.id.map_pics_custom_card_view);
        pointCardView.setViewPagerChangedListener(this);
        pointCardView.setOnScrollChangedListener(this);
        // Both card backgrounds start at alpha 0; mutate keeps this change off other users of the
        // same drawable, and updateCardAlpha later sets the alpha from scroll progress.
        pointCardView.getBackground().mutate().setAlpha(0);
        pointCardView.setVisibility(View.VISIBLE);
        pointCardView.setOnClickListener(this);
        topicCardView =findViewById(R.id.crh_topic_card_container);
        topicCardView.getBackground().mutate().setAlpha(0);
        topicCardView.setVisibility(View.VISIBLE);
        topicCardView.setOnScrollChangedListener(cardScrollListener);
        travelTipView = findViewById(R.id.crh_home_travel_tip_view);
        activityImageView = (ImageView) findViewById(R.id.crh_activity_view);
        cityNameContainer = (LinearLayout) findViewById(R.id.crh_city_name_layout);
        TextView searchView = (TextView) findViewById(R.id.crh_search_view);
        cityNameView = (TextView) findViewById(R.id.crh_city_name_view);
        applyStatusBarPadding();
        cityNameView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        activityImageView.setOnClickListener(this);
        findViewById(R.id.crh_back_btn_view).setOnClickListener(this);
        registerCityChangeEvent();
        // Requests external storage read and write under request code 100; of the result callbacks
        // only onShowRequestPermissionRationale acts.
        PermissionsDispatcher.checkPermissions(this, 100,
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void applyStatusBarPadding() {
        if (CtripStatusBarUtil.isTransparentStatusBarSupported()) {
            final FrameLayout topBar = findViewById(R.id.crh_home_top_layout);
            // Posted so the change runs after the current layout pass; the status bar height is
            // added to whatever top margin the layout declared.
            topBar.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
                    params.topMargin += CtripStatusBarUtil.getStatusBarHeight(CTCrhHomeActivity.this);
                    topBar.setLayoutParams(params);
                }
            });
        }
    }

    private void registerCityChangeEvent() {
        // Events on the CTCrh channel only record the payload and raise cityChanged; the switch is
        // applied in onResume, and onDestroy removes this registration.
        CtripEventCenter.getInstance().register("CTCrh",
                "CTCrh",
                new CtripEventCenter.OnInvokeResponseCallback() {
                    public void invokeResponseCallback(String key, JSONObject data) {
                        cityChanged = true;
                        pendingCityData = data;
                    }
                });
    }

    @Override
    public void setUpMapView() {
        super.setUpMapView();
        // mBaiduMap is assigned from the fragment's map view after the base setup, and everything
        // below and in later callbacks uses it.
        mBaiduMap = mMapView.getMap();
        // The child indices are positions inside the SDK's MapView, so the try block keeps an
        // unexpected child layout from aborting setup.
        try {
            final View childAt = mMapView.getChildAt(1);
            // The child at index 1 is hidden only when it is an ImageView or ZoomControls.
            if ((childAt instanceof ImageView || childAt instanceof ZoomControls)) {
                childAt.setVisibility(View.INVISIBLE);
            }
            final View scaleView = mMapView.getChildAt(2);
            if (scaleView != null) {
                // The child at index 2 gets 9dp right and 80dp bottom padding before its position
                // is read below.
                scaleView.setPadding(0, 0, CTLiveUtils.dp2px(this, 9), CTLiveUtils.dp2px(this, 80));
                // Posted so getY and getHeight reflect a laid-out view; the scale control goes
                // 12dp from the left and 110 pixels above that view's bottom edge, for example y
                // 1800 with height 60 gives 1750.
                mMapView.post(new Runnable() {
                    @Override
                    public void run() {
                        int marginOffsetX = CTLiveUtils.dp2px(CTCrhHomeActivity.this, 12);
                        int marignOffsetY = (int) scaleView.getY() + scaleView.getHeight() - 110;
                        mMapView.setScaleControlPosition(new Point(marginOffsetX, marignOffsetY));
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // loadDestConfig calls into mBaiduMap, so it has to run after the map is assigned above.
        loadDestConfig();
        mBaiduMap.showMapPoi(false);
        mMapView.showZoomControls(false);
        UiSettings settings = mBaiduMap.getUiSettings();
        // Rotation and tilt gestures are off, keeping the map flat and north-up so the screen
        // corners used by getTopLatLng and getBottomRightLatLng line up with latitude and
        // longitude.
        settings.setRotateGesturesEnabled(false);
        settings.setOverlookingGesturesEnabled(false);
    }

    private void loadDestConfig() {
        destConfig = CTCrhMobileConfig.getCTDestConfig();
        // If either zoom bound is zero both fall back to 5 and 11, so a config with only one bound
        // set is replaced as a whole.
        if (destConfig.getCrhMinZoomLevel() == 0 || destConfig.getCrhMaxZoomLevel() == 0) {
            destConfig.setCrhMinZoomLevel(5);
            destConfig.setCrhMaxZoomLevel(11);
        }
        // The SDK call takes the maximum level first and the minimum second.
        mBaiduMap.setMaxAndMinZoomLevel(destConfig.getCrhMaxZoomLevel(), destConfig.getCrhMinZoomLevel());
        // The activity entry appears only when both an image and a link are configured, and only
        // once the image has loaded, since it is made visible in the load callback.
        if (!TextUtils.isEmpty(destConfig.getCrhActivityImage())
                && !TextUtils.isEmpty(destConfig.getCrhActivityUrl())) {
            // On screens of non-standard scale the activity entry is inset by the item margin on
            // the left and the card title height at the bottom.
            if (CTLiveUtils.isNotNormalScreenScale(this)) {
                FrameLayout layout = (FrameLayout)findViewById(R.id.crh_activity_layout);
                layout.setPadding((int)getResources().getDimension(R.dimen.crh_itemview_margin),0,0,(int)getResources().getDimension(R.dimen.crh_card_title_v5_height));
            }
            CTLiveImageLoader.loadImageNoMemory(destConfig.getCrhActivityImage(), new CTLiveImageLoadListener() {
                @Override
                public void onLoadingComplete(String imageUri, ImageView view, Bitmap loadedImage) {
                    activityImageView.setVisibility(View.VISIBLE);
                    activityImageView.setImageBitmap(loadedImage);
                }
            });
        }
    }

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        // Without a projection the screen-to-map conversions used for searching cannot work, so
        // the rest of the setup is skipped.
        if (mBaiduMap == null || mBaiduMap.getProjection() == null) {
            return;
        }
        if (presenter == null) return;
        // The presenter is initialised from this activity before the travel tip reads the district
        // id, so the tip gets the current one.
        presenter.initFromActivity(this);
        updateTravelTipDepartId();
        // Debounce delay for map moves: 300 ms, unless the config gives a non-zero request
        // interval.
        if (destConfig == null || destConfig.getRequestInterval() == 0) {
            mapMultiEvent.setDelayTime(300);
        } else {
            mapMultiEvent.setDelayTime(destConfig.getRequestInterval());
        }
        mapMultiEvent.setCallback(mapResponseCallback);
        // The card list lives inside the topic card view; this activity listens for its header
        // topic changes and item clicks, and exit is locked until showReachableTopics or a point
        // selection allows it.
        cardList = topicCardView.getCardListView();
        cardList.setHeaderTopicChangeListener(this);
        cardList.setCardItemClickListener(this);
        topicCardView.setAssociatedRecyclerView(cardList.getRecyclerView());
        topicCardView.setSupportExit(false);
    }


    @Override
    public void showReachableTopics(List<TopicTable> topics, List<ReachablePoint> points, int topicId, String jumpUrl, boolean firstLoad) {
        // Only a first load with both lists null counts as no result: the topic card may exit and
        // is sent there, and noResultState keeps map moves from restoring it.
        if (firstLoad && topics == null && points == null) {
            noResultState = true;
            topicCardView.setSupportExit(true);
            topicCardView.setToExit();
        } else {
            noResultState = false;
            // The header keeps its previous topics when the new list is null or empty.
            if (topics != null && !topics.isEmpty()) {
                cardList.updateHeader(topics, topicId);
            }
            // A null point list clears the content instead of leaving the old points.
            List<ReachablePoint> list = points == null ? new ArrayList<ReachablePoint>() : points;
            cardList.updateContent(list, jumpUrl);
            // A card hidden by an earlier no-result state or point selection is brought back and
            // locked against exiting again.
            if (topicCardView.getCurrentStatus() == CTCrhCustomCardView.Status.EXIT) {
                topicCardView.setToNormal();
                topicCardView.setSupportExit(false);
            }
        }
    }

    @Override
    public void showMapInitData(MapInitData mapInitModel) {
        // Stored so the delayed re-centering in uiHandler can replay the same data.
        this.mapInitData = mapInitModel;
        moveToMapCenter(mapInitData);
        updateTravelTipDepartId();
    }

    @Override
    public void showPointCards(List<PointCard> cards, int position, long pointId, int pointType) {
        // Cards are applied only while a preview overlay exists, that is, while a marker selection
        // is in progress; results that arrive after the selection was committed or cleared are
        // dropped.
        if (pointCardView != null && previewOverlay != null) {
            if (cards != null) {
                pointCardView.updateViewPager(this, cards);
                // selectedPosition is recomputed from the presenter for the point whose cards just
                // arrived.
                selectedPosition = presenter.getPointIndex(pointId, pointType);
            }
            // A position of -1 only refreshes the pager content; any other value shows the point
            // card and sends the topic card to its exit state.
            if (position != -1) {
                if (pointCardView.getCurrentStatus() != CTCrhCustomCardView.Status.CLOSED) {
                    pointCardView.setToNormal();
                }
                topicCardView.setSupportExit(true);
                topicCardView.setToExit();
                // a programmatic page change must not be handled as a user swipe
                if (pointCardView.getCurrentItem() != position) {
                    ignorePageSelect = true;
                }
                // Jumping to the same page fires no selection, which is why the flag above is set
                // only when the page differs.
                pointCardView.setViewPagerItem(position);
            }
        }
    }

    private void moveToMapCenter(MapInitData data) {
        if (data != null && data.getMapCenter() != null) {
            needsInitialLoad = true;
            // The show level is an integer ten times the zoom, so 115 animates to zoom 11.5 over
            // 300 ms; needsInitialLoad makes the end of this animation run the first search
            // directly.
            float zoom = data.getMapShowLevel() / 10.0F;
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(new LatLng(data.getMapCenter().getLatitude(),
                    data.getMapCenter().getLongitude()), zoom);
            mBaiduMap.animateMapStatus(mapStatusUpdate, 300);
        } else {
            // With no center there is no camera move to end in a search, so loading is dismissed
            // here instead.
            hideLoading();
        }
    }

    /**
     * Handler on the thread that builds the activity, used only for the delayed showMapInitData
     * after a city change; onDestroy clears and nulls it.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case showMapInitMessage:
                    showMapInitData(mapInitData);
                    break;
            }
            return false;
        }
    });
    /**
     * 实时监控地图层级变化情况.
     */
    protected CTLiveMapResponseCallback mapResponseCallback = new CTLiveMapResponseCallback() {
        @Override
        protected void onResponse(Object result) {
            // A null result or missing presenter drops the debounced move without searching.
            if (result == null || presenter == null) {
                return;
            }
            // A zoom outside the configured range is corrected by animating to the nearest bound;
            // that animation ends in another debounced move, which then runs the search.
            float curzoom = mBaiduMap.getMapStatus().zoom;
            if (curzoom < destConfig.getCrhMinZoomLevel()) {
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                        .zoom(destConfig.getCrhMinZoomLevel()).build());
                mBaiduMap.animateMapStatus(mapStatusUpdate, 300);
            } else if (curzoom > destConfig.getCrhMaxZoomLevel()) {
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                        .zoom(destConfig.getCrhMaxZoomLevel()).build());
                mBaiduMap.animateMapStatus(mapStatusUpdate, 300);
            } else {
                // The float zoom is scaled by ten and rounded half up, for example 11.26 gives
                // 112.6 and then 113, the level format the presenter and traces use.
                int zoom = new BigDecimal(curzoom * 10).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                presenter.searchPointsInBounds(getTopLatLng(), getBottomRightLatLng(), zoom);
                // Dividing both sides by 10D leaves the comparison unchanged, so a level change is
                // traced whenever the rounded level differs from the last one.
                if (lastZoomLevel / 10D != zoom / 10D) {
                    CTLiveTraceUtil.traceCrhLevelChange(presenter.getDistrictId(), zoom);
                }
                // Every accepted move is also logged with the previous and new zoom, the located
                // city and the departure district.
                Map<String ,String> traceMap = new HashMap<>();
                traceMap.put("prescale",""+lastZoomLevel/10D);
                traceMap.put("scale",""+zoom/10D);
                traceMap.put("locationGlobalID",CTLiveHighSpeedLocationUtil.getInstance().getLocationCityId()+"");
                traceMap.put("departid",presenter.getDistrictId()+"");
                CTLiveTraceUtil.logTrace("c_move",traceMap);
                lastZoomLevel = zoom;
            }
        }
    };



    @Override
    public void onMapStatusChangeStart() {
        super.onMapStatusChangeStart();
        // mapMoving blocks marker taps until onMapStatusChangeFinish clears it.
        mapMoving = true;
        // After the initial load and when results exist, moving the map restores an opened or
        // exited topic card to normal and locks exit.
        if (!needsInitialLoad && !noResultState) {
            CTCrhCustomCardView.Status status = topicCardView.getCurrentStatus();
            if (status == CTCrhCustomCardView.Status.EXIT || status == CTCrhCustomCardView.Status.OPENED) {
                topicCardView.setToNormal();
                topicCardView.setSupportExit(false);
            }
        }
        // The point card is sent away on every move.
        if (pointCardView.getCurrentStatus() != CTCrhCustomCardView.Status.EXIT) {
            pointCardView.setToExit();
        }
        // After a city change the next move start schedules showMapInitData 500 ms later;
        // onMapStatusChangeFinish cancels it, so it fires only if the move is still running by
        // then.
        if (cityChanged) {
            uiHandler.removeMessages(showMapInitMessage);
            uiHandler.sendEmptyMessageDelayed(showMapInitMessage, 500);
            cityChanged = false;
        } else if (!needsInitialLoad) {
            // Ordinary moves dim the overlay container to half opacity until they finish.
            if (mapOverlayLayout != null) {
                mapOverlayLayout.setAlpha(0.5f);
            }
        }
    }

    @Override
    public void onMapStatusChangeFinish() {
        super.onMapStatusChangeFinish();
        // Cancels any re-centering scheduled by a city change.
        uiHandler.removeMessages(showMapInitMessage);
        mapMoving = false;
        // The first move after a re-centering searches the visible bounds at once with the zoom
        // rounded as in mapResponseCallback, skipping the debouncer and its zoom clamping.
        if (needsInitialLoad) {
            int zoomLevel = new BigDecimal(mBaiduMap.getMapStatus().zoom * 10).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            presenter.searchPointsInBounds(getTopLatLng(), getBottomRightLatLng(), zoomLevel);
            needsInitialLoad = false;
            if (lastZoomLevel / 10D != zoomLevel / 10D) {
                CTLiveTraceUtil.traceCrhLevelChange(presenter.getDistrictId(), zoomLevel);
            }
            lastZoomLevel = zoomLevel;
        } else {
            // Later moves go to the debouncer, the dimming is undone and any pending selection
            // marker is committed.
            mapMultiEvent.pushMotionEvent();
            if (mapOverlayLayout != null) {
                mapOverlayLayout.setAlpha(1f);
            }
            commitPendingOverlay();
        }
    }

    @Override
    public boolean isMapMoving() {
        return mapMoving;
    }

    @Override
    public boolean isViewDestroyed() {
        // Lets the presenter tell when the activity is finishing or already destroyed.
        return isDestroyed() || isFinishing();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CTLiveTraceUtil.changePageCode("crh_home");
        // The debouncer is resumed and paused together with the activity.
        mapMultiEvent.onResume();
        // A city change applies only when both the flag and the payload are present; the trace
        // below is logged even when the city did not change.
        if (cityChanged && pendingCityData != null) {
            try {
                // city_id and city_name are read from the payload; a missing key throws
                // JSONException, which skips the rest including the cached city save.
                int toDepartId = pendingCityData.getInt("city_id");
                Map<String,String> map = new HashMap<>();
                map.put("predepartid",String.valueOf(presenter.getDistrictId()));
                map.put("departid",String.valueOf(toDepartId));
                CTLiveTraceUtil.logTrace("c_crh_changecity",map);
                // For a different city the list screen gets the same payload, the presenter
                // switches district and reloads map init data, the label is replaced and any
                // pending marker is committed.
                if (presenter.getDistrictId() != toDepartId) {
                    CtripEventCenter.getInstance().sendMessage("CTCrhList", pendingCityData);
                    presenter.setDistrictId(toDepartId);
                    presenter.loadInitialMapData();
                    showCityName(pendingCityData.getString("city_name"), false);
                    commitPendingOverlay();
                    updateTravelTipDepartId();
                }
                // The chosen city is saved as the cached departure city even when it matches the
                // current one.
                CTLiveHighSpeedLocationUtil.getInstance().saveCRHCachedCity(toDepartId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // pendingCityData is cleared on every resume, while cityChanged stays set until the next
        // map move starts.
        pendingCityData = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapMultiEvent.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Custom map style is a static switch, so it is turned off as this screen goes away.
        MapView.setMapCustomEnable(false);
        if (uiHandler != null) {
            // Pending messages are dropped before the handler is released, so a delayed
            // showMapInitData cannot run after destruction.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        if (guideAnimationUtil != null) {
            guideAnimationUtil.onDestroy();
            guideAnimationUtil = null;
        }
        CTCrhThemeManager.getInstance().onDestroy();
        super.onDestroy();
        // The city-change listener is removed after the base teardown.
        CtripEventCenter.getInstance().unregister("CTCrh", "CTCrh");
    }

    @Override
    public void showMarkers(ArrayList<OverlayOptions> options) {
        // Any marker result, null included, ends the initial loading.
        hideLoading();
        if (mBaiduMap != null && options != null) {
            // The overlays the map returns are handed to the presenter, from which onPageSelected
            // later fetches them with getPointOverlay.
            presenter.addPointOverlays(mBaiduMap.addOverlays(options));
        }
    }

    @Override
    public void showPoiLines(ArrayList<OverlayOptions> options) {
        // Line overlays are kept by the presenter, while a single line from addLine is only added
        // to the map.
        if (mBaiduMap != null) {
            presenter.addLineOverlays(mBaiduMap.addOverlays(options));
        }
    }

    @Override
    public void addLine(@NonNull OverlayOptions option) {
        if (mBaiduMap != null) {
            mBaiduMap.addOverlay(option);
        }
    }

    @Override
    public void showCityName(@NotNull String cityName, boolean onlyIfEmpty) {
        String original = cityNameView.getText().toString();
        // The label text is the crh_look_for_city format string filled with the city name.
        String changed = String.format(getResources().getString(R.string.crh_look_for_city), cityName);
        // With onlyIfEmpty the label is filled only when it has no text yet, so an earlier name is
        // never overwritten; otherwise it is replaced whenever the text differs, and the container
        // is shown if it was gone.
        if (onlyIfEmpty) {
            if (TextUtils.isEmpty(original)) {
                if (cityNameContainer.getVisibility() == View.GONE) {
                    cityNameContainer.setVisibility(View.VISIBLE);
                }
                cityNameView.setText(changed);
            }
            return;
        }
        if (!TextUtils.equals(changed, original)) {
            if (cityNameContainer.getVisibility() == View.GONE) {
                cityNameContainer.setVisibility(View.VISIBLE);
            }
            cityNameView.setText(changed);
        }
    }

    @Override
    public void onOverlaysCleared() {
        // When the presenter clears the map, the pager is emptied and the point card sent away.
        ArrayList<PointCard> pointList = new ArrayList<>();
        pointCardView.updateViewPager(this, pointList);
        if (pointCardView.getCurrentStatus() != CTCrhCustomCardView.Status.EXIT) {
            pointCardView.setToExit();
        }
        // The pending options are dropped first, so the commit below only removes the preview
        // marker and adds nothing.
        pendingOverlayOptions = null;
        commitPendingOverlay();
        // The last committed selection marker is removed too.
        if (pendingOverlay != null) {
            pendingOverlay.remove();
            pendingOverlay = null;
        }
    }

    @Override
    public void hideLoading() {
        // The body runs once: loadingLayout is nulled after removal, so later calls do nothing.
        if (loadingLayout != null) {
            loadingLayout.removeProcess();
            loadingLayout = null;
            MarketData.Instance().logMarketPagePerformance("you", "crh_home",null);
            // After loading, the first-use guide is shown, or failing that an activity box when it
            // is enabled, the topic type is 0 and the presenter has an image url.
            if (CTLiveHighSpeedLocationUtil.isShowCRHGuideLayout()) {
                guideAnimationUtil = new CTCrhGuideAnimationUtil();
                guideAnimationUtil.showGuideLayout(this);
            } else {
                if (CTLiveHighSpeedLocationUtil.isShowCRHActivityBox()
                        && presenter.getTopicType() == 0
                        && !TextUtils.isEmpty(presenter.getActivityImageUrl())) {
                    guideAnimationUtil = new CTCrhGuideAnimationUtil();
                    guideAnimationUtil.showActivityBox(this, presenter.getActivityImageUrl());
                }
            }
        }
    }

    @NonNull
    @Override
    public Context getMapContext() {
        return this;
    }

    @Override
    public void onMapClick(CtripLatLng point) {
        super.onMapClick(point);
        // A map tap finalises any selected marker, sends the point card away and restores an
        // opened or exited topic card to normal with exit locked.
        commitPendingOverlay();
        if (pointCardView.getCurrentStatus() != CTCrhCustomCardView.Status.EXIT) {
            pointCardView.setToExit();
        }
        CTCrhCustomCardView.Status status = topicCardView.getCurrentStatus();
        if (status == CTCrhCustomCardView.Status.EXIT || status == CTCrhCustomCardView.Status.OPENED) {
            topicCardView.setToNormal();
            topicCardView.setSupportExit(false);
        }
    }

    @Override
    public void onMarkerClick(CtripMarker marker) {
        // Taps are ignored while the map moves, on quick repeats, or while
        // presenter.hasPendingRequest() is true, so only one selection is built at a time.
        if (isMapMoving() || CTLiveNoDoubleClickUtils.isDoubleClick() || presenter.hasPendingRequest()) {
            return;
        }
        Bundle extraInfo = marker.getExtraInfo();
        // Markers without the point_extra payload cannot be selected.
        if (extraInfo == null) {
            return;
        }
        Serializable item = extraInfo.getSerializable("point_extra");
        if (item == null) {
            return;
        }
        CTCrhCustomCardView.Status status = topicCardView.getCurrentStatus();
        // An opened topic list is collapsed to normal before the point card shows.
        if (status == CTCrhCustomCardView.Status.OPENED) {
            topicCardView.setToNormal();
            topicCardView.setSupportExit(false);
        }
        // The current topic name is used only for the click trace.
        Topic topic = CTCrhThemeManager.getInstance().topic;
        String topicName = topic != null ? topic.getTopicName() : "";
        // marker_type 0 means the payload is a PoiObj with point type fixed at 2; any other value,
        // 1 by default, means a PointEntry.
        int markerType = extraInfo.getInt("marker_type",1);
        long pointId;
        int pointType = 2;
        if (markerType == 0) {
            PoiObj poi = (PoiObj) item;
            pointId = poi.getPoiId();
            // Any earlier selection is committed before the tapped marker is removed and replaced
            // by its preview.
            commitPendingOverlay();
            marker.removeMarker();
            showPoi(poi);
        }else{
            PointEntry entry = (PointEntry) item;
            // Entries marked not clickable stop here, before anything is committed or removed.
            if (!entry.isClickable()) {
                return;
            }
            commitPendingOverlay();
            marker.removeMarker();
            pointId = entry.getPointId();
            pointType = entry.getPointType();
            showPointEntry(entry, markerType);
        }
        presenter.traceMarkerClick(lastZoomLevel,pointId, pointType,topicName);
        // Cards are requested after the preview exists, since showPointCards ignores results while
        // previewOverlay is null; selectedPosition records which presenter slot the committed
        // marker will fill.
        presenter.loadPointCards(pointId, pointType);
        selectedPosition = presenter.getPointIndex(pointId, pointType);
        hideTravelTip();
    }

    private void commitPendingOverlay() {
        // Finishing a selection removes the preview marker; if final options are waiting they are
        // added to the map and stored in the presenter at selectedPosition, after which both are
        // reset, and with none waiting only the preview goes.
        if (previewOverlay != null) {
            previewOverlay.remove();
            previewOverlay = null;
        }
        if (pendingOverlayOptions != null) {
            pendingOverlay = mBaiduMap.addOverlay(pendingOverlayOptions);
            presenter.setOverlayAt(pendingOverlay, selectedPosition);
            selectedPosition = -1;
            pendingOverlayOptions = null;
        }
    }

    private LatLng getTopLatLng() {
        // Returns null until the map has a projection; otherwise the point on the left edge 56dp
        // below the top of the map view, the top-left of the search area.
        if (mBaiduMap == null || mBaiduMap.getProjection() == null) {
            return null;
        }
        return mBaiduMap.getProjection().fromScreenLocation(new Point(0, DeviceUtil.getPixelFromDip(56)));
    }

    private LatLng getBottomRightLatLng() {
        // Bottom-right corner of the map view, so the search covers the visible map below that
        // 56dp strip.
        if (mBaiduMap == null || mBaiduMap.getProjection() == null) {
            return null;
        }
        return mBaiduMap.getProjection().fromScreenLocation(new Point(mMapView.getWidth(), mMapView.getHeight()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.crh_back_btn_view) {
            // The back button traces the click and closes the screen.
            CTLiveTraceUtil.write("c_back");
            finish();
        } else if (id == R.id.crh_city_name_view) {
            if (CTLiveNoDoubleClickUtils.isDoubleClick()){
                return;
            }
            // The city label first collapses an opened topic list, then opens the city switch page
            // for the current district.
            CTCrhCustomCardView.Status status = topicCardView.getCurrentStatus();
            if (status == CTCrhCustomCardView.Status.OPENED) {
                topicCardView.setToNormal();
                topicCardView.setSupportExit(false);
            }
            CtripH5Manager.openUrl(this, CTLiveH5Url.getSwitchCitySchema(presenter.getDistrictId()), null);
        } else if (id == R.id.crh_search_view) {
            if (CTLiveNoDoubleClickUtils.isDoubleClick()){
                return;
            }
            // Search logs the user's location city and the district before opening the configured
            // search url.
            Map<String,String> map = new HashMap<>();
            map.put("locationGlobalID",CTLiveHighSpeedLocationUtil.getInstance().getUserLocationCity());
            map.put("departid",String.valueOf(presenter.getDistrictId()));
            CTLiveTraceUtil.logTrace("c_search",map);
            CtripH5Manager.openUrl(this, CTCrhMobileConfig.getCrhSearchUrl(presenter.getDistrictId()), null);
        } else if (id == R.id.crh_activity_view) {
            if (CTLiveNoDoubleClickUtils.isDoubleClick()){
                return;
            }
            CTLiveTraceUtil.write("c_activity");
            // When the activity control type is 1 a logged-out user is sent to login and the
            // activity page is not opened from that path.
            if (destConfig.getCrhActivityControlType() == 1 && !CTLiveLoginCheckUtil.isLogin()) {
                CTLiveLoginCheckUtil.startLogin(this, new ActivityStarter.OnActivityResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    }
                });
                return;
            }
            CtripH5Manager.openUrl(this, destConfig.getCrhActivityUrl(), null);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, int[] grantResults, String... permission) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, int[] grantResults, String... permission) {
    }

    @Override
    public void onShowRequestPermissionRationale(int requestCode, boolean shouldShowRequestPermissionRationale, String... permission) {
        // Permissions are asked for again only when the system says a rationale should be shown;
        // the other permission callbacks do nothing.
        if (shouldShowRequestPermissionRationale) {
            PermissionsDispatcher.requestPermissions(this, requestCode, permission);
        }
    }

    @Override
    public void onPermissionsError(int requestCode, int[] grantResults, String message, String... permission) {
    }

    @Override
    public void onPageSelected(int position) {
        // Swallows one page change: the first after startup, or the one caused by setViewPagerItem
        // in showPointCards.
        if (ignorePageSelect) {
            ignorePageSelect = false;
            return;
        }
        List<PointCard> pointList = pointCardView.getAdapterList();
        if (pointList == null || pointList.isEmpty()) {
            return;
        }
        PointCard card = pointList.get(position);
        // The card's point id and type map to a presenter overlay index; a card with no matching
        // overlay leaves the map unchanged.
        int index = presenter.getPointIndex(card.getPointId(), card.getPointType());
        // This local pendingOverlay shadows the field; it holds the point's existing map marker,
        // which is removed below.
        Overlay pendingOverlay = presenter.getPointOverlay(index);
        if (pendingOverlay == null) {
            return;
        }
        Serializable item = pendingOverlay.getExtraInfo().getSerializable("point_extra");
        if (item == null) {
            return;
        }
        // A missing marker_type is read as 0 here, meaning a PoiObj.
        int markerType = pendingOverlay.getExtraInfo().getInt("marker_type", 0);
        // The previous selection is committed before the swiped-to marker is swapped for a
        // preview, the same order as in onMarkerClick.
        commitPendingOverlay();
        pendingOverlay.remove();
        if (markerType == 0) {
            showPoi((PoiObj) item);
        } else {
            showPointEntry((PointEntry) item, markerType);
        }
        Map<String,String> map = new HashMap<>();
        map.put("type",String.valueOf(card.getPointType()));
        CTLiveTraceUtil.logTrace("c_cardslide",map);
        // Remembered so the next commit stores the new marker at this point's index.
        selectedPosition = index;
    }

    private void showPointEntry(PointEntry entry, int markerType) {
        Coordinate coord = entry.getCoordinate();
        // Markers of type 1 always get the default preview icon; other types use the entry's topic
        // id.
        int topicId = markerType == 1 ? 0 : entry.getTopicId();
        addPreviewOverlay(topicId, entry.getIconType(), coord);
        // The preview is drawn now and the final marker options are kept for commitPendingOverlay.
        pendingOverlayOptions = presenter.buildCityMarker(entry);
    }

    private void showPoi(PoiObj poi) {
        Coordinate coord = poi.getCoordinate();
        addPreviewOverlay(poi.getTopicId(), poi.getIconType(), coord);
        pendingOverlayOptions = presenter.buildPoiMarker(poi);
    }

    private void addPreviewOverlay(int topicId, int iconType, Coordinate coord) {
        // The default icon is used when there is no topic id or no active theme topic; otherwise
        // the theme topic's active icon url is used.
        if (topicId == 0 || CTCrhThemeManager.getInstance().topic == null) {
            previewOverlay = mBaiduMap.addOverlay(presenter.buildMarkerOptions(coord.getLatitude(), coord.getLongitude(), iconType));
        } else {
            previewOverlay = mBaiduMap.addOverlay(presenter.buildTopicMarkerOptions(coord.getLatitude(), coord.getLongitude(), CTCrhThemeManager.getInstance().topic.getActiveIconUrl()));
        }
    }

    private void updateCardAlpha(float percentage, View cardView) {
        // Negative progress leaves the alpha as it is. Otherwise alpha is 30 minus 30 times
        // progress, clamped to 0..30 of 255: progress 0 gives 30, 0.5 gives 15, 1 or more gives 0.
        if (percentage < 0) {
            return;
        }
        float p = 30F * percentage;
        if (p > 30F) {
            p = 30F;
        } else if (p < 0) {
            p = 0;
        }
        cardView.getBackground().mutate().setAlpha((int) (30F - p));
    }

    /**
     * Scroll listener for the topic card only: it fades the card background, hides the travel tip
     * unless the card is exited, and traces a scroll-up with type 0 when the card fully opens.
     */
    private OnScrollChangedListener cardScrollListener = new OnScrollChangedListener() {
        @Override
        public void onScrollProgressChanged(float progress) {
            updateCardAlpha(progress, topicCardView);
            if (topicCardView.getCurrentStatus() != CTCrhCustomCardView.Status.EXIT) {
                hideTravelTip();
            }
        }

        @Override
        public void onScrollChangedFinish(CTCrhCustomCardView.Status status) {
            if (status == CTCrhCustomCardView.Status.OPENED) {
                traceScrollUp(0);
            }
        }
    };

    @Override
    public void onScrollProgressChanged(float progress) {
        // The point card's own scroll progress fades its background the same way.
        updateCardAlpha(progress, pointCardView);
    }

    @Override
    public void onScrollChangedFinish(CTCrhCustomCardView.Status status) {
        // When the point card is swiped away the pending marker is committed and the topic card
        // comes back, locked against exiting.
        if (status == CTCrhCustomCardView.Status.EXIT) {
            commitPendingOverlay();
            topicCardView.setToNormal();
            topicCardView.setSupportExit(false);
        }
        // Fully opening the point card traces the current card's point type; a current item of -1
        // skips the trace.
        if (status == CTCrhCustomCardView.Status.OPENED) {
            List<PointCard> pointList = pointCardView.getAdapterList();
            int currentPosition = pointCardView.getCurrentItem();
            if (pointList != null && currentPosition != -1) {
                PointCard card = pointList.get(currentPosition);
                traceScrollUp(card.getPointType());
            }
        }
    }

    @Override
    public void onTopicTypeChanged(int topicType) {
        // The current zoom is rounded as in mapResponseCallback, then the visible bounds are
        // searched again and the topic list reloaded for the new type.
        int zoomLevel = new BigDecimal(mBaiduMap.getMapStatus().zoom * 10).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        presenter.setTopicType(topicType);
        presenter.searchPointsInBounds(getTopLatLng(), getBottomRightLatLng(), zoomLevel);
        presenter.loadReachableTopics();
        // Any selection still in progress is committed after the new search starts.
        commitPendingOverlay();
    }

    @Override
    public void showTravelTip(@NonNull MapTipResponse response) {
        CTLiveTraceUtil.write("c_tips_view");
        // The tip's own close control hides it through hideTravelTip, which records the time.
        travelTipView.showMapTravelTip(response, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideTravelTip();
            }
        });
        travelTipView.setVisibility(View.VISIBLE);
    }

    private void hideTravelTip() {
        // The dismissal time is saved only when a visible tip is hidden, so repeated calls record
        // nothing.
        if (travelTipView.getVisibility() == View.VISIBLE) {
            travelTipView.setVisibility(View.GONE);
            CTCrhSharedPreferences.INSTANCE.saveCrhTravelTipTime();
        }
    }

    private void updateTravelTipDepartId() {
        if (travelTipView != null){
            // Keeps the tip's departure id in step with the presenter's district after map load,
            // re-centering and a city switch.
            travelTipView.setDepartId(presenter.getDistrictId());
        }
    }

    private void traceScrollUp(int pointTyp) {
        Map<String,String> map = new HashMap<>();
        // The point type sent here is 0 for the topic card and the card's point type for the point
        // card.
        map.put("type",String.valueOf(pointTyp));
        CTLiveTraceUtil.logTrace("c_scrolluplist",map);
    }

    @Override
    public void onItemClick(@NotNull ReachablePoint point) {
        Map<String,String> map = new HashMap<>();
        // A tap on a reachable point is only traced, with the list position logged one-based, so
        // index 0 is sent as 1.
        map.put("locationGlobalID",""+CTLiveHighSpeedLocationUtil.getInstance().getLocationCityId());
        map.put("departid",""+presenter.getDistrictId());
        map.put("destinationid",""+point.getPointId());
        map.put("position",""+(point.getIndex()+1));
        CTLiveTraceUtil.logTrace("c_cardtouch_list",map);
    }



}
