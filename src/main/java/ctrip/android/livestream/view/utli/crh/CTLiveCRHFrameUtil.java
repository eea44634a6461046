/*
 * Works out the layout box of a map marker made of a square icon and a text label: it picks icon
 * and font sizes from the display level, measures the label with a TextPaint, and sizes the frame
 * by where the label sits around the icon. It then places the label inside that frame and gets
 * anchor values from CTLiveCRHUtil. The result is a FrameRect. sp2px converts the font size with
 * the application context's scaledDensity.
 */
package ctrip.android.livestream.view.utli.crh;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;

import ctrip.android.livestream.view.utli.CTLiveHighSpeedUtils;
import ctrip.base.component.CtripBaseApplication;

/**
 * 点位的frame布局方式
 *
 */
public class CTLiveCRHFrameUtil {

    /**
     * Holds one layout result: rect is the whole frame starting at 0,0, textRect is the label box
     * in frame coordinates, and the anchors come from CTLiveCRHUtil for that frame size.
     */
    public static class FrameRect{
        public Rect rect;
        public Rect textRect;
        public int imageSize;
        public float anchorX;
        public float anchorY;
    }

    /**
     * 最后一个参数 displayLevel 为 -1 时使用统计marker大小
     * frameType 为文字相对图标的方位：1 上，2 右上，3 右，4 右下，5 下，6 左下，7 左，8 左上
     */
    public static FrameRect updateWithTitle(String txt, int frameType, int displayLevel){
        final int imageSize;
        int textSize = 11;
        if (displayLevel == -1){
            imageSize = 45;
        } else {
            imageSize = CTLiveHighSpeedUtils.getPointSize(displayLevel);
            textSize = CTLiveHighSpeedUtils.getMarkerTextSize(displayLevel);
        }
        // With textSize 11 and scaledDensity 3 this gives 33 pixels.
        int textSizePX = sp2px(CtripBaseApplication.getInstance(), textSize);
        TextPaint textPaint = new TextPaint();
        Rect textRect = new Rect();
        textPaint.setTextSize(textSizePX);
        // Only width and height of the measured bounds are used below, so its own offsets from the
        // baseline are dropped.
        textPaint.getTextBounds(txt, 0, txt.length(), textRect);
        int frameWidth;
        int frameHeight;
        switch (frameType) {
            case 1:
            case 5:
                // Top and bottom labels stack on the icon, so width is the larger of the two; e.g.
                // icon 45 and text 60x14 give a 60x59 frame.
                frameWidth = imageSize > textRect.width() ? imageSize : textRect.width();
                frameHeight = imageSize + textRect.height();
                break;
            case 3:
            case 7:
                frameWidth = textRect.width() + imageSize;
                // Side labels only widen the frame; the height stays the icon's, even if the text
                // is taller.
                frameHeight = imageSize;
                break;
            default:
                frameWidth = textRect.width() + imageSize;
                frameHeight = textRect.height() + imageSize;
                break;
        }
        int textLeft = 0;
        int textTop = 0;
        // A type with no case here, such as 8, keeps the label at 0,0.
        switch (frameType) {
            case 1:
                // Centres a narrower label; with frame 45 and text 30 this gives (45-30)/2 = 7.
                textLeft = textRect.width() >= frameWidth ? 0 : (frameWidth - textRect.width()) / 2;
                textTop = 0;
                break;
            case 2:
                textLeft = imageSize;
                textTop = 0;
                break;
            case 3:
                textLeft = imageSize;
                // A label taller than the icon gets top 0 rather than a negative offset.
                textTop = textRect.height() >= frameHeight ? 0 : (frameHeight - textRect.height()) / 2;
                break;
            case 4:
                textLeft = imageSize;
                textTop = imageSize;
                break;
            case 5:
                textLeft = textRect.width() >= frameWidth ? 0 : (frameWidth - textRect.width()) / 2;
                textTop = imageSize;
                break;
            case 6:
                textLeft = 0;
                textTop = imageSize;
                break;
            case 7:
                textLeft = 0;
                textTop = textRect.height() >= frameHeight ? 0 : (frameHeight - textRect.height()) / 2;
                break;
        }
        // This local rect is the label box, and it is stored in textRect below, while frameRect
        // goes to rect.
        Rect rect = new Rect(textLeft, textTop, textLeft + textRect.width(), textTop + textRect.height());
        Rect frameRect = new Rect();
        frameRect.set(0, 0, frameWidth, frameHeight);
        FrameRect result = new FrameRect();
        result.imageSize = imageSize;
        result.rect = frameRect;
        result.textRect = rect;
        result.anchorX = CTLiveCRHUtil.getAnchorX(displayLevel, frameType, frameWidth);
        result.anchorY = CTLiveCRHUtil.getAnchorY(displayLevel, frameType, frameHeight);
        return result;
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 33.5
        // becomes 33 and 33.6 becomes 34.
        return (int) (spValue * fontScale + 0.5f);
    }
}
