/*
 * Maps a daily sign-in day number and signed state to colors and background drawables for the
 * sign-in cards. The two color methods pick a per-day value for days 1 to 7 when the day is not
 * signed, and otherwise fall back to a fixed default. The drawable builders use these colors with
 * 5 dp rounded corners.
 */
package ctrip.android.livestream.view.widget.dialog.sign;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

import ctrip.android.livestream.R;
import ctrip.android.livestream.view.utli.CTLiveUtils;

public class CTLiveHomeSignHelper {
    /**
     * Stacks the shader drawable under a white rounded rectangle with a 3 dp border. The 2 dp
     * bottom inset on layer 1 leaves the bottom strip of the shader uncovered below the card.
     */
    public static Drawable generateRoundBackground(Context context, int dayNo) {
        GradientDrawable roundDrawable = new GradientDrawable();
        roundDrawable.setShape(GradientDrawable.RECTANGLE);
        roundDrawable.setColor(0xffffffff);
        roundDrawable.setCornerRadius(CTLiveUtils.dp2px(context, 5));
        // Passes false, so the border always takes the day's color, whatever the signed state.
        roundDrawable.setStroke(CTLiveUtils.dp2px(context, 3), convertColor(false, dayNo));
        Drawable shaderDrawable = context.getResources().getDrawable(R.drawable.ct_live_sign_round_shader);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{shaderDrawable, roundDrawable});
        layerDrawable.setLayerInset(1, 0, 0, 0, CTLiveUtils.dp2px(context, 2));
        return layerDrawable;
    }

    /**
     * Fill-only variant with no border, colored by convertBgColor.
     */
    public static Drawable generateBackground(Context context, int dayNo, boolean isSigned) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(convertBgColor(isSigned, dayNo));
        drawable.setCornerRadius(CTLiveUtils.dp2px(context, 5));
        return drawable;
    }

    /**
     * convertColor(false, 3) gives 0xffffac1f and convertColor(true, 3) gives 0xffd1d1d6.
     * convertColor(false, 8) also gives 0xffd1d1d6, because no case matches.
     */
    public static int convertColor(boolean isSigned, int dayNo) {
        int color = 0xffd1d1d6;
        if (!isSigned) {
            switch (dayNo) {
                case 1:
                    color = 0xff64b5f6;
                    break;
                case 2:
                    color = 0xff6bd6e4;
                    break;
                case 3:
                    color = 0xffffac1f;
                    break;
                case 4:
                    color = 0xfffe7c9d;
                    break;
                case 5:
                    color = 0xffff7e56;
                    break;
                case 6:
                    color = 0xff80adfa;
                    break;
                case 7:
                    color = 0xffb885f8;
                    break;
            }
        }
        return color;
    }

    /**
     * Uses the same day mapping as convertColor, but for fills. Signed days and days outside 1 to
     * 7 get 0xfff7f7f7.
     */
    public static int convertBgColor(boolean isSigned, int dayNo) {
        int color = 0xfff7f7f7;
        if (!isSigned) {
            switch (dayNo) {
                case 1:
                    color = 0xffd0e8fc;
                    break;
                case 2:
                    color = 0xffe3f8fa;
                    break;
                case 3:
                    color = 0xffffeed1;
                    break;
                case 4:
                    color = 0xfffce8ed;
                    break;
                case 5:
                    color = 0xffffe2de;
                    break;
                case 6:
                    color = 0xffe0eafa;
                    break;
                case 7:
                    color = 0xffefe6fb;
                    break;
            }
        }
        return color;
    }
}
