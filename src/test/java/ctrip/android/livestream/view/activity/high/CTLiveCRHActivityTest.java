/*
 * Robolectric tests for the oldest CRH map screen, built with Robolectric.buildActivity from an
 * Intent that carries departCityId and "from" extras. setUp starts the back end and grants the
 * storage permissions. The open helper waits until the map has markers. names reads each marker's
 * extra-info model to list the stations and sights. share drives the share dialog and returns what
 * the chosen app would receive. The tests assert on texts, map status and opened URLs. tearDown
 * clears the config and location properties that individual tests set.
 */
package ctrip.android.livestream.view.activity.high;

import static ctrip.android.livestream.LiveTest.await;
import static ctrip.android.livestream.LiveTest.click;
import static ctrip.android.livestream.LiveTest.idle;
import static ctrip.android.livestream.LiveTest.openedUrl;
import static ctrip.android.livestream.LiveTest.texts;
import static ctrip.android.livestream.MapScreen.drag;
import static ctrip.android.livestream.MapScreen.map;
import static ctrip.android.livestream.MapScreen.markers;
import static ctrip.android.livestream.MapScreen.overlays;
import static ctrip.android.livestream.MapScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.android.livestream.LiveTest;
import ctrip.android.livestream.MapScreen;
import ctrip.android.livestream.R;
import ctrip.android.livestream.view.model.crh.CTDestHighRailCityModel;
import ctrip.android.livestream.view.model.crh.CTDestHighRailPointModel;
import ctrip.android.livestream.view.utli.CTLiveHighSpeedLocationUtil;
import ctrip.business.login.CtripLoginActivity;

/** The oldest CRH map, started by its Intent as another bundle would, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CTLiveCRHActivityTest {
    /**
     * The departure point for city 2. The recentre test expects the map target to return here
     * within 1e-4 degrees.
     */
    private static final LatLng SHANGHAI = new LatLng(31.2304, 121.4737);
    /**
     * Kept locally because CrhScreen is package-private in another package and cannot be reached
     * from here.
     */
    private static final String PAGES = "https://m.travel.example/webapp/";

    @Before
    public void setUp() throws Exception {
        LiveTest.startBackend();
        // Granted on the application's shadow before every test, so the screen's checks for
        // external storage permission succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        System.clearProperty("livestream.mobileconfig.CTDestConfig");
        System.clearProperty("livestream.location.latitude");
        System.clearProperty("livestream.location.longitude");
    }

    @Test
    public void opensOnTheDepartureCityWithItsRailLinesAndStations() throws Exception {
        // City 14 is the departure, which the text expects to read as Hangzhou.
        CTLiveCRHActivity activity = open(14, null).get();

        assertTrue(texts(activity.getWindow().getDecorView()).contains("杭州出发"));
        assertEquals(View.GONE, activity.findViewById(R.id.crh_loading).getVisibility());
        // mapShowLevel 75 is zoom 7.5, not 7
        assertEquals(7.5f, map(activity).getMapStatus().zoom, 0.001f);
        assertEquals(30.2741, map(activity).getMapStatus().target.latitude, 0.001);
        // Overlays that are not markers are the drawn lines and shapes, and at least five of them
        // are expected.
        assertTrue(overlays(activity).stream().filter(overlay -> !(overlay instanceof Marker)).count() >= 5);
        assertTrue(names(activity).containsAll(List.of("杭州", "上海", "宁波", "嘉兴")));
    }

    @Test
    public void departsFromTheCachedCityElseFromTheUsersPlace() throws Exception {
        // The user's place is put near Hangzhou. With no departCityId extra and no cached city,
        // the screen departs from there.
        System.setProperty("livestream.location.latitude", "30.25");
        System.setProperty("livestream.location.longitude", "120.16");
        assertTrue(texts(open(null, null).get().getWindow().getDecorView()).contains("杭州出发"));

        // Once a city is cached, it wins over the user's place: city 1 gives a Beijing departure.
        CTLiveHighSpeedLocationUtil.getInstance().saveCRHCachedCity(1);
        assertTrue(texts(open(null, null).get().getWindow().getDecorView()).contains("北京出发"));
    }

    @Test
    public void browsingShowsTheStationsAndSightsInView() throws Exception {
        CTLiveCRHActivity activity = open(2, null).get();
        assertTrue(names(activity).contains("杭州"));
        // At the opening zoom only stations are shown and sights are not.
        assertFalse(names(activity).contains("外滩"));

        // Zooming to 9 on Shanghai loads the sights around it and drops the far stations such as
        // Hangzhou.
        map(activity).setMapStatus(MapStatusUpdateFactory.newLatLngZoom(SHANGHAI, 9));
        await("the sights", () -> names(activity).contains("外滩"));

        assertTrue(names(activity).containsAll(List.of("上海", "外滩", "上海迪士尼度假区", "朱家角古镇")));
        assertFalse(names(activity).contains("杭州"));
        for (Marker marker : markers(activity)) {
            // Each marker keeps its invariant: type 0 exactly when its extra info is a city model,
            // and a point model otherwise.
            int type = marker.getExtraInfo().getInt("type");
            assertEquals(type == 0, marker.getExtraInfo().getSerializable("extraInfo") instanceof CTDestHighRailCityModel);
        }
    }

    @Test
    public void tappingAStationOrSightOpensItsPageFromTheDepartureCity() throws Exception {
        // Marks the guide as already seen so that it does not cover the map during the taps. The
        // guide test shows that a saved flag keeps the guide hidden.
        CTLiveHighSpeedLocationUtil.saveShowCRHGuideLayout();
        CTLiveCRHActivity activity = open(2, null).get();

        // Tapping Hangzhou's station opens its place page with the departure district 2 appended.
        tap(activity, new LatLng(30.2741, 120.1551));
        assertEquals(PAGES + "you/place/14.html?isHideNavBar=YES&departDistrictId=2", openedUrl(activity));
        // the departure city itself opens nothing
        tap(activity, SHANGHAI);
        assertNull(shadowOf(activity).getNextStartedActivity());

        map(activity).setMapStatus(MapStatusUpdateFactory.newLatLngZoom(SHANGHAI, 9));
        await("the sights", () -> names(activity).contains("上海迪士尼度假区"));
        // These are the coordinates of a sight that appears only after the zoom, so this tap opens
        // a sight page rather than a place page.
        tap(activity, new LatLng(31.1434, 121.657));
        assertEquals(PAGES + "you/sight/2/10002.html?isHideNavBar=YES&departDistrictId=2", openedUrl(activity));
    }

    @Test
    public void switchingTheCityReloadsTheMapFromTheNewCity() throws Exception {
        ActivityController<CTLiveCRHActivity> controller = open(2, null);
        CTLiveCRHActivity activity = controller.get();
        click(activity.findViewById(R.id.crh_home_city));
        assertEquals("ctrip://wireless/destination/toSelectCity?moduleName=crh&districtSelected=2", openedUrl(activity));

        List<JSONObject> toList = new ArrayList<>();
        // Collects the messages the screen posts on "CTCrhList" after a city switch. Exactly one
        // is expected.
        CtripEventCenter.getInstance().register("test", "CTCrhList", (event, data) -> toList.add(data));
        // the city page answers, then the user comes back
        controller.pause();
        CtripEventCenter.getInstance().sendMessage("CTCrh", new JSONObject().put("city_id", 1).put("city_name", "北京"));
        controller.resume();

        assertTrue(texts(activity.getWindow().getDecorView()).contains("北京出发"));
        assertEquals(1, toList.size());
        await("Beijing's stations", () -> names(activity).contains("天津"));
        assertEquals(39.9042, map(activity).getMapStatus().target.latitude, 0.001);
        assertFalse(names(activity).contains("上海"));
        // The chosen city is also cached as the user's first city, which later opens start from.
        assertEquals(1, CTLiveHighSpeedLocationUtil.getInstance().getUserFirstCachedCityId());
    }

    @Test
    public void searchOpensTheSearchPageOfTheDepartureCity() throws Exception {
        CTLiveCRHActivity activity = open(9, null).get();
        click(activity.findViewById(R.id.crh_home_search));
        assertEquals("/rn_crh_home/main.js?CRNModuleName=rnCrhHome&CRNType=1&initialPage=CRHSearchPage&hideDefaultLoading=true&fromDistrictId=9",
                openedUrl(activity));
    }

    @Test
    public void activityBannerAsksToSignInThenOpensTheActivity() throws Exception {
        // Writes a 60x60 PNG to a temp file and points the config property at it. tearDown clears
        // the property afterwards.
        File image = File.createTempFile("crh_activity", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("livestream.mobileconfig.CTDestConfig", new JSONObject().put("crhActivityImage", image.getPath())
                .put("crhActivityUrl", PAGES + "you/activity/crh").put("crhActivityControlType", 1).toString());
        CTLiveCRHActivity activity = open(2, null).get();
        View banner = activity.findViewById(R.id.crh_map_activity_image);
        // The banner appears only after the config and image are loaded, so the test waits for it
        // instead of asserting at once.
        await("the banner", banner::isShown);

        click(banner);
        assertEquals(CtripLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        LiveTest.signIn();
        click(banner);
        assertEquals(PAGES + "you/activity/crh", openedUrl(activity));
    }

    @Test
    public void sharesToWeChatFriendsWithTheLinkAndToMomentsWithout() throws Exception {
        CTLiveCRHActivity activity = open(2, null).get();

        // share joins subject and text with a space, so these strings are that join. Only item 0's
        // result ends with the link.
        assertEquals("高铁游，乐游首发，超值特价！ 欣赏高铁沿线的最美风景，高速享受慢生活 https://m.example/webapp/you/livestream/plan/highSpeedTrainReal",
                share(activity, 0));
        assertEquals("高铁游，乐游首发，超值特价！ 欣赏高铁沿线的最美风景，高速享受慢生活", share(activity, 1));
    }

    @Test
    public void mapToListOpensTheListOrReturnsToIt() throws Exception {
        // With an empty "from" the button opens the list page. With "listhome" it finishes the
        // screen and starts nothing.
        CTLiveCRHActivity activity = open(2, "").get();
        click(activity.findViewById(R.id.crh_maptolist_button));
        assertTrue(openedUrl(activity).contains("initialPage=CRHListPage&hideDefaultLoading=true&districtId=2"));

        CTLiveCRHActivity fromList = open(2, "listhome").get();
        click(fromList.findViewById(R.id.crh_maptolist_button));
        assertTrue(fromList.isFinishing());
        assertNull(shadowOf(fromList).getNextStartedActivity());
    }

    @Test
    public void recentreReturnsToTheDepartureCity() throws Exception {
        CTLiveHighSpeedLocationUtil.saveShowCRHGuideLayout();
        CTLiveCRHActivity activity = open(2, null).get();
        // straight down: only the latitude leaves the departure point
        drag(activity, 180, 250, 180, 400);
        // The start latitude is 31.2304, so dragging straight down moves the target north past
        // 31.5.
        assertTrue(map(activity).getMapStatus().target.latitude > 31.5);

        // The recentre button animates the camera, so the test idles before checking that target
        // and zoom 7.5 are back.
        click(activity.findViewById(R.id.crh_home_clickpoint));
        idle(500);
        assertEquals(SHANGHAI.latitude, map(activity).getMapStatus().target.latitude, 0.0001);
        assertEquals(SHANGHAI.longitude, map(activity).getMapStatus().target.longitude, 0.0001);
        assertEquals(7.5f, map(activity).getMapStatus().zoom, 0.001f);
    }

    @Test
    public void guideAnimatesToItsCloseTextEvenWhenTheMapMovesThenCloseAndBack() throws Exception {
        CTLiveCRHActivity activity = open(2, null).get();
        View guide = activity.findViewById(R.id.crh_map_guide_layout);
        View closeText = activity.findViewById(R.id.crh_guide_close_text);
        assertTrue(guide.isShown());
        // the map moves while the guide waits to start
        map(activity).setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(31.5, 121), 7.5f));
        // Six seconds of idling is long enough for the guide to reach its close text after the map
        // has moved.
        idle(6000);
        assertTrue(closeText.isShown());
        assertTrue(texts(guide).containsAll(List.of("点这里切换出发城市", "点地图上的城市和景点，看看去哪玩", "我知道了")));

        click(closeText);
        assertFalse(guide.isShown());
        // Closing the guide clears the flag that decides whether the guide shows.
        assertFalse(CTLiveHighSpeedLocationUtil.isShowCRHGuideLayout());
        click(activity.findViewById(R.id.crh_close));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLongDragAfterACityChosenBeforeTheMapDataCameKeepsTheScreen() throws Exception {
        // With the back end stopped, the map data never arrives. For that reason the screen is
        // built directly, since open would wait for markers that never come.
        LiveTest.stopBackend();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CTLiveCRHActivity.class).putExtra("departCityId", 2);
        ActivityController<CTLiveCRHActivity> controller = Robolectric.buildActivity(CTLiveCRHActivity.class, intent).setup();
        CTLiveCRHActivity activity = controller.get();
        // the city page answers while the map's data cannot be had, then the user comes back and drags the map slowly
        controller.pause();
        CtripEventCenter.getInstance().sendMessage("CTCrh", new JSONObject().put("city_id", 1).put("city_name", "北京"));
        controller.resume();
        // A slow, held drag after the city switch, while no map data has been had. The screen must
        // still show the new city and not finish.
        MapScreen.dragAndHold(activity, 180, 250, 180, 400, 600);

        assertTrue(texts(activity.getWindow().getDecorView()).contains("北京出发"));
        assertFalse(activity.isFinishing());
    }

    // ---- driving the screen

    private static ActivityController<CTLiveCRHActivity> open(Integer departCityId, String from) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CTLiveCRHActivity.class);
        // The extra is left out when it is null, so the screen falls back to the cached city or
        // the user's place. "from" is always put, even when null.
        if (departCityId != null) {
            intent.putExtra("departCityId", departCityId);
        }
        intent.putExtra("from", from);
        ActivityController<CTLiveCRHActivity> controller = Robolectric.buildActivity(CTLiveCRHActivity.class, intent).setup();
        // Waiting for markers means callers get a screen whose stations have already been drawn.
        await("the map's stations", () -> !markers(controller.get()).isEmpty());
        return controller;
    }

    /** The names of the stations and sights on the map. */
    private static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        for (Marker marker : markers(activity)) {
            Serializable point = marker.getExtraInfo().getSerializable("extraInfo");
            // Every marker here holds either a city model or a point model. Any other type would
            // fail the cast and the test.
            names.add(point instanceof CTDestHighRailCityModel ? ((CTDestHighRailCityModel) point).getName()
                    : ((CTDestHighRailPointModel) point).getName());
        }
        return names;
    }

    /** Shares through the share panel's item; answers the text handed to the chosen app. */
    private static String share(Activity activity, int item) {
        click(activity.findViewById(R.id.crh_share));
        // The latest dialog is the share panel. Clicking an item starts a chooser whose
        // EXTRA_INTENT is the send intent read below.
        AlertDialog panel = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(panel).clickOnItem(item);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getStringExtra(Intent.EXTRA_SUBJECT) + " " + send.getStringExtra(Intent.EXTRA_TEXT);
    }
}
