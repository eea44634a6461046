/*
 * Holds a line's stroke style and stroke color as plain strings, with no parsing or checking of
 * either value.
 */
package ctrip.android.livestream.view.model.crh;

public class LineStyle {

    private String strokeStyle;
    private String strokeColor;

    public String getStrokeStyle() {
        return strokeStyle;
    }

    public void setStrokeStyle(String strokeStyle) {
        this.strokeStyle = strokeStyle;
    }

    /**
     * Returns the string last given to setStrokeColor exactly as stored, or null if it was never
     * set.
     */
    public String getConvertedColor() {
        return strokeColor;
    }

    public void setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
    }
}
