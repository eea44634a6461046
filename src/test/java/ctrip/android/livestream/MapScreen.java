package ctrip.android.livestream;

import static ctrip.android.livestream.LiveTest.idle;
import static ctrip.android.livestream.LiveTest.views;

import android.app.Activity;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.util.ReflectionHelpers;

import ctrip.android.livestream.view.utli.CTLiveNoDoubleClickUtils;
import ctrip.android.livestream.view.widget.crh.CTCrhCustomCardView;

/** Drives a map screen as a user does: reads the map, its markers and point cards, drags and taps. */
public final class MapScreen {
    private MapScreen() {
    }

    /**
     * Walks the decor view's whole tree and takes the first MapView found. With none, the test
     * fails with "no map" instead of a NullPointerException later.
     */
    public static MapView mapView(Activity activity) {
        return (MapView) views(activity.getWindow().getDecorView()).stream().filter(v -> v instanceof MapView).findFirst()
                .orElseThrow(() -> new AssertionError("no map"));
    }

    public static BaiduMap map(Activity activity) {
        return mapView(activity).getMap();
    }

    /**
     * Reads the map's overlay list by reflection and copies it, so callers iterate a snapshot
     * while the map adds or removes overlays.
     */
    public static List<Overlay> overlays(Activity activity) {
        return new ArrayList<>(ReflectionHelpers.<List<Overlay>>getField(map(activity), "overlays"));
    }

    /** The point markers (those carrying a point) on the map. */
    public static List<Marker> markers(Activity activity) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : overlays(activity)) {
            if (overlay instanceof Marker && overlay.getExtraInfo() != null) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    /** The names of the point markers on the map. */
    public static List<String> markerNames(Activity activity) {
        List<String> names = new ArrayList<>();
        for (Marker marker : markers(activity)) {
            // Each point marker carries its name in its extra info under "marker_key".
            names.add(marker.getExtraInfo().getString("marker_key"));
        }
        return names;
    }

    public static Marker marker(Activity activity, String name) {
        for (Marker marker : markers(activity)) {
            if (name.equals(marker.getExtraInfo().getString("marker_key"))) {
                return marker;
            }
        }
        // The failure lists the names that are on the map, to show whether the point never loaded
        // or only has another name.
        throw new AssertionError("no marker " + name + " in " + markerNames(activity));
    }

    /** The marker drawn for the tapped or swiped-to point (it carries no point). */
    public static Marker pressedMarker(Activity activity) {
        for (Overlay overlay : overlays(activity)) {
            if (overlay instanceof Marker && overlay.getExtraInfo() == null) {
                return (Marker) overlay;
            }
        }
        // Null when nothing is pressed, i.e. every marker carries a point.
        return null;
    }

    /** The name of the point card shown (closed, not opened up), or null. */
    public static String shownCard(CTCrhCustomCardView cards) {
        // The -1 check must come before get(), which would throw for -1. An opened-up card counts
        // as no card shown.
        return cards.getCurrentStatus() == CTCrhCustomCardView.Status.CLOSED && cards.getCurrentItem() != -1
                ? cards.getAdapterList().get(cards.getCurrentItem()).getCardName() : null;
    }

    public static void touch(View view, long downTime, int action, float x, float y) {
        // Every event of one gesture shares the down time, which ties the moves and the lift to
        // their down. The event is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger drawn across the screen, in window pixels. */
    public static void drag(Activity activity, float fromX, float fromY, float toX, float toY) {
        dragAndHold(activity, fromX, fromY, toX, toY, 0);
    }

    /** A finger drawn across the screen, in window pixels, and held there this long before it lifts. */
    public static void dragAndHold(Activity activity, float fromX, float fromY, float toX, float toY, long millis) {
        View window = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        touch(window, down, MotionEvent.ACTION_DOWN, fromX, fromY);
        // Ten moves about one frame (16 ms) apart. For example, from x=100 to x=300, step 5 is at
        // x=200. A single jump would skip the steps the map tracks.
        for (int step = 1; step <= 10; step++) {
            idle(16);
            touch(window, down, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 10, fromY + (toY - fromY) * step / 10);
        }
        // drag passes 0, so the finger lifts right after the last move.
        idle(millis);
        touch(window, down, MotionEvent.ACTION_UP, toX, toY);
        // Gives the map time to act on the lifted finger before the caller reads its state.
        idle(100);
    }

    /** A tap on the map at a place; a single tap counts once the double-tap wait is over. */
    public static void tap(Activity activity, LatLng place) {
        View window = activity.getWindow().getDecorView();
        // The projection gives pixels inside the map view. Touches go to the decor view in window
        // pixels, so the map view's offset in the window is added.
        Point point = map(activity).getProjection().toScreenLocation(place);
        int[] origin = new int[2];
        mapView(activity).getLocationInWindow(origin);
        // Clears the no-double-click time, so this tap is not dropped as a second click after an
        // earlier one.
        CTLiveNoDoubleClickUtils.initLastClickTime();
        long down = SystemClock.uptimeMillis();
        touch(window, down, MotionEvent.ACTION_DOWN, origin[0] + point.x, origin[1] + point.y);
        touch(window, down, MotionEvent.ACTION_UP, origin[0] + point.x, origin[1] + point.y);
        // Waits out the double-tap wait, so the tap counts as a single tap.
        idle(600);
    }

    /** With the topic list not had (the back end down at first), a point of the linked topic still opens its card once the back end answers. */
    public static void aPointOfTheLinkedTopicOpensWithoutTheTopics(Callable<? extends Activity> start, int loadingId, int cardsId,
            LatLng place, float zoom, String name) throws Exception {
        // Stopped before the screen starts, so its first load fails and it falls back.
        LiveTest.stopBackend();
        Activity activity = start.call();
        // The loading view going away marks the fallback as shown.
        LiveTest.await("the fallback", () -> activity.findViewById(loadingId).getVisibility() == View.GONE);
        // the back end answers again: the points are those of the linked topic
        LiveTest.startBackend();
        // The map moves only once the back end is up again, so the points for this view come from
        // the answering back end.
        map(activity).setMapStatus(MapStatusUpdateFactory.newLatLngZoom(place, zoom));
        LiveTest.await(name, () -> markerNames(activity).contains(name));

        // Taps the marker's own position, which may differ from the place the map was centred on.
        tap(activity, marker(activity, name).getPosition());
        LiveTest.await(name + "'s card", () -> name.equals(shownCard(activity.findViewById(cardsId))));
    }
}
