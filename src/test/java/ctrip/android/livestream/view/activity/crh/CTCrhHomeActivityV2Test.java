/*
 * Robolectric tests that drive the version-C CRH map screen from launch to its pages. setUp starts
 * the back end and saves the guide and activity-box flags before any screen opens, so most tests
 * start on the bare map. Most tests open the screen through open, which waits until the map has
 * markers. They then act through the LiveTest and MapScreen helpers and assert on views, opened
 * URLs and recorded traces. Several tests hand a whole scenario to CrhScreen, passing the view ids
 * that this screen uses. tearDown clears the config property and stops the back end.
 */
package ctrip.android.livestream.view.activity.crh;

import static ctrip.android.livestream.LiveTest.await;
import static ctrip.android.livestream.LiveTest.click;
import static ctrip.android.livestream.LiveTest.openedUrl;
import static ctrip.android.livestream.LiveTest.text;
import static ctrip.android.livestream.LiveTest.texts;
import static ctrip.android.livestream.LiveTest.traces;
import static ctrip.android.livestream.MapScreen.drag;
import static ctrip.android.livestream.MapScreen.map;
import static ctrip.android.livestream.MapScreen.marker;
import static ctrip.android.livestream.MapScreen.markerNames;
import static ctrip.android.livestream.MapScreen.overlays;
import static ctrip.android.livestream.MapScreen.tap;
import static ctrip.android.livestream.view.activity.crh.CrhScreen.PAGES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import ctrip.android.basebusiness.db.CTStorage;
import ctrip.android.livestream.LiveTest;
import ctrip.android.livestream.MapScreen;
import ctrip.android.livestream.R;
import ctrip.android.livestream.view.base.CTLiveStorageDomain;
import ctrip.android.livestream.view.utli.CTLiveHighSpeedLocationUtil;
import ctrip.android.livestream.view.widget.crh.CTCrhCustomCardView;

/** The CRH map, version "C" (CTCrhHomeActivityV2 with CrhMapPresenter), against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CTCrhHomeActivityV2Test {
    /**
     * Storage key for the guide flag. setUp saves it, and the guide test overwrites it with an
     * empty value so that the guide shows again.
     */
    private static final String GUIDE = "high_rail_guide_message_v2";

    @Before
    public void setUp() throws Exception {
        LiveTest.startBackend();
        // Saved before any screen opens. The guide test shows that the guide stays hidden while
        // this key is set, so the other tests are not covered by it.
        CTLiveHighSpeedLocationUtil.saveShowCRHGuideLayout(GUIDE);
        CTLiveHighSpeedLocationUtil.saveShowCRHActivityBox();
    }

    @After
    public void tearDown() {
        // System properties are global to the JVM. The activity-image scenario sets this config,
        // so it is cleared here to keep it out of the next test.
        System.clearProperty("livestream.mobileconfig.CTDestConfig");
        LiveTest.stopBackend();
    }

    private static ActivityController<CTCrhHomeActivityV2> open(int cityId, int topicId) throws Exception {
        // Launches through the activity's own launch method with the given city and topic.
        // CrhScreen.open then waits for map markers and idles 500 ms, so callers get a settled
        // screen.
        return CrhScreen.open(CTCrhHomeActivityV2.class, launcher -> CTCrhHomeActivityV2.launch(launcher, cityId, "test", topicId));
    }

    private static String title(CTCrhHomeActivityV2 activity) {
        return ((TextView) activity.findViewById(R.id.city_name)).getText().toString();
    }

    private static CTCrhCustomCardView listCard(CTCrhHomeActivityV2 activity) {
        return activity.findViewById(R.id.crh_card_view);
    }

    private static RecyclerView list(CTCrhHomeActivityV2 activity) {
        return CrhScreen.list(listCard(activity));
    }

    private static String shownCard(CTCrhHomeActivityV2 activity) {
        // Reads the card currently shown in the city card view. The marker test compares the
        // result with a city name.
        return MapScreen.shownCard(activity.findViewById(R.id.crh_city_card_view));
    }

    /** The colours of the lines on the map. */
    private static List<Integer> lineColours(CTCrhHomeActivityV2 activity) throws Exception {
        List<Integer> colours = new java.util.ArrayList<>();
        for (Overlay overlay : overlays(activity)) {
            // Polylines are picked by simple class name. Their colour is read from the declared
            // field "paint" by reflection. If that field is missing, getDeclaredField throws and
            // the test fails.
            if (overlay.getClass().getSimpleName().equals("Polyline")) {
                Field paint = overlay.getClass().getDeclaredField("paint");
                paint.setAccessible(true);
                colours.add(((Paint) paint.get(overlay)).getColor());
            }
        }
        return colours;
    }

    @Test
    public void opensWithTheMapTagsTheTimeSliderAndTheReachableList() throws Exception {
        // City 2 is the start, which the title assertion below expects to read as Shanghai
        // departure.
        CTCrhHomeActivityV2 activity = open(2, 0).get();
        View slider = activity.findViewById(R.id.crh_time_controller);
        // The slider and the list fill in asynchronously, so the test waits for both before
        // asserting on them.
        await("the time slider", () -> slider.getVisibility() == View.VISIBLE);
        await("the reachable list", () -> texts(list(activity)).contains("NO.1"));

        assertEquals("上海出发", title(activity));
        assertTrue(markerNames(activity).containsAll(List.of("上海", "苏州", "杭州")));
        assertFalse(markerNames(activity).contains("南京")); // more than an hour away
        assertTrue(texts(activity.findViewById(R.id.map_tag_view)).containsAll(List.of("旅行地图", "高铁线路", "新")));
        assertTrue(texts(slider).containsAll(List.of("1小时", "2小时高铁圈", "3小时高铁圈")));
        assertTrue(lineColours(activity).contains(0xff32a8ff)); // the lines through the start city
        assertEquals(View.GONE, activity.findViewById(R.id.loading_layout).getVisibility());
    }

    @Test
    public void withoutTheTopicsASightOfTheLinkedTopicStillOpensItsCard() throws Exception {
        // Uses LiveTest.start rather than open, so nothing waits for markers before the shared
        // scenario takes over. Topic 1 is passed as the linked topic whose sight the scenario
        // expects to open.
        CrhScreen.aSightOfTheLinkedTopicOpensWithoutTheTopics(
                () -> LiveTest.start(CTCrhHomeActivityV2.class, launcher -> CTCrhHomeActivityV2.launch(launcher, 2, "test", 1)).get(),
                R.id.loading_layout, R.id.crh_city_card_view);
    }

    @Test
    public void panningAndZoomingReloadThePointsOfTheShownArea() throws Exception {
        CTCrhHomeActivityV2 activity = open(2, 0).get();
        // Drags from x 300 to x 20 at y 300, which pans the map by 280 px. The west then leaves
        // the view, and exactly one c_move trace is recorded for the pan.
        drag(activity, 300, 300, 20, 300);
        await("the west out of sight", () -> !markerNames(activity).contains("无锡"));
        assertEquals(1, traces("c_move").size());

        // Zooming to 9 on Hangzhou's coordinates makes the screen load the points of the new area,
        // including its sights.
        map(activity).setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(30.2741, 120.1551), 9));
        await("the sights of Hangzhou", () -> markerNames(activity).contains("西溪湿地"));
    }

    @Test
    public void aTappedMarkerShowsThePointCardsAndTappingTheMapBringsBackTheList() throws Exception {
        CTCrhHomeActivityV2 activity = open(2, 0).get();
        // Taps at the Suzhou marker's own position. The point card replaces the list, which goes
        // to EXIT, and one c_click trace is recorded.
        tap(activity, marker(activity, "苏州").getPosition());
        await("Suzhou's card", () -> "苏州".equals(shownCard(activity)));
        assertEquals(CTCrhCustomCardView.Status.EXIT, listCard(activity).getCurrentStatus());
        assertEquals(1, traces("c_click").size());

        // A tap on an empty spot of the map, away from any marker, returns the list card to
        // CLOSED.
        tap(activity, new LatLng(32.5, 122.5));
        await("the list back", () -> listCard(activity).getCurrentStatus() == CTCrhCustomCardView.Status.CLOSED);
    }

    @Test
    public void theListShowsTheDistrictBannerSwitchesTopicAndOpensARowAndMore() throws Exception {
        CTCrhHomeActivityV2 activity = open(2, 0).get();
        RecyclerView list = list(activity);
        await("the banner", () -> list.findViewById(R.id.crh_location_banner_icon) != null);
        // The first child of the list is the district banner, and it opens Shanghai's activity
        // page.
        click(list.getChildAt(0));
        assertEquals(PAGES + "you/activity/crh-shanghai", openedUrl(activity));

        CrhScreen.chooseFlowers(listCard(activity));
        // Once a topic is chosen the banner is no longer among the list's views.
        assertTrue(list.findViewById(R.id.crh_location_banner_icon) == null);
        CrhScreen.openARowAndMore(activity, list);
    }

    @Test
    public void theMapTagsOpenTheirPages() throws Exception {
        CTCrhHomeActivityV2 activity = open(2, 0).get();
        // The "高铁线路" tag opens the list page for the start district with topicType 0, and one
        // c_maptag_list trace is recorded.
        click(text(activity.findViewById(R.id.map_tag_view), "高铁线路"));
        assertEquals("/rn_crh_home/main.js?CRNModuleName=rnCrhHome&CRNType=1&initialPage=CRHListPage&hideDefaultLoading=true"
                + "&topicType=0&districtId=2", openedUrl(activity));
        assertEquals(1, traces("c_maptag_list").size());

        click(text(activity.findViewById(R.id.map_tag_view), "旅行地图"));
        // String.valueOf turns a null intent into "null", so this check passes whether nothing is
        // started or a non-H5 screen is started.
        assertFalse(String.valueOf(shadowOf(activity).getNextStartedActivity()).contains("H5ContainerActivity"));
        assertEquals(1, traces("c_maptag_map").size());
    }

    @Test
    public void choosingATimeShowsThePointsWithinItAroundTheSegmentsCentre() throws Exception {
        CTCrhHomeActivityV2 activity = open(2, 0).get();
        View slider = activity.findViewById(R.id.crh_time_controller);
        await("the time slider", () -> slider.getVisibility() == View.VISIBLE);

        View bar = slider.findViewById(R.id.time_seekbar);
        // A DOWN and an UP at the same down time and at half the bar's width make a tap in the
        // middle of the seekbar.
        long down = SystemClock.uptimeMillis();
        MapScreen.touch(bar, down, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 2);
        MapScreen.touch(bar, down, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 2);
        await("the cities within three hours and more", () -> markerNames(activity).contains("南京"));

        // After the choice the map zooms to 5.5, the label reads "3小时" and the c_timeselect trace
        // carries selecttime=240.
        assertEquals(5.5, map(activity).getMapStatus().zoom, 1e-3);
        assertEquals("3小时", ((TextView) slider.findViewById(R.id.current_time)).getText().toString());
        assertTrue(traces("c_timeselect").get(0).contains("selecttime=240"));
    }

    @Test
    public void aCityChosenInTheSelectorBecomesTheStart() throws Exception {
        // The title and list card ids are passed so that the shared scenario can find them on this
        // screen.
        CrhScreen.chooseHangzhou(open(2, 0), R.id.city_name, R.id.crh_card_view);
    }

    @Test
    public void searchAndBack() throws Exception {
        CrhScreen.searchAndBack(open(2, 0).get(), R.id.city_list, R.id.back_button);
    }

    @Test
    public void theActivityImageAsksAMemberToSignInThenOpens() throws Exception {
        CrhScreen.activityImageAsksAMemberToSignInThenOpens(() -> open(2, 0).get(), R.id.activity_image);
    }

    @Test
    public void theTravelTipIsShownToAMemberOnceADay() throws Exception {
        CrhScreen.travelTipIsShownToAMemberOnceADay(() -> open(2, 0).get(), R.id.crh_travel_tip);
    }

    @Test
    public void theGuideShowsTheTimeSliderAtItsSecondStepOnTheFirstVisitOnly() throws Exception {
        // Writing an empty value undoes setUp's save, so the guide appears on its first step with
        // the slider hidden.
        CTStorage.getInstance().set(CTLiveStorageDomain.DOMAIN_LIVE_LEVEL_STORAGE, GUIDE, "", -1L);
        CTCrhHomeActivityV2 activity = open(2, 0).get();
        View guide = activity.findViewById(R.id.live_crh_home_guide);
        View slider = activity.findViewById(R.id.crh_time_controller);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.guide_time).getVisibility());
        assertEquals(View.GONE, slider.getVisibility());

        // Each tap on the guide root advances one step. The second step shows the city hint
        // together with the slider, and the third tap closes the guide.
        click(guide.findViewById(R.id.guide_root));
        assertEquals(View.VISIBLE, guide.findViewById(R.id.guide_city).getVisibility());
        assertEquals(View.VISIBLE, slider.getVisibility());
        click(guide.findViewById(R.id.guide_root));
        assertEquals(View.GONE, guide.getVisibility());

        // A second screen opened after the guide was finished keeps it hidden, because the flag
        // has been saved again.
        assertEquals(View.GONE, open(2, 0).get().findViewById(R.id.live_crh_home_guide).getVisibility());
    }
}
