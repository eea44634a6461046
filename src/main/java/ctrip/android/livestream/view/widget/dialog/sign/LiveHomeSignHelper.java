/*
 * Maps a sign-in day number to colors and background drawables for the day cells. Days 1 to 7 each
 * get their own stroke color from convertColor and a matching fill from convertBgColor. A signed
 * state, or any other day number, falls back to one shared neutral value in each table. The
 * drawable builders only combine these colors with fixed corner radii and stroke widths in dp.
 */
package ctrip.android.livestream.view.widget.dialog.sign;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

import ctrip.android.livestream.R;
import ctrip.android.livestream.view.utli.LiveUtils;

public class LiveHomeSignHelper {
    /**
     * Stacks two layers: the title image at the bottom and a white rounded rectangle with a 3dp
     * stroke in the day's unsigned color on top. The top layer is inset 2dp from the bottom, so
     * that strip of the image shows below the frame. For example, dayNo 3 strokes with
     * convertColor(false, 3).
     */
    public static Drawable generateRoundBackground(Context context,int dayNo){
        GradientDrawable gd_bg = new GradientDrawable();
        gd_bg.setShape(GradientDrawable.RECTANGLE); // 设置矩形
        gd_bg.setColor(Color.WHITE); // 背景色
        gd_bg.setCornerRadius(LiveUtils.dp2px(context,5)); // 圆角半径
        gd_bg.setStroke(LiveUtils.dp2px(context,3), convertColor(false,dayNo));
        Drawable drawable = context.getResources().getDrawable(R.drawable.live_home_sign_dialog_press_title_water);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{drawable,gd_bg});
        layerDrawable.setLayerInset(1, 0, 0, 0, LiveUtils.dp2px(context,2));

        return layerDrawable;
    }

    /**
     * Builds a flat rounded fill whose color comes from convertBgColor; when hasSignIn is true,
     * the day number has no effect.
     */
    public static Drawable generateBackground(Context context,int dayNo,boolean hasSignIn){
        GradientDrawable gd_bg = new GradientDrawable();
        gd_bg.setShape(GradientDrawable.RECTANGLE);
        gd_bg.setColor(convertBgColor(hasSignIn,dayNo));
        gd_bg.setCornerRadius(LiveUtils.dp2px(context,5));
        return gd_bg;
    }


    /**
     * hasSignIn is checked before dayNo, so convertColor(true, 3) returns the same value as
     * convertColor(false, 0) or convertColor(false, 8).
     */
    public static int convertColor(boolean hasSignIn,int dayNo) {
        //已经签到 全部都是灰色
        if(hasSignIn) return 0xffd1d1d6;
        switch (dayNo) {
            case 1: return 0xff64b5f6;
            case 2: return 0xff6bd6e4;
            case 3: return 0xffffac1f;
            case 4: return 0xfffe7c9d;
            case 5: return 0xffff7e56;
            case 6: return 0xff80adfa;
            case 7: return 0xffb885f8;
            default: return 0xffd1d1d6;
        }
    }

    /**
     * This follows the same rule as convertColor: a signed state or a day outside 1 to 7 returns
     * the shared default fill.
     */
    public static int convertBgColor(boolean hasSignIn,int dayNo) {
        if(hasSignIn) return 0xfff7f7f7;
        switch (dayNo) {
            case 1: return 0xffd0e8fc;
            case 2: return 0xffe3f8fa;
            case 3: return 0xffffeed1;
            case 4: return 0xfffce8ed;
            case 5: return 0xffffe2de;
            case 6: return 0xffe0eafa;
            case 7: return 0xffefe6fb;
            default: return 0xfff7f7f7;
        }
    }
}
