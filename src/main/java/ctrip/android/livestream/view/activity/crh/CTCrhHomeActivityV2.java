/*
 * Runs a map screen that shows points reachable from a departure city, with a pager card for a
 * tapped point and a slide-up card holding a topic list of reachable points. The activity is the
 * view side of a presenter. Map gestures are debounced through a multi-event helper, whose
 * callback either clamps the zoom or asks the presenter for points inside the visible bounds. The
 * presenter answers through the show* methods to render cards, tabs, tips and time segments. A
 * tapped marker is swapped for a highlight overlay, and its normal marker options are held in
 * pendingOverlayOptions until commitPendingOverlay puts them back. City changes arrive as an
 * event, are flagged, and are applied in onResume.
 */
package ctrip.android.livestream.view.activity.crh;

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

import com.baidu.mapapi.map.BaiduMap;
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
import ctrip.android.livestream.view.activity.crh.mvp.CrhMapPresenter;
import ctrip.android.livestream.view.activity.crh.view.CTCrhMapTagView;
import ctrip.android.livestream.view.activity.crh.view.MapTagAdapter;
import ctrip.android.livestream.view.base.CTLiveH5Url;
import ctrip.android.livestream.view.listener.CTLiveImageLoadListener;
import ctrip.android.livestream.view.model.CTLiveDestConfig;
import ctrip.android.livestream.view.model.Coordinate;
import ctrip.android.livestream.view.model.crh.MapInitData;
import ctrip.android.livestream.view.model.crh.MapTab;
import ctrip.android.livestream.view.model.crh.PoiObj;
import ctrip.android.livestream.view.model.crh.PointEntry;
import ctrip.android.livestream.view.model.crh.TimeSegmentType;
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
import ctrip.android.livestream.view.widget.crh.time.CTCrhTimerControllerView;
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
 * Implements every listener itself, so the views and the presenter all route their callbacks here.
 * cardView pages the point cards for a tapped marker and reports to this class's own scroll
 * methods. exitCardView holds the reachable-topic list and reports to scrollListener instead.
 */
public class CTCrhHomeActivityV2 extends CtripBaiduMapBaseActivity implements View.OnClickListener, PermissionListener, CrhMapContract.CrhMapView, CrhGuideContract.GuideListener, CrhGuideContract.CardItemClickListener, CrhGuideContract.HeaderTopicChangeListener, MapTagAdapter.OnMapTagClickListener, CTCrhCustomCardView.OnViewPagerChangedListener, OnScrollChangedListener, CTCrhTimerControllerView.OnCrhTimerSelectedListener {
    private CtripLoadingLayout loadingLayout;
    private LinearLayout cityBarLayout;
    private TextView cityNameView;
    private ImageView activityImage;
    private CTCrhCustomCardView cardView;
    private CTCrhCustomCardView exitCardView;
    private CTCrhCustomCardList cardList;
    private CTCrhMapTagView mapTagView;
    private CTCrhTimerControllerView timerView;
    private CTCrhGuideAnimationUtil guideAnimation;
    private LinearLayout overlayLayout;
    /**
     * Marker that was last re-added from pending options. onOverlaysCleared removes it and sets it
     * to null.
     */
    private Overlay poiOverlay;
    /**
     * Options of the normal marker that was removed when its point was tapped.
     * commitPendingOverlay adds it back and hands it to the presenter; it is null while nothing is
     * highlighted.
     */
    private OverlayOptions pendingOverlayOptions;
    /**
     * Replaced on each tap or page swipe, and removed by commitPendingOverlay before the saved
     * marker is restored.
     */
    private Overlay highlightOverlay; // 被点击的标记图标
    private CTLiveDestConfig destConfig;
    private CTCrhTravelTipView travelTipView;
    private CrhMapPresenter presenter;
    /**
     * Presenter index of the highlighted point, or -1 for none. commitPendingOverlay passes it to
     * presenter.addPointOverlay and then resets it to -1.
     */
    private int selectedPointIndex = -1;
    /**
     * Starts true, so the first page-selected callback is ignored. showPointCards sets it again
     * before a programmatic page jump, so that jump is not treated as a user swipe.
     */
    private boolean skipNextPageSelect = true;
    private final int showMapInitMessage = 1;
    /**
     * True while a programmatic move to the city center is under way. The next status-change
     * finish then loads points at once instead of through the debounce, and the card collapsing
     * and overlay dimming in onMapStatusChangeStart are skipped.
     */
    private boolean needInitialZoom = true;
    /**
     * Map zoom times ten, rounded half up; for example a zoom of 8.26 is stored as 83. The
     * previous value is compared with the new one so level changes can be traced.
     */
    private int currentZoomLevel = 0;
    /**
     * Set by the city-change event. onResume reads it, and it is cleared only in
     * onMapStatusChangeStart, where it schedules showing the init data.
     */
    private boolean pendingCityChange = false;
    public JSONObject pendingCityJson;
    private boolean mapMoving = false;
    /**
     * True when the first reachable-topic load returned nothing. It stops map moves from pulling
     * the hidden list card back to normal.
     */
    private boolean noDataState = false;
    /**
     * Debounces map motion. onMapStatusChangeFinish pushes an event, and mapResponseCallback fires
     * once the delay set in onMapLoaded has passed.
     */
    private CTLiveMapMultiEvent multiEvent = new CTLiveMapMultiEvent();
    /**
     * Runs after the debounce delay. A zoom outside the configured range is only animated back to
     * the nearest bound and nothing loads on this call. Loading happens only when the zoom is
     * already within range.
     */
    protected CTLiveMapResponseCallback mapResponseCallback = new CTLiveMapResponseCallback() {
        @Override
        protected void onResponse(Object obj) {
            if (obj != null && presenter != null) {
                float mapLevel = mBaiduMap.getMapStatus().zoom;
                if (mapLevel < destConfig.getCrhMinZoomLevel()) {
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(destConfig.getCrhMinZoomLevel()).build());
                    mBaiduMap.animateMapStatus(mapStatusUpdate, 300);
                } else if (mapLevel > destConfig.getCrhMaxZoomLevel()) {
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(destConfig.getCrhMaxZoomLevel()).build());
                    mBaiduMap.animateMapStatus(mapStatusUpdate, 300);
                } else {
                    // Turns the float zoom into an integer level; for example 9.26 becomes 92.6,
                    // which rounds half up to 93. That is the unit the presenter and the traces
                    // use.
                    int level = new BigDecimal(mapLevel * 10).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                    presenter.loadMapPoints(getTopLeftLatLng(), getBottomRightLatLng(), level);
                    // Both sides are divided by the same constant, so this is true exactly when
                    // the integer levels differ.
                    if (currentZoomLevel / 10d != level / 10d) {
                        CTLiveTraceUtil.traceCrhLevelChange(presenter.getCityId(), level);
                    }
                    HashMap<String, String> extendMap = new HashMap<>();
                    // currentZoomLevel still holds the level from before this move here, so
                    // prescale and scale give the old and new zoom.
                    extendMap.put("prescale", currentZoomLevel / 10d + "");
                    extendMap.put("scale", level / 10d + "");
                    extendMap.put("locationGlobalID", CTLiveHighSpeedLocationUtil.getInstance().getLocationCityId() + "");
                    extendMap.put("departid", presenter.getCityId() + "");
                    CTLiveTraceUtil.logTrace("c_move", extendMap);

                    // Updated only after both traces, so they can still see the previous level.
                    currentZoomLevel = level;
                }
            }
        }
    };


    /**
     * Carries only the delayed message that shows the city's init data. onMapStatusChangeFinish
     * removes it, so it fires only if the map has not finished moving within the delay. Returning
     * false leaves the message to the Handler's own handleMessage, which is not overridden here.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case showMapInitMessage:
                    // The presenter may return null; moveToMapCenter then just hides the loading
                    // view.
                    showMapInitData(presenter.getMapInitData());
                    break;
            }
            return false;
        }
    });

    /**
     * Scroll listener for exitCardView. cardView reports to this activity's own onScroll methods
     * instead.
     */
    private OnScrollChangedListener scrollListener = new OnScrollChangedListener() {
        @Override
        public void onScrollProgressChanged(float progress) {
            updateCardAlpha(progress, exitCardView);
            // While the list card is dragged anywhere but its exit state, the travel tip is
            // hidden.
            if (exitCardView.getCurrentStatus() != CTCrhCustomCardView.Status.EXIT) {
                hideTravelTip();
            }
        }

        @Override
        public void onScrollChangedFinish(CTCrhCustomCardView.Status type) {
            if (type == CTCrhCustomCardView.Status.OPENED) {
                traceScrollUpList(0);
            }
        }
    };

    /**
     * The city id, source and topic tab go into the intent extras under fixed keys, to be read
     * when the screen starts.
     */
    public static void launch(Context context, int cityId, String from, int tabId) {
        Intent intent = new Intent();
        intent.putExtra("key_extra_crh_from", from);
        intent.putExtra("key_extra_crh_city", cityId);
        intent.putExtra("key_extra_crh_topic", tabId);
        intent.setClass(context, CTCrhHomeActivityV2.class);
        context.startActivity(intent);
    }

    @Override
    public void initObjects() {
        this.isSlideSwitch = false;
        this.presenter = new CrhMapPresenter(this);
        // A custom map style is applied only when the helper returns a non-empty path to the style
        // file.
        String path = CTLiveHighSpeedUtils.getBaiduMapCustomJson(this, "ctlive_high_speed_map.json");
        if (!TextUtils.isEmpty(path)) {
            MapView.setCustomMapStylePath(path);
        }
        // Draws under a transparent status bar with dark icons where the device supports it.
        // adjustStatusBarMargin then pushes the header down by the same height.
        if (CtripStatusBarUtil.isTransparentStatusBarSupported()) {
            CtripStatusBarUtil.setTransparentForWindow(this);
            CtripStatusBarUtil.setStatusBarLightMode(this, true);
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_crh);
        MapView.setMapCustomEnable(true);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.high_speed_fragment);
        // The map view comes from the layout's map fragment, not from a view id, so the base
        // class's map setup works on that view.
        mMapView = mapFragment.getMapView();
        loadingLayout = findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showProcess();
        overlayLayout = findViewById(R.id.baidu_overlay_layout);
        cardView = findViewById(R.id.crh_city_card_view);
        cardView.setViewPagerChangedListener(this);
        cardView.setOnScrollChangedListener(this);
        // mutate() gives this view its own drawable state, so changing the alpha does not affect
        // other users of the same background. It starts fully transparent, and updateCardAlpha
        // raises it to at most 30 of 255.
        cardView.getBackground().mutate().setAlpha(0);
        cardView.setVisibility(View.VISIBLE);
        cardView.setOnClickListener(this);
        exitCardView = findViewById(R.id.crh_card_view);
        exitCardView.getBackground().mutate().setAlpha(0);
        // The list card uses the separate scrollListener, while cardView uses this activity's own
        // scroll methods.
        exitCardView.setOnScrollChangedListener(scrollListener);
        mapTagView = findViewById(R.id.map_tag_view);
        mapTagView.setMapTagItemClickListener(this);
        mapTagView.setVisibility(View.VISIBLE);
        timerView = findViewById(R.id.crh_time_controller);
        timerView.setControllerSelectListener(this);
        travelTipView = findViewById(R.id.crh_travel_tip);
        activityImage = findViewById(R.id.activity_image);
        cityBarLayout = findViewById(R.id.city_bar_layout);
        TextView cityListView = findViewById(R.id.city_list);
        cityNameView = findViewById(R.id.city_name);
        adjustStatusBarMargin();
        cityNameView.setOnClickListener(this);
        cityListView.setOnClickListener(this);
        activityImage.setOnClickListener(this);
        findViewById(R.id.back_button).setOnClickListener(this);
        registerCityChangeEvent();
        // Asks for storage permissions with request code 100. The grant, deny and error callbacks
        // below do nothing.
        PermissionsDispatcher.checkPermissions(this, 100, this,
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
        );
    }

    /**
     * Runs in a posted Runnable so the header's layout params exist when they are changed. The
     * status bar height is added to the existing top margin, so this must run only once; it is
     * called only from initView.
     */
    private void adjustStatusBarMargin() {
        if (CtripStatusBarUtil.isTransparentStatusBarSupported()) {
            final FrameLayout headerLayout = findViewById(R.id.crh_header_layout);
            headerLayout.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
                    layoutParams.topMargin += CtripStatusBarUtil.getStatusBarHeight(CTCrhHomeActivityV2.this);
                    headerLayout.setLayoutParams(layoutParams);
                }
            });
        }
    }

    /**
     * The callback only records the city JSON. It is applied later in onResume, and in
     * onMapStatusChangeStart for the init data. onDestroy unregisters it with the same two keys.
     */
    private void registerCityChangeEvent() {
        CtripEventCenter.getInstance().register("CTCrh",
                "CTCrh",
                new CtripEventCenter.OnInvokeResponseCallback() {
                    @Override
                    public void invokeResponseCallback(String key, JSONObject data) {
                        pendingCityChange = true;
                        pendingCityJson = data;
                    }
                });

    }

    /**
     * mBaiduMap must be taken from the view before initMapConfig, because that method sets the
     * zoom range on it.
     */
    @Override
    public void setUpMapView() {
        super.setUpMapView();
        mBaiduMap = mMapView.getMap();
        try {
            // Hides the map view's children by position: child 1 is hidden only if it is an
            // ImageView or ZoomControls, and child 2 is the one repositioned. The try/catch keeps
            // a different child layout from breaking setup.
            View zoomView = mMapView.getChildAt(1);
            if (zoomView instanceof ImageView || zoomView instanceof ZoomControls) {
                zoomView.setVisibility(View.INVISIBLE);
            }
            final View scaleControlView = mMapView.getChildAt(2);
            if (scaleControlView != null) {
                // 调整比例尺位置
                scaleControlView.setPadding(0, 0, CTLiveUtils.dp2px(this, 9), CTLiveUtils.dp2px(this, 80));
                // The scale position is worked out after layout, from the view's measured Y and
                // height. It sits 12dp from the left edge.
                mMapView.post(new Runnable() {
                    @Override
                    public void run() {
                        int startX = CTLiveUtils.dp2px(CTCrhHomeActivityV2.this, 12);
                        int startY = (int) scaleControlView.getY() + scaleControlView.getHeight() - 110;
                        mMapView.setScaleControlPosition(new Point(startX, startY));
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        initMapConfig();
        // Hides the map's own POIs and zoom buttons. Only the markers the presenter adds are
        // shown.
        mBaiduMap.showMapPoi(false);
        mMapView.showZoomControls(false);
        UiSettings uiSettings = mBaiduMap.getUiSettings();
        // 禁止地图旋转
        uiSettings.setRotateGesturesEnabled(false);
        // 禁止俯视
        uiSettings.setOverlookingGesturesEnabled(false);
    }

    /**
     * Loads the remote map config. If either zoom bound is 0, both are replaced with 5 and 11.
     * setMaxAndMinZoomLevel takes the maximum first.
     */
    private void initMapConfig() {
        destConfig = CTCrhMobileConfig.getCTDestConfig();
        if (destConfig.getCrhMinZoomLevel() == 0 || destConfig.getCrhMaxZoomLevel() == 0) {
            destConfig.setCrhMinZoomLevel(5);
            destConfig.setCrhMaxZoomLevel(11);
        }
        this.mBaiduMap.setMaxAndMinZoomLevel(destConfig.getCrhMaxZoomLevel(), destConfig.getCrhMinZoomLevel());
        // The activity image is shown only when both its image and its target URL are configured.
        // Otherwise the early return also skips the zoom-layout padding below.
        if (TextUtils.isEmpty(destConfig.getCrhActivityImage()) || TextUtils.isEmpty(destConfig.getCrhActivityUrl())) {
            return;
        }
        if (CTLiveUtils.isNotNormalScreenScale(this)) {
            FrameLayout zoomLayout = findViewById(R.id.baidu_zoom_layout);
            int left = (int) getResources().getDimension(R.dimen.high_speed_image_marigin);
            int bottom = (int) getResources().getDimension(R.dimen.high_speed_map_zoom_layout);
            zoomLayout.setPadding(left, 0, 0, bottom);
        }
        // The image view is made visible only once the bitmap has loaded, so a failed load leaves
        // it hidden.
        CTLiveImageLoader.loadImageNoMemory(destConfig.getCrhActivityImage(), new CTLiveImageLoadListener() {
            @Override
            public void onLoadingComplete(String s, ImageView imageView, Bitmap loadedImage) {
                activityImage.setVisibility(View.VISIBLE);
                activityImage.setImageBitmap(loadedImage);
            }
        });
    }

    /**
     * Setup needs the map projection, because point loading turns screen corners into coordinates.
     * cardList is assigned only here, so showReachableTopics, getBannerView and onTopicTypeChanged
     * rely on this having run first.
     */
    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        if (mBaiduMap != null && mBaiduMap.getProjection() != null && presenter != null) {
            presenter.initFromActivity(this);
            updateDepartId();
            // The debounce delay comes from config; when the config is missing or its interval is
            // 0, the delay is 300 ms.
            if (destConfig != null && destConfig.getRequestInterval() != 0) {
                multiEvent.setDelayTime(destConfig.getRequestInterval());
            } else {
                multiEvent.setDelayTime(300);
            }
            multiEvent.setCallback(mapResponseCallback);
            cardList = exitCardView.getCardListView();
            cardList.setHeaderTopicChangeListener(this);
            cardList.setCardItemClickListener(this);
            exitCardView.setAssociatedRecyclerView(cardList.getRecyclerView());
            // The list card starts in its normal position and cannot be pushed into the exit state
            // until a point is tapped.
            exitCardView.setSupportExit(false);
        }
    }

    /**
     * Only a first load with both lists null counts as no data. It hides the list card, forces it
     * into the exit state and sets noDataState.
     */
    @Override
    public void showReachableTopics(List<TopicTable> tableList, List<ReachablePoint> pointList, int topicId, String jumpUrl, boolean firstLoad) {
        if (firstLoad && tableList == null && pointList == null) {
            exitCardView.setVisibility(View.GONE);
            noDataState = true;
            exitCardView.setSupportExit(true);
            exitCardView.setToExit();
        } else {
            exitCardView.setVisibility(View.VISIBLE);
            noDataState = false;
            // The header changes only for a non-empty topic list. A null point list becomes an
            // empty list, so the content is cleared rather than left stale.
            if (tableList != null && !tableList.isEmpty()) {
                cardList.updateHeader(tableList, topicId);
            }
            if (pointList == null) {
                pointList = new ArrayList<>();
            }
            cardList.updateContent(pointList, jumpUrl);
            // A card that was pushed out earlier, for example by the no-data case, is brought back
            // to normal now that data exists.
            if (exitCardView.getCurrentStatus() == CTCrhCustomCardView.Status.EXIT) {
                exitCardView.setToNormal();
                exitCardView.setSupportExit(false);
            }
            presenter.loadBanner();
        }
    }

    @NonNull
    @Override
    public CTCrhCustomCardList getBannerView() {
        return cardList;
    }

    @Override
    public void showMapInitData(MapInitData mapInitData) {
        moveToMapCenter(mapInitData);
        updateDepartId();
    }

    /**
     * Drops the response when no marker is highlighted any more, which happens if the highlight
     * was cleared before the cards arrived. Null cards keep the current pager contents.
     */
    @Override
    public void showPointCards(List<PointCard> cards, int currentCardIndex, long pointId, int pointType) {
        if (cardView == null || highlightOverlay == null) {
            return;
        }
        if (cards != null) {
            cardView.updateViewPager(this, cards);
            this.selectedPointIndex = presenter.getPointIndex(pointId, pointType);
        }
        // An index of -1 means none of the cards matches the selected point. The cards are
        // updated, but the pager does not move.
        if (currentCardIndex == -1) {
            return;
        }
        if (cardView.getCurrentStatus() != CTCrhCustomCardView.Status.CLOSED) {
            cardView.setToNormal();
        }
        // While point cards are shown, the list card is pushed into its exit state so the two
        // cards do not overlap.
        exitCardView.setSupportExit(true);
        exitCardView.setToExit();
        // A different page makes the pager fire onPageSelected. The skip flag stops that callback
        // from highlighting the marker again.
        if (cardView.getCurrentItem() != currentCardIndex) {
            skipNextPageSelect = true;
        }
        cardView.setViewPagerItem(currentCardIndex);
    }

    /**
     * The init data stores the zoom times ten; for example a show level of 85 animates to zoom
     * 8.5. needInitialZoom makes the finish of this move load points right away.
     */
    private void moveToMapCenter(MapInitData initData) {
        if (initData != null && initData.getMapCenter() != null) {
            needInitialZoom = true;
            float mapShowLevel = initData.getMapShowLevel() / 10f;
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(
                    new com.baidu.mapapi.model.LatLng(initData.getMapCenter().getLatitude(), initData.getMapCenter().getLongitude()),
                    mapShowLevel);
            mBaiduMap.animateMapStatus(mapStatusUpdate, 300);
        } else {
            hideLoading();
        }
    }

    /**
     * Collapses an open or pushed-out list card and hides the point card as soon as the user moves
     * the map. Neither happens during the initial zoom or in the no-data state.
     */
    @Override
    public void onMapStatusChangeStart() {
        super.onMapStatusChangeStart();
        mapMoving = true;
        if (!needInitialZoom && !noDataState && (exitCardView.getCurrentStatus() == CTCrhCustomCardView.Status.EXIT ||
                exitCardView.getCurrentStatus() == CTCrhCustomCardView.Status.OPENED)) {
            exitCardView.setToNormal();
            exitCardView.setSupportExit(false);
        }
        if (cardView.getCurrentStatus() != CTCrhCustomCardView.Status.EXIT) {
            cardView.setToExit();
        }
        // After a city change, the init data is shown 500 ms later unless the move finishes first.
        // Otherwise, overlays are dimmed to half opacity for the length of a user move.
        if (pendingCityChange) {
            handler.removeMessages(showMapInitMessage);
            handler.sendEmptyMessageDelayed(showMapInitMessage, 500);
            pendingCityChange = false;
        } else if (!needInitialZoom && overlayLayout != null) {
            overlayLayout.setAlpha(0.5f);
        }
    }

    @Override
    public void onMapStatusChangeFinish() {
        super.onMapStatusChangeFinish();
        // A finished move cancels any pending init-data message scheduled at the start of the
        // move.
        handler.removeMessages(showMapInitMessage);
        mapMoving = false;
        // The initial zoom loads points directly, bypassing the debounce, and returns early. It
        // skips the alpha restore and the marker restore, since nothing was dimmed or highlighted.
        if (needInitialZoom) {
            // 缩放级别乘以10后四舍五入取整
            int level = new BigDecimal(mBaiduMap.getMapStatus().zoom * 10).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            presenter.loadMapPoints(getTopLeftLatLng(), getBottomRightLatLng(), level);
            needInitialZoom = false;
            if (currentZoomLevel / 10d != level / 10d) {
                CTLiveTraceUtil.traceCrhLevelChange(presenter.getCityId(), level);
            }
            this.currentZoomLevel = level;
            return;
        }
        // Each later move only feeds the debounce, and mapResponseCallback loads points once the
        // motion settles.
        multiEvent.pushMotionEvent();
        if (overlayLayout != null) {
            overlayLayout.setAlpha(1f);
        }
        commitPendingOverlay();
    }

    @Override
    public boolean isMapMoving() {
        return mapMoving;
    }

    /**
     * Lets the presenter check whether the screen is still alive before it delivers a response.
     */
    @Override
    public boolean isViewDestroyed() {
        return isDestroyed() || isFinishing();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CTLiveTraceUtil.changePageCode("crh_home");
        multiEvent.onResume();
        // Applies a city picked on another page. Reading "city_id" or "city_name" from the JSON
        // can throw; the exception is logged and the rest of the change is skipped.
        if (pendingCityChange && pendingCityJson != null) {
            try {
                int cityId = pendingCityJson.getInt("city_id");
                Map<String, String> map = new HashMap<>();
                map.put("predepartid", String.valueOf(presenter.getCityId()));
                map.put("departid", String.valueOf(cityId));
                CTLiveTraceUtil.logTrace("c_crh_changecity", map);
                // The list page is notified and the map re-initialised only when the city really
                // changed. The cached city is saved either way.
                if (presenter.getCityId() != cityId) {
                    CtripEventCenter.getInstance().sendMessage("CTCrhList", pendingCityJson);
                    presenter.setCityId(cityId);
                    presenter.initMap();
                    updateCityName(pendingCityJson.getString("city_name"), false);
                    // Puts back any tapped marker so it is not lost when the map is
                    // re-initialised.
                    commitPendingOverlay();
                    updateDepartId();
                }
                CTLiveHighSpeedLocationUtil.getInstance().saveCRHCachedCity(cityId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The JSON is always dropped here. pendingCityChange stays set until
        // onMapStatusChangeStart consumes it.
        pendingCityJson = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        multiEvent.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Turns off the custom style, which initView enabled, before the map is torn down.
        MapView.setMapCustomEnable(false);
        if (handler != null) {
            // Remove runnables and messages.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (guideAnimation != null) {
            guideAnimation.onDestroy();
            guideAnimation = null;
        }
        CTCrhThemeManager.getInstance().onDestroy();
        super.onDestroy();
        // Unregisters with the same keys used in registerCityChangeEvent, so a city pick no longer
        // reaches this screen.
        CtripEventCenter.getInstance().unregister("CTCrh", "CTCrh");
    }

    /**
     * The name is wrapped in a string resource. With onlyIfEmpty, the text is filled only when the
     * label is blank; otherwise it is replaced only when the formatted text differs. Either path
     * reveals the city bar if it was gone.
     */
    @Override
    public void updateCityName(final @NotNull String cityName, boolean onlyIfEmpty) {
        String oldCityName = cityNameView.getText().toString();
        String content = String.format(getResources().getString(R.string.app_city_content), cityName);
        if (onlyIfEmpty) {
            if (TextUtils.isEmpty(oldCityName)) {
                if (cityBarLayout.getVisibility() == View.GONE) {
                    cityBarLayout.setVisibility(View.VISIBLE);
                }
                cityNameView.setText(content);
            }
        } else if (!TextUtils.equals(content, oldCityName)) {
            if (cityBarLayout.getVisibility() == View.GONE) {
                cityBarLayout.setVisibility(View.VISIBLE);
            }
            cityNameView.setText(content);
        }
    }

    /**
     * Empties the pager, hides the point card and drops both the last re-added marker and the
     * pending options. The commitPendingOverlay call then only removes the highlight.
     */
    @Override
    public void onOverlaysCleared() {
        ArrayList<PointCard> cardList = new ArrayList<>();
        cardView.updateViewPager(this, cardList);
        if (cardView.getCurrentStatus() != CTCrhCustomCardView.Status.EXIT) {
            cardView.setToExit();
        }
        if (poiOverlay != null) {
            poiOverlay.remove();
            poiOverlay = null;
        }
        pendingOverlayOptions = null;
        commitPendingOverlay();
    }

    @Override
    public void hideLoading() {
        // loadingLayout is set to null, so the performance log and the guide or activity box run
        // once per screen.
        if (loadingLayout != null) {
            loadingLayout.removeProcess();
            loadingLayout = null;
            MarketData.Instance().logMarketPagePerformance("you", "crh_home", null);
            if (CTLiveHighSpeedLocationUtil.isShowCRHGuideLayout("high_rail_guide_message_v2")) {
                guideAnimation = new CTCrhGuideAnimationUtil();
                guideAnimation.showGuideLayoutV2(this, this);
            } else {
                if (CTLiveHighSpeedLocationUtil.isShowCRHActivityBox()) {
                    // The activity box appears only when the box setting allows it, the topic type
                    // is 0 and the presenter has an image URL.
                    if (presenter.getTopicType() == 0 && !TextUtils.isEmpty(presenter.getActivityImageUrl())) {
                        guideAnimation = new CTCrhGuideAnimationUtil();
                        guideAnimation.showActivityBox(this, presenter.getActivityImageUrl());
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public Context getMapContext() {
        return this;
    }

    /**
     * A tap on empty map puts back the highlighted marker and closes the point card. It also
     * returns a visible, open or pushed-out list card to its normal state.
     */
    @Override
    public void onMapClick(CtripLatLng latLng) {
        super.onMapClick(latLng);
        commitPendingOverlay();
        if (cardView.getCurrentStatus() != CTCrhCustomCardView.Status.EXIT) {
            cardView.setToExit();
        }
        if (exitCardView.getVisibility() == View.VISIBLE &&
                (exitCardView.getCurrentStatus() == CTCrhCustomCardView.Status.EXIT || exitCardView.getCurrentStatus() == CTCrhCustomCardView.Status.OPENED)) {
            exitCardView.setToNormal();
            exitCardView.setSupportExit(false);
        }
    }

    @Override
    public void onMarkerClick(CtripMarker marker) {
        // Taps are ignored while the map moves, on double taps, and while the presenter has a
        // request in flight. Taps on markers without a "point_extra" payload are ignored too.
        if (isMapMoving() || CTLiveNoDoubleClickUtils.isDoubleClick() || presenter.hasPendingRequest()) {
            return;
        }
        long pointId;
        int pointType;
        Bundle bundle = marker.getExtraInfo();
        if (bundle == null) {
            return;
        }
        Serializable serializable = bundle.getSerializable("point_extra");
        if (serializable == null) {
            return;
        }
        if (exitCardView.getCurrentStatus() == CTCrhCustomCardView.Status.OPENED) {
            exitCardView.setToNormal();
            exitCardView.setSupportExit(false);
        }
        Topic topic = CTCrhThemeManager.getInstance().topic;
        String topicName = topic != null ? topic.getTopicName() : "";
        // A missing "marker_type" counts as 1. Type 0 carries a PoiObj and is reported as point
        // type 2; any other type carries a PointEntry, and taps on a non-clickable entry are
        // ignored.
        int markType = bundle.getInt("marker_type", 1);
        if (markType == 0) {
            PoiObj poiObj = (PoiObj) serializable;
            pointId = poiObj.getPoiId();
            pointType = 2;
            // The previous highlight must be committed before the new one starts. Otherwise
            // showPoiOverlay or showPointOverlay would overwrite pendingOverlayOptions and the
            // earlier marker would never come back.
            commitPendingOverlay();
            marker.removeMarker();
            showPoiOverlay(poiObj);
        } else {
            PointEntry point = (PointEntry) serializable;
            if (!point.isClickable()) {
                return;
            }
            commitPendingOverlay();
            marker.removeMarker();
            pointId = point.getPointId();
            pointType = point.getPointType();
            showPointOverlay(point, markType);
        }
        presenter.traceMarkerClick(currentZoomLevel, pointId, pointType, topicName);
        presenter.loadPointCards(pointId, pointType);
        // Recorded after the cards are requested. commitPendingOverlay uses it to register the
        // restored marker at this index.
        selectedPointIndex = presenter.getPointIndex(pointId, pointType);
        hideTravelTip();
    }

    /**
     * Removes the highlight, re-adds the saved normal marker and registers it with the presenter
     * at selectedPointIndex, so later page swipes can find it again. It then clears both. When
     * nothing is pending it only removes the highlight, so calling it repeatedly is harmless.
     */
    private void commitPendingOverlay() {
        if (highlightOverlay != null) {
            highlightOverlay.remove();
            highlightOverlay = null;
        }
        if (pendingOverlayOptions != null) {
            poiOverlay = mBaiduMap.addOverlay(pendingOverlayOptions);
            presenter.addPointOverlay(poiOverlay, selectedPointIndex);
            selectedPointIndex = -1;
            pendingOverlayOptions = null;
        }
    }

    /**
     * The top corner is read 56dp below the top edge, so a strip at the top is left out of the
     * load bounds. It returns null when the map or its projection is not ready.
     */
    private LatLng getTopLeftLatLng() {
        return mBaiduMap != null && mBaiduMap.getProjection() != null ? mBaiduMap.getProjection().fromScreenLocation(new Point(0, DeviceUtil.getPixelFromDip(56))) : null;
    }

    private LatLng getBottomRightLatLng() {
        // Uses the map view's full width and height for the bottom-right corner, and returns null
        // under the same conditions.
        return mBaiduMap != null && mBaiduMap.getProjection() != null ? mBaiduMap.getProjection().fromScreenLocation(new Point(this.mMapView.getWidth(), this.mMapView.getHeight())) : null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch except back is guarded against double taps. City name opens the city switch
        // page for the current city, after returning an open list card to normal.
        if (id == R.id.city_name) {
            if (!CTLiveNoDoubleClickUtils.isDoubleClick()) {
                if (exitCardView.getCurrentStatus() == CTCrhCustomCardView.Status.OPENED) {
                    exitCardView.setToNormal();
                    exitCardView.setSupportExit(false);
                }
                CtripH5Manager.openUrl(this, CTLiveH5Url.getSwitchCitySchema(presenter.getCityId()), null);
            }
        } else if (id == R.id.city_list) {
            if (!CTLiveNoDoubleClickUtils.isDoubleClick()) {
                Map<String, String> map = new HashMap<>();
                map.put("locationGlobalID", CTLiveHighSpeedLocationUtil.getInstance().getUserLocationCity());
                map.put("departid", String.valueOf(presenter.getCityId()));
                CTLiveTraceUtil.logTrace("c_search", map);
                CtripH5Manager.openUrl(this, CTCrhMobileConfig.getCrhSearchUrl(presenter.getCityId()), null);
            }
        } else if (id == R.id.activity_image) {
            if (!CTLiveNoDoubleClickUtils.isDoubleClick()) {
                CTLiveTraceUtil.write("c_activity");
                // When the control type is 1 and the user is not logged in, only the login flow
                // starts. The result callback is empty, so the activity URL is not opened
                // afterwards.
                if (destConfig.getCrhActivityControlType() == 1 && !CTLiveLoginCheckUtil.isLogin()) {
                    CTLiveLoginCheckUtil.startLogin(this, new ActivityStarter.OnActivityResultCallback() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        }
                    });
                } else {
                    CtripH5Manager.openUrl(this, destConfig.getCrhActivityUrl(), null);
                }
            }
        } else if (id == R.id.back_button) {
            CTLiveTraceUtil.write("c_back");
            this.finish();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, int[] grantResults, String... permissions) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, int[] grantResults, String... permissions) {
    }

    /**
     * Permission is asked for again only when finishActivity is true.
     */
    @Override
    public void onShowRequestPermissionRationale(int requestCode, boolean finishActivity, String... permissions) {
        if (finishActivity) {
            PermissionsDispatcher.requestPermissions(this, requestCode, permissions);
        }
    }

    @Override
    public void onPermissionsError(int requestCode, int[] permissions, String message, String... grantResults) {
    }

    /**
     * Maps a swiped card to its point, then moves the highlight from the previous marker to that
     * point's marker. The first callback after a programmatic jump is skipped.
     */
    @Override
    public void onPageSelected(int position) {
        if (skipNextPageSelect) {
            skipNextPageSelect = false;
            return;
        }
        List<PointCard> pointList = cardView.getAdapterList();
        if (pointList == null || pointList.isEmpty()) {
            return;
        }
        PointCard pointCard = pointList.get(position);
        int currentSelectPoint = presenter.getPointIndex(pointCard.getPointId(), pointCard.getPointType());
        // Nothing happens if the presenter has no overlay for that point index.
        Overlay overlay = presenter.getPointOverlay(currentSelectPoint);
        if (overlay != null) {
            Serializable serializable = overlay.getExtraInfo().getSerializable("point_extra");
            if (serializable == null) {
                return;
            }
            // Here a missing "marker_type" counts as 0, the POI type, while onMarkerClick counts
            // it as 1.
            int markType = overlay.getExtraInfo().getInt("marker_type", 0);
            commitPendingOverlay();
            overlay.remove();
            if (markType == 0) {
                showPoiOverlay((PoiObj) serializable);
            } else {
                showPointOverlay((PointEntry) serializable, markType);
            }
            HashMap<String, String> traceMap = new HashMap<>();
            traceMap.put("type", String.valueOf(pointCard.getPointType()));
            CTLiveTraceUtil.logTrace("c_cardslide", traceMap);
            // Updated last, so the next commitPendingOverlay registers the swapped-out marker at
            // this point's index.
            selectedPointIndex = currentSelectPoint;
        }
    }

    /**
     * Marker type 1 always uses the default highlight icon; other types use the topic's active
     * icon. The options to rebuild the normal marker are kept for commitPendingOverlay.
     */
    private void showPointOverlay(PointEntry pointEntry, int markType) {
        Coordinate coordinate = pointEntry.getCoordinate();
        int activeIcon = markType == 1 ? 0 : pointEntry.getTopicId();
        addMarker(activeIcon, pointEntry.getIconType(), coordinate);
        pendingOverlayOptions = presenter.buildCityMarker(pointEntry);
    }

    private void showPoiOverlay(PoiObj pointObject) {
        Coordinate coordinate = pointObject.getCoordinate();
        addMarker(pointObject.getTopicId(), pointObject.getIconType(), coordinate);
        pendingOverlayOptions = presenter.buildPoiMarker(pointObject);
    }

    /**
     * The topic's active icon URL is used only when activeIcon is non-zero and a theme topic
     * exists. Otherwise the highlight is built from the icon type.
     */
    private void addMarker(int activeIcon, int type, Coordinate coordinate) {
        if (activeIcon == 0 || CTCrhThemeManager.getInstance().topic == null) {
            highlightOverlay = mBaiduMap.addOverlay(presenter.buildMarkerOptions(coordinate.getLatitude(), coordinate.getLongitude(), type));
        } else {
            String url = CTCrhThemeManager.getInstance().topic.getActiveIconUrl();
            highlightOverlay = mBaiduMap.addOverlay(presenter.buildTopicMarkerOptions(coordinate.getLatitude(), coordinate.getLongitude(), url));
        }
    }

    /**
     * The negated test also rejects NaN. Progress maps onto an alpha of 30 down to 0; for example
     * 0.5 gives 15 and 0.5 × 30 = 15, so the background alpha is 15, while any progress of 1 or
     * more gives 0.
     */
    private void updateCardAlpha(float progress, View view) {
        if (!(progress >= 0)) {
            return;
        }
        float alpha = progress * 30;
        if (alpha > 30f) {
            alpha = 30f;
        } else if (alpha < 0) {
            alpha = 0f;
        }
        view.getBackground().mutate().setAlpha((int) (30 - alpha));
    }

    @Override
    public void onScrollProgressChanged(float progress) {
        updateCardAlpha(progress, cardView);
    }

    /**
     * When the point card is pushed out, the tapped marker is restored and the list card returns
     * to normal. When it is opened, the open is traced with the type of the current card.
     */
    @Override
    public void onScrollChangedFinish(CTCrhCustomCardView.Status type) {
        if (type == CTCrhCustomCardView.Status.EXIT) {
            commitPendingOverlay();
            exitCardView.setToNormal();
            exitCardView.setSupportExit(false);
        }
        if (type == CTCrhCustomCardView.Status.OPENED) {
            List<PointCard> pointList = cardView.getAdapterList();
            int currentPosition = cardView.getCurrentItem();
            // Stops when the pager has no adapter list or no current item.
            if (pointList == null || currentPosition == -1) {
                return;
            }
            PointCard pointCard = pointList.get(currentPosition);
            traceScrollUpList(pointCard.getPointType());
        }
    }

    /**
     * A topic change reloads points at the current zoom right away, without the debounce. It also
     * reloads the reachable topics and commits any highlighted marker.
     */
    @Override
    public void onTopicTypeChanged(int topicId) {
        int level = new BigDecimal(mBaiduMap.getMapStatus().zoom * 10).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        presenter.selectTopicType(topicId);
        presenter.loadMapPoints(getTopLeftLatLng(), getBottomRightLatLng(), level);
        presenter.loadReachableTopics();
        cardList.updateAdapterTopicId(topicId);
        commitPendingOverlay();
    }

    @Override
    public void showTravelTip(@NonNull MapTipResponse response) {
        CTLiveTraceUtil.write("c_tips_view");
        travelTipView.showMapTravelTip(response, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTravelTip();
            }
        });
        travelTipView.setVisibility(View.VISIBLE);
    }

    /**
     * The time is saved only when a visible tip is actually hidden, not on every call.
     */
    private void hideTravelTip() {
        if (travelTipView.getVisibility() == View.VISIBLE) {
            travelTipView.setVisibility(View.GONE);
            CTCrhSharedPreferences.INSTANCE.saveCrhTravelTipTime();
        }
    }

    private void updateDepartId() {
        if (travelTipView != null) {
            travelTipView.setDepartId(presenter.getCityId());
        }
    }

    /**
     * The type is 0 when the list card itself is opened, and the card's point type when the point
     * card is.
     */
    private void traceScrollUpList(int pointType) {
        Map<String, String> traceMap = new HashMap<>();
        traceMap.put("type", String.valueOf(pointType));
        CTLiveTraceUtil.logTrace("c_scrolluplist", traceMap);
    }

    @Override
    public void onItemClick(@NotNull ReachablePoint reachablePoint) {
        HashMap<String, String> traceMap = new HashMap<>();
        traceMap.put("locationGlobalID", "" + CTLiveHighSpeedLocationUtil.getInstance().getLocationCityId());
        traceMap.put("departid", "" + presenter.getCityId());
        traceMap.put("destinationid", "" + reachablePoint.getPointId());
        // The trace position is 1-based, so index 0 is reported as "1".
        traceMap.put("position", "" + (reachablePoint.getIndex() + 1));
        CTLiveTraceUtil.logTrace("c_cardtouch_list", traceMap);
    }

    @Override
    public void showTabs(List<MapTab> tagList) {
        // A copy of the list is passed on; a null list stays null.
        mapTagView.showMapTagView(tagList == null ? null : new ArrayList<>(tagList));
    }

    @Override
    public void showTimeSegments(@NotNull List<? extends TimeSegmentType> list, int currentMinutes) {
        timerView.setMinutes(list, currentMinutes);
        // While the guide layout is still due, the timer stays hidden, and onGuide reveals it
        // afterwards.
        if (!CTLiveHighSpeedLocationUtil.isShowCRHGuideLayout("high_rail_guide_message_v2")) {
            timerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The currentZoomLevel parameter hides the field and uses the same units, so 85 becomes zoom
     * 8.5. When no location is given, the init data's center is used; with no init data, nothing
     * happens.
     */
    @Override
    public void onTimerSelected(int minutes, int currentZoomLevel, Coordinate loc) {
        if (loc == null) {
            MapInitData initData = presenter.getMapInitData();
            if (initData == null) {
                return;
            }
            loc = initData.getMapCenter();
        }
        presenter.setTimeRange(minutes);
        // The point reload is not done here. The animated move finishes through the debounce,
        // which loads points with the new time range.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(
                new com.baidu.mapapi.model.LatLng(loc.getLatitude(), loc.getLongitude()),
                currentZoomLevel / 10f);
        mBaiduMap.animateMapStatus(mapStatusUpdate, 300);
    }

    @NotNull
    @Override
    public BaiduMap getBaiduMap() {
        return mBaiduMap;
    }

    @Override
    public void onMapTagClick(@NotNull MapTab mapTab) {
        if (!TextUtils.isEmpty(mapTab.getJumpUrl())) {
            String url = mapTab.getJumpUrl();
            // Tabs of type 104 get the current topic type and city id added as "&" query
            // parameters to the jump URL.
            if (mapTab.getType() == 104) {
                url = url + "&topicType=" + presenter.getTopicType() + "&districtId=" + presenter.getCityId();
            }
            CtripH5Manager.openUrl(this, url, null);
        }
        if (!TextUtils.isEmpty(mapTab.getActionCode())) {
            CTLiveTraceUtil.write(mapTab.getActionCode());
        }
    }

    @Override
    public void onGuide() {
        // Runs after the guide. The timer is shown only if it already has time segments.
        if (timerView == null || timerView.getMSegments() == null || timerView.getMSegments().isEmpty()) {
            return;
        }
        timerView.setVisibility(View.VISIBLE);
    }
}
