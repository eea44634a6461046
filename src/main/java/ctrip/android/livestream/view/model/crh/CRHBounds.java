/*
 * Pairs a left-top and a right-bottom PreviousLatLng in public fields, which the constructor
 * assigns with no checks.
 */
package ctrip.android.livestream.view.model.crh;

public class CRHBounds {
    public PreviousLatLng leftTop;
    public PreviousLatLng rightBottom;

    public CRHBounds(PreviousLatLng leftTop, PreviousLatLng rightBottom) {
        this.leftTop = leftTop;
        this.rightBottom = rightBottom;
    }

}
