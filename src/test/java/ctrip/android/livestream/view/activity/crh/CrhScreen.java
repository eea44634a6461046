package ctrip.android.livestream.view.activity.crh;

import static ctrip.android.livestream.LiveTest.await;
import static ctrip.android.livestream.LiveTest.views;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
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
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import ctrip.android.livestream.view.utli.CTLiveNoDoubleClickUtils;
import ctrip.android.view.h5.H5ContainerActivity;

/** Drives a CRH map screen as a user does: started by its launch, read from the map, tapped and clicked. */
final class CrhScreen {
    private CrhScreen() {
    }

    /** The screen its launch starts, set up. */
    static <T extends Activity> ActivityController<T> start(Class<T> screen, Consumer<Activity> launch) {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        launch.accept(launcher);
        return Robolectric.buildActivity(screen, shadowOf(launcher).getNextStartedActivity()).setup();
    }

    /** Started, then shown with the map's points and the list card settled. */
    static <T extends Activity> ActivityController<T> open(Class<T> screen, Consumer<Activity> launch) throws Exception {
        ActivityController<T> controller = start(screen, launch);
        await("the map's points", () -> !markerNames(controller.get()).isEmpty());
        idle(500);
        return controller;
    }

    /** The item of a list that shows this text. */
    static View row(RecyclerView list, String text) {
        View view = text(list, text);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    static BaiduMap map(Activity activity) {
        return mapView(activity).getMap();
    }

    private static MapView mapView(Activity activity) {
        return (MapView) views(activity.getWindow().getDecorView()).stream().filter(v -> v instanceof MapView).findFirst().get();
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

    /** The point markers (those carrying a point) on the map. */
    static List<Marker> markers(Activity activity) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : overlays(activity)) {
            if (overlay instanceof Marker && overlay.getExtraInfo() != null) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    static List<String> markerNames(Activity activity) {
        List<String> names = new ArrayList<>();
        for (Marker marker : markers(activity)) {
            names.add(marker.getExtraInfo().getString("marker_key"));
        }
        return names;
    }

    static Marker marker(Activity activity, String name) {
        for (Marker marker : markers(activity)) {
            if (name.equals(marker.getExtraInfo().getString("marker_key"))) {
                return marker;
            }
        }
        throw new AssertionError("no marker " + name + " in " + markerNames(activity));
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void touch(View view, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger drawn across the map, in the map's pixels. */
    static void drag(Activity activity, float fromX, float fromY, float toX, float toY) {
        View surface = mapView(activity).getChildAt(0);
        long down = SystemClock.uptimeMillis();
        touch(surface, down, MotionEvent.ACTION_DOWN, fromX, fromY);
        for (int step = 1; step <= 10; step++) {
            idle(16);
            touch(surface, down, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 10, fromY + (toY - fromY) * step / 10);
        }
        touch(surface, down, MotionEvent.ACTION_UP, toX, toY);
        idle(100);
    }

    /** A tap on the map at a place; a single tap counts once the double-tap wait is over. */
    static void tap(Activity activity, LatLng place) {
        Point point = map(activity).getProjection().toScreenLocation(place);
        View surface = mapView(activity).getChildAt(0);
        CTLiveNoDoubleClickUtils.initLastClickTime();
        long down = SystemClock.uptimeMillis();
        touch(surface, down, MotionEvent.ACTION_DOWN, point.x, point.y);
        touch(surface, down, MotionEvent.ACTION_UP, point.x, point.y);
        idle(600);
    }

    /** A click, not taken as the second of a double click. */
    static void click(View view) {
        CTLiveNoDoubleClickUtils.initLastClickTime();
        idle(600);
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

    /** The URL of the H5 page the screen opened last. */
    static String openedUrl(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null || !H5ContainerActivity.class.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("no H5 page opened: " + intent);
        }
        return intent.getStringExtra(H5ContainerActivity.EXTRA_URL);
    }

    /** The traces written with this code. */
    static List<String> traces(String code) {
        List<String> traces = new ArrayList<>();
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("UBT")) {
            if (log.msg.startsWith("trace " + code + " ") || log.msg.equals("code " + code)) {
                traces.add(log.msg);
            }
        }
        return traces;
    }
}
