/*
 * Tests the CRH map screen: each test launches CTCrhHomeActivity with a start city ID and a topic
 * ID, waits for the back end's answers to arrive, then checks the title, map markers by name, the
 * list card's status, the point cards and the recorded traces. Scenarios shared with the other CRH
 * screen are run through CrhScreen helpers, passing this screen's view IDs. In setUp, the guide
 * and activity box are stored as already seen so they do not cover the map; two tests overwrite
 * those keys to bring them back.
 */
package ctrip.android.livestream.view.activity.crh;

import static ctrip.android.livestream.LiveTest.await;
import static ctrip.android.livestream.LiveTest.click;
import static ctrip.android.livestream.LiveTest.texts;
import static ctrip.android.livestream.LiveTest.traces;
import static ctrip.android.livestream.MapScreen.drag;
import static ctrip.android.livestream.MapScreen.map;
import static ctrip.android.livestream.MapScreen.marker;
import static ctrip.android.livestream.MapScreen.markerNames;
import static ctrip.android.livestream.MapScreen.pressedMarker;
import static ctrip.android.livestream.MapScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import ctrip.android.basebusiness.db.CTStorage;
import ctrip.android.livestream.destination.foundation.player.util.CTLiveSimplePlayerUtil;
import ctrip.android.livestream.LiveTest;
import ctrip.android.livestream.MapScreen;
import ctrip.android.livestream.R;
import ctrip.android.livestream.view.base.CTLiveStorageDomain;
import ctrip.android.livestream.view.model.Coordinate;
import ctrip.android.livestream.view.model.crh.PoiObj;
import ctrip.android.livestream.view.utli.CTLiveHighSpeedLocationUtil;
import ctrip.android.livestream.view.utli.crh.CTCrhMarkerManager;
import ctrip.android.livestream.view.utli.crh.CTCrhThemeManager;
import ctrip.android.livestream.view.widget.crh.CTCrhCustomCardView;
import ctrip.business.filedownloader.utils.Utils;

/** The CRH map, version "B" (CTCrhHomeActivity with CTCrhPresenter), against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CTCrhHomeActivityTest {
    @Before
    public void setUp() throws Exception {
        LiveTest.startBackend();
        // Both flags go into storage, so they have to be written before any screen opens.
        CTLiveHighSpeedLocationUtil.saveShowCRHGuideLayout();
        CTLiveHighSpeedLocationUtil.saveShowCRHActivityBox();
    }

    @After
    public void tearDown() {
        // Cleared so a config value set during one test cannot carry into the next.
        System.clearProperty("livestream.mobileconfig.CTDestConfig");
        LiveTest.stopBackend();
    }

    private static ActivityController<CTCrhHomeActivity> open(int cityId, int topicId) throws Exception {
        // Launches through CTCrhHomeActivity.launch with the city, a "test" source and the topic,
        // and returns the controller so tests can open the screen again.
        return CrhScreen.open(CTCrhHomeActivity.class, launcher -> CTCrhHomeActivity.launch(launcher, cityId, "test", topicId));
    }

    private static String title(CTCrhHomeActivity activity) {
        return ((TextView) activity.findViewById(R.id.crh_city_name_view)).getText().toString();
    }

    private static CTCrhCustomCardView listCard(CTCrhHomeActivity activity) {
        return activity.findViewById(R.id.crh_topic_card_container);
    }

    private static RecyclerView list(CTCrhHomeActivity activity) {
        return CrhScreen.list(listCard(activity));
    }

    private static String shownCard(CTCrhHomeActivity activity) {
        // The name on the page currently shown in the point cards, or null when none is shown.
        return MapScreen.shownCard(activity.findViewById(R.id.map_pics_custom_card_view));
    }

    @Test
    public void opensOnTheStartCityWithItsPointsTopicsAndReachableList() throws Exception {
        CTCrhHomeActivity activity = open(2, 0).get();
        // The list fills in after the screen opens, so the test waits for its first row before
        // checking anything.
        await("the reachable list", () -> texts(list(activity)).contains("NO.1"));

        assertEquals("上海出发", title(activity));
        assertTrue(markerNames(activity).containsAll(java.util.List.of("上海", "苏州", "嘉兴", "杭州")));
        assertTrue(texts(listCard(activity)).containsAll(java.util.List.of("全部", "赏花", "古镇", "美食", "苏州", "约29分钟")));
        assertEquals(View.GONE, activity.findViewById(R.id.crh_home_progress_layout).getVisibility());
        // Right after opening, the list card is CLOSED; a tapped marker later switches it to EXIT.
        assertEquals(CTCrhCustomCardView.Status.CLOSED, listCard(activity).getCurrentStatus());
    }

    @Test
    public void withoutTheBackEndTheMapFallsBackToShanghaiWithoutAList() throws Exception {
        // With the back end stopped, city 14 cannot load. The screen falls back to Shanghai's
        // title and map centre, and the list card stays EXIT.
        LiveTest.stopBackend();
        CTCrhHomeActivity activity = LiveTest.start(CTCrhHomeActivity.class, launcher -> CTCrhHomeActivity.launch(launcher, 14, "test", 0)).get();
        // A GONE progress layout marks the end of loading, including the failed load.
        await("the fallback", () -> activity.findViewById(R.id.crh_home_progress_layout).getVisibility() == View.GONE);
        assertEquals("上海出发", title(activity));
        assertEquals(31.24868, map(activity).getMapStatus().target.latitude, 1e-6);
        assertEquals(CTCrhCustomCardView.Status.EXIT, listCard(activity).getCurrentStatus());
    }

    @Test
    public void withoutTheTopicsASightOfTheLinkedTopicStillOpensItsCard() throws Exception {
        // Topic ID 1 is passed in here; CrhScreen checks that a sight of that topic opens its card
        // while no topics are available.
        CrhScreen.aSightOfTheLinkedTopicOpensWithoutTheTopics(
                () -> LiveTest.start(CTCrhHomeActivity.class, launcher -> CTCrhHomeActivity.launch(launcher, 2, "test", 1)).get(),
                R.id.crh_home_progress_layout, R.id.map_pics_custom_card_view);
    }

    @Test
    public void panningAndZoomingReloadThePointsOfTheShownArea() throws Exception {
        CTCrhHomeActivity activity = open(2, 0).get();
        assertFalse(markerNames(activity).contains("南京"));

        // Dragging right from x 60 to x 300 brings the area to the west into view, so points
        // there, such as Nanjing, are loaded.
        drag(activity, 60, 300, 300, 300);
        await("Nanjing to the west", () -> markerNames(activity).contains("南京"));
        // One drag records exactly one c_move trace.
        assertEquals(1, traces("c_move").size());

        // Centring on Hangzhou at zoom 9 loads that area's sight markers as well as the cities.
        map(activity).setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(30.2741, 120.1551), 9));
        await("the sights of Hangzhou", () -> markerNames(activity).contains("西湖"));
    }

    @Test
    public void aTappedMarkerShowsThePointCardsAndTappingTheMapBringsBackTheList() throws Exception {
        CTCrhHomeActivity activity = open(2, 0).get();
        tap(activity, marker(activity, "苏州").getPosition());
        await("Suzhou's card", () -> "苏州".equals(shownCard(activity)));
        // While a point's cards are open, the list card is put in EXIT.
        assertEquals(CTCrhCustomCardView.Status.EXIT, listCard(activity).getCurrentStatus());

        // A tap on a spot with no marker closes the cards; the list returns as CLOSED and no card
        // name remains.
        tap(activity, new LatLng(32.5, 122.5));
        await("the list back", () -> listCard(activity).getCurrentStatus() == CTCrhCustomCardView.Status.CLOSED);
        assertEquals(null, shownCard(activity));
    }

    @Test
    public void aPointWithFewerCardsAfterALateCardHighlightsItsOwnMarker() throws Exception {
        CTCrhHomeActivity activity = open(2, 0).get();
        CTCrhCustomCardView cards = activity.findViewById(R.id.map_pics_custom_card_view);
        tap(activity, marker(activity, "苏州").getPosition());
        await("Suzhou's cards", () -> "苏州".equals(shownCard(activity)));
        // Jumps straight to page 5 of Suzhou's cards, whose point is Jiaxing; the page index is
        // higher than West Lake will have.
        cards.setViewPagerItem(5);
        await("the last card", () -> "嘉兴".equals(shownCard(activity)));
        tap(activity, new LatLng(32.5, 122.5));
        map(activity).setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(30.2741, 120.1551), 11));
        await("the sights of Hangzhou", () -> markerNames(activity).contains("西湖"));
        LatLng westLake = marker(activity, "西湖").getPosition();
        int slides = traces("c_cardslide").size();

        // West Lake has only four cards, so the screen cannot keep page 5 when its cards open.
        tap(activity, westLake);
        await("the West Lake's cards", () -> "西湖".equals(shownCard(activity)));
        assertEquals(4, cards.getAdapterList().size());
        // Moving to the new point records no c_cardslide trace.
        assertEquals(slides, traces("c_cardslide").size());
        // The pressed marker must be West Lake's own, not the one left over from the page-5 card.
        assertEquals(westLake.latitude, pressedMarker(activity).getPosition().latitude, 1e-9);
        assertEquals(westLake.longitude, pressedMarker(activity).getPosition().longitude, 1e-9);
        // While pressed, West Lake's marker drops out of markerNames; Hangzhou's stays.
        assertFalse(markerNames(activity).contains("西湖"));
        assertTrue(markerNames(activity).contains("杭州"));
    }

    @Test
    public void aTappedSightIsTracedOnce() throws Exception {
        CTCrhHomeActivity activity = open(2, 0).get();
        map(activity).setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(30.2741, 120.1551), 9));
        await("the sights of Hangzhou", () -> markerNames(activity).contains("西溪湿地"));
        tap(activity, marker(activity, "西溪湿地").getPosition());
        await("the sight's card", () -> "西溪湿地".equals(shownCard(activity)));
        // One tap on a sight records exactly one c_click trace.
        assertEquals(1, traces("c_click").size());
    }

    @Test
    public void aSightWithoutANameGetsItsMarker() {
        // Sets only an ID and an empty coordinate, with no name; a marker bitmap must still be
        // produced.
        PoiObj poi = new PoiObj();
        poi.setPoiId(1);
        poi.setCoordinate(new Coordinate());
        assertNotNull(CTCrhMarkerManager.generatePoiMarkerBitmap(poi, RuntimeEnvironment.getApplication()));
    }

    @Test
    public void theListSwitchesTopicAndOpensARowAndMore() throws Exception {
        CTCrhHomeActivity activity = open(2, 0).get();
        RecyclerView list = list(activity);
        await("the reachable list", () -> texts(list).contains("嘉兴"));
        CrhScreen.chooseFlowers(listCard(activity));
        // The chosen topic is read back from the CTCrhThemeManager singleton, where the screen
        // stores it.
        assertEquals("赏花", CTCrhThemeManager.getInstance().topic.getTopicName());
        CrhScreen.openARowAndMore(activity, list);
    }

    @Test
    public void aTopicPassedInIsAppliedAndItsPointsOpen() throws Exception {
        // Topic 1 is applied at launch without any tap, which is why the test waits for the theme
        // manager.
        CTCrhHomeActivity activity = open(2, 1).get();
        await("the flower topic", () -> CTCrhThemeManager.getInstance().topic != null
                && "赏花".equals(CTCrhThemeManager.getInstance().topic.getTopicName()));
        tap(activity, marker(activity, "无锡").getPosition());
        await("Wuxi's card", () -> "无锡".equals(shownCard(activity)));
    }

    @Test
    public void aCityChosenInTheSelectorBecomesTheStart() throws Exception {
        // Receives the controller, not the activity, because choosing a city goes beyond the
        // single opened instance.
        CrhScreen.chooseHangzhou(open(2, 0), R.id.crh_city_name_view, R.id.crh_topic_card_container);
    }

    @Test
    public void searchAndBack() throws Exception {
        CrhScreen.searchAndBack(open(2, 0).get(), R.id.crh_search_view, R.id.crh_back_btn_view);
    }

    @Test
    public void theActivityImageAsksAMemberToSignInThenOpens() throws Exception {
        CrhScreen.activityImageAsksAMemberToSignInThenOpens(() -> open(2, 0).get(), R.id.crh_activity_view);
    }

    @Test
    public void theTravelTipIsShownToAMemberOnceADay() throws Exception {
        CrhScreen.travelTipIsShownToAMemberOnceADay(() -> open(2, 0).get(), R.id.crh_home_travel_tip_view);
    }

    @Test
    public void theGuideShowsTwoStepsOnTheFirstVisitOnly() throws Exception {
        // Overwrites the key saved in setUp, so this visit counts as the first.
        CTStorage.getInstance().set(CTLiveStorageDomain.DOMAIN_LIVE_LEVEL_STORAGE, CTLiveStorageDomain.STORAGE_CRH_GUIDE_KEY, "", -1L);
        CTCrhHomeActivity activity = open(2, 0).get();
        View guide = activity.findViewById(R.id.live_crh_home_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        click(guide.findViewById(R.id.setup_btn_goon_1));
        assertEquals(View.VISIBLE, guide.findViewById(R.id.setup_item_layout_2).getVisibility());
        click(guide.findViewById(R.id.setup_btn_gotit));
        assertEquals(View.GONE, guide.getVisibility());

        // A second open reads the key written when the guide was dismissed and keeps it hidden.
        assertEquals(View.GONE, open(2, 0).get().findViewById(R.id.live_crh_home_guide).getVisibility());
    }

    @Test
    public void theActivityBoxShowsItsDownloadedPictureOnce() throws Exception {
        // Overwrites the activity box key saved in setUp so the box shows on this visit.
        CTStorage.getInstance().set(CTLiveStorageDomain.DOMAIN_LIVE_LEVEL_STORAGE, CTLiveStorageDomain.STORAGE_CRH_ACTIVITY_BOX_KEY, "", -1L);
        String url = "https://images.travel.example/crh/activity_spring.gif";
        // The path is built from the URL in the same way: the CRH download directory, the URL's
        // MD5 and ".gif". The screen finds the picture already on disk.
        File gif = new File(CTLiveSimplePlayerUtil.DOWNLOAD_DIR_CRH + Utils.md5(url) + ".gif");
        gif.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(gif)) {
            // Writes a 4 by 4 PNG under the .gif name; it only needs to decode as a picture.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CTCrhHomeActivity activity = open(2, 0).get();
        // The box is read under the same view ID as the guide, and tapping it hides that view.
        View box = activity.findViewById(R.id.live_crh_home_guide);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.crh_activity_box_gif).getVisibility());
        click(box);
        assertEquals(View.GONE, box.getVisibility());
        // The single tap records one c_crh_home_guide_activity trace.
        assertEquals(1, traces("c_crh_home_guide_activity").size());

        // Once it has been shown, the box stays hidden on the next open.
        assertEquals(View.GONE, open(2, 0).get().findViewById(R.id.live_crh_home_guide).getVisibility());
    }
}
