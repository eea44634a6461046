package ctrip.android.livestream.view.activity.crh;

import static ctrip.android.livestream.LiveTest.await;
import static ctrip.android.livestream.LiveTest.click;
import static ctrip.android.livestream.LiveTest.idle;
import static ctrip.android.livestream.LiveTest.openedUrl;
import static ctrip.android.livestream.LiveTest.text;
import static ctrip.android.livestream.LiveTest.texts;
import static ctrip.android.livestream.LiveTest.traces;
import static ctrip.android.livestream.MapScreen.map;
import static ctrip.android.livestream.MapScreen.markerNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONObject;
import org.robolectric.android.controller.ActivityController;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.android.livestream.LiveTest;
import ctrip.android.livestream.MapScreen;
import ctrip.android.livestream.R;
import ctrip.android.livestream.view.utli.CTLiveHighSpeedLocationUtil;
import ctrip.android.livestream.view.utli.crh.CTCrhThemeManager;
import ctrip.android.livestream.view.widget.crh.CTCrhCustomCardList;
import ctrip.android.livestream.view.widget.crh.CTCrhCustomCardView;
import ctrip.business.login.CtripLoginActivity;

/** Opens a CRH map screen (B or C) and runs the steps both screens share; the map is driven through MapScreen. */
final class CrhScreen {
    /**
     * Base of every web page URL the screens open, as the tests assert them.
     */
    static final String PAGES = "https://m.travel.example/webapp/";

    private CrhScreen() {
    }

    /** Started, then shown with the map's points and the list card settled. */
    static <T extends Activity> ActivityController<T> open(Class<T> screen, Consumer<Activity> launch) throws Exception {
        // Markers showing do not mean the list card has settled; the extra idle lets it finish
        // before tests read its status or rows.
        ActivityController<T> controller = LiveTest.start(screen, launch);
        await("the map's points", () -> !markerNames(controller.get()).isEmpty());
        idle(500);
        return controller;
    }

    /** The list of a list card. */
    static RecyclerView list(CTCrhCustomCardView listCard) {
        // A list card's card list view is a CTCrhCustomCardList, so the cast holds for list cards
        // only.
        return ((CTCrhCustomCardList) listCard.getCardListView()).getRecyclerView();
    }

    /** The item of a list that shows this text. */
    static View row(RecyclerView list, String text) {
        View view = text(list, text);
        // Walks up to the list's direct child, the row item. The text must be inside the list, or
        // the walk runs past its root.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Chooses the flower topic in the list card's header: the list shows the flower cities. */
    static void chooseFlowers(CTCrhCustomCardView listCard) throws InterruptedException {
        RecyclerView list = list(listCard);
        // The topic tabs are rows of the card list header, not of the list itself.
        click(row(listCard.getCardListView().findViewById(R.id.ctcrh_card_list_header), "赏花"));
        // Both conditions together show the list was replaced by the flower cities, not just
        // extended.
        await("the flower cities", () -> !texts(list).contains("嘉兴") && texts(list).contains("无锡"));
    }

    /** After the flower topic: it is traced once, a row opens its place, the last one the topic's list page. */
    static void openARowAndMore(Activity activity, RecyclerView list) {
        // The earlier topic choice is traced exactly once as c_topic.
        assertEquals(1, traces("c_topic").size());
        click(row(list, "无锡"));
        assertEquals(PAGES + "you/place/10.html", openedUrl(activity));
        // 无锡 is at position 2 in the flower list.
        assertTrue(traces("c_cardtouch_list").get(0).contains("position=2"));

        // RecyclerView lays out only the rows in view, so the "more" row exists only after
        // scrolling to the end and letting layout run.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle(100);
        click(row(list, "查看更多推荐").findViewById(R.id.crh_location_more_root));
        // Only the suffix is compared; topicType=1 is the flower topic, and fromPage marks the map
        // as the source.
        assertTrue(openedUrl(activity).endsWith("initialPage=CRHListPage&hideDefaultLoading=true&districtId=2&fromPage=map&topicType=1"));
    }

    /** With the topic list not had (the back end down at first), a sight of the topic passed in still opens its card. */
    static void aSightOfTheLinkedTopicOpensWithoutTheTopics(Callable<? extends Activity> start, int loadingId, int cardsId) throws Exception {
        // The theme manager is a singleton shared across tests, so its topics are cleared first to
        // start with none loaded.
        CTCrhThemeManager.getInstance().onDestroy(); // as the screen before did when it closed
        MapScreen.aPointOfTheLinkedTopicOpensWithoutTheTopics(start, loadingId, cardsId, new LatLng(30.2741, 120.1551), 9, "西溪湿地");
    }

    /** The title opens the city selector; Hangzhou chosen there becomes the start of the map and the list. */
    static void chooseHangzhou(ActivityController<? extends Activity> controller, int titleId, int listCardId) throws Exception {
        Activity activity = controller.get();
        TextView title = activity.findViewById(titleId);
        click(title);
        // The selector opens with districtSelected set to the current start city, 2.
        assertEquals("ctrip://wireless/destination/toSelectCity?moduleName=crh&districtSelected=2", openedUrl(activity));

        // The event is sent while the screen is paused, as happens while the selector page is in
        // front.
        controller.pause();
        CtripEventCenter.getInstance().sendMessage("CTCrh", new JSONObject().put("city_id", 14).put("city_name", "杭州"));
        controller.resume();
        assertEquals("杭州出发", title.getText().toString());
        await("the list from Hangzhou", () -> texts(list(activity.findViewById(listCardId))).contains("约27分钟"));
        assertEquals(120.1551, map(activity).getMapStatus().target.longitude, 1e-3);
        // The chosen city is also stored as the user's cached first city.
        assertEquals(14, CTLiveHighSpeedLocationUtil.getInstance().getUserFirstCachedCityId());
    }

    /** Search opens the search page of the start city; back closes the screen, traced once. */
    static void searchAndBack(Activity activity, int searchId, int backId) {
        click(activity.findViewById(searchId));
        assertEquals("/rn_crh_home/main.js?CRNModuleName=rnCrhHome&CRNType=1&initialPage=CRHSearchPage&hideDefaultLoading=true&fromDistrictId=2",
                openedUrl(activity));
        click(activity.findViewById(backId));
        assertTrue(activity.isFinishing());
        assertEquals(1, traces("c_back").size());
    }

    /** With an activity image configured for members, the screen opened shows it; it asks to sign in, then opens. */
    static void activityImageAsksAMemberToSignInThenOpens(Callable<? extends Activity> open, int entryId) throws Exception {
        // A 4×4 PNG in a temp file is enough for the screen to show the image.
        File image = File.createTempFile("activity", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The screen reads this config from a system property; each test class clears it in
        // tearDown.
        System.setProperty("livestream.mobileconfig.CTDestConfig", new JSONObject().put("crhActivityImage", image.getPath())
                .put("crhActivityUrl", PAGES + "you/activity/crh.html").put("crhActivityControlType", 1).toString());
        Activity activity = open.call();
        View entry = activity.findViewById(entryId);
        await("the activity image", () -> entry.getVisibility() == View.VISIBLE);

        click(entry);
        // As a guest, the tap opens the login screen instead of the page.
        assertEquals(CtripLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        LiveTest.signIn();
        click(entry);
        assertEquals(PAGES + "you/activity/crh.html", openedUrl(activity));
    }

    /** The travel tip of the screens opened: none for a guest; for a member, shown until closed, then not again that day. */
    static void travelTipIsShownToAMemberOnceADay(Callable<? extends Activity> open, int tipId) throws Exception {
        // A fixed idle, since the check is that the tip never shows and there is nothing to wait
        // for.
        Activity guest = open.call();
        idle(1000);
        assertEquals(View.GONE, guest.findViewById(tipId).getVisibility());

        LiveTest.signIn();
        Activity activity = open.call();
        View tip = activity.findViewById(tipId);
        await("the travel tip", () -> tip.getVisibility() == View.VISIBLE);
        assertEquals("上海", ((TextView) tip.findViewById(R.id.ctcrh_tip_location)).getText().toString());
        click(tip.findViewById(R.id.ctcrh_tip_play));
        assertEquals("https://m.travel.example/webapp/you/crh/tips?districtId=2", openedUrl(activity));
        click(tip.findViewById(R.id.ctcrh_tip_close));
        assertEquals(View.GONE, tip.getVisibility());

        // A third open on the same day, after the tip was closed, keeps it hidden.
        Activity again = open.call();
        idle(1000);
        assertEquals(View.GONE, again.findViewById(tipId).getVisibility());
    }
}
