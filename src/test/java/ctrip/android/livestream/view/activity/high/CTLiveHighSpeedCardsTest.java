/*
 * Drives the high-speed-rail map screen under Robolectric on a 360x640 dp xxhdpi screen, which is
 * 1080x1920 px, with the backend started before each test. Each test opens the screen through
 * tapped or CrhDefaultScreen.open and taps or drags on the map and the card pager through the
 * MapScreen helpers. It then waits with await until the card view reaches the state it expects,
 * and only then asserts. The helpers cards and page find views inside CTCrhCustomCardView, whose
 * first child is taken as the ViewPager whose attached pages are searched by title.
 */
package ctrip.android.livestream.view.activity.high;

import static ctrip.android.livestream.LiveTest.await;
import static ctrip.android.livestream.LiveTest.click;
import static ctrip.android.livestream.LiveTest.openedUrl;
import static ctrip.android.livestream.LiveTest.views;
import static ctrip.android.livestream.MapScreen.drag;
import static ctrip.android.livestream.MapScreen.map;
import static ctrip.android.livestream.MapScreen.marker;
import static ctrip.android.livestream.MapScreen.markerNames;
import static ctrip.android.livestream.MapScreen.pressedMarker;
import static ctrip.android.livestream.MapScreen.shownCard;
import static ctrip.android.livestream.MapScreen.tap;
import static ctrip.android.livestream.view.activity.high.CrhDefaultScreen.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import ctrip.android.livestream.LiveTest;
import ctrip.android.livestream.R;
import ctrip.android.livestream.view.model.crh.card.PointCard;
import ctrip.android.livestream.view.utli.CTLiveHighSpeedLocationUtil;
import ctrip.android.livestream.view.widget.crh.CTCrhCustomCardView;

/** The point cards of the CRH map: a tapped marker's card, swiping, closing, and what the cards open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CTLiveHighSpeedCardsTest {
    /**
     * Must match the page prefix the backend writes into card URLs, because every expected URL
     * below is this prefix plus the path the server built.
     */
    private static final String PAGES = "https://m.travel.example/webapp/";

    @Before
    public void setUp() throws Exception {
        // Runs before each test because open waits for the map's markers, and the card tests read
        // the URLs the backend put into the cards.
        LiveTest.startBackend();
        CTLiveHighSpeedLocationUtil.saveShowCRHGuideLayout();
    }

    private static CTCrhCustomCardView cards(Activity activity) {
        // findViewById gives null when no view has this id, and every helper below would then fail
        // with a NullPointerException.
        return activity.findViewById(R.id.highspeed_card_view);
    }

    /** The page of the card with this title, its list laid out to the end. */
    private static View page(Activity activity, String title) {
        // ViewPager keeps only the current page and its neighbours attached (one on each side by
        // default), so a card further away is not found here and the search falls through to the
        // AssertionError.
        ViewPager pager = (ViewPager) cards(activity).getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // contentEquals compares the title with the CharSequence from getText without turning
            // it into a String first.
            if (title.contentEquals(((TextView) page.findViewById(R.id.tv_title)).getText())) {
                return page;
            }
        }
        throw new AssertionError("no card " + title);
    }

    private static Activity tapped(String point) throws Exception {
        // Uses departure id 2, an empty from and topic 0; get() returns the activity once open has
        // seen the map's markers.
        Activity activity = open(2, "", 0).get();
        // Taps at the marker's own coordinate, so the tap lands on it wherever the camera is.
        tap(activity, marker(activity, point).getPosition());
        // Later assertions depend on this wait: they run only after shownCard reports this point's
        // card.
        await(point + "'s card", () -> point.equals(shownCard(cards(activity))));
        return activity;
    }

    /** A sight's card as the server sends it: a name, a rate and a picture. */
    private static PointCard sight(long id, String name, String rate, String picture) {
        PointCard card = new PointCard();
        card.setPointId(id);
        // Type 2 is the type the server gives sight (POI) cards; its city cards carry type 1.
        card.setPointType(2);
        card.setCardName(name);
        card.setRate(rate);
        card.setSightIcon(picture);
        return card;
    }

    @Test
    public void aTappedMarkerIsPressedAndItsCardShown() throws Exception {
        Activity activity = tapped("杭州");
        // While a marker is pressed its name leaves markerNames and pressedMarker holds it
        // instead; the marker is identified here by its latitude, within 1e-6 degrees.
        assertFalse(markerNames(activity).contains("杭州"));
        assertEquals(30.2741, pressedMarker(activity).getPosition().latitude, 1e-6);
        assertTrue(cards(activity).getAdapterList().size() > 1); // the cards of all the points shown
    }

    @Test
    public void swipingMovesThePressAndTappingTheMapClosesTheCards() throws Exception {
        Activity activity = tapped("杭州");
        int[] title = new int[2];
        // The title's position in the window gives a y inside the card page, so the drag starts on
        // the pager rather than on the map.
        page(activity, "杭州").findViewById(R.id.tv_title).getLocationInWindow(title);
        // The screen is 360 dp × 3 = 1080 px wide, so a drag from x 1000 to x 100 swipes leftward
        // across most of it, which moves to the next card.
        drag(activity, 1000, title[1], 100, title[1]);

        // The press follows the card: Hangzhou's marker returns to the plain names and Huangshan's
        // leaves them.
        await("the next card", () -> "黄山".equals(shownCard(cards(activity))));
        assertEquals(29.7147, pressedMarker(activity).getPosition().latitude, 1e-6);
        assertTrue(markerNames(activity).contains("杭州"));
        assertFalse(markerNames(activity).contains("黄山"));

        // The point (540, 500) px is the horizontal centre (1080 / 2), 500 px down; it is
        // converted to a map position so that the tap goes to the map itself.
        tap(activity, map(activity).getProjection().fromScreenLocation(new Point(540, 500)));
        // Leaving the cards (EXIT) clears the press and brings back the marker of the last card
        // shown.
        await("the cards gone", () -> cards(activity).getCurrentStatus() == CTCrhCustomCardView.Status.EXIT);
        assertNull(pressedMarker(activity));
        assertTrue(markerNames(activity).contains("黄山"));
    }

    @Test
    public void theCardsDragUpOverADimmedMapAndDownOutOfSight() throws Exception {
        Activity activity = tapped("杭州");
        int[] title = new int[2];
        page(activity, "杭州").findViewById(R.id.tv_title).getLocationInWindow(title);

        // Dragging the title up 600 px opens the cards fully (OPENED).
        drag(activity, 540, title[1], 540, title[1] - 600);
        await("the cards opened", () -> cards(activity).getCurrentStatus() == CTCrhCustomCardView.Status.OPENED);
        // Idling lets the dimming settle before its alpha is read.
        LiveTest.idle(500);
        assertTrue(cards(activity).getBackground().getAlpha() > 0); // the map dimmed

        // The title is measured again because it moved with the opened cards, and the old y would
        // miss it.
        page(activity, "杭州").findViewById(R.id.tv_title).getLocationInWindow(title);
        // A first drag down only closes the cards (CLOSED) and clears the dimming; leaving them
        // (EXIT) takes a second drag of 400 px.
        drag(activity, 540, title[1], 540, title[1] + 600);
        await("the cards back", () -> cards(activity).getCurrentStatus() == CTCrhCustomCardView.Status.CLOSED);
        LiveTest.idle(500);
        assertEquals(0, cards(activity).getBackground().getAlpha());
        page(activity, "杭州").findViewById(R.id.tv_title).getLocationInWindow(title);
        drag(activity, 540, title[1], 540, title[1] + 400);
        await("the cards gone", () -> cards(activity).getCurrentStatus() == CTCrhCustomCardView.Status.EXIT);
        LiveTest.idle(500);
        assertNull(pressedMarker(activity));
        assertTrue(markerNames(activity).contains("杭州"));
    }

    @Test
    public void aCityCardOpensItsPlaceHotelsTrainsPhotosAreasAndMore() throws Exception {
        Activity activity = tapped("杭州");
        View page = page(activity, "杭州");
        // Photos, zones and the more button live in the rows of this list, so they are looked up
        // through it.
        RecyclerView list = page.findViewById(R.id.id_todo);

        // openedUrl gives the last URL the activity opened. In these URLs 14 is the tapped city's
        // id, and the train URL's from=2 matches the departure id given to open.
        click(page.findViewById(R.id.tv_title));
        assertEquals(PAGES + "you/place/14.html", openedUrl(activity));
        click(page.findViewById(R.id.img_hotel));
        assertEquals(PAGES + "hotel/list?cityId=14", openedUrl(activity));
        click(page.findViewById(R.id.img_train));
        assertEquals(PAGES + "train/list?from=2&to=14", openedUrl(activity));
        // The server fills photos and zones from the city's sights in data order, so the first
        // photo and the first zone both open the same sight, 10101.
        click(list.findViewById(R.id.photo_1));
        assertEquals(PAGES + "you/sight/14/10101.html", openedUrl(activity));
        click(list.findViewById(R.id.more_icon));
        assertEquals(PAGES + "you/sight/14/10103.html", openedUrl(activity));
        click(list.findViewById(R.id.zone_card_container));
        assertEquals(PAGES + "you/sight/14/10101.html", openedUrl(activity));

        // RecyclerView creates views only for laid-out positions, so the list is scrolled to its
        // last item and idled before the more button can be found.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        LiveTest.idle(100);
        click(list.findViewById(R.id.more_btn_card));
        assertEquals(PAGES + "you/place/14.html", openedUrl(activity));
    }

    @Test
    public void aRateWithoutItsScaleIsShownAsItIs() throws Exception {
        CTLiveHighSpeedActivity activity = (CTLiveHighSpeedActivity) tapped("杭州");
        // The card is hand-built and shown directly, so its rate can lack the "/5" the server
        // appends; 10101 is that card's own id.
        activity.showPointCards(List.of(sight(10101, "西湖", "4.8", null)), 0, 10101, 2);
        LiveTest.idle(500);
        assertEquals("4.8", ((TextView) page(activity, "西湖").findViewById(R.id.tv_rate)).getText().toString());
    }

    @Test
    public void pagesShownAgainForOtherCardsDropThePictureOfTheFirst() throws Exception {
        // Writes a real 4×4 PNG to disk, so the first card's picture loads from a local path.
        File picture = File.createTempFile("sight", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Ten cards, more than the pager keeps attached, so moving on makes it take down pages and
        // build others for the cards ahead.
        String[] names = {"西湖", "灵隐寺", "西溪湿地", "拙政园", "周庄古镇", "中山陵", "夫子庙", "玄武湖", "故宫", "颐和园"};
        List<PointCard> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            // Ids run from 1 to 10, and only the first card (西湖) gets the picture.
            list.add(sight(i + 1, names[i], "4.5/5", i == 0 ? picture.getPath() : null));
        }
        CTLiveHighSpeedActivity activity = (CTLiveHighSpeedActivity) tapped("杭州");
        // Selects id 1, the first card's id, in the position where the test above passed 10101.
        activity.showPointCards(list, 0, 1, 2);
        ImageView first = page(activity, "西湖").findViewById(R.id.img_sight);
        // Waiting for the first picture to load means a missing picture on another page later is
        // not just one still loading.
        await("the first card's picture", () -> first.getDrawable() != null);

        // swiping on, the pages that went come back for the cards ahead: only the first card shows a picture
        ViewPager pager = (ViewPager) cards(activity).getChildAt(0);
        for (int i = 1; i < names.length; i++) {
            // Each step moves one card on and idles 600 ms for the pager to settle; then every
            // attached page except 西湖's must show no drawable.
            cards(activity).setViewPagerItem(i);
            LiveTest.idle(600);
            for (int j = 0; j < pager.getChildCount(); j++) {
                View page = pager.getChildAt(j);
                if (!"西湖".contentEquals(((TextView) page.findViewById(R.id.tv_title)).getText())) {
                    assertNull(((ImageView) page.findViewById(R.id.img_sight)).getDrawable());
                }
            }
        }
    }

    @Test
    public void aSightCardOpensItsNeighbourSightsAndTheTapIsTracedOnce() throws Exception {
        Activity activity = open(2, "", 0).get();
        // The backend lists a sight only when it lies inside the asked box and its level is at
        // most the asked level; waiting for 西湖's marker shows that this zoom brings the sights in.
        map(activity).setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(30.2436, 120.149), 11));
        await("the sights of Hangzhou", () -> markerNames(activity).contains("西湖"));
        // The log is cleared after the map has loaded, so only entries from the tap and the click
        // below are counted.
        ShadowLog.clear();
        tap(activity, marker(activity, "西湖").getPosition());
        await("the sight's card", () -> "西湖".equals(shownCard(cards(activity))));

        View page = page(activity, "西湖");
        // Server sight cards append "/5" to the rate, so the page must show the full "4.8/5".
        assertTrue(views(page).stream().anyMatch(v -> v instanceof TextView && "4.8/5".contentEquals(((TextView) v).getText())));
        // The server's neighbour list skips the tapped sight itself, so its first row opens
        // another of the city's sights, 10102.
        click(((RecyclerView) page.findViewById(R.id.id_todo)).findViewById(R.id.sight_card_container));
        assertEquals(PAGES + "you/sight/14/10102.html", openedUrl(activity));
        // Exactly one UBT log entry starting with "trace c_click" may come from the tap and the
        // click above.
        assertEquals(1, ShadowLog.getLogsForTag("UBT").stream().filter(log -> log.msg.startsWith("trace c_click")).count());
    }
}
