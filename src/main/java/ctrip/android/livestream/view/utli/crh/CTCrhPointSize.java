/*
 * Mutable pair of integer width and height, held in public fields.
 */
package ctrip.android.livestream.view.utli.crh;

public class CTCrhPointSize {
    public int width;
    public int height;

    public CTCrhPointSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
