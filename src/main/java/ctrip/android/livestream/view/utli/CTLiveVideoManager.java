/*
 * Eager singleton that works out margin layout params to place a logo over a video shown inside a
 * container view. The three-argument form centres the raw video size in the view; the
 * four-argument form first fits the video to the view, keeping its aspect ratio, and in portrait
 * holds the top margin at no less than 40dp. Both read the view's current width and height, which
 * are 0 until the view has been laid out.
 */
package ctrip.android.livestream.view.utli;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;

import ctrip.base.component.CtripBaseApplication;

public class CTLiveVideoManager {
    
    private static CTLiveVideoManager instance = new CTLiveVideoManager();
    
    private CTLiveVideoManager() {
        
    }
    
    public static CTLiveVideoManager getInstance() {
        return instance;
    }
    
    public MarginLayoutParams getLogoLayoutParams(View view, int videoWidth, int videoHeight) {
        MarginLayoutParams lp = new MarginLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A video larger than the view clamps to 0; e.g. view height 1000 and video height 600
        // give a top margin of 200.
        int topMargin = Math.max((view.getHeight() - videoHeight) / 2, 0);
        int leftMargin = Math.max((view.getWidth() - videoWidth) / 2, 0);
        lp.setMargins(0, topMargin, leftMargin, 0);
        return lp;
    }

    /**
     * get logo layout params
     *
     * @param view         view
     * @param videoWidth   video width
     * @param videoHeight  video height
     * @param isFullScreen no margins from the video size when true
     */
    public MarginLayoutParams getLogoLayoutParams(View view, int videoWidth, int videoHeight, boolean isFullScreen) {


        MarginLayoutParams lp = new MarginLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int topMargin = 0;
        int leftMargin = 0;

        if (!isFullScreen) {
            float calculateVideoHeight = view.getHeight();
            float calculateVideoWidth = view.getWidth();
            // The side with the larger video-to-view ratio fills the view; e.g. view 1080x1920 and
            // video 1920x1080 give 1.78 against 0.56, so the height becomes 1080*1080/1920 =
            // 607.5, the top margin (int)656.25 = 656 and the left margin 0.
            if ((float) videoWidth / (float) calculateVideoWidth > (float) videoHeight / (float) calculateVideoHeight) {
                calculateVideoHeight = (videoHeight * calculateVideoWidth) / videoWidth;
            } else {
                calculateVideoWidth = (videoWidth * calculateVideoHeight) / videoHeight;
            }
            topMargin = (int) ((view.getHeight() - calculateVideoHeight) / 2.0f);
            leftMargin = (int) ((view.getWidth() - calculateVideoWidth) / 2.0f);
        }

        // in portrait the top margin is at least 40dp
        int minTopMargin = CTLiveUtils.dp2px(CtripBaseApplication.getInstance(), 40);
        // The floor applies only when the current activity requests exactly
        // SCREEN_ORIENTATION_PORTRAIT, full screen included, and that current activity must be
        // non-null here.
        topMargin = (CtripBaseApplication.getInstance().getCurrentActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                && topMargin < minTopMargin) ? minTopMargin : topMargin;
        lp.setMargins(0, topMargin, leftMargin, 0);

        return lp;
    }
}
