package ctrip.android.livestream.view.activity.high;

import static ctrip.android.livestream.LiveTest.await;
import static ctrip.android.livestream.LiveTest.views;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ctrip.android.livestream.view.utli.CTLiveNoDoubleClickUtils;
import ctrip.android.view.h5.H5ContainerActivity;

/** Drives the CRH map screen as a user does: opens it as the program does, reads the map, taps and clicks. */
final class CrhDefaultScreen {
    private CrhDefaultScreen() {
    }

    /** Started as CTLiveHighSpeedHomeAction starts it. */
    static ActivityController<CTLiveHighSpeedActivity> start(int departId, String from, int topicId) {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        CTLiveHighSpeedActivity.start(launcher, departId, from, topicId);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(CTLiveHighSpeedActivity.class, intent).setup();
    }

    /** Started, then shown with the map's points. */
    static ActivityController<CTLiveHighSpeedActivity> open(int departId, String from, int topicId) throws Exception {
        ActivityController<CTLiveHighSpeedActivity> controller = start(departId, from, topicId);
        await("the map's points", () -> !markers(controller.get()).isEmpty());
        return controller;
    }

    static BaiduMap map(Activity activity) {
        for (View view : views(activity.getWindow().getDecorView())) {
            if (view instanceof MapView) {
                return ((MapView) view).getMap();
            }
        }
        throw new AssertionError("no map");
    }

    @SuppressWarnings("unchecked")
    static List<Overlay> overlays(Activity activity) {
        try {
            Field field = BaiduMap.class.getDeclaredField("overlays");
            field.setAccessible(true);
            return new ArrayList<>((List<Overlay>) field.get(map(activity)));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static List<Marker> markers(Activity activity) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : overlays(activity)) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    /** The names of the point markers on the map. */
    static List<String> markerNames(Activity activity) {
        List<String> names = new ArrayList<>();
        for (Marker marker : markers(activity)) {
            if (marker.getExtraInfo() != null) {
                names.add(marker.getExtraInfo().getString("marker_key"));
            }
        }
        return names;
    }

    static Marker marker(Activity activity, String name) {
        for (Marker marker : markers(activity)) {
            if (marker.getExtraInfo() != null && name.equals(marker.getExtraInfo().getString("marker_key"))) {
                return marker;
            }
        }
        throw new AssertionError("no marker " + name + " in " + markerNames(activity));
    }

    /** The marker drawn for the tapped or swiped-to point (it carries no point). */
    static Marker pressedMarker(Activity activity) {
        for (Marker marker : markers(activity)) {
            if (marker.getExtraInfo() == null) {
                return marker;
            }
        }
        return null;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void touch(Activity activity, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger drawn across the screen, in window pixels. */
    static void drag(Activity activity, float fromX, float fromY, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        touch(activity, down, MotionEvent.ACTION_DOWN, fromX, fromY);
        for (int step = 1; step <= 10; step++) {
            idle(16);
            touch(activity, down, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 10, fromY + (toY - fromY) * step / 10);
        }
        touch(activity, down, MotionEvent.ACTION_UP, toX, toY);
        idle(100);
    }

    /** A tap on the map at a place, a while after the click before; a single tap counts once the double-tap wait is over. */
    static void tap(Activity activity, LatLng place) {
        Point point = map(activity).getProjection().toScreenLocation(place);
        int[] origin = new int[2];
        views(activity.getWindow().getDecorView()).stream().filter(v -> v instanceof MapView).findFirst().get().getLocationInWindow(origin);
        CTLiveNoDoubleClickUtils.initLastClickTime();
        long down = SystemClock.uptimeMillis();
        touch(activity, down, MotionEvent.ACTION_DOWN, origin[0] + point.x, origin[1] + point.y);
        touch(activity, down, MotionEvent.ACTION_UP, origin[0] + point.x, origin[1] + point.y);
        idle(600);
    }

    /** A click, a while after the one before (the screen ignores a second click within half a second). */
    static void click(View view) {
        CTLiveNoDoubleClickUtils.initLastClickTime();
        view.performClick();
        idle(100);
    }

    static TextView text(View root, String text) {
        for (View view : views(root)) {
            if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
                return (TextView) view;
            }
        }
        throw new AssertionError("no text " + text);
    }

    /** The next screen the activity started, the system's permission request aside. */
    static Intent nextScreen(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** The URL of the H5 page the screen opened next. */
    static String openedUrl(Activity activity) {
        Intent intent = nextScreen(activity);
        if (intent == null || !H5ContainerActivity.class.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("no H5 page opened: " + intent);
        }
        return intent.getStringExtra(H5ContainerActivity.EXTRA_URL);
    }
}
