/*
 * Shows a full-screen map where the user browses rail destinations from a departure city, with a
 * bottom card pager for the selected point. MapPresenter fetches data and calls back through
 * MapCallback methods such as showTopics, showMapInitData, addMarkers and showPointCards, while
 * this activity owns the map, views and selection state. Startup runs from onMapLoaded through
 * topic loading and locateAndLoadMap to a first search when the map stops moving; later moves are
 * debounced through multiEvent. Selecting a point swaps its normal marker for a highlighted card
 * marker and keeps the normal options in pendingOverlayOptions, and clearPendingOverlays swaps
 * them back.
 */
package ctrip.android.livestream.view.activity.high;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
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
import ctrip.android.livestream.view.activity.high.map.MapCallback;
import ctrip.android.livestream.view.activity.high.map.MapPresenter;
import ctrip.android.livestream.view.activity.high.view.CTCrhMapThemeView;
import ctrip.android.livestream.view.base.CTLiveH5Url;
import ctrip.android.livestream.view.listener.CTLiveImageLoadListener;
import ctrip.android.livestream.view.model.CTLiveDestConfig;
import ctrip.android.livestream.view.model.Coordinate;
import ctrip.android.livestream.view.model.crh.MapInitData;
import ctrip.android.livestream.view.model.crh.PoiObj;
import ctrip.android.livestream.view.model.crh.PointEntry;
import ctrip.android.livestream.view.model.crh.card.MapTopicResult;
import ctrip.android.livestream.view.model.crh.card.PointCard;
import ctrip.android.livestream.view.model.crh.card.Topic;
import ctrip.android.livestream.view.model.crh.distirct.GetDepartureDistrictCard;
import ctrip.android.livestream.view.model.crh.distirct.TopicPoiSummary;
import ctrip.android.livestream.view.utli.CTLiveHighSpeedLocationUtil;
import ctrip.android.livestream.view.utli.CTLiveHighSpeedUtils;
import ctrip.android.livestream.view.utli.CTLiveImageLoader;
import ctrip.android.livestream.view.utli.CTLiveNoDoubleClickUtils;
import ctrip.android.livestream.view.utli.CTLiveTraceUtil;
import ctrip.android.livestream.view.utli.CTLiveUtils;
import ctrip.android.livestream.view.utli.crh.CTCrhGuideAnimationUtil;
import ctrip.android.livestream.view.utli.crh.CTCrhMobileConfig;
import ctrip.android.livestream.view.utli.crh.CTCrhThemeManager;
import ctrip.android.livestream.view.utli.login.CTLiveLoginCheckUtil;
import ctrip.android.livestream.view.utli.map.CTLiveMapMultiEvent;
import ctrip.android.livestream.view.utli.map.CTLiveMapResponseCallback;
import ctrip.android.livestream.view.widget.crh.CTCrhCustomCardView;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CTLiveHighSpeedActivity extends CtripBaiduMapBaseActivity implements View.OnClickListener,
        PermissionListener, MapCallback, CTCrhCustomCardView.OnViewPagerChangedListener, OnScrollChangedListener {

    static private final String TAG = CTLiveHighSpeedActivity.class.getSimpleName();

    /**
     * Opens the screen with three intent extras. showTopics reads the topic and city extras, and
     * onClick reads the "from" extra. A departId of -1 makes showTopics fall back to the user's
     * cached city.
     */
    static public void start(Context activity, int departId, String from, int topicId) {
        Intent intent = new Intent();
        intent.putExtra("key_extra_crh_from", from);
        intent.putExtra("key_extra_crh_city", departId);
        intent.putExtra("key_extra_crh_topic", topicId);
        intent.setClass(activity, CTLiveHighSpeedActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 控件
     */
    private TextView cityNameView;
    /**
     * 各种view
     */
    private LinearLayout cityNameLayout;
    /**
     * Shown only after its image has loaded; loadActivityConfig requests it only when both the
     * image and its URL are configured.
     */
    private ImageView activityImage;
    private CTCrhCustomCardView cardView;
    private CTCrhMapThemeView themeView;
    private TextView cardTitleView, hotCityCountView, hotSightCountView;
    private ImageView cardImage;
    private FrameLayout cardContainer;
    private TextView topicSummaryView;
    private LinearLayout countLayout;
    private LinearLayout bottomLayout;
    /**
     * 进度投指示器
     */
    private CtripLoadingLayout loadingLayout;
    /**
     * Created on first use and reused through setTarget by showCardAnimated and hideCardAnimated.
     */
    private ObjectAnimator cardShowAnimator, cardHideAnimator;
    /**
     * 当前选中的Overlay
     */
    private Overlay selectedOverlay;
    /**
     * Options for the normal marker of the point that is now shown highlighted;
     * clearPendingOverlays re-adds it, and a null value means no swap is pending.
     */
    private OverlayOptions pendingOverlayOptions;
    private Topic currentTopic;
    /**
     * The highlighted marker drawn over the selected point. When it is non-null, showPointCards
     * updates the pager and the move handlers leave the district card alone.
     */
    private Overlay cardOverlay;
    /**
     * Message code the handler maps to showMapInitData.
     */
    private final int showMapInitMessage = 1;
    /**
     * Presenter index of the selected point, passed to setMarkerOverlay when its normal marker is
     * restored. It is reset to -1 after each restore.
     */
    private int selectedOverlayIndex = -1;
    /**
     * 数据类
     */
    private int departCityId = -1;
    private MapInitData mapInitData = null;
    private CTLiveDestConfig destConfig;
    /**
     * Zoom in tenths of a level, as sent to searchPoints (for example 83 for zoom 8.3). It is
     * traced on change and passed with marker clicks.
     */
    private int lastZoomLevel = 0;
    /**
     * Target of the district card tap. It is cleared when the card data is null, so the tap opens
     * nothing.
     */
    private String jumpUrl = "";
    private String activityImageUrl = "";
    /**
     * Set by the city change event. onResume reads it to switch city, and onMapStatusChangeStart
     * resets it after scheduling a re-centre.
     */
    private boolean cityChanged = false;
    /**
     * True between a map status change start and finish; isMapLoading reports it so marker taps
     * are ignored mid-move.
     */
    private boolean mapMoving = false;
    /**
     * Topic type requested by the intent, or 0 when absent or not in the topic list. hideLoading
     * shows the activity box only when it is 0.
     */
    private int topicId;

    /**
     * 业务类
     */
    private MapPresenter presenter;
    private Handler handler;
    private boolean ignorePageSelect = true; // CardView滑到指定位置时会触发pageSelect，此时应忽略
    private boolean needsInitialLoad = true; // 是否需要初次加载点数据
    /**
     * Debounces map moves: each finished move pushes an event, and mapResponseCallback runs the
     * search after the configured delay.
     */
    private CTLiveMapMultiEvent multiEvent = new CTLiveMapMultiEvent();
    private CTCrhGuideAnimationUtil guideAnimationUtil;

    /**
     * The handler's only message re-applies the stored init data after a delay; returning false
     * lets the handler still see the message.
     */
    public CTLiveHighSpeedActivity() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case showMapInitMessage: {
                        showMapInitData(mapInitData);
                        break;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void initObjects() {
        // Sets up the presenter, custom map style and transparent status bar before any view
        // exists, so the style path is registered before the map view is created.
        isSlideSwitch = false;
        presenter = new MapPresenter(this);
        String customMapStylePath = CTLiveHighSpeedUtils
                .getBaiduMapCustomJson(this, "ctlive_high_speed_map.json");
        if (!TextUtils.isEmpty(customMapStylePath)) {
            // 设置自定义样式文件的路径
            MapView.setCustomMapStylePath(customMapStylePath);
        }
        if (CtripStatusBarUtil.isTransparentStatusBarSupported()) {
            CtripStatusBarUtil.setTransparentForWindow(this);
            CtripStatusBarUtil.setStatusBarLightMode(this, true);
        }
    }

    @Override
    public void initView() {
        // The map comes from the SupportMapFragment in the layout. mMapView must be set here,
        // before setUpMapView reads it.
        setContentView(R.layout.activity_ctlive_high_speed);
        MapView.setMapCustomEnable(true);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.ctlive_cthigh_speed_map);
        mMapView = mapFragment.getMapView();

        loadingLayout = (CtripLoadingLayout) findViewById(R.id.ctrip_base_loading_view);
        // The loading view stays until hideLoading, which the first marker batch or a missing map
        // centre triggers.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showProcess();

        cardTitleView = (TextView) findViewById(R.id.highspeed_card_title);
        hotCityCountView = (TextView) findViewById(R.id.highspeed_hot_city_count);
        hotSightCountView = (TextView) findViewById(R.id.highspeed_sight_count);
        cardImage = (ImageView) findViewById(R.id.highspeed_card_image);
        cardContainer = (FrameLayout) findViewById(R.id.highspeed_card_container);
        topicSummaryView = (TextView) findViewById(R.id.highspeed_topic_summary_tips);
        countLayout = (LinearLayout) findViewById(R.id.highspeed_head_view_count_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_crh_home_bottom_layout);

        cardView = (CTCrhCustomCardView) findViewById(R.id.highspeed_card_view);
        cardView.setViewPagerChangedListener(this);
        cardView.setOnScrollChangedListener(this);
        // Starts the card pager background fully transparent; onScrollProgressChanged sets its
        // alpha from 30 down to 0 while the card scrolls.
        cardView.getBackground().setAlpha(0);
        cardView.setVisibility(View.VISIBLE);
        cardView.setOnClickListener(this);

        themeView = (CTCrhMapThemeView) findViewById(R.id.ll_crh_home_themeview);

        activityImage = (ImageView) findViewById(R.id.highspeed_topic_activity_image);
        cityNameLayout = (LinearLayout) findViewById(R.id.highspeed_head_view_cityname_layout);
        TextView rightView = (TextView) findViewById(R.id.highspeed_head_view_right);
        cityNameView = (TextView) findViewById(R.id.highspeed_head_view_cityname);

        applyStatusBarMargin();

        cityNameView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        activityImage.setOnClickListener(this);
        cardContainer.setOnClickListener(this);
        findViewById(R.id.highspeed_head_view_right).setOnClickListener(this);
        findViewById(R.id.highspeed_head_view_left).setOnClickListener(this);
        // Listens for city changes early so an event that arrives while another screen is on top
        // is kept until onResume.
        registerCityEvent();

        // Storage permission request with code 100; only the rationale callback acts and asks
        // again.
        PermissionsDispatcher.checkPermissions(this, 100,
                this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    /**
     * Moves the header below a transparent status bar. The change is posted so the layout params
     * exist, and it adds to the current top margin, so it must run only once.
     */
    private void applyStatusBarMargin() {
        if (CtripStatusBarUtil.isTransparentStatusBarSupported()) {
            final RelativeLayout statusBarLayout = (RelativeLayout) this.findViewById(R.id.rl_crh_statusbar);
            statusBarLayout.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBarLayout.getLayoutParams();
                    layoutParams.topMargin += CtripStatusBarUtil.getStatusBarHeight(CTLiveHighSpeedActivity.this);
                    statusBarLayout.setLayoutParams(layoutParams);
                }
            });
        }
    }

    /**
     * Stores the event payload instead of acting at once; onResume applies the city switch when
     * this screen returns to the front.
     */
    private void registerCityEvent() {
        CtripEventCenter.getInstance().register("CTCrh", "CTCrh", new CtripEventCenter.OnInvokeResponseCallback() {
            @Override
            public void invokeResponseCallback(String eventName, JSONObject eventParam) {
                cityChanged = true;
                pendingCityJson = eventParam;
            }
        });
    }
    /**
     * Adjusts the built-in map controls by their child index. The zoom button at index 1 is hidden
     * and the scale bar at index 2 is padded and repositioned; a failure here is only logged so
     * map setup continues.
     */
    @Override
    public void setUpMapView() {
        super.setUpMapView();
        mBaiduMap = mMapView.getMap();
        try {
            View zoomView = mMapView.getChildAt(1);
            if (zoomView instanceof ImageView || zoomView instanceof ZoomControls) {
                zoomView.setVisibility(View.INVISIBLE);
            }
            final View scaleControl = mMapView.getChildAt(2);
            if (scaleControl != null) {
                scaleControl.setPadding(0, 0, CTLiveUtils.dp2px(this, 9), CTLiveUtils.dp2px(this, 80));
                mMapView.post(new Runnable() {
                    @Override
                    public void run() {
                        int x = CTLiveUtils.dp2px(CTLiveHighSpeedActivity.this, 12);
                        // Scale bar y is its own bottom edge less 110 px, read after layout in the
                        // posted runnable so getY and getHeight are real.
                        int y = (int) scaleControl.getY() + scaleControl.getHeight() - 110;
                        mMapView.setScaleControlPosition(new Point(x, y));
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Applies the zoom limits before map POIs, rotation and tilt are turned off, so the user
        // can only pan and zoom within the configured range.
        loadActivityConfig();
        mBaiduMap.showMapPoi(false);
        mMapView.showZoomControls(false);

        UiSettings setting = mBaiduMap.getUiSettings();
        setting.setRotateGesturesEnabled(false);
        setting.setOverlookingGesturesEnabled(false);
    }

    /**
     * Reads the remote configuration. When either zoom bound is 0, both fall back to 5 and 11.
     * Note that setMaxAndMinZoomLevel takes the maximum first.
     */
    private void loadActivityConfig() {
        destConfig = CTCrhMobileConfig.getCTDestConfig();
        if (destConfig.getCrhMinZoomLevel() == 0 || destConfig.getCrhMaxZoomLevel() == 0) {
            destConfig.setCrhMinZoomLevel(5);
            destConfig.setCrhMaxZoomLevel(11);
        }
        mBaiduMap.setMaxAndMinZoomLevel(destConfig.getCrhMaxZoomLevel(), destConfig.getCrhMinZoomLevel());
        if (!TextUtils.isEmpty(destConfig.getCrhActivityImage()) && !TextUtils.isEmpty(destConfig.getCrhActivityUrl())) {
            CTLiveImageLoader.loadImageNoMemory(destConfig.getCrhActivityImage(),
                    new CTLiveImageLoadListener() {
                        @Override
                        public void onLoadingComplete(String s, ImageView imageView, Bitmap bitmap) {
                            activityImage.setVisibility(View.VISIBLE);
                            activityImage.setImageBitmap(bitmap);
                        }
                    });
        }
    }

    /**
     * Starts data loading only once the map and its projection exist, because searches convert
     * screen corners to coordinates. It also sets the debounce delay from the request interval, or
     * 300 ms when that interval is 0.
     */
    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        if (mBaiduMap != null && mBaiduMap.getProjection() != null && presenter != null) {
            this.presenter.loadTopics();
            this.presenter.loadLineConfig();
            if (destConfig != null && destConfig.getRequestInterval() != 0) {
                multiEvent.setDelayTime(destConfig.getRequestInterval());
            } else {
                multiEvent.setDelayTime(300);
            }

            multiEvent.setCallback(mapResponseCallback);
        }
    }

    /**
     * Also called by the delayed handler message; it re-reads the district id and re-centres on
     * the given data.
     */
    @Override
    public void showMapInitData(MapInitData mapResult) {
        mapInitData = mapResult;
        if (mapInitData != null) {
            departCityId = mapInitData.getDepartDistrictId();
        }
        moveToMapCenter(mapInitData);
    }

    /**
     * Updates the pager only while a highlighted card marker exists, so a response that arrives
     * after the selection was cleared is dropped. An index of -1 keeps the current page.
     */
    @Override
    public void showPointCards(List<PointCard> cards, int index, long pointId, int pointType) {
        Log.i(TAG, "showPointCardsWithIndex = " + CTLiveUtils.logPrintTime(new Date()));
        if (cardView != null && cardOverlay != null) {
            Log.i(TAG, "updateViewPager = " + CTLiveUtils.logPrintTime(new Date()));
            if (cards != null) {
                cardView.updateViewPager(this, cards);
                // Looks the point up again because the pager contents changed; the index is used
                // when its normal marker is restored.
                selectedOverlayIndex = presenter.findPointIndex(pointId, pointType);
            }

            Log.i(TAG, "setViewPagerItem = " + CTLiveUtils.logPrintTime(new Date()));
            if (index != -1) {
                if (cardView.getCurrentStatus() != CTCrhCustomCardView.Status.CLOSED) {
                    cardView.setToNormal();
                }
                // A programmatic page change fires onPageSelected. The flag makes that callback
                // skip once, and it is set only when the page really changes, since an unchanged
                // page fires nothing.
                if (cardView.getCurrentItem() != index) {
                    ignorePageSelect = true;
                }
                // 切换点卡片的页面
                cardView.setViewPagerItem(index);
            }
        }
    }

    /**
     * Fills the departure district card. Mode 0 shows hot city and sight counts; any other mode
     * shows the topic summary line instead.
     */
    @Override
    public void showDepartureDistrict(GetDepartureDistrictCard departCard, int mode) {
        if (departCard == null) {
            // 数据异常时候，可能为null
            jumpUrl = "";
            cardContainer.setVisibility(View.INVISIBLE);
        } else {
            CTLiveImageLoader.displayRoundCornerImage(departCard.getImage(),
                    cardImage, 5);
            jumpUrl = departCard.getJumpUrl();
            cardTitleView.setText(departCard.getTitle());
            if (mode == 0) {
                countLayout.setVisibility(View.VISIBLE);
                topicSummaryView.setVisibility(View.GONE);
                hotCityCountView.setText(String.valueOf(departCard.getHotCityCount()));
                hotSightCountView.setText(String.valueOf(departCard.getHotSightCount()));
            } else {
                countLayout.setVisibility(View.GONE);

                TopicPoiSummary topicPoiSummary = departCard.getTopicPoiSummary();
                if (topicPoiSummary != null) {
                    topicSummaryView.setVisibility(View.VISIBLE);
                    String text = topicPoiSummary.getText();
                    String count = topicPoiSummary.getCount();
                    // The highlight starts at the first '[' and spans the length of count. For
                    // example, with text "Top [count] spots" and count "25", the index is 4, the
                    // result is "Top 25 spots" and the span covers "25".
                    int countIndex = text.indexOf("[");
                    if (countIndex == -1) {
                        topicSummaryView.setText(text);
                    } else {
                        String replaceText = text.replace("[count]", count);
                        SpannableStringBuilder style = new SpannableStringBuilder(replaceText);
                        style.setSpan(new ForegroundColorSpan(Color.parseColor(topicPoiSummary.getColor())),
                                countIndex, countIndex + count.length(),
                                SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
                        topicSummaryView.setText(style);
                    }
                }
            }

            // The card slides back in only if hideCardAnimated had hidden it.
            showCardAnimated();
            cardContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 移动地图中心位置
     *
     * @param mapInitData
     */
    private void moveToMapCenter(MapInitData mapInitData) {
        if (mapInitData != null && mapInitData.getMapCenter() != null) {
            needsInitialLoad = true;
            float zoom = mapInitData.getMapShowLevel() / 10f;
            LatLng latLng = new LatLng(mapInitData.getMapCenter().getLatitude(),
                    mapInitData.getMapCenter().getLongitude());
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, zoom);
            mBaiduMap.animateMapStatus(mapStatusUpdate, 300);
        } else {
            hideLoading();
        }
    }

    /**
     * Runs after the debounce delay and searches only when the response object is non-null. A zoom
     * outside the configured range is animated back to the nearest bound; that move ends in
     * another debounced event, which then searches. Inside the range the zoom is rounded half up
     * to tenths, so 8.26 becomes 82.6 and then 83.
     */
    protected CTLiveMapResponseCallback mapResponseCallback = new CTLiveMapResponseCallback() {
        @Override
        protected void onResponse(Object responseObject) {
            if (responseObject != null && CTLiveHighSpeedActivity.this.presenter != null) {// 请求成功后才移动点
                float zoom = mBaiduMap.getMapStatus().zoom;
                if (zoom < destConfig.getCrhMinZoomLevel()) {
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(
                            new MapStatus.Builder().zoom(destConfig.getCrhMinZoomLevel()).build());
                    mBaiduMap.animateMapStatus(mapStatusUpdate, 300);
                } else if (zoom > destConfig.getCrhMaxZoomLevel()) {
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(
                            new MapStatus.Builder().zoom(destConfig.getCrhMaxZoomLevel()).build());
                    mBaiduMap.animateMapStatus(mapStatusUpdate, 300);
                } else {
                    int level = new BigDecimal(zoom * 10).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();

                    presenter.searchPoints(getTopLeftLatLng(), getBottomRightLatLng(),
                            departCityId, level);
                    // Dividing both values by 10.0 keeps their difference, so this traces every
                    // change of the tenth-level value, such as 82 to 83.
                    if (lastZoomLevel / 10.0 != level / 10.0) {
                        CTLiveTraceUtil.traceCrhLevelChange(departCityId, level);
                    }
                    lastZoomLevel = level;
                }
            }
        }
    };

    /**
     * Every move first pushes the card pager out. After a city change it schedules a re-centre on
     * the stored init data in 500 ms; onMapStatusChangeFinish removes that message, so it fires
     * only if the move lasts longer. Other user moves dim the bottom bar, and they also dim and
     * lower the district card by 90 px when no point is selected.
     */
    @Override
    public void onMapStatusChangeStart() {
        super.onMapStatusChangeStart();
        mapMoving = true;
        // 地图移动时滚动cardView出场
        cardView.setToExit();
        if (cityChanged) {
            handler.removeMessages(showMapInitMessage);
            handler.sendEmptyMessageDelayed(showMapInitMessage, 500);
            cityChanged = false;
        } else if (!needsInitialLoad) {
            // 地图拖动，啥都不显示
            if (cardContainer != null && cardOverlay == null) {
                cardContainer.setAlpha(0.5f);
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(cardContainer, "translationY", 0f, 90f);
                animatorY.setDuration(100);
                animatorY.start();
            }
            if (bottomLayout != null) {
                bottomLayout.setAlpha(0.5f);
            }
        }
    }

    /**
     * The first finish after moveToMapCenter searches at once. Later finishes hand the search to
     * the debouncer, undo the dimming and lowering from onMapStatusChangeStart, and restore any
     * selected marker.
     */
    @Override
    public void onMapStatusChangeFinish() {
        super.onMapStatusChangeFinish();
        handler.removeMessages(showMapInitMessage);
        mapMoving = false;
        if (needsInitialLoad) {
            // 进入页面时加载点数据
            int level = new BigDecimal(mBaiduMap.getMapStatus().zoom * 10).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            presenter.searchPoints(getTopLeftLatLng(), getBottomRightLatLng(),
                    departCityId, level);
            needsInitialLoad = false;
            if (lastZoomLevel / 10.0 != level / 10.0) {
                CTLiveTraceUtil.traceCrhLevelChange(departCityId, level);
            }
            lastZoomLevel = level;
        } else {
            // 地图移动之后加载点数据
            multiEvent.pushMotionEvent();
            if (bottomLayout != null) {
                bottomLayout.setAlpha(1.0f);
            }
            if (cardContainer != null && cardOverlay == null) {
                cardContainer.setAlpha(1.0f);
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(
                        cardContainer, "translationY", 90.0f, 0f);
                animatorY.setDuration(100);
                animatorY.start();
            }
            clearPendingOverlays();
        }
    }

    @Override
    public boolean isMapLoading() {
        return mapMoving;
    }

    /**
     * Tapping empty map restores the selected point's normal marker and closes the card pager.
     */
    @Override
    public void onMapClick(CtripLatLng latLng) {
        super.onMapClick(latLng);
        clearPendingOverlays();
        cardView.setToExit();
    }

    /**
     * Applies a city change from the event only when the new id differs from the current one. It
     * forwards the payload to the list screen, reloads the map and clears the selection; the city
     * is cached either way. A missing "city_id" or "city_name" throws JSONException and is only
     * logged. The payload is always dropped, while cityChanged stays set until the next map move
     * starts.
     */
    @Override
    protected void onResume() {
        super.onResume();

        CTLiveTraceUtil.changePageCode("crh_home");
        multiEvent.onResume();
        if (cityChanged && pendingCityJson != null) {
            try {
                int cityId = pendingCityJson.getInt("city_id");

                Map<String, String> map = new HashMap<String, String>();
                map.put("departid", String.valueOf(cityId));
                CTLiveTraceUtil.logTrace("c_crh_changecity", map);
                if (departCityId != cityId) {
                    CtripEventCenter.getInstance().sendMessage("CTCrhList", pendingCityJson);
                    presenter.locateAndLoadMap(cityId);
                    showCityName(pendingCityJson.getString("city_name"));
                    departCityId = cityId;
                    clearPendingOverlays();
                    hideCardAnimated();
                }
                CTLiveHighSpeedLocationUtil.getInstance().saveCRHCachedCity(cityId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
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

    /**
     * Drops queued messages and nulls the handler before the map is torn down; the event listener
     * is unregistered last.
     */
    @Override
    protected void onDestroy() {
        MapView.setMapCustomEnable(false);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (guideAnimationUtil != null) {
            guideAnimationUtil.onDestroy();
            guideAnimationUtil = null;
        }
        CTCrhThemeManager.getInstance().onDestroy();
        super.onDestroy();
        CtripEventCenter.getInstance().unregister("CTCrh", "CTCrh");
    }

    /**
     * Picks the topic whose type matches the intent extra, and the last match wins because the
     * loop does not stop. Without a match it falls back to topic 0 and the first topic. Selecting
     * a topic in the theme bar switches the presenter mode, searches at the current zoom, clears
     * the selection and reloads the district card. Whatever the result, it then resolves the
     * departure city and calls locateAndLoadMap.
     */
    @Override
    public void showTopics(MapTopicResult result) {
        topicId = getIntent().getIntExtra("key_extra_crh_topic", 0);
        if (result != null) {
            activityImageUrl = result.getActivityFirstImgUrl();
            CTCrhThemeManager.downloadBitmap(activityImageUrl);
            CTCrhThemeManager.downloadBitmap(result.getCityIconImgUrl());
            if (themeView != null && result.getTopicList() != null && !result.getTopicList().isEmpty()) {
                boolean suited = false;
                for (Topic topic : result.getTopicList()) {
                    if (topic.getTopicType() == topicId) {
                        currentTopic = topic;
                        suited = true;
                    }
                }
                if (!suited) {
                    topicId = 0;
                    currentTopic = result.getTopicList().get(0);
                }
                themeView.setVisibility(View.VISIBLE);
                themeView.showThemeList(topicId, result.getTopicList(),
                        new CTCrhMapThemeView.OnThemeSelectedListener() {
                            @Override
                            public void onTopicSelected(Topic topic, int position) {
                                if (presenter != null) {
                                    CTCrhThemeManager.getInstance().topic = topic;
                                    presenter.setMapMode(topic.getTopicType());
                                    int level = new BigDecimal(mBaiduMap.getMapStatus().zoom * 10).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                                    presenter.searchPoints(getTopLeftLatLng(), getBottomRightLatLng(),
                                            departCityId, level);
                                    clearPendingOverlays();
                                    cardView.setToExit();
                                    currentTopic = topic;
                                    presenter.loadDepartureDistrictCard(departCityId);
                                    hideCardAnimated();
                                }

                            }
                        });
            }
        }

        // Falls back to the user's cached city when the intent carries no city.
        departCityId = getIntent().getIntExtra("key_extra_crh_city", -1);
        if (departCityId == -1) {
            departCityId = CTLiveHighSpeedLocationUtil.getInstance().getUserFirstCachedCityId();
        }

        CTCrhThemeManager.getInstance().topic = currentTopic;
        presenter.setMapMode(topicId);
        presenter.locateAndLoadMap(departCityId);
    }

    /**
     * The first marker batch ends the loading state, and hideLoading acts only once. The overlays
     * the map returns go to the presenter so it can find them by index later.
     */
    @Override
    public void addMarkers(List<OverlayOptions> markers) {
        hideLoading();
        if (mBaiduMap != null && markers != null) {
            presenter.addMarkerOverlays(mBaiduMap.addOverlays(markers));
        }
    }

    @Override
    public void addPoiMarkers(List<OverlayOptions> markers) {
        if (mBaiduMap != null) {
            presenter.addMarkerOverlays(mBaiduMap.addOverlays(markers));
        }
    }

    @Override
    public void addPolylines(List<OverlayOptions> polylines) {
        if (mBaiduMap != null) {
            presenter.addPoiLineOverlays(mBaiduMap.addOverlays(polylines));
        }
    }

    @Override
    public void addOverlay(OverlayOptions overlayOptions) {
        if (mBaiduMap != null) {
            mBaiduMap.addOverlay(overlayOptions);
        }
    }

    /**
     * Formats the name into the title string and updates the view only when the text changes.
     */
    @Override
    public void showCityName(String cityName) {
        String currentCityName = cityNameView.getText().toString();
        String cityNameString = String.format(getResources().getString(R.string.highspeed_button_cityname_title), cityName);
        if (!TextUtils.equals(cityNameString, currentCityName)) {
            if (cityNameLayout.getVisibility() == View.GONE) {
                cityNameLayout.setVisibility(View.VISIBLE);
            }
            cityNameView.setText(cityNameString);
        }
    }

    /**
     * 设置默认城市名的显示
     */
    @Override
    public void setCityName(String cityName) {
        if (TextUtils.isEmpty(cityNameView.getText().toString())) {
            String cityNameString = String.format(getResources().getString(R.string.highspeed_button_cityname_title), cityName);
            if (cityNameLayout.getVisibility() == View.GONE) {
                cityNameLayout.setVisibility(View.VISIBLE);
            }
            cityNameView.setText(cityNameString);
        }
        cardContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Empties the card pager. pendingOverlayOptions is nulled before clearPendingOverlays so the
     * selected point's normal marker is not re-added, then that restored marker is removed too.
     */
    @Override
    public void clearOverlays() {
        // 推荐点
        List<PointCard> list = new ArrayList<PointCard>();
        cardView.updateViewPager(this, list);
        cardView.setToExit();
        //  2种状态的点marker全部清除
        pendingOverlayOptions = null;
        clearPendingOverlays();
        if (selectedOverlay != null) {
            selectedOverlay.remove();
            selectedOverlay = null;
        }
    }

    /**
     * Runs its body only once, because the loading layout is nulled. It then shows the first-use
     * guide, or the activity box when that is enabled, an activity image URL is known and no topic
     * was requested.
     */
    @Override
    public void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.removeProcess();
            loadingLayout = null;
            MarketData.Instance().logMarketPagePerformance("you", "crh_home", null);

            if (CTLiveHighSpeedLocationUtil.isShowCRHGuideLayout()) {
                // 显示引导
                guideAnimationUtil = new CTCrhGuideAnimationUtil();
                guideAnimationUtil.showGuideLayout(this);
            } else if (CTLiveHighSpeedLocationUtil.isShowCRHActivityBox()
                    && !TextUtils.isEmpty(activityImageUrl)
                    && topicId == 0) {
                guideAnimationUtil = new CTCrhGuideAnimationUtil();
                guideAnimationUtil.showActivityBox(this, activityImageUrl);
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Taps are ignored during map moves, double taps and pending point requests. Marker type 0 is
     * a POI, sent as point type 2; any other type, or a missing type (read as 1), is a point
     * entry, and a non-clickable entry stops before anything changes. The previous selection is
     * restored before the tapped marker is removed and replaced by its highlighted card marker.
     */
    @Override
    public void onMarkerClick(CtripMarker marker) {
        if (isMapLoading() || CTLiveNoDoubleClickUtils.isDoubleClick() || presenter.isPointsRequesting()) {
            return;
        }

        Bundle bundle = marker.getExtraInfo();
        if (bundle != null) {
            Serializable serializable = bundle.getSerializable("point_extra");
            if (serializable != null) {
                long pointId = 0;
                int pointType = 0;
                String topicName = "";
                if (currentTopic != null) {
                    topicName = currentTopic.getTopicName();
                }
                int markerType = bundle.getInt("marker_type", 1);
                if (markerType == 0) {
                    PoiObj poi = (PoiObj) serializable;
                    pointId = poi.getPoiId();
                    pointType = 2;
                    clearPendingOverlays();
                    marker.removeMarker();
                    showPoi(poi);
                } else {
                    PointEntry pointEntry = (PointEntry) serializable;
                    if (!pointEntry.isClickable()) {
                        return;
                    }
                    clearPendingOverlays();
                    marker.removeMarker();
                    pointId = pointEntry.getPointId();
                    pointType = pointEntry.getPointType();
                    showPointEntry(pointEntry, markerType);
                }
                presenter.traceMarkerClick(departCityId, lastZoomLevel, pointId, pointType, topicName);
                presenter.loadPointCards(departCityId, pointId, pointType);
                selectedOverlayIndex = presenter.findPointIndex(pointId, pointType);
            }
        }
    }

    /**
     * Undoes a selection: removes the highlighted marker, re-adds the stored normal marker, hands
     * it to the presenter at the saved index and resets the index to -1. With nothing pending only
     * the highlight is removed.
     */
    private void clearPendingOverlays() {
        if (cardOverlay != null) {
            cardOverlay.remove();
            cardOverlay = null;
        }
        if (pendingOverlayOptions != null) {
            selectedOverlay = mBaiduMap.addOverlay(pendingOverlayOptions);
            presenter.setMarkerOverlay(selectedOverlay, selectedOverlayIndex);
            selectedOverlayIndex = -1;
            pendingOverlayOptions = null;
        }
    }

    /**
     * The search area starts 56 dp below the top edge of the screen. It returns null when the map
     * or its projection is not ready.
     */
    private LatLng getTopLeftLatLng() {
        if (mBaiduMap != null && mBaiduMap.getProjection() != null) {
            Point point = new Point(0, DeviceUtil.getPixelFromDip(56));
            return mBaiduMap.getProjection().fromScreenLocation(point);
        }
        return null;
    }

    /**
     * Uses the map view's full width and height as the bottom-right corner of the search area.
     */
    private LatLng getBottomRightLatLng() {
        if (mBaiduMap != null && mBaiduMap.getProjection() != null) {
            Point point = new Point(mMapView.getWidth(), mMapView.getHeight());
            return mBaiduMap.getProjection().fromScreenLocation(point);
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.highspeed_head_view_left) {
            CTLiveTraceUtil.write("c_back");
            finish();
        } else if (id == R.id.highspeed_head_view_cityname) {
            // 点击城市名
            if (!CTLiveNoDoubleClickUtils.isDoubleClick()) {
                CtripH5Manager.openUrl(this, CTLiveH5Url
                        .getSwitchCitySchema(departCityId), null);
            }
        } else if (id == R.id.highspeed_head_view_right) {
            // 点击搜索按钮
            if (!CTLiveNoDoubleClickUtils.isDoubleClick()) {
                Map<String, String> map = new HashMap<>();
                map.put("locationGlobalID", CTLiveHighSpeedLocationUtil.getInstance().getUserLocationCity());
                map.put("departid", String.valueOf(departCityId));

                CTLiveTraceUtil.logTrace("c_search", map);
                CtripH5Manager.openUrl(this, CTCrhMobileConfig.getCrhSearchUrl(departCityId), null);
            }
        } else if (id == R.id.highspeed_topic_activity_image) {
            // 检测是否登录
            if (!CTLiveNoDoubleClickUtils.isDoubleClick()) {
                CTLiveTraceUtil.write("c_activity");
                // Control type 1 requires login first. The login callback is empty, so nothing
                // opens after login completes.
                if (destConfig.getCrhActivityControlType() == 1
                        && !CTLiveLoginCheckUtil.isLogin()) {
                    //未登录
                    CTLiveLoginCheckUtil.startLogin(CTLiveHighSpeedActivity.this, new ActivityStarter.OnActivityResultCallback() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        }
                    });
                } else {
                    // 登录或已登录
                    CtripH5Manager.openUrl(CTLiveHighSpeedActivity.this, destConfig.getCrhActivityUrl(), null);
                }
            }
        } else if (id == R.id.highspeed_card_container) {
            // 点击推荐到城市名
            if (!CTLiveNoDoubleClickUtils.isDoubleClick()) {
                CTLiveTraceUtil.write("c_crh_home_maptolist");
                String from = getIntent().getStringExtra("key_extra_crh_from");
                // When the screen was opened from "listhome", finishing returns to that screen.
                // Otherwise the topic type is appended with '&', so jumpUrl is expected to carry a
                // query string already.
                if (TextUtils.equals(from, "listhome")) {
                    finish();
                } else if (!TextUtils.isEmpty(jumpUrl)) {
                    CtripH5Manager.openUrl(this, jumpUrl + "&topicType=" + (currentTopic != null ? currentTopic.getTopicType() : 0), null);
                }
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, int[] grantResults, String... permissions) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, int[] grantResults, String... permissions) {

    }

    /**
     * Asks for the storage permissions again only when the platform says a rationale should be
     * shown.
     */
    @Override
    public void onShowRequestPermissionRationale(int requestCode, boolean showRationale, String... permission) {
        if (showRationale) {
            PermissionsDispatcher.requestPermissions(this, requestCode, permission);
        }
    }

    @Override
    public void onPermissionsError(int requestCode, int[] grantResults, String message, String... permissions) {
    }

    /**
     * The container's tag marks the card state: null means shown and "CantGone" means hidden. Each
     * method animates only on a real state change, so repeated calls do nothing.
     */
    private void showCardAnimated() {
        if (cardContainer.getTag() != null) {
            if (cardShowAnimator == null) {
                cardShowAnimator = ObjectAnimator.ofFloat(cardContainer, "translationY", 0f);
                cardShowAnimator.setDuration(250);
            } else {
                cardShowAnimator.setTarget(cardContainer);
            }
            cardShowAnimator.start();
            cardContainer.setTag(null);
        }
    }

    /**
     * Slides the card 600 px down over 250 ms and clears its image so an old picture is not shown
     * when the next card comes in.
     */
    private void hideCardAnimated() {
        if (cardContainer.getTag() == null) {
            cardImage.setImageBitmap(null);
            if (cardHideAnimator == null) {
                cardHideAnimator = ObjectAnimator.ofFloat(cardContainer, "translationY", 600);
                cardHideAnimator.setDuration(250);
            } else {
                cardHideAnimator.setTarget(cardContainer);
            }
            cardHideAnimator.start();
            cardContainer.setTag("CantGone");
        }
    }

    /**
     * A swipe by the user selects that card's point on the map the same way a marker tap does.
     * Here a missing marker type is read as 0, a POI. Swipes whose point has no marker overlay
     * change nothing on the map.
     */
    @Override
    public void onPageSelected(int position) {
        if (ignorePageSelect) {
            ignorePageSelect = false;
        } else {
            List<PointCard> list = cardView.getAdapterList();
            if (list != null && !list.isEmpty()) {
                PointCard card = list.get(position);
                int index = presenter.findPointIndex(card.getPointId(), card.getPointType());
                Overlay overlay = presenter.getMarkerOverlay(index);
                if (overlay != null) {
                    Serializable serializable = overlay.getExtraInfo().getSerializable("point_extra");
                    if (serializable != null) {
                        int markerType = overlay.getExtraInfo().getInt("marker_type", 0);
                        clearPendingOverlays();
                        overlay.remove();
                        if (markerType == 0) {
                            showPoi((PoiObj) serializable);
                        } else {
                            showPointEntry((PointEntry) serializable, markerType);
                        }
                        CTLiveTraceUtil.write("c_cardslide");
                        selectedOverlayIndex = index;
                    }
                }
            }
        }
    }

    /**
     * Marker type 1 always gets the plain pressed icon, because its topic is treated as 0. The
     * normal city marker options are kept for the later restore.
     */
    private void showPointEntry(PointEntry pointEntry, int markerType) {
        Coordinate coordinate = pointEntry.getCoordinate();
        int topicId = markerType == 1 ? 0 : pointEntry.getTopicId();
        addCardMarker(topicId, pointEntry.getIconType(), coordinate);
        pendingOverlayOptions = presenter.createCityMarkerOptions(pointEntry);
    }

    private void showPoi(PoiObj poi) {
        Coordinate coordinate = poi.getCoordinate();
        addCardMarker(poi.getTopicId(), poi.getIconType(), coordinate);
        pendingOverlayOptions = presenter.createPoiMarkerOptions(poi);
    }

    /**
     * Uses the plain pressed marker for topic 0 or when no global topic is set; otherwise it draws
     * the current topic's active icon.
     */
    private void addCardMarker(int topicId, int iconType, Coordinate coordinate) {
        if (topicId == 0 || CTCrhThemeManager.getInstance().topic == null) {
            cardOverlay = mBaiduMap.addOverlay(presenter.createPressMarkerOptions(
                    coordinate.getLatitude(), coordinate.getLongitude(), iconType));
        } else {
            cardOverlay = mBaiduMap.addOverlay(presenter.createTopicMarkerOptions(
                    coordinate.getLatitude(), coordinate.getLongitude(), CTCrhThemeManager.getInstance().topic.getActiveIconUrl()));
        }
    }

    /**
     * Background alpha is 30 minus 30 times percent, clamped to the range 0 to 30; for example,
     * 0.5 gives 15 and 1 or more gives 0. Negative values leave the alpha unchanged.
     */
    @Override
    public void onScrollProgressChanged(float percent) {
        if (percent >= 0) {
            float value = 30.0f * percent;
            if (value > 30.0f) {
                value = 30.0f;
            } else if (value < 0) {
                value = 0;
            }
            cardView.getBackground().setAlpha((int) (30.0f - value));
        }
    }

    @Override
    public void onScrollChangedFinish(CTCrhCustomCardView.Status status) {
        // When the pager scrolls fully out, the selected point's normal marker comes back.
        if (status == CTCrhCustomCardView.Status.EXIT) {
            clearPendingOverlays();
        }
    }

    /**
     * Payload of the last city change event. It is written by the event callback and read and
     * cleared in onResume.
     */
    public JSONObject pendingCityJson;
}
