/*
 * Tests the live home screen through the HomeScreen and MapScreen helpers. open builds the
 * activity, and the tests then read tabs, card titles, recorded bus calls, the map's status and
 * the sliding panel's state. Loading goes through a backend that the tests stop and start again to
 * force failures and retries. tearDown always stops it. Waits for loaded data use LiveTest.await
 * with a condition, and fixed idle steps let animations and posted work finish. The screen
 * qualifier fixes the screen size and density, so the scroll distances used by the tests give the
 * same result on every run.
 */
package ctrip.android.livestream.view.activity;

import static ctrip.android.livestream.MapScreen.mapView;
import static ctrip.android.livestream.MapScreen.markers;
import static ctrip.android.livestream.view.activity.HomeScreen.adapter;
import static ctrip.android.livestream.view.activity.HomeScreen.busCalls;
import static ctrip.android.livestream.view.activity.HomeScreen.cards;
import static ctrip.android.livestream.view.activity.HomeScreen.clickTab;
import static ctrip.android.livestream.view.activity.HomeScreen.idle;
import static ctrip.android.livestream.view.activity.HomeScreen.list;
import static ctrip.android.livestream.view.activity.HomeScreen.moveMap;
import static ctrip.android.livestream.view.activity.HomeScreen.open;
import static ctrip.android.livestream.view.activity.HomeScreen.selectedTab;
import static ctrip.android.livestream.view.activity.HomeScreen.settle;
import static ctrip.android.livestream.view.activity.HomeScreen.shown;
import static ctrip.android.livestream.view.activity.HomeScreen.tabs;
import static ctrip.android.livestream.view.activity.HomeScreen.tapCard;
import static ctrip.android.livestream.view.activity.HomeScreen.tapMarker;
import static ctrip.android.livestream.view.activity.HomeScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ctrip.android.livestream.LiveTest;
import ctrip.android.livestream.R;
import ctrip.android.livestream.view.activity.home.CTLiveHomeListAdapter.LoadStatus;
import ctrip.android.livestream.view.model.AggregatorPoint;
import ctrip.android.livestream.view.widget.CTLiveSlidingUpPanelLayout;
import ctrip.android.view.h5.H5ContainerActivity;

/** The live home's map and list: open, paging, markers, tabs, cards, refresh, location, back and retry. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CTLiveHomeActivityTest {
    /**
     * The six titles of the first page. The counts of 6, 12 and 18 cards used in the tests are
     * one, two and three pages.
     */
    private static final List<String> FIRST_PAGE = Arrays.asList("外滩夜景直播", "西湖断桥边的春天", "朱家角古镇一日游",
            "春季高铁游特惠", "南京夫子庙小吃探店", "故宫初雪");

    @Before
    public void setUp() throws Exception {
        HomeScreen.setUp();
    }

    @After
    public void tearDown() {
        // Runs after every test, including tests that have already stopped the backend themselves.
        LiveTest.stopBackend();
    }

    @Test
    public void opensWithTabsAndCards() throws Exception {
        CTLiveHomeActivity home = open(0, 0, 0);

        assertEquals(Arrays.asList("热门", "美食", "古镇", "自然风光", "城市漫步"), tabs(home));
        assertEquals("热门", selectedTab(home));
        assertEquals(FIRST_PAGE, cards(home));
        assertFalse(shown(home, R.id.loading_layout));
        // Each bus call is recorded as its name followed by its arguments. Opening the screen
        // makes one load call.
        assertEquals(Arrays.asList(Arrays.asList("livestreammain/loadLiveStream")), busCalls);
        assertTrue(LiveTest.texts(list(home)).contains("中国·上海·外滩"));
    }

    @Test
    public void loadsMoreOnScrollAndRetriesFromTheFooter() throws Exception {
        CTLiveHomeActivity home = open(0, 0, 0);
        RecyclerView list = list(home);

        // Scrolling 3000 px reaches the end of the first page, which loads the second page.
        list.scrollBy(0, 3000);
        LiveTest.await("the second page", () -> cards(home).size() == 12);
        idle(400);

        // With the backend stopped, the next page load fails, and the footer then shows the
        // failure status.
        LiveTest.stopBackend();
        list.scrollBy(0, 6000);
        LiveTest.await("the failure", () -> adapter(home).getLoadStatus() == LoadStatus.FAILURE);
        idle(400);
        // the appended cards are bound to their own places, and the footer offers the retry
        assertEquals("宏村写生", text(list.findViewHolderForAdapterPosition(11).itemView, R.id.homeRvLiveTitle));
        assertEquals("加载失败，点击重试", text(list.findViewHolderForAdapterPosition(12).itemView, R.id.status_text));

        LiveTest.startBackend();
        // Position 12 is the footer, just after the twelve cards, so this tap is the retry.
        tapCard(home, 12);
        LiveTest.await("the third page", () -> cards(home).size() == 18);
        assertEquals("周庄古镇摇橹船", cards(home).get(17));
        list.scrollBy(0, 6000);
        idle(400);
        // After the third page, the footer at position 18 shows the end-of-list status.
        assertEquals("没有更多", text(list.findViewHolderForAdapterPosition(18).itemView, R.id.status_text));
    }

    @Test
    public void districtOpensOnItsLocalTabAndTabsSwitchTheList() throws Exception {
        // With 2 as its first argument, the screen adds the local tab as the second tab and opens
        // on it.
        CTLiveHomeActivity home = open(2, 0, 0);
        List<String> shanghai = Arrays.asList("外滩夜景直播", "朱家角古镇一日游", "迪士尼城堡烟花");
        assertEquals(Arrays.asList("热门", "本地", "美食", "古镇", "自然风光", "城市漫步"), tabs(home));
        assertEquals("本地", selectedTab(home));
        assertEquals(shanghai, cards(home));
        // the map shows the district's points
        MapStatus status = mapView(home).getMap().getMapStatus();
        // The tolerances allow the map to be zoomed around the district's points instead of
        // centred exactly on one point.
        assertEquals(31.19, status.target.latitude, 0.1);
        assertEquals(121.36, status.target.longitude, 0.35);
        // Waits for the markers to settle before they are read.
        settle();
        List<String> places = new ArrayList<>();
        for (Marker marker : markers(home)) {
            // Each marker carries its AggregatorPoint in its extra info under this key.
            places.add(((AggregatorPoint) marker.getExtraInfo().getSerializable("key_marker_point")).getPoi().getPoiName());
        }
        // Sorting makes the check independent of the order the markers were added in.
        places.sort(null);
        assertEquals(Arrays.asList("上海迪士尼度假区", "外滩", "朱家角古镇"), places);
        // the screen's own zoom to the district leaves the list's panel as it opened
        assertEquals(CTLiveSlidingUpPanelLayout.PanelState.ANCHORED,
                home.<CTLiveSlidingUpPanelLayout>findViewById(R.id.layout_sliding_panel).getPanelState());

        clickTab(home, "古镇");
        LiveTest.await("the tag's lives", () -> cards(home).size() == 1);
        assertEquals(Arrays.asList("朱家角古镇一日游"), cards(home));
        assertEquals("古镇", selectedTab(home));

        clickTab(home, "本地");
        // Only 100 ms of idle passes before the local list is checked again, with no await for a
        // load.
        idle(100);
        assertEquals(shanghai, cards(home));
        assertEquals("本地", selectedTab(home));
    }

    @Test
    public void openingOnATagSelectsItAndLaterTabsStaySelected() throws Exception {
        // 102 as the third argument opens the screen on the tag shown as the 古镇 tab.
        CTLiveHomeActivity home = open(0, 0, 102);
        assertEquals("古镇", selectedTab(home));
        assertEquals(Arrays.asList("朱家角古镇一日游", "乌镇水乡夜游", "宏村写生", "西塘烟雨长廊", "周庄古镇摇橹船"), cards(home));

        clickTab(home, "美食");
        LiveTest.await("the tag's lives", () -> cards(home).size() == 2);
        assertEquals(Arrays.asList("南京夫子庙小吃探店", "一碗鸭血粉丝汤"), cards(home));
        assertEquals("美食", selectedTab(home));
    }

    @Test
    public void anotherStartWithATagSwitchesTheOpenPageToIt() throws Exception {
        CTLiveHomeActivity home = open(0, 0, 0);

        CTLiveHomeActivity.start(RuntimeEnvironment.getApplication(), 0, 0, 0, 0, 101);
        // The intent started by start() is delivered to the open activity as a new intent. The
        // page already open switches to tag 101, which is the 美食 tab.
        HomeScreen.controller.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        LiveTest.await("the tag's lives", () -> cards(home).size() == 2);
        assertEquals(Arrays.asList("南京夫子庙小吃探店", "一碗鸭血粉丝汤"), cards(home));
        assertEquals("美食", selectedTab(home));
    }

    @Test
    public void zoomingReloadsTheMarkersOfTheVisibleArea() throws Exception {
        CTLiveHomeActivity home = open(0, 0, 0);
        // At this zoom, points near each other are merged into one marker.
        moveMap(home, 33, 119.6, 6);
        // one marker now stands for the points around it: its list holds their lives
        tapMarker(home, 30.2436, 120.1490);
        assertTrue(cards(home).containsAll(Arrays.asList("西湖断桥边的春天", "朱家角古镇一日游", "乌镇水乡夜游")));
    }

    @Test
    public void tappingAMarkerListsItsLivesOnTheLocalTab() throws Exception {
        CTLiveHomeActivity home = open(0, 0, 0);
        moveMap(home, 31.2400, 121.4903, 14);

        // Tapping a single-point marker lists only its live, and inserts and selects the local
        // tab.
        tapMarker(home, 31.2400, 121.4903);
        assertEquals(Arrays.asList("外滩夜景直播"), cards(home));
        assertEquals(Arrays.asList("热门", "本地", "美食", "古镇", "自然风光", "城市漫步"), tabs(home));
        assertEquals("本地", selectedTab(home));
        // The panel settles in its anchored state after the animation time passes.
        idle(1000);
        CTLiveSlidingUpPanelLayout panel = home.findViewById(R.id.layout_sliding_panel);
        assertEquals(CTLiveSlidingUpPanelLayout.PanelState.ANCHORED, panel.getPanelState());
    }

    @Test
    public void cardsOpenTheLiveThePlaybackAndTheAd() throws Exception {
        CTLiveHomeActivity home = open(0, 0, 0);
        // Cleared so that only the calls made by the taps below are checked.
        busCalls.clear();

        tapCard(home, 0);
        tapCard(home, 2);
        // Card 0 opens a live by its id. Card 2 is a playback, opened with its id and the further
        // arguments shown.
        assertEquals(Arrays.asList(Arrays.asList("livestreammain/startWatchLive", 5001),
                Arrays.asList("livestreammain/startWatchVideo", 6001, 0, 0, 0, 0, "", 2)), busCalls);

        // Card 3 is an ad. It opens the web container with the ad's URL instead of making a bus
        // call.
        tapCard(home, 3);
        Intent h5 = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(H5ContainerActivity.class.getName(), h5.getComponent().getClassName());
        assertEquals("https://m.travel.example/webapp/you/activity/crh-spring", h5.getStringExtra(H5ContainerActivity.EXTRA_URL));
    }

    @Test
    public void aPlaybackFromAMarkersListCarriesThatPoint() throws Exception {
        CTLiveHomeActivity home = open(0, 0, 0);
        moveMap(home, 32.0206, 118.7883, 12);

        tapMarker(home, 32.0206, 118.7883);
        assertEquals(Arrays.asList("南京夫子庙小吃探店", "一碗鸭血粉丝汤"), cards(home));
        busCalls.clear();
        tapCard(home, 1);
        // A playback opened from a marker's list differs from one opened from the main list: the
        // fourth, seventh and eighth arguments are 10302, 夫子庙 and 1, where the main list gives 0,
        // an empty string and 2.
        assertEquals(Arrays.asList(Arrays.asList("livestreammain/startWatchVideo", 6007, 0, 10302, 0, 0, "夫子庙", 1)), busCalls);
    }

    @Test
    public void refreshReloadsTheFirstPage() throws Exception {
        CTLiveHomeActivity home = open(0, 0, 0);
        list(home).scrollBy(0, 3000);
        LiveTest.await("the second page", () -> cards(home).size() == 12);

        // Refresh drops the second page and reloads the first page, in the same order as before.
        home.findViewById(R.id.img_refresh).performClick();
        LiveTest.await("the first page again", () -> cards(home).size() == 6);
        assertEquals(FIRST_PAGE, cards(home));
    }

    @Test
    public void myLocationCentresTheMapOnTheUser() throws Exception {
        CTLiveHomeActivity home = open(0, 0, 0);

        home.findViewById(R.id.img_my_location).performClick();
        // Waits for the map animation before its status is read. The map ends centred on the fixed
        // coordinates at zoom 13, with the panel collapsed.
        idle(800);
        MapStatus status = mapView(home).getMap().getMapStatus();
        assertEquals(31.2304, status.target.latitude, 1e-6);
        assertEquals(121.4737, status.target.longitude, 1e-6);
        assertEquals(13f, status.zoom, 0f);
        CTLiveSlidingUpPanelLayout panel = home.findViewById(R.id.layout_sliding_panel);
        assertEquals(CTLiveSlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
    }

    @Test
    public void errorLayoutRetriesAndBackCloses() throws Exception {
        // The backend is stopped before the screen is launched, so its very first load fails.
        LiveTest.stopBackend();
        CTLiveHomeActivity home = HomeScreen.launch(0, 0, 0);
        LiveTest.await("the error layout", () -> shown(home, R.id.layout_fail_load));
        assertFalse(shown(home, R.id.recycler_view));

        LiveTest.startBackend();
        home.findViewById(R.id.layout_fail_load).performClick();
        // The adapter is checked for null first, because it may not exist until a first page has
        // loaded.
        LiveTest.await("the first page", () -> adapter(home) != null && cards(home).size() == 6);
        assertFalse(shown(home, R.id.layout_fail_load));

        home.findViewById(R.id.img_home_back).performClick();
        // The back button finishes the activity.
        assertTrue(home.isFinishing());
    }
}
