package ctrip.android.livestream.view.activity.high;

import static ctrip.android.livestream.LiveTest.await;
import static ctrip.android.livestream.LiveTest.click;
import static ctrip.android.livestream.LiveTest.nextScreen;
import static ctrip.android.livestream.LiveTest.openedUrl;
import static ctrip.android.livestream.LiveTest.text;
import static ctrip.android.livestream.LiveTest.texts;
import static ctrip.android.livestream.MapScreen.drag;
import static ctrip.android.livestream.MapScreen.map;
import static ctrip.android.livestream.MapScreen.marker;
import static ctrip.android.livestream.MapScreen.markerNames;
import static ctrip.android.livestream.MapScreen.markers;
import static ctrip.android.livestream.MapScreen.overlays;
import static ctrip.android.livestream.view.activity.high.CrhDefaultScreen.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.android.livestream.LiveTest;
import ctrip.android.livestream.MapScreen;
import ctrip.android.livestream.R;
import ctrip.android.livestream.destination.foundation.player.util.CTLiveSimplePlayerUtil;
import ctrip.android.livestream.view.model.crh.PointEntry;
import ctrip.android.livestream.view.utli.CTLiveHighSpeedLocationUtil;
import ctrip.android.livestream.view.utli.CTLiveHighSpeedUtils;
import ctrip.android.livestream.view.utli.crh.CTCrhPointSize;
import ctrip.android.livestream.view.utli.crh.CTCrhUtils;
import ctrip.business.filedownloader.utils.Utils;
import ctrip.business.login.CtripLoginActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CTLiveHighSpeedActivityTest {

    @Before
    public void setUp() throws Exception {
        LiveTest.startBackend();
    }

    /**
     * Every text shown on the screen.
     */
    private static List<String> screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * Non-marker overlays, counted as rail lines.
     */
    private static long lines(Activity activity) {
        return overlays(activity).stream().filter(overlay -> !(overlay instanceof Marker)).count();
    }

    @Test
    public void opensOnTheUsersCityWithTopicsPointsAndTheDepartureCard() throws Exception {
        // A departure of -1 leaves it to the user's place, which here opens on Shanghai.
        Activity activity = open(-1, "", 0).get();
        // "22" shows once the departure card is filled.
        await("the departure card", () -> screen(activity).contains("22"));

        List<String> texts = screen(activity);
        assertTrue(texts.containsAll(List.of("全部", "赏花", "古镇", "美食", "上海出发", "11", "22")));
        // Topic 0 selects the "全部" tab.
        assertTrue(text(activity.getWindow().getDecorView(), "全部").isSelected());
        assertTrue(markerNames(activity).containsAll(List.of("上海", "南京", "苏州", "杭州", "宁波")));
        assertFalse(markerNames(activity).contains("北京"));
        assertEquals(1, marker(activity, "杭州").getExtraInfo().getInt("marker_type")); // a round city marker
        assertEquals(2, marker(activity, "宁波").getExtraInfo().getInt("marker_type")); // a water-drop one
        assertEquals(View.GONE, activity.findViewById(R.id.ctrip_base_loading_view).getVisibility());

        // the first visit shows the guide, once
        click(text(activity.getWindow().getDecorView(), "下一步"));
        click(text(activity.getWindow().getDecorView(), "知道了"));
        assertEquals(View.GONE, activity.findViewById(R.id.live_crh_home_guide).getVisibility());
        // Finishing the guide marks it as seen.
        assertFalse(CTLiveHighSpeedLocationUtil.isShowCRHGuideLayout());
    }

    @Test
    public void aStartCityNamedAslantKeepsTheSizeOfItsIcon() throws Exception {
        Activity activity = open(9, "", 0).get(); // Nanjing's name is set to its lower right
        // The icon is read straight from the marker's field.
        Bitmap icon = ReflectionHelpers.<BitmapDescriptor>getField(marker(activity, "南京"), "icon").getBitmap();
        CTCrhPointSize size = CTCrhUtils.getPointSize(4, false);
        int margin = activity.getResources().getDimensionPixelSize(R.dimen.dimen_px_8); // set off from the place of its (hidden) name
        // The margin is added once to each side of the point's size.
        assertEquals(size.width + margin, icon.getWidth());
        assertEquals(size.height + margin, icon.getHeight());
    }

    @Test
    public void afterTheGuideTheActivityBoxIsShownUntilTapped() throws Exception {
        // The guide counts as done, so the activity box may show.
        CTLiveHighSpeedLocationUtil.saveShowCRHGuideLayout();
        // Placed where the screen looks for the download: the CRH folder, the URL's md5, then
        // ".gif".
        File gif = new File(CTLiveSimplePlayerUtil.DOWNLOAD_DIR_CRH + Utils.md5("https://images.travel.example/crh/activity_spring.gif") + ".gif");
        assertTrue(gif.getParentFile().isDirectory() || gif.getParentFile().mkdirs());
        try (FileOutputStream out = new FileOutputStream(gif)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try {
            Activity activity = open(2, "", 0).get();
            View box = activity.findViewById(R.id.live_crh_home_guide);
            await("the activity box", () -> box.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.crh_activity_box_gif).getVisibility());

            click(box);
            assertEquals(View.GONE, box.getVisibility());
            assertFalse(CTLiveHighSpeedLocationUtil.isShowCRHActivityBox());
        } finally {
            gif.delete(); // the download folder outlives the test
        }
    }

    @Test
    public void railLinesComeFromTheCachedConfigElseTheAssetAndTheServerRenewsTheCache() throws Exception {
        Activity first = open(2, "", 0).get();
        assertEquals(4, lines(first)); // the asset's two solid lines, each drawn grey with a white dotted line on it
        // The server's config, with its dashed line, has now reached the cache file.
        await("the line config cached", () -> CTLiveHighSpeedUtils.readFileAsText(CTLiveHighSpeedUtils.FILE_NAME).contains("dashed"));

        Activity second = open(2, "", 0).get();
        // 4 solid lines × 2 overlays + 1 dashed = 9.
        assertEquals(9, lines(second)); // the server's four solid lines and its dashed one
    }

    @Test
    public void whenTheMapDataCannotBeHadTheMapShowsShanghai() throws Exception {
        LiveTest.stopBackend();
        Activity activity = CrhDefaultScreen.start(14, "", 0).get();
        // The loading view hides once the fallback is drawn.
        await("the fallback", () -> activity.findViewById(R.id.ctrip_base_loading_view).getVisibility() == View.GONE);

        assertTrue(screen(activity).contains("上海出发"));
        LatLng center = map(activity).getMapStatus().target;
        assertEquals(31.24868, center.latitude, 1e-4);
        assertEquals(121.455222, center.longitude, 1e-4);
        // INVISIBLE keeps the card's space in the layout, unlike GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.highspeed_card_container).getVisibility());
    }

    @Test
    public void aLongDragAfterACityChosenWhileTheMapDataIsComingKeepsTheScreen() throws Exception {
        Activity activity;
        // a back end that has taken the requests and not answered yet
        try (ServerSocket slow = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty("livestream.http.baseUrl", "http://127.0.0.1:" + slow.getLocalPort() + "/");
            var controller = CrhDefaultScreen.start(2, "", 0);
            activity = controller.get();
            controller.pause();
            CtripEventCenter.getInstance().sendMessage("CTCrh", new JSONObject().put("city_id", 14).put("city_name", "杭州"));
            controller.resume();
            // A 200 px sideways drag held for 600 ms while the requests hang.
            MapScreen.dragAndHold(activity, 540, 1000, 740, 1000, 600);
            assertTrue(screen(activity).contains("杭州出发"));
            // Started again before the socket closes; the points are then expected to arrive.
            LiveTest.startBackend();
        }
        await("the map's points", () -> !markers(activity).isEmpty());
    }

    @Test
    public void withoutTheTopicsAMarkerOfTheLinkedTopicStillOpensItsCard() throws Exception {
        CTLiveHighSpeedLocationUtil.saveShowCRHGuideLayout();
        MapScreen.aPointOfTheLinkedTopicOpensWithoutTheTopics(() -> CrhDefaultScreen.start(2, "", 1).get(),
                R.id.ctrip_base_loading_view, R.id.highspeed_card_view, new LatLng(32.0603, 118.7969), 7.5f, "南京");
    }

    @Test
    public void panningAndZoomingReloadThePointsWithinTheZoomLimits() throws Exception {
        CTLiveHighSpeedLocationUtil.saveShowCRHGuideLayout();
        Activity activity = open(2, "", 0).get();

        // Dragging toward the lower right moves the map.
        drag(activity, 300, 600, 700, 1500); // northwest into view
        await("points of the north", () -> markerNames(activity).contains("北京"));
        assertFalse(markerNames(activity).contains("宁波"));

        map(activity).setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(30.2741, 120.1551), 15));
        await("sights of Hangzhou", () -> markerNames(activity).contains("西湖"));
        // Zoom 15 is asked for and 11 is kept.
        assertEquals(11, map(activity).getMapStatus().zoom, 0.01);
        // Sights use marker type 0.
        assertEquals(0, marker(activity, "西湖").getExtraInfo().getInt("marker_type"));
        assertTrue(lines(activity) > 4); // the sights' lines to their city
    }

    @Test
    public void choosingATopicShowsItsPointsAndItsSummary() throws Exception {
        Activity activity = open(2, "", 0).get();
        click(text(activity.getWindow().getDecorView(), "赏花"));

        await("the topic's summary", () -> screen(activity).contains("高铁直达6个赏花目的地"));
        await("the topic's points", () -> !markerNames(activity).contains("宁波"));
        assertTrue(markerNames(activity).containsAll(List.of("南京", "苏州", "杭州")));
        for (Marker marker : markers(activity)) {
            // Every point shown belongs to the chosen topic, 1.
            assertEquals(1, ((PointEntry) marker.getExtraInfo().getSerializable("point_extra")).getTopicId());
        }
        assertTrue(text(activity.getWindow().getDecorView(), "赏花").isSelected());
        assertFalse(text(activity.getWindow().getDecorView(), "全部").isSelected());
        // The count layout is hidden while a topic is chosen.
        assertEquals(View.GONE, activity.findViewById(R.id.highspeed_head_view_count_layout).getVisibility());
    }

    @Test
    public void theTopicOfTheLinkIsChosenElseTheFirstOne() throws Exception {
        Activity linked = open(2, "", 2).get();
        await("the topic's summary", () -> screen(linked).contains("高铁直达4个古镇目的地"));
        assertTrue(text(linked.getWindow().getDecorView(), "古镇").isSelected());

        // An unknown topic, 9, falls back to "全部", the first tab.
        Activity unknown = open(2, "", 9).get();
        await("the departure card", () -> screen(unknown).contains("22"));
        assertTrue(text(unknown.getWindow().getDecorView(), "全部").isSelected());
    }

    @Test
    public void theDepartureCardOpensTheListOrGoesBackToIt() throws Exception {
        Activity activity = open(2, "", 0).get();
        await("the departure card", () -> screen(activity).contains("22"));
        click(activity.findViewById(R.id.highspeed_card_container));
        assertEquals("/rn_crh_home/main.js?CRNModuleName=rnCrhHome&CRNType=1&initialPage=CRHListPage&hideDefaultLoading=true"
                + "&districtId=2&fromPage=map&topicType=0&topicType=0", openedUrl(activity));

        // From "listhome", the card returns to the list by finishing the screen.
        Activity fromList = open(2, "listhome", 0).get();
        await("the departure card", () -> screen(fromList).contains("22"));
        click(fromList.findViewById(R.id.highspeed_card_container));
        assertTrue(fromList.isFinishing());
    }

    @Test
    public void theChosenDepartureCityReloadsTheMapAndIsKept() throws Exception {
        var controller = open(2, "", 0);
        Activity activity = controller.get();
        click(activity.findViewById(R.id.highspeed_head_view_cityname));
        assertEquals("ctrip://wireless/destination/toSelectCity?moduleName=crh&districtSelected=2", openedUrl(activity));
        // An array holder, because the lambda can only capture an effectively final local.
        JSONObject[] forwarded = new JSONObject[1];
        CtripEventCenter.getInstance().register("list", "CTCrhList", (event, data) -> forwarded[0] = data);

        // the selector page answers, then the map screen comes back
        controller.pause();
        CtripEventCenter.getInstance().sendMessage("CTCrh", new JSONObject().put("city_id", 14).put("city_name", "杭州"));
        controller.resume();

        await("Hangzhou's departure card", () -> screen(activity).contains("杭州出发") && screen(activity).contains("22"));
        assertEquals(14, forwarded[0].getInt("city_id"));
        // The new departure city shows as a round marker that cannot be tapped.
        await("the map on Hangzhou", () -> marker(activity, "杭州").getExtraInfo().getInt("marker_type") == 1
                && !((PointEntry) marker(activity, "杭州").getExtraInfo().getSerializable("point_extra")).isClickable());

        // -1 defers to the kept city, so Hangzhou comes back.
        Activity next = open(-1, "", 0).get();
        await("the kept city", () -> screen(next).contains("杭州出发"));
    }

    @Test
    public void searchOpensTheSearchOfTheDepartureCity() throws Exception {
        Activity activity = open(2, "", 0).get();
        click(activity.findViewById(R.id.highspeed_head_view_right));
        assertEquals("/rn_crh_home/main.js?CRNModuleName=rnCrhHome&CRNType=1&initialPage=CRHSearchPage&hideDefaultLoading=true"
                + "&fromDistrictId=2", openedUrl(activity));
    }

    @Test
    public void theActivityBannerAsksToSignInFirstWhenItsConfigSaysSo() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "banner.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The zoom limits and banner come in one config; control type 1 asks for sign-in.
        System.setProperty("livestream.mobileconfig.CTDestConfig", new JSONObject().put("crhMinZoomLevel", 5).put("crhMaxZoomLevel", 11)
                .put("crhActivityImage", image.getPath()).put("crhActivityUrl", "https://m.travel.example/webapp/you/crh/activity")
                .put("crhActivityControlType", 1).toString());
        try {
            Activity activity = open(2, "", 0).get();
            View banner = activity.findViewById(R.id.highspeed_topic_activity_image);
            await("the banner", () -> banner.getVisibility() == View.VISIBLE);
            click(banner);
            assertEquals(CtripLoginActivity.class.getName(), nextScreen(activity).getComponent().getClassName());

            LiveTest.signIn();
            click(banner);
            assertEquals("https://m.travel.example/webapp/you/crh/activity", openedUrl(activity));
        } finally {
            // Cleared even on failure, because the property outlives the test.
            System.clearProperty("livestream.mobileconfig.CTDestConfig");
        }
    }

    @Test
    public void backClosesTheScreen() throws Exception {
        Activity activity = open(2, "", 0).get();
        // The head view's left button closes the screen.
        click(activity.findViewById(R.id.highspeed_head_view_left));
        assertTrue(activity.isFinishing());
    }
}
