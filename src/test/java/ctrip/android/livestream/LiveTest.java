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

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;
import ctrip.business.login.CtripLoginActivity;

/** What the jobs' tests share: the back-end stand-in, waiting for answers, signing in, reading a screen. */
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
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Signs the test member in as a user does: through the sign-in screen's confirm button. */
    public static void signIn() {
        Activity login = Robolectric.buildActivity(CtripLoginActivity.class, new Intent()).setup().get();
        for (View view : views(login.getWindow().getDecorView())) {
            if (view instanceof Button) {
                view.performClick();
            }
        }
    }

    /** Confirms the sign-in screen that an action opened from the given activity, and hands its answer back to that activity. */
    public static void confirmLogin(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(CtripLoginActivity.class.getName(), started.intent.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(CtripLoginActivity.class, started.intent).setup().get();
        for (View view : views(login.getWindow().getDecorView())) {
            if (view instanceof Button) {
                view.performClick();
            }
        }
        shadowOf(from).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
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

    public static List<View> views(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                views.addAll(views(group.getChildAt(i)));
            }
        }
        return views;
    }
}
