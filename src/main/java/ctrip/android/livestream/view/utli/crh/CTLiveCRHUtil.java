/*
 * Works out marker anchor fractions from 0 to 1 across an image's width and height, so the point
 * icon inside a combined icon-plus-label image lands on the map coordinate. A direction or frame
 * code picks which edge the icon sits on. The anchor then becomes the centre of a square of known
 * size at that edge, divided by the image size. Codes outside the listed cases keep the centre,
 * 0.5, on that axis.
 */
package ctrip.android.livestream.view.utli.crh;

import android.graphics.Bitmap;
import android.text.TextUtils;

import ctrip.android.livestream.view.model.crh.CTDestHighRailPoiPointModel;
import ctrip.android.livestream.view.utli.CTLiveHighSpeedUtils;

public class CTLiveCRHUtil {

    public static float getPoiAnchorX(CTDestHighRailPoiPointModel poiPointModel, Bitmap bitmap) {
        float anchorX = 0.5f;
        // An unnamed POI keeps the centre anchor on both axes, whatever its direction code.
        if(!TextUtils.isEmpty(poiPointModel.getName())) {
            switch (poiPointModel.poiLabelDirection) {
                case 2:
                case 3:
                case 4:
                    // The centre of a 45-pixel square at the left edge, e.g. width 180 gives
                    // 45/180/2 = 0.125.
                    anchorX = 45 / (float) bitmap.getWidth() / 2;
                    break;
                case 6:
                case 7:
                case 8:
                    // The mirror case at the right edge, e.g. width 180 gives 1 - 0.125 = 0.875.
                    anchorX = 1.0f - 45 / (float) bitmap.getWidth() / 2;
                    break;
            }
        }
        return anchorX;
    }

    public static float getPoiAnchorY(CTDestHighRailPoiPointModel poiPointModel, Bitmap bitmap) {
        float anchorY = 0.5f;
        if(!TextUtils.isEmpty(poiPointModel.getName())) {
            switch (poiPointModel.poiLabelDirection) {
                case 3:
                case 7:
                    anchorY = 0.5f;
                    break;
                case 1:
                case 2:
                case 8:
                    // The centre of a 45-pixel square at the bottom edge, e.g. height 90 gives 1 -
                    // 45/90/2 = 0.75. The default branch below covers 4, 5, 6 and any other code,
                    // placing the square at the top.
                    anchorY = 1.0f - 45 / (float) bitmap.getHeight() / 2;
                    break;
                default:
                    anchorY = 45 / (float) bitmap.getHeight() / 2;
                    break;
            }
        }
        return anchorY;
    }

    public static float getAnchorX(int displayLevel, int frameType, int textImageSize) {
        float anchorX = 0.5f;
        int size;
        // Level 4 uses a fixed 78-pixel point. Other levels take their point size from
        // CTLiveHighSpeedUtils.
        if (displayLevel == 4){
            size = 78;
        } else {
            size = CTLiveHighSpeedUtils.getPointSize(displayLevel);
        }
        // An image no larger than the point itself is just the point, so the centre is used.
        if (textImageSize == size){
            return anchorX;
        }
        switch (frameType) {
            case 2:
            case 3:
            case 4:
                // For example, size 78 and image 156 give 78/156/2 = 0.25.
                anchorX = (float) size / textImageSize / 2;
                break;
            case 6:
            case 7:
            case 8:
                anchorX = 1.0f - (float) size / textImageSize / 2;
                break;
        }
        return anchorX;
    }

    public static float getAnchorY(int displayLevel, int frameType, int textImageSize) {
        float anchorY = 0.5f;
        int size;
        if (displayLevel == 4){
            size = 78;
        } else {
            size = CTLiveHighSpeedUtils.getPointSize(displayLevel);
        }
        // Level 4 skips the equal-size shortcut and uses its own rules.
        if (displayLevel == 4){
            switch (frameType) {
                case 4:
                case 5:
                case 6:
                    // There is no halving here, so the anchor sits at the point's far edge rather
                    // than its centre, e.g. 78/156 = 0.5. Other frame types anchor near the bottom
                    // at 0.96.
                    anchorY = (float) size / textImageSize;
                    break;
                default:
                    anchorY = 0.96f;
                    break;
            }
        } else {
            if (textImageSize == size){
                return anchorY;
            }
            switch (frameType) {
                case 3:
                case 7:
                    anchorY = 0.5f;
                    break;
                case 1:
                case 2:
                case 8:
                    anchorY = 1.0f - (float) size / textImageSize / 2;
                    break;
                default:
                    anchorY = (float) size / textImageSize  / 2;
                    break;
            }
        }
        return anchorY;
    }
}
