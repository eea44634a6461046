package ctrip.android.livestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import backend.BackendServer;
import ctrip.android.livestream.view.utli.CTLiveNoDoubleClickUtils;
import ctrip.android.view.h5.H5ContainerActivity;
import ctrip.business.login.CtripLoginActivity;

/** What the tests share: the back-end stand-in, waiting for answers, signing in, reading and clicking a screen. */
public final class LiveTest {
    private LiveTest() {
    }

    /** Starts the back-end stand-in in this JVM on a free port and points the HTTP client at it. */
    public static void startBackend() throws Exception {
        System.setProperty("livestream.server.port", "0");
        int port = BackendServer.start();
        System.setProperty("livestream.http.baseUrl", "http://127.0.0.1:" + port + "/");
    }

    public static void stopBackend() {
        BackendServer.stop();
    }

    /** Runs the main looper until the condition holds (answers arrive from other threads), or fails. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // A real-time limit of 10 s. Each round moves the looper 50 ms and sleeps 10 ms, so
        // answers from other threads can post.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Signs the test member in as a user does: through the sign-in screen's confirm button. */
    public static void signIn() {
        pressLogin(new Intent());
    }

    /** Confirms the sign-in screen that an action opened from the given activity, and hands its answer back to that activity. */
    public static void confirmLogin(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(CtripLoginActivity.class.getName(), started.intent.getComponent().getClassName());
        Activity login = pressLogin(started.intent);
        // Robolectric does not return the sign-in result by itself, so it is handed back here.
        shadowOf(from).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    private static Activity pressLogin(Intent intent) {
        Activity login = Robolectric.buildActivity(CtripLoginActivity.class, intent).setup().get();
        for (View view : views(login.getWindow().getDecorView())) {
            if (view instanceof Button) {
                // Every button on the sign-in screen gets clicked.
                view.performClick();
            }
        }
        return login;
    }

    /** The screen its launch starts, set up. */
    public static <T extends Activity> ActivityController<T> start(Class<T> screen, Consumer<Activity> launch) {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        launch.accept(launcher);
        return Robolectric.buildActivity(screen, shadowOf(launcher).getNextStartedActivity()).setup();
    }

    /** A click, not taken as the second of a double click (the screens ignore a second click within half a second). */
    public static void click(View view) {
        CTLiveNoDoubleClickUtils.initLastClickTime();
        // The 600 ms wait is longer than the half-second window, so the click is not dropped.
        idle(600);
        view.performClick();
        idle(100);
    }

    /** The texts of the visible TextViews of a view tree, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (View view : views(root)) {
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** The visible TextView of a view tree that shows this text. */
    public static TextView text(View root, String text) {
        for (View view : views(root)) {
            if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
                return (TextView) view;
            }
        }
        throw new AssertionError("no text " + text);
    }

    public static List<View> views(View root) {
        List<View> views = new ArrayList<>();
        // Depth-first, with a parent before its children.
        views.add(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                views.addAll(views(group.getChildAt(i)));
            }
        }
        return views;
    }

    /** The next screen the activity started, the system's permission request aside. */
    public static Intent nextScreen(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** The URL of the H5 page the screen opened next. */
    public static String openedUrl(Activity activity) {
        Intent intent = nextScreen(activity);
        if (intent == null || !H5ContainerActivity.class.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("no H5 page opened: " + intent);
        }
        return intent.getStringExtra(H5ContainerActivity.EXTRA_URL);
    }

    /** The traces written with this code. */
    public static List<String> traces(String code) {
        List<String> traces = new ArrayList<>();
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("UBT")) {
            // The trailing space keeps code 12 from matching traces of code 123.
            if (log.msg.startsWith("trace " + code + " ") || log.msg.equals("code " + code)) {
                traces.add(log.msg);
            }
        }
        return traces;
    }
}
