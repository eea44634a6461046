/*
 * Drives the live home screen the way a member would, through HomeScreen: open waits for the first
 * page of the list, and idle runs the main looper in 16 ms frames so clicks, dialogs and answers
 * from the back end take effect. Each test checks results the user would see: views shown, texts,
 * intents queued by the shadow application, "livestreammain" bus calls recorded in busCalls, and
 * dialog fragments found by tag. State kept in statics or system properties is put back after each
 * test so the next one starts from the same point.
 */
package ctrip.android.livestream.view.activity;

import static ctrip.android.livestream.view.activity.HomeScreen.answers;
import static ctrip.android.livestream.view.activity.HomeScreen.busCalls;
import static ctrip.android.livestream.view.activity.HomeScreen.idle;
import static ctrip.android.livestream.view.activity.HomeScreen.open;
import static ctrip.android.livestream.view.activity.HomeScreen.shown;
import static ctrip.android.livestream.view.activity.HomeScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.ProgressBar;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import ctrip.android.livestream.LiveTest;
import ctrip.android.livestream.R;
import ctrip.android.livestream.view.LiveVideoBridge;
import ctrip.android.livestream.view.base.CTLiveH5Url;
import ctrip.android.livestream.view.model.CTLiveShortVideoProgress;
import ctrip.android.livestream.view.widget.dialog.CTLiveHomeStartDialog;
import ctrip.android.livestream.view.widget.dialog.sign.CTLiveHomeSignDialog;
import ctrip.android.livestream.view.widget.dialog.sign.CTLiveHomeSignToastDialog;
import ctrip.android.view.h5.H5ContainerActivity;

/** The live home's bottom bar, upload bar, daily sign-in and level-up. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CTLiveHomeBarTest {

    @Before
    public void setUp() throws Exception {
        // Starts the back end, pauses the choreographer, clears busCalls and registers the bus
        // object that records every "livestreammain" call, all before any screen opens.
        HomeScreen.setUp();
    }

    @After
    public void tearDown() {
        LiveTest.stopBackend();
        System.clearProperty("livestream.mobileconfig.CTLiveStreamConfig");
        // Static fields outlive a single test, so both flags are set back to fixed values here.
        LiveVideoBridge.showProgress = false;
        CTLiveHomeActivity.haveSeenShowProgress = true;
    }

    @Test
    public void followAsksForSignInThenMeClearsTheRedDot() throws Exception {
        // No member is signed in yet, so the red dot starts hidden.
        CTLiveHomeActivity home = open(0, 0, 0);
        assertFalse(shown(home, R.id.im_red_dot));

        home.findViewById(R.id.tv_follow).performClick();
        // The follow tap asks for a login first; the follow page opens only after confirmLogin
        // finishes it.
        LiveTest.confirmLogin(home);
        // nextStarted takes intents off the shadow application's queue one at a time, so this is
        // the first activity started since the screen opened.
        assertEquals(CTLiveH5Url.getFollowUrl(1, ""), nextStarted().getStringExtra(H5ContainerActivity.EXTRA_URL));

        // back on the page, the member's unread messages show the red dot
        HomeScreen.controller.pause().resume();
        // The unread count comes back from the back end asynchronously, so the check polls instead
        // of asserting right away.
        LiveTest.await("the red dot", () -> shown(home, R.id.im_red_dot));
        home.findViewById(R.id.tv_more).performClick();
        // The dot is hidden as soon as "more" is tapped, before the user home page is checked.
        assertFalse(shown(home, R.id.im_red_dot));
        assertEquals(CTLiveH5Url.getUserHomeUrl(""), nextStarted().getStringExtra(H5ContainerActivity.EXTRA_URL));
    }

    @Test
    public void goLiveOffersLiveAndUploadOrGoesStraightToUpload() throws Exception {
        LiveTest.signIn();
        CTLiveHomeActivity home = open(0, 0, 0);
        // Drops any calls recorded while the screen opened, so only the dialog's buttons are
        // counted.
        busCalls.clear();

        clickInStartDialog(home, R.id.cameraLayout);
        clickInStartDialog(home, R.id.vedioLayout);
        clickInStartDialog(home, R.id.cancelButton);
        // Each recorded call holds only its action because neither call passes arguments; cancel
        // adds nothing, which leaves two entries.
        assertEquals(Arrays.asList(Arrays.asList("livestreammain/startLive"), Arrays.asList("livestreammain/startUploadVideo")), busCalls);

        System.setProperty("livestream.mobileconfig.CTLiveStreamConfig", "{\"disableOpenLive\": true}");
        // With the property set, the same tap skips the dialog and records a third call that goes
        // straight to upload.
        home.findViewById(R.id.cthome_live_anim).performClick();
        idle(100);
        assertNull(home.getSupportFragmentManager().findFragmentByTag(CTLiveHomeStartDialog.TAG));
        assertEquals(Arrays.asList("livestreammain/startUploadVideo"), busCalls.get(2));
    }

    private static void clickInStartDialog(CTLiveHomeActivity home, int button) {
        home.findViewById(R.id.cthome_live_anim).performClick();
        idle(100);
        // The dialog is found by its tag; idle(100) gives the fragment transaction and its first
        // frames time to run.
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(CTLiveHomeStartDialog.TAG);
        assertTrue(dialog.getDialog().isShowing());
        dialog.getView().findViewById(button).performClick();
        idle(100);
        // Whichever button is tapped, the dialog must have left the fragment manager.
        assertNull(home.getSupportFragmentManager().findFragmentByTag(CTLiveHomeStartDialog.TAG));
    }

    @Test
    public void uploadProgressShowsOnTheBarAndTheBarOpensTheVideos() throws Exception {
        LiveTest.signIn();
        // The progress is posted before the screen exists, so the bar has to pick up the bridge's
        // latest state when it opens.
        LiveVideoBridge.getInstance().updateLiveHomeBar(progress("M10000001", 1, 40, 0));
        CTLiveHomeActivity home = open(0, 0, 0);
        assertTrue(shown(home, R.id.layout_progress_container));
        // progress() always sets an uploading count of 2, which is where the 2 in this text comes
        // from.
        assertEquals("2条短片上传中", text(home, R.id.text_progress_intro));
        assertEquals(40, ((ProgressBar) home.findViewById(R.id.progress_bar)).getProgress());

        LiveVideoBridge.getInstance().updateLiveHomeBar(progress("M10000001", 2, 100, 1));
        idle(100);
        // State 2 with one failure: the text changes to "done, 1 failed" and no longer shows the
        // count.
        assertEquals("短片上传完成,1条失败", text(home, R.id.text_progress_intro));
        home.findViewById(R.id.layout_progress_container).performClick();
        // The bar's tap goes out on the Bus as livestream/videolist_action; nothing answers that
        // action here, so the Bus's log line is the evidence.
        assertTrue(ShadowLog.getLogsForTag("Bus").stream().anyMatch(log -> log.msg.equals("no bundle answers livestream/videolist_action")));

        // another member's uploads are not shown
        LiveVideoBridge.getInstance().updateLiveHomeBar(progress("M10000002", 1, 10, 0));
        // A progress update for a different user ID hides the bar.
        assertFalse(shown(home, R.id.layout_progress_container));
    }

    private static CTLiveShortVideoProgress progress(String userId, int state, int percent, int failures) {
        CTLiveShortVideoProgress progress = new CTLiveShortVideoProgress();
        progress.setUserID(userId);
        progress.setState(state);
        progress.setProgress(percent);
        // Fixed at 2 for every call; only the user, state, percent and failures change.
        progress.setUploadingCount(2);
        progress.setFailureCount(failures);
        return progress;
    }

    @Test
    public void dailySignInDialogSignsTheMemberIn() throws Exception {
        LiveTest.signIn();
        CTLiveHomeActivity home = open(0, 0, 0);
        // The daily sign-in dialog opens on its own for a signed-in member, with no tap.
        DialogFragment sign = awaitDialog(home, CTLiveHomeSignDialog.TAG);
        assertTrue(LiveTest.texts(sign.getView()).containsAll(Arrays.asList("第1天", "5豚钻", "第7天", "30豚钻")));

        sign.getView().findViewById(R.id.id_sign_btn).performClick();
        DialogFragment toast = awaitDialog(home, CTLiveHomeSignToastDialog.TAG);
        assertEquals(Arrays.asList("签到成功"), LiveTest.texts(toast.getView()));
        // Once the toast shows, the sign-in dialog has already been removed.
        assertNull(home.getSupportFragmentManager().findFragmentByTag(CTLiveHomeSignDialog.TAG));
    }

    @Test
    public void levelUpShowsOnTheVisitAfterSigningIn() throws Exception {
        LiveTest.signIn();
        CTLiveHomeActivity first = open(0, 0, 0);
        DialogFragment sign = awaitDialog(first, CTLiveHomeSignDialog.TAG);
        // Waits until the level-up service has answered once, so the first visit has fetched the
        // level before signing in.
        LiveTest.await("the level", () -> answers("13184/json/getuserlevelup") == 1);
        sign.getView().findViewById(R.id.id_sign_btn).performClick();
        awaitDialog(first, CTLiveHomeSignToastDialog.TAG);
        first.finish();

        CTLiveHomeActivity second = open(0, 0, 0);
        DialogFragment levelUp = awaitDialog(second, "CTLiveLevelUpDialog");
        assertEquals("4", text(levelUp.getView(), R.id.level_title));
        assertTrue(text(levelUp.getView(), R.id.level_message).contains("LV4"));
        // the screen turned: made again, it shows the same level
        Bundle state = new Bundle();
        // open has set controller to the second screen, so this tears down that instance after
        // saving its state, as a rotation would.
        HomeScreen.controller.saveInstanceState(state).pause().stop().destroy();
        // Rebuilt from the same intent and the saved bundle; HomeScreen.controller still points at
        // the destroyed instance.
        second = Robolectric.buildActivity(CTLiveHomeActivity.class, second.getIntent()).setup(state).get();
        levelUp = awaitDialog(second, "CTLiveLevelUpDialog");
        assertEquals("4", text(levelUp.getView(), R.id.level_title));
        assertTrue(text(levelUp.getView(), R.id.level_message).contains("LV4"));
        levelUp.getView().findViewById(R.id.level_btn_know).performClick();
        idle(100);
        assertNull(second.getSupportFragmentManager().findFragmentByTag("CTLiveLevelUpDialog"));
        // The sign-in dialog does not come back on the visit after signing in.
        assertNull(second.getSupportFragmentManager().findFragmentByTag(CTLiveHomeSignDialog.TAG));
    }

    private static DialogFragment awaitDialog(CTLiveHomeActivity home, String tag) throws InterruptedException {
        // Polls until a fragment with the tag is added, then idles so its view exists before it is
        // returned.
        LiveTest.await(tag, () -> home.getSupportFragmentManager().findFragmentByTag(tag) != null);
        idle(100);
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
