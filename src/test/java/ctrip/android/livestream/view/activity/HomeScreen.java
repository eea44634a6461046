package ctrip.android.livestream.view.activity;

import static ctrip.android.livestream.MapScreen.map;
import static ctrip.android.livestream.MapScreen.mapView;
import static ctrip.android.livestream.MapScreen.touch;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import ctrip.android.bus.Bus;
import ctrip.android.bus.BusObject;
import ctrip.android.livestream.LiveTest;
import ctrip.android.livestream.R;
import ctrip.android.livestream.view.activity.home.CTLiveHomeListAdapter;
import ctrip.android.livestream.view.model.LiveOrPlaybacksInfo;
import ctrip.android.livestream.view.utli.CTLiveNoDoubleClickUtils;
import ctrip.android.livestream.view.widget.indicator.div.CTLiveSimplePagerTitleView;
import ctrip.business.map.CtripBaiduMapUtil;
import ctrip.business.map.CtripLatLng;

/** What the live home tests share: the home screen opened as the bus opens it, and a user's taps on it. */
final class HomeScreen {
    /** The "livestreammain/…" calls the screen makes, each as the action followed by its arguments. */
    static final List<List<Object>> busCalls = new ArrayList<>();
    /**
     * The screen that idle draws. It is null before launch, and setUp resets it so a screen from a
     * past test is not drawn.
     */
    private static CTLiveHomeActivity screen;
    /** The last screen started, to pause and resume it as leaving and coming back to it would. */
    static ActivityController<CTLiveHomeActivity> controller;

    private HomeScreen() {
    }

    static void setUp() throws Exception {
        LiveTest.startBackend();
        // frames come at 16 ms steps of the looper's clock: the live badges and spinners animate for ever
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        CTLiveNoDoubleClickUtils.initLastClickTime();
        busCalls.clear();
        screen = null;
        // Every livestreammain action is recorded and answered with null, so none of them opens a
        // real page.
        Bus.register(new BusObject("livestreammain") {
            @Override
            public Object doDataJob(Context context, String action, Object... args) {
                List<Object> call = new ArrayList<>();
                call.add(action);
                for (Object arg : args) {
                    call.add(arg);
                }
                busCalls.add(call);
                return null;
            }
        });
    }

    /** Starts the home screen through CTLiveHomeActivity.start, as the bus action home_action does. */
    static CTLiveHomeActivity launch(int districtId, long channelId, int tagId) {
        Application app = RuntimeEnvironment.getApplication();
        CTLiveHomeActivity.start(app, districtId, 0, 0, channelId, tagId);
        Intent intent = shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity(CTLiveHomeActivity.class, intent).setup();
        screen = controller.get();
        return screen;
    }

    /** Starts the home screen and waits for its first page. */
    static CTLiveHomeActivity open(int districtId, long channelId, int tagId) throws InterruptedException {
        CTLiveHomeActivity activity = launch(districtId, channelId, tagId);
        // The adapter is null until the first page is set, so it is checked before its data.
        LiveTest.await("the first page", () -> adapter(activity) != null && !adapter(activity).getData().isEmpty());
        // Lets the cards and the map finish their first layout and animations.
        idle(600);
        return activity;
    }

    /** How often the back-end has answered a service so far (the client traces each answer). */
    static int answers(String service) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UBT")) {
            if (item.msg.contains("url = " + service)) {
                count++;
            }
        }
        return count;
    }

    /** Lets the markers being drawn (each waits for its picture) reach the map. */
    static void settle() throws InterruptedException {
        // The sleeps give real time to the threads fetching pictures, and each idle runs what they
        // posted. In all this is five rounds of 100 ms each.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            idle(100);
        }
    }

    /** Runs the main looper for a while a frame at a time, drawing the screen at each frame as a display would. */
    static void idle(long millis) {
        // The last step is shorter than 16 ms. For example, idle(100) runs six 16 ms frames and
        // then 4 ms.
        for (long step = 0; step < millis; step += 16) {
            LiveTest.idle(Math.min(16, millis - step));
            // A finishing screen is not drawn.
            if (screen != null && !screen.isFinishing()) {
                screen.getWindow().getDecorView().draw(new Canvas());
            }
        }
    }

    static RecyclerView list(CTLiveHomeActivity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    static CTLiveHomeListAdapter adapter(CTLiveHomeActivity activity) {
        return (CTLiveHomeListAdapter) list(activity).getAdapter();
    }

    /** The titles of the cards in the list, in order. */
    static List<String> cards(CTLiveHomeActivity activity) {
        List<String> titles = new ArrayList<>();
        for (LiveOrPlaybacksInfo info : adapter(activity).getData()) {
            // Type 0 is a live, type 1 a playback, and any other type an ad.
            titles.add(info.getType() == 0 ? info.getLive().getLiveTitle()
                    : info.getType() == 1 ? info.getPlayBack().getPlayBackTitle() : info.getAd().getTitle());
        }
        return titles;
    }

    static List<CTLiveSimplePagerTitleView> tabViews(CTLiveHomeActivity activity) {
        List<CTLiveSimplePagerTitleView> tabs = new ArrayList<>();
        for (View view : LiveTest.views(activity.findViewById(R.id.magic_indicator))) {
            if (view instanceof CTLiveSimplePagerTitleView) {
                tabs.add((CTLiveSimplePagerTitleView) view);
            }
        }
        return tabs;
    }

    static List<String> tabs(CTLiveHomeActivity activity) {
        List<String> names = new ArrayList<>();
        for (TextView tab : tabViews(activity)) {
            names.add(tab.getText().toString());
        }
        return names;
    }

    /** The tab drawn in the selected colour. */
    static String selectedTab(CTLiveHomeActivity activity) {
        for (TextView tab : tabViews(activity)) {
            // Returns null when no tab has this colour.
            if (tab.getCurrentTextColor() == 0xffffba00) {
                return tab.getText().toString();
            }
        }
        return null;
    }

    static void clickTab(CTLiveHomeActivity activity, String name) {
        for (TextView tab : tabViews(activity)) {
            if (tab.getText().toString().equals(name)) {
                // There is no break, so every tab with this name is clicked.
                tab.performClick();
            }
        }
    }

    /** A finger's tap on a row of the list (the list reads taps through its item touch listener). */
    static void tapCard(CTLiveHomeActivity activity, int position) {
        RecyclerView list = list(activity);
        list.scrollToPosition(position);
        idle(400);
        // Waits at most 20 × 100 ms for the scroll's animation to end.
        for (int i = 0; i < 20 && list.isAnimating(); i++) {
            idle(100);
        }
        View row = list.getLayoutManager().findViewByPosition(position);
        // The tap aims at the middle of the row's visible part. For a row with top 500 and height
        // 300 in a list 640 high, min(300, 140) / 2 = 70, so the tap lands at y = 570.
        tap(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + Math.min(row.getHeight(), list.getHeight() - row.getTop()) / 2f);
        idle(100);
    }

    /** The map moved as a pinch or a drag would move it; returns once the markers of the area it shows are drawn. */
    static void moveMap(CTLiveHomeActivity activity, double latitude, double longitude, float zoom) throws InterruptedException {
        int before = answers("13184/json/searchpoiaggregatorpoints");
        // Moving the map makes the screen ask for the area's aggregated points, and the await
        // watches for that answer.
        map(activity).setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom));
        LiveTest.await("the area's markers", () -> answers("13184/json/searchpoiaggregatorpoints") > before);
        settle();
    }

    /**
     * A tap on the marker standing on a place (its picture is drawn just above it), again if the first tap came
     * while the markers were being redrawn; returns once the point's lives have been answered.
     */
    static void tapMarker(CTLiveHomeActivity activity, double latitude, double longitude) throws InterruptedException {
        int before = answers("13184/json/searchpoiliveorplaybacklist");
        // At most 10 taps are made. The screen point is worked out again on each try, and each try
        // waits 500 ms plus up to 10 × 100 ms.
        for (int i = 0; i < 10 && answers("13184/json/searchpoiliveorplaybacklist") == before; i++) {
            Point point = map(activity).getProjection().toScreenLocation(
                    CtripBaiduMapUtil.convertCtripLatLngToBaidu(new CtripLatLng(latitude, longitude)));
            tap(mapView(activity).getChildAt(0), point.x, point.y - 20);
            idle(500);
            for (int j = 0; j < 10 && answers("13184/json/searchpoiliveorplaybacklist") == before; j++) {
                Thread.sleep(50);
                idle(50);
            }
        }
        assertTrue("no marker answered the tap", answers("13184/json/searchpoiliveorplaybacklist") > before);
        idle(100);
    }

    private static void tap(View view, float x, float y) {
        // Both events share one down time, which makes them a single tap.
        long down = SystemClock.uptimeMillis();
        touch(view, down, MotionEvent.ACTION_DOWN, x, y);
        touch(view, down, MotionEvent.ACTION_UP, x, y);
    }

    static boolean shown(CTLiveHomeActivity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    static String text(CTLiveHomeActivity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
