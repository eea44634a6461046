/*
 * Shows a rail-trip map on which places reachable from a departure city are drawn as markers, and
 * opens their pages when tapped. initObjects and initView set up the map style, the presenter and
 * the views, and register a city-change event; setUpMapView configures the Baidu map and creates
 * the marker manager. onMapLoaded resolves the departure district and starts the presenter, whose
 * results come back through the listener methods here to move the camera and end the loading
 * state. Each finished camera change is pushed into a debouncing event object whose callback
 * either pulls the zoom back into the configured range or asks the marker manager to load markers
 * for the visible area. City changes are only recorded when the event arrives and are applied in
 * the next onResume.
 */
package ctrip.android.livestream.view.activity.high;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.android.basebusiness.permission.PermissionListener;
import ctrip.android.basebusiness.permission.PermissionsDispatcher;
import ctrip.android.livestream.R;
import ctrip.android.livestream.view.activity.high.map.CrhMarkerManager;
import ctrip.android.livestream.view.activity.high.map.CrhMapDataListener;
import ctrip.android.livestream.view.activity.high.map.CrhDataPresenter;
import ctrip.android.livestream.view.activity.high.map.CrhDataPresenterImpl;
import ctrip.android.livestream.view.base.CTLiveH5Url;
import ctrip.android.livestream.view.listener.CTLiveCrhResponseListener;
import ctrip.android.livestream.view.listener.CTLiveHomeAnimatorListener;
import ctrip.android.livestream.view.listener.CTLiveImageLoadListener;
import ctrip.android.livestream.view.model.CTLiveDestConfig;
import ctrip.android.livestream.view.model.crh.CTDestHighRailCityModel;
import ctrip.android.livestream.view.model.crh.CTDestHighRailCityPointModel;
import ctrip.android.livestream.view.model.crh.CTDestHighRailPoiPointModel;
import ctrip.android.livestream.view.model.crh.MapInitData;
import ctrip.android.livestream.view.utli.CTLiveHighSpeedLocationUtil;
import ctrip.android.livestream.view.utli.CTLiveHighSpeedUtils;
import ctrip.android.livestream.view.utli.crh.CTCrhMobileConfig;
import ctrip.android.livestream.view.utli.CTLiveImageLoader;
import ctrip.android.livestream.view.utli.CTLiveNoDoubleClickUtils;
import ctrip.android.livestream.view.utli.CTLiveTraceUtil;
import ctrip.android.livestream.view.utli.CTLiveUtils;
import ctrip.android.livestream.view.utli.login.CTLiveLoginCheckUtil;
import ctrip.android.livestream.view.utli.map.CTLiveMapMultiEvent;
import ctrip.android.livestream.view.utli.map.CTLiveMapResponseCallback;
import ctrip.android.view.h5.CtripH5Manager;
import ctrip.base.ui.loadinglayout.CtripLoadingLayout;
import ctrip.business.map.CtripBaiduMapBaseActivity;
import ctrip.business.market.MarketData;
import ctrip.business.pic.support.ActivityStarter;
import ctrip.business.share.CTShare;
import ctrip.business.share.CTShareModel;
import ctrip.foundation.util.DeviceUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as click, marker-click, permission, map-data and response listener, and is
 * handed as `this` to the presenter, the marker manager and the permission dispatcher.
 */
public class CTLiveCRHActivity extends CtripBaiduMapBaseActivity implements View.OnClickListener, BaiduMap.OnMarkerClickListener
, PermissionListener, CrhMapDataListener, CTLiveCrhResponseListener {

    /**
     * Set to null by finishLoading, so the end-of-loading work (performance log, guide animation)
     * runs at most once.
     */
    private CtripLoadingLayout loadingLayout;
    private RelativeLayout guideLayout;
    private LinearLayout topBarLayout;
    private ImageView activityImage, mapToListButton;
    private TextView cityText;
    private ImageView firstHintView, secondHintView;
    private TextView firstHintText, secondHintText;
    private ImageView movingIconView;
    private TextView guideCloseText;

    /**
     * Zoom times ten, rounded, e.g. 7.46 becomes 75; dividing by ten gives the whole zoom level
     * used in traces. Starts at 0.
     */
    private int lastScaleLevel;
    /**
     * Set by the city event; read in onResume and onMapStatusChangeStart, and cleared only by the
     * latter.
     */
    private boolean cityChangePending;//出发城市改变需要查询
    /**
     * Set by moveMapToCenter so the next finished camera change also records and traces the new
     * scale.
     */
    private boolean mapCenterPending; // 地图需要移动到中点
    /**
     * True between a camera change start and finish; marker taps are ignored meanwhile.
     */
    private boolean mapStatusChanging;
    private CrhMarkerManager markerManager;
    /**
     * Payload of the last city event, read for city_id and city_name; cleared at the end of every
     * onResume.
     */
    private JSONObject pendingCityJson;
    /**
     * Last data from the presenter; reused by the delayed handler, the back-to-center button and
     * the map-to-list button.
     */
    private MapInitData mapInitData;

    private CrhDataPresenter presenter;
    private CTLiveDestConfig destConfig;
    /**
     * -1 until onMapLoaded sets it; later replaced by onMapInitData and by city changes, and
     * appended to opened URLs and traces.
     */
    private int departDistrictId = -1;
    /**
     * Collects camera-change events and, after the delay set in onMapLoaded, calls
     * mapResponseCallback.
     */
    private CTLiveMapMultiEvent mapMultiEvent = new CTLiveMapMultiEvent();
    // 延时重新应用地图初始数据
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (mapInitData != null) {
                onMapInitData(mapInitData);
            }
            return false;
        }
    });

    /**
     * Points the map at a custom style file when the helper returns a non-empty path, then creates
     * the presenter with this activity as its listener.
     */
    public void initObjects() {
        String memoryFileName = CTLiveHighSpeedUtils.getBaiduMapCustomJson(this, "ctlive_high_speed_map.json");
        if (!TextUtils.isEmpty(memoryFileName)) {
            com.baidu.mapapi.map.MapView.setCustomMapStylePath(memoryFileName);
        }
        presenter = new CrhDataPresenterImpl(this);
    }

    /**
     * Inflates the layout, wires every clickable view to onClick, registers the city event and
     * asks for storage permissions.
     */
    public void initView() {
        setContentView(R.layout.ctlive_activity_crh);
        // A static switch on MapView; onDestroy turns it back off.
        com.baidu.mapapi.map.MapView.setMapCustomEnable(true);
        // The map view comes from the SupportMapFragment in the layout and is stored in the
        // inherited mMapView, which setUpMapView reads.
        this.mMapView = (MapView) ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapsupportfragment)).getMapView();
        loadingLayout = (CtripLoadingLayout) findViewById(R.id.crh_loading);
        // The spinner stays until the first map data arrives and finishLoading removes it.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showProcess();
        guideLayout = (RelativeLayout) findViewById(R.id.crh_map_guide_layout);
        mapToListButton = (ImageView) findViewById(R.id.crh_maptolist_button);
        cityText = (TextView) findViewById(R.id.crh_home_city);//出发城市文字
        topBarLayout = (LinearLayout) findViewById(R.id.crh_home_topbar);//顶部栏
        topBarLayout.setVisibility(View.VISIBLE);
        // Placeholder departure label until showStartCityText writes the formatted city name.
        cityText.setText("上海出发");
        activityImage = (ImageView) findViewById(R.id.crh_map_activity_image);
        TextView searchText = (TextView) findViewById(R.id.crh_home_search);//搜索文字
        firstHintView = (ImageView) findViewById(R.id.crh_guide_tip1);
        secondHintView = (ImageView) findViewById(R.id.crh_guide_tip2);
        firstHintText = (TextView) findViewById(R.id.crh_guide_text1);
        secondHintText = (TextView) findViewById(R.id.crh_guide_text2);
        movingIconView = (ImageView) findViewById(R.id.crh_guide_moving_icon);//重点从第一个tip指向第二个tip的icon
        guideCloseText = (TextView) findViewById(R.id.crh_guide_close_text);//提示点击关闭提示
        //事件初始化
        cityText.setOnClickListener(this);
        searchText.setOnClickListener(this);
        activityImage.setOnClickListener(this);
        guideCloseText.setOnClickListener(this);
        guideLayout.setOnClickListener(this);
        findViewById(R.id.crh_home_clickpoint).setOnClickListener(this);
        findViewById(R.id.crh_home_search).setOnClickListener(this);
        findViewById(R.id.crh_close).setOnClickListener(this);
        findViewById(R.id.crh_share).setOnClickListener(this);

        // Registered here so events sent while another page covers this one are recorded.
        registerCityEvent();

        // Request code 100; of the permission callbacks below only the rationale one acts.
        PermissionsDispatcher.checkPermissions(this, 100, this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE});//需要读写存储
    }

    @Override
    protected void onDestroy() {
        // The manager exists only after setUpMapView ran.
        if (null != markerManager){
            markerManager.destroy();
        }
        com.baidu.mapapi.map.MapView.setMapCustomEnable(false);
        super.onDestroy();
        // Uses the same category and name as registerCityEvent.
        CtripEventCenter.getInstance().unregister("CTCrh", "CTCrh");
    }

    /**
     * Besides the base setup, hides the zoom buttons, moves the scale bar, applies gesture and
     * zoom limits and finally creates the marker manager.
     */
    @Override
    public void setUpMapView() {
        super.setUpMapView();
        mBaiduMap = mMapView.getMap();
        //带比例尺的缩放控件
        try {
            //隐藏缩放控件
            View zoomView = mMapView.getChildAt(1);
            if (zoomView != null && (zoomView instanceof ImageView || zoomView instanceof ZoomControls)) {
                zoomView.setVisibility(View.INVISIBLE);
            }
            final View scaleView = mMapView.getChildAt(2);
            if (scaleView != null) {
                scaleView.setPadding(0, 0, CTLiveUtils.dp2px(this, 9), CTLiveUtils.dp2px(this, 20));
                // Posted so the scale view has been laid out; before layout getY and getHeight are
                // zero. With density 3, x is 36 px and y is the view's top plus its height minus
                // 110.
                mMapView.post(new Runnable() {
                    @Override
                    public void run() {
                        int x = CTLiveUtils.dp2px(CTLiveCRHActivity.this, 12);
                        int y = (int) scaleView.getY() + scaleView.getHeight() - 110;
                        mMapView.setScaleControlPosition(new Point(x, y));
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Loads the config into destConfig, which onMapLoaded and mapResponseCallback read later.
        setupMapConfig();
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.showMapPoi(false); //隐藏地图标记
        UiSettings settings = mBaiduMap.getUiSettings();
        settings.setRotateGesturesEnabled(false);
        //3d旋转关闭
        settings.setOverlookingGesturesEnabled(false);

        // Created last because it needs the non-null mBaiduMap.
        markerManager = new CrhMarkerManager(this, mBaiduMap);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CTLiveTraceUtil.changePageCode("crh_home");
        mapMultiEvent.onResume();

        if (cityChangePending && null != pendingCityJson) {
            try {
                // A missing key throws JSONException; nothing is applied, but pendingCityJson is
                // still cleared below.
                int newDistrictId = pendingCityJson.getInt("city_id");

                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("departid", String.valueOf(newDistrictId));
                CTLiveTraceUtil.logTrace("c_crh_changecity", hashMap);

                // E.g. current 2 and event 2: only the trace and the cache write happen; with
                // event 5 the list page is told, data for 5 is loaded and the label changes.
                if (departDistrictId != newDistrictId) {
                    CtripEventCenter.getInstance().sendMessage("CTCrhList", pendingCityJson);
                    presenter.loadDepartCity(newDistrictId);
                    showStartCityText(pendingCityJson.getString("city_name"), newDistrictId);
                    departDistrictId = newDistrictId;
                }

                CTLiveHighSpeedLocationUtil.getInstance().saveCRHCachedCity(newDistrictId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Cleared whether or not the city was applied, so a payload is used at most once.
        pendingCityJson = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapMultiEvent.onPause();
    }

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        departDistrictId = getIntent().getIntExtra("departCityId", -1);
        if (departDistrictId == -1) {
            departDistrictId = CTLiveHighSpeedLocationUtil.getInstance().getUserFirstCachedCityId();
        }
        presenter.loadDepartCity(departDistrictId);
        presenter.start();
        // A configured interval of 0 falls back to a 300 ms debounce delay.
        if (destConfig != null && destConfig.getRequestInterval() != 0) {
            mapMultiEvent.setDelayTime(destConfig.getRequestInterval());
        } else {
            mapMultiEvent.setDelayTime(300);
        }
        mapMultiEvent.setCallback(mapResponseCallback);
    }

    /**
     * 地图基本配置
     */
    private void setupMapConfig() {
        // Reads the config and fixes the zoom range before any marker loads.
        destConfig = CTCrhMobileConfig.getCTDestConfig();

        // If either bound is 0 both are replaced, e.g. min 0 and max 14 become 5 and 11.
        if (destConfig.getCrhMinZoomLevel() == 0 || destConfig.getCrhMaxZoomLevel() == 0) {
            destConfig.setCrhMinZoomLevel(5);
            destConfig.setCrhMaxZoomLevel(11);
        }

        // The Baidu call takes the maximum first, then the minimum.
        mBaiduMap.setMaxAndMinZoomLevel(destConfig.getCrhMaxZoomLevel(), destConfig.getCrhMinZoomLevel());
        // The activity entry appears only when both an image and a URL are configured, and only
        // after the bitmap has loaded.
        if (!TextUtils.isEmpty(destConfig.getCrhActivityImage()) && !TextUtils.isEmpty(destConfig.getCrhActivityUrl())) {
            CTLiveImageLoader.loadImageNoMemory(destConfig.getCrhActivityImage(), new CTLiveImageLoadListener() {
                @Override
                public void onLoadingComplete(String imageUri, ImageView view, Bitmap loadedImage) {
                    activityImage.setVisibility(View.VISIBLE);
                    activityImage.setImageBitmap(loadedImage);
                }
            });
        }
    }

    @Override
    public void addOverlay(OverlayOptions overlay) {
        if (mBaiduMap != null) {
            mBaiduMap.addOverlay(overlay);
        }
    }

    @Override
    public void showStartCityText(String departCityName,int departCityId) {
        String oldCityStr = cityText.getText().toString();
        String tempString = String.format(getResources().getString(R.string.ctlive_crh_start_city), departCityName);
        if(!TextUtils.equals(tempString,oldCityStr)){
            cityText.setText(tempString);
        }
    }

    @Override
    public void onMapInitData(MapInitData data) {

        if(!TextUtils.isEmpty(data.getAttainableDistrictPageUrl())){
            mapToListButton.setVisibility(View.VISIBLE);
            mapToListButton.setOnClickListener(this);
        } else {
            mapToListButton.setVisibility(View.GONE);
            mapToListButton.setOnClickListener(null);
        }
        
        mapInitData = data;
        departDistrictId = data.getDepartDistrictId();
        moveMapToCenter(data);

        // The station id goes to the manager only if setUpMapView already created it.
        if (null != markerManager){
            markerManager.setStationPoiId(data.getStationPoiId());
        }
    }

    /**
     * mapShowLevel holds zoom times ten, e.g. 75 gives 7.5f; the flag makes the next finished
     * change trace the new scale.
     */
    private void moveMapToCenter(MapInitData data) {

            mapCenterPending = true;
            float zoom = data.getMapShowLevel() / 10f;
            MapStatusUpdate update =  MapStatusUpdateFactory.newLatLngZoom(new LatLng(data.getMapCenter().getLatitude(), data.getMapCenter().getLongitude()), zoom);
            mBaiduMap.animateMapStatus(update, 300);

    }

    @Override
    public void onMapStatusChangeStart() {
        super.onMapStatusChangeStart();
        mapStatusChanging = true;
        if (cityChangePending) {
            // Removing first keeps at most one message queued.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 500);
            cityChangePending = false;

            Log.i("ZJJJJJJ", "onMapStatusChangeStart = "+ cityChangePending);
        }

        if (null != markerManager){
            markerManager.mapMoving = true;
        }
    }

    @Override
    public void onMapStatusChangeFinish() {
        super.onMapStatusChangeFinish();
        handler.removeMessages(1);
        mapStatusChanging = false;
        if (null != markerManager){
            markerManager.mapMoving = false;
        }

        if (mapCenterPending) {
            // Rounds zoom times ten half-up, e.g. 6.84 gives 68.4 and then 68, so level 6.
            BigDecimal showZoom = new BigDecimal(mBaiduMap.getMapStatus().zoom * 10);
            int zoom = showZoom.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            mapCenterPending = false;
            // Traces only when the whole zoom level changes, e.g. from 68 to 75 (6 to 7); from the
            // starting 0, any level of 1 or more traces.
            if (lastScaleLevel / 10 != zoom / 10) {
                traceMapScale(zoom);
            }
            lastScaleLevel = zoom;
            mapMultiEvent.pushMotionEvent();
        } else {
            mapMultiEvent.pushMotionEvent();
        }
    }

    /**
     * Sends the whole zoom level, e.g. 75 is traced as 7.
     */
    private void traceMapScale(int scale) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("locationGlobalID", CTLiveHighSpeedLocationUtil.getInstance().getUserLocationCity());
        hashMap.put("departid", String.valueOf(departDistrictId));
        hashMap.put("scale", String.valueOf(scale / 10));
        CTLiveTraceUtil.logTrace("c_browse", hashMap);
    }

    /**
     * Records a marker tap with the current departure, the last whole zoom level and the item's id
     * and type.
     */
    private void traceItemClick(int id, String type) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("locationGlobalID", CTLiveHighSpeedLocationUtil.getInstance().getUserLocationCity());
        hashMap.put("departid", String.valueOf(departDistrictId));
        hashMap.put("title", "地图");
        hashMap.put("scale", String.valueOf(lastScaleLevel / 10));
        hashMap.put("item_id", String.valueOf(id));
        hashMap.put("item_type", type);
        CTLiveTraceUtil.logTrace("c_click", hashMap);
    }

    @Override
    public void onLoadFinished() {

    }

    /**
     * Runs its body once: removes the spinner, logs page performance and, if the guide should be
     * shown, starts its animation chain after one second.
     */
    public void finishLoading() {
        if (loadingLayout != null) {
            loadingLayout.removeProcess();
            loadingLayout = null;

            MarketData.Instance().logMarketPagePerformance("you","crh_home",null);

            if (guideLayout != null && handler != null && CTLiveHighSpeedLocationUtil.isShowCRHGuideLayout()) {
                guideLayout.setVisibility(View.VISIBLE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateGuideIconToFirst();
                    }
                }, 1000);
            }
        }
    }

    public boolean isMapStatusChanging() {
        return mapStatusChanging;
    }

    @Override
    public Context getHostContext() {
        return this;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (isMapStatusChanging() || CTLiveNoDoubleClickUtils.isDoubleClick()) {
            return false;
        }
        Bundle extraInfo = marker.getExtraInfo();
        if (extraInfo == null) {
            return false;
        }
        Serializable object = extraInfo.getSerializable("extraInfo");
        if (object == null) {
            return false;
        }
        // Bundle.getInt gives 0 for a missing key, so a marker without a type is handled as a
        // city.
        int type = extraInfo.getInt("type");
        String url = "";
        if (type == 0) {// 城市
            CTDestHighRailCityModel city = (CTDestHighRailCityModel) object;
            traceItemClick(city.getDistrictId(), "目的地");
            url = city.getForwardUrl();
        } else { //景点
            CTDestHighRailPoiPointModel poi = (CTDestHighRailPoiPointModel) object;
            traceItemClick(poi.getPId(), "景点");
            url = poi.getUrl();
        }

        if (TextUtils.isEmpty(url)) {
            return false;
        }


        // The district is appended with "&", so the stored URL must already carry a query string,
        // e.g. "?id=5" becomes "?id=5&departDistrictId=2".
        CtripH5Manager.openUrl(this, url + "&departDistrictId=" + departDistrictId, null);
        return true;
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.crh_close) {
            CTLiveTraceUtil.write("c_back");
            finish();
        } else if (viewId == R.id.crh_home_city) {
            if (!CTLiveNoDoubleClickUtils.isDoubleClick()) {
                //跳转城市选择页面;
                CtripH5Manager.openUrl(this, CTLiveH5Url.getSwitchCitySchema(departDistrictId), null);
            }
        } else if (viewId == R.id.crh_home_search) {
            if (!CTLiveNoDoubleClickUtils.isDoubleClick()) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("locationGlobalID", CTLiveHighSpeedLocationUtil.getInstance().getUserLocationCity());
                hashMap.put("departid", String.valueOf(departDistrictId));
                CTLiveTraceUtil.logTrace("c_search", hashMap);
                //跳转搜索页面
                CtripH5Manager.openUrl(this, CTCrhMobileConfig.getCrhSearchUrl(departDistrictId), null);
            }
        } else if (viewId == R.id.crh_map_activity_image) {
            //活动入口，需要登录时先登录
            if (!CTLiveNoDoubleClickUtils.isDoubleClick()) {
                CTLiveTraceUtil.write("c_activity");
                // With control type 1 and no login, login is started instead of the page.
                if (destConfig.getCrhActivityControlType() == 1 && !CTLiveLoginCheckUtil.isLogin()) {
                    CTLiveLoginCheckUtil.startLogin(this, new ActivityStarter.OnActivityResultCallback() {
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {

                        }
                    });
                } else {
                    CtripH5Manager.openUrl(this, destConfig.getCrhActivityUrl(), null);
                }
            }
        } else if (viewId == R.id.crh_share) {
            CTLiveTraceUtil.write("c_share");
            shareCrh();
        } else if (viewId == R.id.crh_maptolist_button) {
            //去往可达地
            if (!CTLiveNoDoubleClickUtils.isDoubleClick() ) {
                CTLiveTraceUtil.write("c_crh_home_maptolist");
                // When launched from the list home, finishing returns to that list; otherwise the
                // list URL from the map data is opened.
                if (TextUtils.equals(getIntent().getStringExtra("from"), "listhome")) {
                    finish();
                } else if (mapInitData != null && !TextUtils.isEmpty(mapInitData.getAttainableDistrictPageUrl())) {
                    CtripH5Manager.openUrl(this, mapInitData.getAttainableDistrictPageUrl(), null);
                }
            }
        } else if (viewId == R.id.crh_home_clickpoint) {
            if (!CTLiveNoDoubleClickUtils.isDoubleClick() ) {
                CTLiveTraceUtil.write("c_back_point");
                if (mapInitData != null && mBaiduMap != null) {
                    LatLng centerPoint = mBaiduMap.getMapStatus().bound.getCenter();
                    LatLng defaultPoint = new LatLng(mapInitData.getMapCenter().getLatitude(), mapInitData.getMapCenter().getLongitude());
                    // Exact coordinate comparison: any drift from the initial center triggers a
                    // recenter.
                    if (defaultPoint.latitude != centerPoint.latitude || defaultPoint.longitude != centerPoint.longitude) {
                        moveMapToCenter(mapInitData);
                    }
                }
            }
        } else if (viewId == R.id.crh_guide_close_text) {
            guideLayout.setVisibility(View.GONE);
            // Persists the closing so the guide check in finishLoading can skip it later.
            CTLiveHighSpeedLocationUtil.saveShowCRHGuideLayout();
        }
    }

    /**
     * 分享
     */
    private void shareCrh() {
        // Share types are bit flags OR-ed together so the share panel offers both targets.
        int shareTypes = CTShare.CTShareType.CTShareTypeWeixinFriend.getValue();
        shareTypes |= CTShare.CTShareType.CTShareTypeWeixinCircle.getValue();

        CTShare shareInstance = new CTShare(this, "");
        shareInstance.doCustomShare(new CTShare.CTShareDataSourceListener() {
            @Override
            public CTShareModel getShareModel(CTShare.CTShareType shareType) {
                // Read again at share time, hiding the field of the same name.
                CTLiveDestConfig destConfig = CTCrhMobileConfig.getCTDestConfig();
                String shareImageUrl, shareLinkUrl;
                // The friend target uses the configured image or a default, with a fixed link; the
                // other target uses its own image and an empty link.
                if (shareType == CTShare.CTShareType.CTShareTypeWeixinFriend) {//微信好友
                    shareImageUrl = TextUtils.isEmpty(destConfig.getCrhMiniAppImageUrl()) ?
                            "https://images.example/you/crh/crh_share_cover.png" : destConfig.getCrhMiniAppImageUrl();
                    shareLinkUrl = "https://m.example/webapp/you/livestream/plan/highSpeedTrainReal";
                } else {
                    if (TextUtils.isEmpty(destConfig.getCrhFriendCircleImageUrl())) {
                        shareImageUrl = "https://images.example/you/crh/crh_share_circle_new.png";//默认图片
                    } else {
                        shareImageUrl = destConfig.getCrhFriendCircleImageUrl();//配置图片
                    }
                    shareLinkUrl = "";//分享链接 H5 or 小程序
                }
                CTShareModel shareModel = new CTShareModel("高铁游，乐游首发，超值特价！", "欣赏高铁沿线的最美风景，高速享受慢生活", shareLinkUrl, shareImageUrl);
                // The program type is "0" in the production environment and "2" elsewhere.
                shareModel.setMiniprogramType(Env.isProductEnv() ? "0" : "2");
                shareModel.setMiniProgramPath("/pages/you/crhhome/crhhome");
                shareModel.setShowResultToast(true);
                return shareModel;
            }
        }, new CTShare.CTShareResultListener() {
            @Override
            public void onShareResultBlock(CTShare.CTShareResult ctShareResult, CTShare.CTShareType ctShareType, String s) {

            }
        }, shareTypes);
    }

    /**
     * 城市切换
     */
    private void registerCityEvent() {
        // The callback only records the payload; onResume applies it once this page is visible
        // again.
        CtripEventCenter.getInstance().register("CTCrh", "CTCrh", new CtripEventCenter.OnInvokeResponseCallback() {
            @Override
            public void invokeResponseCallback(String cateGoryCode, JSONObject obj) {
                cityChangePending = true;
                pendingCityJson = obj;
            }
        });
    }

    /**
     * 权限相关回调不处理
     */
    @Override
    public void onPermissionsGranted(int requestCode, int[] grantResults, String... permissionName) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, int[] grantResults, String... permissionName) {

    }

    @Override
    public void onShowRequestPermissionRationale(int requestCode, boolean goSetting, String... permissionName) {
        // Only when going to settings is allowed are the same permissions asked for again.
        if (goSetting) {
            PermissionsDispatcher.requestPermissions(this, requestCode, permissionName);
        }
    }

    @Override
    public void onPermissionsError(int requestCode, int[] grantResults, String msg, String... permissionName) {

    }

    /**
     * 获取屏幕左上点
     */
    private LatLng getTopLeftLatLng() {
        // The top edge is taken 56 dp down, so the strip above it is left out of the marker query
        // area.
        int dp56Pixel = DeviceUtil.getPixelFromDip(56);
        return mBaiduMap.getProjection().fromScreenLocation(new Point(0,dp56Pixel));
    }

    /**
     * 获取屏幕右下点
     */
    private LatLng getBottomRightLatLng() {
        // Map-view pixel size converted to the geographic bottom-right corner.
        return mBaiduMap.getProjection().fromScreenLocation(new Point(mMapView.getWidth(), mMapView.getHeight()));
    }

    @Override
    public void onMapDataAggregation(List<CTDestHighRailCityPointModel> cityList, List<CTDestHighRailPoiPointModel> poiList, int zoom) {
        finishLoading();
    }
    /**
     * 重点指向动画
     */
    private void animateGuideIconToFirst() {
        if (firstHintView != null) {
            // Posted so getRight and getBottom hold laid-out positions; the target is the first
            // hint's bottom-right corner shifted by fixed pixel offsets.
            firstHintView.post(new Runnable() {
                @Override
                public void run() {
                    float toX = firstHintView.getRight() - 85;
                    float toY = firstHintView.getBottom() - 100;
                    movingIconView.setVisibility(View.VISIBLE);

                    ObjectAnimator moveX = ObjectAnimator.ofFloat(movingIconView, "x", new float[]{movingIconView.getLeft(), toX});
                    ObjectAnimator moveY = ObjectAnimator.ofFloat(movingIconView, "y", new float[]{movingIconView.getTop(), toY});
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(moveX).with(moveY);
                    animatorSet.setDuration(300);
                    animatorSet.start();

                    // The listener is added right after start, before the end event fires.
                    animatorSet.addListener(new CTLiveHomeAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            animateFirstHint();//第一个提示显示动画
                        }
                    });
                }
            });
        }
    }

    /**
     * 第一个父容器显示动画
     */
    private void animateFirstHint() {
        // Scales the first hint in after 100 ms, then reveals its text and returns the moving
        // icon.
        if (firstHintView != null) {
            AnimatorSet scaleAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.ctlive_crh_scale_animator);
            scaleAnimatorSet.setTarget(firstHintView);
            scaleAnimatorSet.setStartDelay(100);
            scaleAnimatorSet.start();
            scaleAnimatorSet.addListener(new CTLiveHomeAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (firstHintText != null) {
                        firstHintText.setVisibility(View.VISIBLE);

                        // With a single value, each animator runs from the current position back
                        // to the icon's layout left and top.
                        ObjectAnimator moveX = ObjectAnimator.ofFloat(movingIconView, "x", new float[]{movingIconView.getLeft()});
                        ObjectAnimator moveY = ObjectAnimator.ofFloat(movingIconView, "y", new float[]{movingIconView.getTop()});
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.play(moveX).with(moveY);
                        animatorSet.setDuration(300);
                        animatorSet.setStartDelay(100);
                        animatorSet.start();
                        animatorSet.addListener(new CTLiveHomeAnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (secondHintView != null) {
                                    secondHintView.setVisibility(View.VISIBLE);
                                    animateGuideIconToSecond();//第二个提示显示动画
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 重点移动第二个提示
     */
    private void animateGuideIconToSecond() {
        // Moves the icon over one second to a point offset from the second hint's bottom-right
        // corner.
        if (movingIconView != null) {
            float toX = secondHintView.getRight() - 60;
            float toY = secondHintView.getBottom() - 30;
            ObjectAnimator moveX = ObjectAnimator.ofFloat(movingIconView, "x", new float[]{movingIconView.getLeft(), toX});
            ObjectAnimator moveY = ObjectAnimator.ofFloat(movingIconView, "y", new float[]{movingIconView.getTop(), toY});
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(moveX).with(moveY);
            animatorSet.setDuration(1000);
            animatorSet.start();

            animatorSet.addListener(new CTLiveHomeAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animateGuideIconToCorner();
                }
            });
        }
    }

    /**
     * Short follow-up move to a nearby offset of the second hint, then its scale-in.
     */
    private void animateGuideIconToCorner () {
        if (movingIconView != null && secondHintView != null) {
            float toX = secondHintView.getRight() - 85;
            float toY = secondHintView.getBottom() - 80;
            ObjectAnimator moveX = ObjectAnimator.ofFloat(movingIconView, "x", new float[]{toX});
            ObjectAnimator moveY = ObjectAnimator.ofFloat(movingIconView, "y", new float[]{toY});
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(moveX).with(moveY);
            animatorSet.setDuration(300);
            animatorSet.setStartDelay(100);
            animatorSet.start();
            animatorSet.addListener(new CTLiveHomeAnimatorListener() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    animateSecondHint();//第二个父容器显示动画
                }
            });
        }
    }

    /**
     * 第二个父容器显示动画
     */
    private void animateSecondHint() {
        // Final step: after the scale-in, reveals the second text and the close prompt, which lets
        // the user dismiss the guide.
        if (secondHintView != null) {
            AnimatorSet scaleAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.ctlive_crh_scale_animator);
            scaleAnimatorSet.setTarget(secondHintView);
            scaleAnimatorSet.setStartDelay(100);
            scaleAnimatorSet.start();
            scaleAnimatorSet.addListener(new CTLiveHomeAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (secondHintText != null) {
                        secondHintText.setVisibility(View.VISIBLE);
                    }
                    if (guideCloseText != null) {
                        guideCloseText.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }


    /**
     * Runs after the debounce. An out-of-range zoom is animated back to the bound, which causes
     * another camera change and another debounced event; only an in-range zoom loads markers for
     * the visible rectangle, e.g. with bounds 5 and 11, 4.2 animates to 5.
     */
    protected CTLiveMapResponseCallback mapResponseCallback = new CTLiveMapResponseCallback() {
        @Override
        protected void onResponse(Object response) {
            float zoom = mBaiduMap.getMapStatus().zoom;
            if (zoom < destConfig.getCrhMinZoomLevel()) {
                MapStatus ms = new MapStatus.Builder().zoom(destConfig.getCrhMinZoomLevel()).build();
                MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(ms);
                mBaiduMap.animateMapStatus(u, 300);
            } else if (zoom > destConfig.getCrhMaxZoomLevel()) {
                MapStatus ms = new MapStatus.Builder().zoom(destConfig.getCrhMaxZoomLevel()).build();
                MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(ms);
                mBaiduMap.animateMapStatus(u, 300);
            } else {
                if (null != markerManager) {
                    markerManager.loadMarkers(getTopLeftLatLng(), getBottomRightLatLng(), CTLiveCRHActivity.this);
                }
            }
        }
    };
}
