/*
 * A Baidu map of live streams and playbacks sits above a sliding panel that holds tag tabs and a
 * two-column list. A LiveHomePresenter fetches the data and calls back into the LiveHomeView
 * methods here to fill the list, draw markers, build the tab pager and show loading or error
 * states. The flow runs from the intent extras into the presenter, through setUpMapView and the
 * location client, to onMapLoaded, which starts the first loads. Map moves go to a
 * CTLiveMapMultiEvent, whose callback asks the presenter for points inside the visible map
 * rectangle. Shared fields (tabIndex, currentTag, districtId, selectedMarker, markerTapped,
 * loadingMore) decide which presenter call paging, retry and refresh make. A progress strip shows
 * short-video upload state pushed through LiveVideoBridge.
 */
package ctrip.android.livestream.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import ctrip.android.bus.Bus;
import ctrip.android.livestream.R;
import ctrip.android.livestream.view.LiveVideoBridge;
import ctrip.android.livestream.view.activity.home.CTLiveHomeListAdapter;
import ctrip.android.livestream.view.activity.home.CTLiveHomeTableView;
import ctrip.android.livestream.view.activity.home.GridSpacingDecoration;
import ctrip.android.livestream.view.activity.home.HomeScrollListener;
import ctrip.android.livestream.view.activity.home.TagNavigatorAdapter;
import ctrip.android.livestream.view.activity.presenter.LiveHomePresenter;
import ctrip.android.livestream.view.activity.presenter.LiveHomeView;
import ctrip.android.livestream.view.listener.CTLiveGenerateMarkerListener;
import ctrip.android.livestream.view.listener.CTLiveHomePagerListener;
import ctrip.android.livestream.view.listener.CTLiveRecyclerItemClickListener;
import ctrip.android.livestream.view.listener.LiveVideoUploadCallback;
import ctrip.android.livestream.view.model.AggregatorPoint;
import ctrip.android.livestream.view.model.LiveOrPlaybacksInfo;
import ctrip.android.livestream.view.model.TagList;
import ctrip.android.livestream.view.utli.CTLiveGenerateMarker;
import ctrip.android.livestream.view.utli.CTLiveHomeHelper;
import ctrip.android.livestream.view.utli.CTLiveNoDoubleClickUtils;
import ctrip.android.livestream.view.utli.CTLiveTraceUtil;
import ctrip.android.livestream.view.utli.map.CTLiveMapMultiEvent;
import ctrip.android.livestream.view.utli.map.CTLiveMapResponseCallback;
import ctrip.android.livestream.view.widget.CTLiveSlidingUpPanelLayout;
import ctrip.android.livestream.view.widget.indicator.CTLiveCommonNavigator;
import ctrip.android.livestream.view.widget.indicator.CTLiveIndicatorViewPagerHelper;
import ctrip.android.livestream.view.widget.indicator.CTLiveMagicIndicator;
import ctrip.android.livestream.view.widget.indicator.div.CTLiveIndicatorPagerAdapter;
import ctrip.android.livestream.view.widget.loading.CTLiveHomeTransLoading;
import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTLocationListener;
import ctrip.android.location.CTLocationManager;
import ctrip.android.location.CTLocationUtil;
import ctrip.android.view.h5.CtripH5Manager;
import ctrip.base.ui.loadinglayout.CtripLoadingLayout;
import ctrip.business.map.CtripBaiduMapBaseActivity;
import ctrip.business.map.CtripBaiduMapUtil;
import ctrip.business.map.CtripLatLng;
import ctrip.business.map.CtripMarker;
import ctrip.business.pic.support.ActivityStarter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the back, locate, refresh, error and progress views, as the
 * sliding panel's slide listener, and as the upload callback registered with LiveVideoBridge in
 * initView.
 */
public class CTLiveHomeActivity extends CtripBaiduMapBaseActivity implements View.OnClickListener,
        LiveHomeView, CTLiveHomePagerListener, LiveVideoUploadCallback,
        CTLiveSlidingUpPanelLayout.PanelSlideListener {


    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen. These extra keys must
     * match the ones read in initObjects; onNewIntent rereads only "tagID".
     */
    public static void start(Context context, int districtId, long liveOrVideoID, int liveOrVideoType, long channelId, int tagID) {
        Intent intent = new Intent(context, CTLiveHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tagID", tagID);
        intent.putExtra("channelId", channelId);
        intent.putExtra("districtId", districtId);//直播地区
        intent.putExtra("liveOrVideoID", liveOrVideoID);
        intent.putExtra("liveOrVideoType", liveOrVideoType);
        context.startActivity(intent);
    }

    /**
     * Each missing extra falls back to 0. A channelId of 0 makes onMapLoaded call loadDefaultData
     * instead of loadChannelData, and a tagId of 0 makes showTablePager keep the tab index the
     * presenter gives. The presenter must exist before onMapLoaded, which calls it.
     */
    public void initObjects() {
        long liveOrVideoID = 0;
        int liveOrVideoType = 0;
        Intent intent = getIntent();
        if (intent != null) {
            tagId = getIntent().getIntExtra("tagID", 0);
            districtId = intent.getIntExtra("districtId", 0);
            channelId = intent.getLongExtra("channelId", 0);

            Map<String, String> param = new HashMap();
            // The channel id is logged as a decimal string, so an absent extra is traced as "0".
            param.put("channelid", channelId + "");
            CTLiveTraceUtil.logTrace("ctlivestream_wakeup_channelid", param);
            liveOrVideoID = intent.getLongExtra("liveOrVideoID", 0);
            liveOrVideoType = intent.getIntExtra("liveOrVideoType", 0);
        }
        // liveOrVideoID and liveOrVideoType reach the presenter only here. Later code keeps just
        // districtId, channelId and tagId.
        presenter = new LiveHomePresenter(this, districtId, liveOrVideoID, liveOrVideoType, tagId);
        Bus.callData(this,"livestreammain/loadLiveStream");
    }

    public void initView() {
        setContentView(1879244816);
        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // mMapView comes from the map fragment. setUpMapView, the map callbacks and onResume all
        // depend on it.
        mMapView = fragment.getMapView();

        transLoading = (CTLiveHomeTransLoading) findViewById(R.id.trans_loading);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        tableView = (CTLiveHomeTableView) findViewById(R.id.table);
        View liveView = findViewById(R.id.cthome_live_anim);
        tableView.initLiveButton(liveView);

        errorLayout = (LinearLayout) findViewById(R.id.layout_fail_load);
        errorLayout.setOnClickListener(this);
        TextView failLink = (TextView) findViewById(R.id.text_fail_load_link);
        TextView failIntro = (TextView) findViewById(R.id.text_fail_load_intro);

        failLink.setText(Html.fromHtml(getResources().getString(1879375875)));
        failIntro.setText(Html.fromHtml(getResources().getString(1879375876)));

        slidingPanel = (CTLiveSlidingUpPanelLayout) findViewById(R.id.layout_sliding_panel);
        slidingPanel.addPanelSlideListener(this);
        // The panel starts anchored at half of its slide range. Marker taps and tab taps return it
        // to ANCHORED when they find it COLLAPSED.
        slidingPanel.setAnchorPoint(0.5f);
        slidingPanel.setPanelState(CTLiveSlidingUpPanelLayout.PanelState.ANCHORED);
        // Tapping the faded area collapses the panel.
        slidingPanel.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingPanel.setPanelState(CTLiveSlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressIntroText = (TextView) findViewById(R.id.text_progress_intro);
        progressLinkText = (TextView) findViewById(R.id.text_progress_link);
        progressContainer = (RelativeLayout) findViewById(R.id.layout_progress_container);
        progressContainer.setOnClickListener(this);

        loadingLayout = (CtripLoadingLayout) findViewById(R.id.loading_layout);
        loadingLayout.setTipsDescript("游游努力加载中...");

        refreshButton = (ImageView) findViewById(R.id.img_refresh);
        refreshButton.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.img_home_back);
        locateButton = (ImageView) findViewById(R.id.img_my_location);
        locateButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        setupRecyclerView();
        findIndicatorViews();
        // Registered here and unregistered in onDestroy. The two calls must stay paired so the
        // bridge stops calling into a destroyed activity.
        LiveVideoBridge.getInstance().registerVideoUploadCallback(this);
        CTLiveHomeHelper.getLiveMobileConfig(); // 预拉取直播配置
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        tagId = intent.getIntExtra("tagID", 0);

        if (presenter != null && tagId != 0) {
            refreshButton.setVisibility(View.VISIBLE);
            tagContainer.setVisibility(View.VISIBLE);
            presenter.resetPageIndex();
            presenter.resetPoiPageIndex();
            presenter.setTagId(tagId);
            presenter.loadLives(true);
        }

    }

    @Override
    public void setUpMapView() {
        super.setUpMapView();
        mBaiduMap = mMapView.getMap();
        setOverlookGesturesEnable(false);
        showZoomControls(false);
        setupLocation();

    }

    private LocationClient locationClient;

    /**
     * Every fix is drawn as the "my location" layer. The "bd09ll" coordinate type asks for
     * coordinates in the Baidu system the map itself uses, so no conversion is made before
     * setMyLocationData.
     */
    private void setupLocation() {
        locationClient = new LocationClient(this);

        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Fixes that arrive while the map or its view is not set up are dropped.
                if (bdLocation != null && mMapView != null && mBaiduMap != null) {
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(bdLocation.getRadius())
                            .direction(100).latitude(bdLocation.getLatitude())
                            .longitude(bdLocation.getLongitude()).build();
                    mBaiduMap.setMyLocationData(locData);
                    BitmapDescriptor locImageDescriptor = BitmapDescriptorFactory.fromResource(2130837747);
                    MyLocationConfiguration locationConfiguration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, locImageDescriptor);
                    mBaiduMap.setMyLocationConfiguration(locationConfiguration);
                }
            }
        });

        LocationClientOption locOption = new LocationClientOption();
        locOption.setOpenGps(true);
        locOption.setCoorType("bd09ll");
        // 30 * 1000 = 30000 ms, so a new fix is requested every 30 seconds while the client runs.
        locOption.setScanSpan(30 * 1000);
        locationClient.setLocOption(locOption);
    }

    @Override
    protected void onStart() {
        // Location starts only once setUpMapView has run. The isStarted check avoids a second
        // start when onStart runs again after onStop.
        if (mBaiduMap != null && locationClient != null) {
            mBaiduMap.setMyLocationEnabled(true);
            if (!locationClient.isStarted()) {
                locationClient.start();
            }
        }
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LiveVideoBridge.getInstance().unRegisterVideoUploadCallback(this);
    }

    @Override
    protected void onStop() {
        // Mirrors onStart: turns off the location layer and stops fixes while the screen is not
        // visible.
        if (mBaiduMap != null && locationClient != null) {
            mBaiduMap.setMyLocationEnabled(false);
            locationClient.stop();
        }
        super.onStop();
    }

    /**
     * onMapStatusChangeFinish pushes events into this object, onMapLoaded attaches
     * responseCallback to it, and onPause and onResume pause and resume it.
     */
    private CTLiveMapMultiEvent mapEvent = new CTLiveMapMultiEvent();

    /**
     * Null data is ignored. Otherwise the screen corners (0,0) and (width,height) are projected to
     * the top-left and bottom-right LatLng of the visible map, and the presenter loads the points
     * inside that box.
     */
    protected CTLiveMapResponseCallback responseCallback = new CTLiveMapResponseCallback() {
        @Override
        protected void onResponse(Object data) {
            if (data == null) {
                return;
            }
            LatLng leftTop = mBaiduMap.getProjection().fromScreenLocation(new Point(0, 0));
            LatLng rightBottom = mBaiduMap.getProjection().fromScreenLocation(new Point(mMapView.getWidth(), mMapView.getHeight()));
            presenter.loadMapPoints(leftTop, rightBottom);
        }
    };

    /**
     * The list has two columns with spacing 15. The scroll listener loads further pages, and the
     * loadingMore flag blocks new requests until stopLoadMore runs.
     */
    private void setupRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(15));
        recyclerView.addOnItemTouchListener(new LoadMoreItemClickListener(recyclerView));
        recyclerView.addOnScrollListener(new HomeScrollListener() {
            @Override
            public void loadMore(RecyclerView recyclerView) {
                // loadingMore is cleared only through stopLoadMore, which addLives2List,
                // updateLivesList, updateListView and the NO_MORE branch below call. Without it,
                // each scroll past the threshold would send a duplicate request.
                if (listAdapter != null && presenter != null && !loadingMore) {
                    loadingMore = true;
                    if (listAdapter.getLoadStatus() != CTLiveHomeListAdapter.LoadStatus.NO_MORE) {
                        listAdapter.setLoadStatusQuietly(CTLiveHomeListAdapter.LoadStatus.LOADING);
                        // The same three-way routing appears in refresh and in
                        // LoadMoreItemClickListener. A district opened on tab 1 pages the plain
                        // list, tab 1 with a tag index of 2 pages the tapped POI, and anything
                        // else pages the plain list.
                        if (districtId > 0 && tabIndex == 1) {
                            presenter.loadLives(false);
                        } else {
                            if (tabIndex == 1 && currentTag != null && currentTag.getTagIndex() == 2) {
                                presenter.loadMorePoiLives();
                            } else {
                                presenter.loadLives(false);
                            }
                        }
                    } else {
                        // With no more data, no request is sent. The flag is released at once so
                        // later scrolls check the status again.
                        stopLoadMore();
                    }
                }
            }
        });
    }

    private LinearLayout errorLayout;
    private ImageView refreshButton;   // 刷新按钮
    private ImageView backButton;      // 返回按钮
    private ImageView locateButton;
    private RecyclerView recyclerView;
    private CTLiveHomeListAdapter listAdapter; // 列表的适配器
    private LinearLayout tagContainer; // tag容器
    private CTLiveMagicIndicator magicIndicator;
    private ViewPager tagPager; // viewpager
    private CTLiveCommonNavigator tagNavigator;
    private CTLiveIndicatorPagerAdapter tagPagerAdapter;
    private TagNavigatorAdapter tagNavigatorAdapter;
    private CTLiveSlidingUpPanelLayout slidingPanel;
    private CTLiveHomeTransLoading transLoading;
    private CTLiveHomeTableView tableView;
    private RelativeLayout progressContainer;
    private TextView progressLinkText, progressIntroText;
    private ProgressBar progressBar;
    private CtripLoadingLayout loadingLayout;
    /**
     * Tracks the marker drawn as selected. It is set asynchronously when addMarkerOverlay is
     * called with special true, and cleared by zoomToLocation and by resetToDefaultTag after the
     * icon is redrawn.
     */
    private CtripMarker selectedMarker;

    private void findIndicatorViews() {
        tagContainer = (LinearLayout) findViewById(R.id.lay_tag);
        magicIndicator = (CTLiveMagicIndicator) findViewById(R.id.magic_indicator);
        tagPager = (ViewPager) findViewById(R.id.view_pager);
    }

    @Override
    public void updateProgress(int progressValue) {
        int value = 0;
        if (progressValue != 100) {
            value = progressValue;
        }
        progressBar.setProgress(value);
    }

    @Override
    public void updateText(final String text) {
        // The body runs on the UI thread, so callers may report text from any thread. The link
        // text gets " >" appended only when a link title is configured.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(CTLiveHomeHelper.getLiveMobileConfig().shortVideoLinkTitle)) {
                    progressLinkText.setText(CTLiveHomeHelper.getLiveMobileConfig().shortVideoLinkTitle + " >");
                } else {
                    progressLinkText.setText("");
                }
                if (TextUtils.isEmpty(progressIntroText.getText()) && !TextUtils.isEmpty(text)) {
                    progressIntroText.setText(text);
                } else {
                    progressIntroText.setText(text);
                }
            }
        });
    }

    @Override
    public void onAllUploaded() {
        showProgressContainer();
        haveSeenShowProgress = CTLiveHomeHelper.isTopActivity(this);
    }

    @Override
    public void updateBarVisibility(boolean visible) {
        hideProgressContainer();
    }

    /**
     * Appends one page to the adapter that updateLivesList created, so a first page must have
     * arrived before this is called. It also releases the load-more flag.
     */
    @Override
    public void addLives2List(List<LiveOrPlaybacksInfo> data) {
        listAdapter.appendData(data);
        errorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        stopLoadMore();
    }

    @Override
    public List<LiveOrPlaybacksInfo> getLives() {
        // Before the first page arrives, a new empty list is returned instead of null.
        return listAdapter == null ? new ArrayList<LiveOrPlaybacksInfo>() : listAdapter.getData();
    }

    @Override
    public void updateLivesList(List<LiveOrPlaybacksInfo> infos) {
        if (listAdapter == null) {
            listAdapter = new CTLiveHomeListAdapter(this, infos);
            recyclerView.setAdapter(listAdapter);
        } else {
            listAdapter.setData(infos);
        }
        errorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.smoothScrollToPosition(0);
        stopLoadMore();
    }

    @Override
    public void clearAllMarkers() {
        mBaiduMap.clear();
    }

    /**
     * Stays -1 until the map loads. It is then the screen y of the map centre minus a quarter of
     * the map height: a 1200-pixel-high map centred at y 600 gives 600 - 300 = 300.
     */
    private int mapYOffset = -1;

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        if (mBaiduMap != null) {
            mapYOffset = mBaiduMap.getProjection().toScreenLocation(mBaiduMap.getMapStatus().target).y - mMapView.getHeight() / 4;
            mapEvent.setCallback(responseCallback);
            presenter.loadLives(false);
             MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(CTLiveHomeHelper.MAP_CENTER_LEVEL_3, zoomLevel);
             mBaiduMap.animateMapStatus(status, 500);
        }

        if (presenter != null) {
            if (channelId == 0) {
                presenter.loadDefaultData(this);
            } else {
                presenter.loadChannelData(this);
            }
        }
    }

    /**
     * Starts at 4. It becomes 11 when a single point is shown, 13 after locating, and the user's
     * zoom after any movement that pushes a map event.
     */
    private float zoomLevel = 4f;
    private boolean loadingMore = false;
    /**
     * Set before a movement made by the code itself (a marker tap or showAllPointsInMap). That
     * movement then neither collapses the panel nor reloads map points, and
     * onMapStatusChangeFinish clears the flag.
     */
    private boolean markerTapped = false;
    private boolean userZoomed = false; // 用户缩放过地图
    private boolean skipStatusChange = true;
    /**
     * Tab 1 has a fixed role: paging and refresh look at it, and selectTagTab moves there.
     */
    private int tabIndex = 0; // 现在所处位置的tab
    private TagList currentTag; // 现在所处的tag
    private LiveHomePresenter presenter;
    /**
     * Taken from the intent, then set to 0 by a marker tap so paging and refresh stop taking the
     * district branch.
     */
    private int districtId;
    private int tagId = 0;
    private long channelId = 0;

    @Override
    public void onMarkerClick(final CtripMarker marker) {
        super.onMarkerClick(marker);
        districtId = 0;
        // Keeps the recentring movement from collapsing the panel or pushing a map event.
        markerTapped = true;
        CTLiveTraceUtil.write("home_map");
        Bundle bundle = marker.getExtraInfo();
        final AggregatorPoint point = (AggregatorPoint) bundle.getSerializable("key_marker_point");
        if (point != null && point.getPoi() != null) {
            // Two markers count as the same when their latitude and longitude are exactly equal,
            // not when they are the same object.
            if (selectedMarker != null && selectedMarker.getPosition().latitude == marker.getPosition().latitude
                    && selectedMarker.getPosition().longitude == marker.getPosition().longitude) {
                // The selected marker was tapped again: redraw it as selected and recenter.
                new CTLiveGenerateMarker(this, true, point.getLiveAndPlayBackCount(), point.getPoi().getPoiImageUrl())
                        .setListener(new CTLiveGenerateMarkerListener() {
                            @Override
                            public void onMarkerGenerated(View view) {
                                if (view != null) {
                                    marker.setIcon(view);
                                }
                            }
                        });
                centerMapOnLatLng(marker.getPosition());
            } else {
                if (selectedMarker != null) {
                    Bundle selectedBundle = selectedMarker.getExtraInfo();
                    final AggregatorPoint selectedPoint = (AggregatorPoint) selectedBundle.getSerializable("key_marker_point");
                    if (selectedPoint != null && selectedPoint.getPoi() != null) {
                        // replaceMarker for the tapped marker runs only inside this callback,
                        // after the old selection's unselected icon view is generated non-null.
                        new CTLiveGenerateMarker(this, false, selectedPoint.getLiveAndPlayBackCount(),
                                selectedPoint.getPoi().getPoiImageUrl())
                                .setListener(new CTLiveGenerateMarkerListener() {
                                    @Override
                                    public void onMarkerGenerated(View view) {
                                        if (view != null) {
                                            selectedMarker.setIcon(view);
                                            replaceMarker(marker, point);
                                        }
                                    }
                                });
                    }
                } else {
                    replaceMarker(marker, point);
                }
                presenter.resetPoiPageIndex();
                presenter.loadPoiLives(point.getPoi().getPoiID(), point.getChildPointIDString(), true);
            }
            // Saved so the refresh button can reload this POI's list.
            poiId = point.getPoi().getPoiID();
            childPointIds = point.getChildPointIDString();
        }
        if (slidingPanel.getPanelState() == CTLiveSlidingUpPanelLayout.PanelState.COLLAPSED) {
            slidingPanel.setPanelState(CTLiveSlidingUpPanelLayout.PanelState.ANCHORED);
        }
        selectTagTab();
    }

    private int poiId;
    private String childPointIds;

    /**
     * Looks for the tag named by the string resource. When it is missing, a local tag from
     * CTLiveHomeHelper is inserted and the navigator refreshed. The pager then moves to position 1
     * so later paging follows the tab-1 branches.
     */
    private void selectTagTab() {

        // Does nothing until showTablePager has created both adapters.
        if (tagNavigatorAdapter == null || tagPagerAdapter == null) {
            return;
        }
        // 查找本地tag，没有则插入
        boolean find = false;
        List<TagList> list = tagPagerAdapter.getTags();
        for (TagList localTag : list) {
            if (getResources().getString(1879375878).equals(localTag.getTagName())) {
                currentTag = localTag;
                find = true;
                break;
            }
        }
        if (!find) {
            currentTag = CTLiveHomeHelper.generateLocalLiveTag();
            tagPagerAdapter.insertLocalTag(currentTag);
            tagNavigatorAdapter.notifyDataSetChanged();
        }
        tabIndex = 1;
        tagPager.setCurrentItem(tabIndex);
    }

    /**
     * The position is read before the marker is removed. With special true, addMarkerOverlay makes
     * the new marker selectedMarker once its icon is generated.
     */
    private void replaceMarker(CtripMarker marker, AggregatorPoint point) {
        CtripLatLng markerPosition = marker.getPosition();
        marker.removeMarker();
        addMarkerOverlay(point, true, true);
        centerMapOnLatLng(markerPosition);
    }

    /**
     * The marker's screen point is moved 40 pixels left and (mapYOffset - 100) pixels down, and
     * that point becomes the new centre. With mapYOffset 300, the marker ends up 40 pixels right
     * of and 200 pixels above the centre.
     */
    private void centerMapOnLatLng(CtripLatLng latLng) {
        Point pos = mBaiduMap.getProjection().toScreenLocation(CtripBaiduMapUtil.convertCtripLatLngToBaidu(latLng));
        pos.x = pos.x - 40;
        pos.y = pos.y + mapYOffset - 100;
        LatLng baiduLatlng = mBaiduMap.getProjection().fromScreenLocation(pos);
        setMapCenter(new CtripLatLng(baiduLatlng.latitude, baiduLatlng.longitude, CtripLatLng.CTLatLngType.BAIDU));
    }

    @Override
    public void onMapStatusChangeStart() {
        super.onMapStatusChangeStart();
        // 首次状态变化不收起面板
        if (skipStatusChange) {
            skipStatusChange = false;
        } else if (!markerTapped) {
            slidingPanel.setPanelState(CTLiveSlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    @Override
    public void onMapStatusChangeFinish() {
        super.onMapStatusChangeFinish();
        float level = mBaiduMap.getMapStatus().zoom;
        if (level != 4f) {
            userZoomed = true;
        }
        if ((level == 4f && !userZoomed) || markerTapped) {
            markerTapped = false;
        } else {
            zoomLevel = level;
            mapEvent.pushMotionEvent();
        }
    }

    @Override
    public void onMapClick(CtripLatLng point) {
        super.onMapClick(point);
        slidingPanel.setPanelState(CTLiveSlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    @Override
    public void onMapDoubleClick(CtripLatLng point) {
        super.onMapDoubleClick(point);
        slidingPanel.setPanelState(CTLiveSlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.img_home_back) {
            finish();
        } else if (viewId == R.id.layout_fail_load) {
            presenter.loadLives(false);
        } else if (viewId == R.id.img_my_location) {
            if (!CTLiveNoDoubleClickUtils.isDoubleClick()) {
                // A cached fix is used when present. Otherwise CTLocationManager is asked for a
                // new one, and the map zooms only on success with a non-null coordinate.
                if (CTLocationUtil.getCachedLatitude() != -180) {
                    LatLng startLocation = new LatLng(CTLocationUtil.getCachedLatitude(), CTLocationUtil.getCachedLongitude());
                    zoomToLocation(startLocation);
                } else {
                    CTLocationManager.getInstance().startLocating(new CTLocationListener() {
                        @Override
                        public void onCoordinateSuccess(CTCoordinate2D coordinate) {
                            super.onCoordinateSuccess(coordinate);
                            if (coordinate != null) {
                                LatLng resultLocation = new LatLng(coordinate.latitude, coordinate.longitude);
                                CTLiveHomeActivity.this.zoomToLocation(resultLocation);
                            }
                        }
                    });
                }
            }
        } else if (viewId == R.id.img_refresh) {
            if (!CTLiveNoDoubleClickUtils.isDoubleClick() && presenter != null) {
                CTLiveTraceUtil.write("home_refresh");
                // Refresh reloads the first page with the same routing as paging: the district
                // list, the stored POI with its child point ids, or the plain list.
                if (districtId > 0 && tabIndex == 1) {
                    presenter.setDistrictId(districtId);
                    presenter.loadLives(true);
                } else if (tabIndex == 1 && currentTag != null && currentTag.getTagIndex() == 2) {
                    presenter.resetPoiPageIndex();
                    presenter.loadPoiLives(poiId,childPointIds, true);
                } else {
                    presenter.resetPageIndex();
                    presenter.loadLives(true);
                }
            }
        } else if (viewId == R.id.layout_progress_container) {
            CTLiveTraceUtil.write("c_progress_bar");
            // Opens the configured short-video link as an H5 page when one exists. Otherwise it
            // makes an asynchronous Bus call.
            if (!TextUtils.isEmpty(CTLiveHomeHelper.getLiveMobileConfig().shortVideoLink)) {
                CtripH5Manager.openUrl(this, CTLiveHomeHelper.getLiveMobileConfig().shortVideoLink, null);
            } else {
                Bus.asyncCallData(this,"livestream/videolist_action",null);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed to ActivityStarter.
        ActivityStarter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelStateChanged(View panel, CTLiveSlidingUpPanelLayout.PanelState previousState, CTLiveSlidingUpPanelLayout.PanelState newState) {
    }

    @Override
    public void showAllPointsInMap(List<AggregatorPoint> resultPoints) {
        if (resultPoints == null || resultPoints.isEmpty()) return;
        if (resultPoints.size() > 1) {
            LatLngBounds.Builder build = new LatLngBounds.Builder();
            for (AggregatorPoint p : resultPoints) {
                CtripLatLng latLng = new CtripLatLng(p.getPoi().getCoordinate().getLatitude(), p.getPoi().getCoordinate().getLongitude());
                build.include(CtripBaiduMapUtil.convertCtripLatLngToBaidu(latLng));
            }
            autoZoomToSpan(build.build(), true);
        } else {
            zoomLevel = 11;
            MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(CtripBaiduMapUtil.convertCtripLatLngToBaidu(new CtripLatLng(resultPoints.get(0).getPoi().getCoordinate().getLatitude(), resultPoints.get(0).getPoi().getCoordinate().getLongitude())), zoomLevel);
            mBaiduMap.animateMapStatus(status, 500);
        }
        markerTapped = true;
    }

    @Override
    public void addMarkerOverlay(final AggregatorPoint point, boolean isSelected, final boolean special) {
        final CtripLatLng position = new CtripLatLng(point.getPoi().getCoordinate().getLatitude(),
                point.getPoi().getCoordinate().getLongitude(), CtripLatLng.CTLatLngType.COMMON);
        int count = point.getLiveAndPlayBackCount();
        final Bundle extras = new Bundle();
        extras.putSerializable("key_marker_point", point);
        new CTLiveGenerateMarker(this, isSelected, count, point.getPoi().getPoiImageUrl())
                .setListener(new CTLiveGenerateMarkerListener() {
                    @Override
                    public void onMarkerGenerated(View view) {
                        if (view != null) {
                            if (special) {
                                selectedMarker = addSpecialMarker(position, view, extras);
                            } else {
                                addSpecialMarker(position, view, extras);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onPause() {
        mapEvent.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        CTLiveTraceUtil.changePageCode("video_homepage");
        mapEvent.onResume();
        mMapView.onResume();
        super.onResume();
        if(LiveVideoBridge.showProgress){
            showProgressContainer();
        }else if (haveSeenShowProgress) {
            hideProgressContainer();
        }else {
            showProgressContainer();
            CTLiveTraceUtil.write("c_progress_bar");
        }

        haveSeenShowProgress = true;

        if(tableView != null){
            tableView.getRedPoint();
        }
    }

    /**
     * Static, so the value is shared by all instances of this activity and outlives each one. It
     * starts true.
     */
    public static boolean haveSeenShowProgress = true;

    /**
     * Hiding switches the back and locate margins to 10, and showing switches them to 40. Progress
     * and texts are reset so stale values don't appear when the strip is shown again.
     */
    public void hideProgressContainer() {
        progressContainer.setVisibility(View.GONE);
        CTLiveHomeHelper.changeLayoutMargin(backButton,10,this);
        CTLiveHomeHelper.changeLayoutMargin(locateButton,10,this);
        progressBar.setProgress(0);
        progressLinkText.setText("");
        progressIntroText.setText("");
    }

    /**
     * Fills the intro from the bridge only when it is non-empty, so an earlier intro stays
     * otherwise. The bar takes the bridge's current progress when a progress object exists.
     */
    public void showProgressContainer() {
        progressContainer.setVisibility(View.VISIBLE);
        CTLiveHomeHelper.changeLayoutMargin(backButton,40,this);
        CTLiveHomeHelper.changeLayoutMargin(locateButton,40,this);
        if (!TextUtils.isEmpty(LiveVideoBridge.getInstance().introduction)) {
            progressIntroText.setText(LiveVideoBridge.getInstance().introduction);
        }
        if (!TextUtils.isEmpty(CTLiveHomeHelper.getLiveMobileConfig().shortVideoLinkTitle)) {
            progressLinkText.setText(new StringBuilder(CTLiveHomeHelper.getLiveMobileConfig().shortVideoLinkTitle).append(" >"));
        } else {
            progressLinkText.setText("");
        }
        if (LiveVideoBridge.getInstance().ctLiveShortVideoProgress != null) {
            progressBar.setProgress(LiveVideoBridge.getInstance().ctLiveShortVideoProgress.getProgress());
        }
    }

    @Override
    public void showLoadingProgress() {
        loadingLayout.showProcess();
    }

    @Override
    public void dismissLoadingProgress() {
        loadingLayout.removeProcess();
    }

    @Override
    public void showTransLoading() {
        if (transLoading != null) {
            transLoading.setVisibility(View.VISIBLE);
            transLoading.startAnimation();
        }
    }

    @Override
    public void dismissTransLoading() {
        if (transLoading != null) {
            transLoading.setVisibility(View.GONE);
            transLoading.stopAnimation();
        }
    }

    @Override
    public void updateListView(CTLiveHomeListAdapter.LoadStatus status) {
        if (listAdapter != null) {
            listAdapter.setLoadStatusQuietly(status);
            listAdapter.notifyItemChanged(listAdapter.getItemCount() - 1, status);
        }
        stopLoadMore();
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public TagList getCurrentTag() {
        return this.currentTag;
    }

    @Override
    public int getDistrictId() {
        return this.districtId;
    }

    /**
     * The only place loadingMore is cleared.
     */
    public void stopLoadMore() {
        loadingMore = false;
    }

    @Override
    public void showLoadErrorLayout() {
        errorLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showTablePager(final List<TagList> tags, int currentTabIndex) {
        if (tagPager != null) {
            tagPagerAdapter = new CTLiveIndicatorPagerAdapter(tags);
            tagPager.setAdapter(tagPagerAdapter);
            tagPager.setVisibility(View.VISIBLE);
            if (tagNavigator != null) {
                tagNavigator = null;
            }
            tabIndex = currentTabIndex;
            tagNavigator = new CTLiveCommonNavigator(this);
            tagNavigatorAdapter = new TagNavigatorAdapter(tags, this);

            tagNavigator.setAdapter(tagNavigatorAdapter);
            magicIndicator.setNavigator(tagNavigator);
            CTLiveIndicatorViewPagerHelper.bind(magicIndicator, tagPager);
            tagPager.setCurrentItem(tabIndex);
            if (tagId > 0) {
                for (int i = 0; i < tags.size(); i++) {
                    if (tags.get(i).getTagID() == tagId) {
                        tagPager.setCurrentItem(i);
                        presenter.resetPageIndex();
                        presenter.setCurrentTag(tags.get(i));
                        tabIndex = i;
                    }
                }
                tagId = 0;
            }
            currentTag = tags.get(tabIndex);
        }
    }

    @Override
    public void onPagerTitleClick(int position, TagList tag) {
        if (slidingPanel != null) {
            if (slidingPanel.getPanelState() == CTLiveSlidingUpPanelLayout.PanelState.COLLAPSED) {
                slidingPanel.setPanelState(CTLiveSlidingUpPanelLayout.PanelState.ANCHORED);
            }
        }
        if (tabIndex != position) {
            tagPager.setCurrentItem(position);
            if (position == 0) {
                // 重置为默认tag
                resetToDefaultTag();
            } else {
                if (getResources().getString(1879375878).equals(tag.getTagName())) {
                    presenter.loadLocalLives();
                } else {
                    presenter.resetPageIndex();
                    presenter.setCurrentTag(tag);
                    presenter.loadLives(true);
                }
            }
            tabIndex = position;
            currentTag = tag;
        }
    }

    /**
     * Clears the presenter's tag and reloads. The old selection's icon is then redrawn as
     * unselected, and the reference is dropped only after that icon is generated.
     */
    private void resetToDefaultTag() {
        CTLiveTraceUtil.write("home_default");
        presenter.resetPageIndex();
        presenter.setCurrentTag(null);
        presenter.loadLives(true);
        if (selectedMarker != null) {
            Bundle bundle = selectedMarker.getExtraInfo();
            final AggregatorPoint point = (AggregatorPoint) bundle.getSerializable("key_marker_point");
            if (point != null && point.getPoi() != null) {
                new CTLiveGenerateMarker(this, false, point.getLiveAndPlayBackCount(), point.getPoi().getPoiImageUrl())
                        .setListener(new CTLiveGenerateMarkerListener() {
                            @Override
                            public void onMarkerGenerated(View view) {
                                if (view != null) {
                                    selectedMarker.setIcon(view);
                                    selectedMarker = null;
                                }
                            }
                        });
            }
        }
    }

    /**
     * Drops the selection reference without redrawing its icon, collapses the panel and animates
     * to zoom 13 over 500 ms.
     */
    private void zoomToLocation(LatLng latlng) {
        zoomLevel = 13;
        selectedMarker = null;
        slidingPanel.setPanelState(CTLiveSlidingUpPanelLayout.PanelState.COLLAPSED);
        MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(latlng, zoomLevel);
        if (mBaiduMap != null) {
            mBaiduMap.animateMapStatus(status, 500);
        }
    }

    /**
     * The last adapter position is treated as the load status item. It retries only in the FAILURE
     * state, using the same routing as scroll paging, and any other position opens the live at
     * that position. Negative positions are ignored.
     */
    private class LoadMoreItemClickListener extends CTLiveRecyclerItemClickListener {
        LoadMoreItemClickListener(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        public void onItemClick(final RecyclerView.ViewHolder vh) {
            int position = vh.getAdapterPosition();
            if (position >= 0) {
                if (position == listAdapter.getItemCount() - 1) {
                    // 如果是点击最后一个可能是非加载失败的状态点击，因此不要进入逻辑
                    if (listAdapter.getLoadStatus() == CTLiveHomeListAdapter.LoadStatus.FAILURE) {
                        listAdapter.setLoadStatus(CTLiveHomeListAdapter.LoadStatus.LOADING);
                        if (districtId > 0 && tabIndex == 1) {
                            presenter.loadLives(false);
                        } else {
                            if (tabIndex == 1 && currentTag != null && currentTag.getTagIndex() == 2) {
                                presenter.loadMorePoiLives();
                            } else {
                                presenter.loadLives(false);
                            }
                        }
                    }
                } else {
                    presenter.openLive(position, listAdapter.getData());
                }
            }
        }

    }
}
