package ctrip.android.livestream.view.activity.high;

import static ctrip.android.livestream.LiveTest.await;
import static ctrip.android.livestream.MapScreen.markers;

import org.robolectric.android.controller.ActivityController;

import ctrip.android.livestream.LiveTest;

/** Opens the CRH map screen as the program does; the map is driven through MapScreen. */
final class CrhDefaultScreen {
    private CrhDefaultScreen() {
    }

    /** Started as CTLiveHighSpeedHomeAction starts it. */
    static ActivityController<CTLiveHighSpeedActivity> start(int departId, String from, int topicId) {
        // Goes through CTLiveHighSpeedActivity.start, the same entry the program uses, so the
        // intent extras match.
        return LiveTest.start(CTLiveHighSpeedActivity.class, launcher -> CTLiveHighSpeedActivity.start(launcher, departId, from, topicId));
    }

    /** Started, then shown with the map's points. */
    static ActivityController<CTLiveHighSpeedActivity> open(int departId, String from, int topicId) throws Exception {
        ActivityController<CTLiveHighSpeedActivity> controller = start(departId, from, topicId);
        // Waits for at least one marker, so callers can look markers up right away.
        await("the map's points", () -> !markers(controller.get()).isEmpty());
        return controller;
    }
}
