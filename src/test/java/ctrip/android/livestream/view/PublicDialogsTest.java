/*
 * Tests the dialogs that other screens open, each on a fresh Robolectric activity. The two
 * fragment dialogs are shown through the activity's support FragmentManager under a tag, and the
 * tag lookup returning null is how a test sees that one closed. The web dialog instead puts its
 * page into a container view, or into the window's decor view when it has no container. Every test
 * advances the main looper with idle(ms) before reading texts or visibility or clicking. Listener
 * callbacks append to the shared events list, so the order they fired in can be checked at the
 * end.
 */
package ctrip.android.livestream.view;

import static ctrip.android.livestream.LiveTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.livestream.LiveTest;
import ctrip.android.livestream.R;
import ctrip.android.livestream.view.widget.dialog.CTLiveDivDialog;
import ctrip.android.livestream.view.widget.dialog.CTLiveH5Dialog;
import ctrip.android.livestream.view.widget.dialog.CommonDialogFragment;
import ctrip.android.view.h5.view.H5WebView;

/** The dialogs that other bundles (the player, the IM screens) show. */
@RunWith(RobolectricTestRunner.class)
public class PublicDialogsTest {
    /**
     * Rebuilt in setUp, so every test starts with an activity that holds no dialogs.
     */
    private CtripBaseActivity activity;
    private FragmentManager fm;
    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
        fm = activity.getSupportFragmentManager();
    }

    /**
     * Returns the first H5WebView found while walking the views under root, or null if there is
     * none. The web-dialog tests use the null to see that the page has not been attached yet.
     */
    private static H5WebView webView(View root) {
        for (View view : LiveTest.views(root)) {
            if (view instanceof H5WebView) {
                return (H5WebView) view;
            }
        }
        return null;
    }

    @Test
    public void divDialogShowsItsButtonsAndSwallowsBack() {
        // Has an image, a title, a message and both buttons, so it is the full layout checked
        // against the single-button layout further down.
        CTLiveDivDialog dialog = new CTLiveDivDialog.Builder().setTitle("Title").setMessage("Message")
                .setPositiveBtn("Go", d -> events.add("positive")).setNegativeBtn("Stay", d -> events.add("negative"))
                .setImageResource(R.drawable.app_default_img).create();
        dialog.show(fm, "div");
        // Runs the work posted by show(), so the dialog and its views exist before getDialog() is
        // read.
        idle(0);
        View root = dialog.getDialog().getWindow().getDecorView();
        // The negative button's text comes before the positive one's in the texts of the decor
        // view.
        assertEquals(Arrays.asList("Title", "Message", "Stay", "Go"), LiveTest.texts(root));
        assertEquals(View.VISIBLE, root.findViewById(R.id.image).getVisibility());
        // A full down-and-up back key pair is sent, so a dialog that only acts on key-up is still
        // covered.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(0);
        // The dialog is still showing after back.
        assertTrue(dialog.getDialog().isShowing());
        root.findViewById(R.id.positive_button).performClick();
        idle(0);
        assertTrue("a positive listener leaves closing to the caller", dialog.getDialog().isShowing());
        // Unlike the positive button, the negative button also closes the dialog, which removes
        // its fragment from the manager.
        root.findViewById(R.id.negative_button).performClick();
        idle(0);
        assertNull(fm.findFragmentByTag("div"));

        // isSingle(true) swaps the two buttons for the single button, and no image is set, so the
        // image view is expected to be GONE.
        CTLiveDivDialog single = new CTLiveDivDialog.Builder().isSingle(true).setMessage("Only")
                .setSingleBtn("OK", d -> events.add("single")).create();
        single.show(fm, "single");
        idle(0);
        root = single.getDialog().getWindow().getDecorView();
        assertEquals(Arrays.asList("Only", "OK"), LiveTest.texts(root));
        assertEquals(View.GONE, root.findViewById(R.id.image).getVisibility());
        root.findViewById(R.id.single_button).performClick();
        idle(0);
        assertNull(fm.findFragmentByTag("single"));
        // Each click called its listener exactly once, in click order.
        assertEquals(Arrays.asList("positive", "negative", "single"), events);
    }

    @Test
    public void commonDialogShowsDefaultOrSingleButtonAndCallsBack() {
        // Only the message and two callbacks are given, so the two button labels seen below are
        // the dialog's defaults.
        CommonDialogFragment dialog = CommonDialogFragment.newInstance("Message", v -> events.add("positive"), v -> events.add("negative"));
        dialog.show(fm, "common");
        idle(0);
        View root = dialog.getDialog().getWindow().getDecorView();
        assertEquals(Arrays.asList("Message", "取消", "确定"), LiveTest.texts(root));
        // Clicking the negative button both calls back and closes the dialog.
        root.findViewById(R.id.id_negative_btn).performClick();
        idle(0);
        assertNull(fm.findFragmentByTag("common"));

        CommonDialogFragment single = CommonDialogFragment.newInstanceSingle("Only", v -> events.add("single"));
        single.show(fm, "single");
        idle(0);
        root = single.getDialog().getWindow().getDecorView();
        assertEquals(Arrays.asList("Only", "确定"), LiveTest.texts(root));
        root.findViewById(R.id.id_single_btn).performClick();
        idle(0);
        assertNull(fm.findFragmentByTag("single"));
        // The positive callback is missing because its button is never clicked in this test.
        assertEquals(Arrays.asList("negative", "single"), events);
    }

    @Test
    public void h5DialogShowsThePageAfterItsDelayRefreshesAndClosesOnOutsideTap() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        CTLiveH5Dialog dialog = CTLiveH5Dialog.newBuilder(activity).title("Rules")
                .loadUrl("https://m.example.com/rules").setContainer(container).build();
        dialog.setOnShowListener(d -> events.add("show"));
        dialog.setOnDismissListener(d -> events.add("dismiss"));
        // The page is not built at once: no web view exists after 100 ms, but one does after 400
        // ms in all.
        dialog.show();
        idle(100);
        assertNull(webView(container));
        idle(300);
        H5WebView web = webView(container);
        assertEquals("https://m.example.com/rules", shadowOf(web).getLastLoadedUrl());
        assertEquals(Arrays.asList("Rules"), LiveTest.texts(container));
        // Once the page has loaded, neither the loading view nor the error view is visible.
        assertEquals(View.GONE, container.findViewById(R.id.ll_loading_view).getVisibility());
        assertEquals(View.GONE, container.findViewById(R.id.error_view).getVisibility());
        container.findViewById(R.id.iv_refresh).performClick();
        // Clicking refresh reloads the same web view a single time instead of building a new one.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        container.findViewById(R.id.view_outside).performClick();
        // Tapping outside starts a close that is complete 500 ms later: the container is empty and
        // hidden, the web view is destroyed, and the dismiss listener has run.
        idle(500);
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
        assertTrue(shadowOf(web).wasDestroyCalled());
        assertEquals(Arrays.asList("show", "dismiss"), events);
    }

    @Test
    public void h5DialogShowsTheErrorViewForAPageItCannotLoad() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        CTLiveH5Dialog dialog = CTLiveH5Dialog.newBuilder(activity).title("Rules")
                .loadUrl("ctrip://wireless/rules").setContainer(container).build();
        dialog.show();
        idle(400);
        assertEquals(View.VISIBLE, container.findViewById(R.id.error_view).getVisibility());
        assertEquals(View.GONE, container.findViewById(R.id.ll_loading_view).getVisibility());
        dialog.loadUrl("https://m.example.com/rules");
        // loadUrl hides the error view at once, before the looper runs.
        assertEquals(View.GONE, container.findViewById(R.id.error_view).getVisibility());
    }

    @Test
    public void h5DialogBoundRightAfterShowFollowsTheLifecycle() {
        LifecycleRegistry[] lifecycle = new LifecycleRegistry[1];
        // one owner for the registry (which holds it weakly) and the dialog (which holds it), so it stays reachable
        LifecycleOwner owner = () -> lifecycle[0];
        lifecycle[0] = new LifecycleRegistry(owner);
        lifecycle[0].handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        CTLiveH5Dialog dialog = CTLiveH5Dialog.newBuilder(activity).loadUrl("https://m.example.com/rules")
                .setContainer(container).build();
        dialog.show();
        // The dialog is bound after show() but before its page exists, so the binding has to reach
        // a web view that is created later.
        dialog.bindLifecycle(owner);
        idle(400);
        H5WebView web = webView(container);
        lifecycle[0].handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        // A pause of the owner pauses the web view.
        assertTrue(shadowOf(web).wasOnPauseCalled());
        lifecycle[0].handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        // Destroying the owner removes and destroys the page with no idle, and no dismiss call is
        // needed.
        assertEquals(0, container.getChildCount());
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    @Test
    public void h5DialogWithoutContainerClosedBeforeItsPageLoadsLeavesTheActivityAsItWas() {
        // No container is set, so show() adds its page, found by its id, to the activity's decor
        // view.
        CTLiveH5Dialog dialog = CTLiveH5Dialog.newBuilder(activity).loadUrl("https://m.example.com/rules").build();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        dialog.show();
        ViewGroup page = decor.findViewById(R.id.fl_container);
        // The dialog is closed before its delayed page load has run.
        dialog.dismiss();
        // After the delay has passed, the decor view is visible again, the page is gone from it,
        // and no web view was added to the page.
        idle(1000);
        assertEquals(View.VISIBLE, decor.getVisibility());
        assertNull(decor.findViewById(R.id.fl_container));
        assertNull(webView(page));
    }
}
