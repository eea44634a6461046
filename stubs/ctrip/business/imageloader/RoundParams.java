// Stand-in for the host app's rounding options (ctrip.business.imageloader.RoundParams): one corner radius in
// pixels, or four (top left, top right, bottom right, bottom left) that replace it.
package ctrip.business.imageloader;

public class RoundParams {
    final float radius;
    float[] cornersRadii;

    /** border and borderColor: the callers pass no border (0). */
    public RoundParams(float radius, float border, int borderColor) {
        this.radius = radius;
    }

    public void setCornersRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        cornersRadii = new float[]{topLeft, topRight, bottomRight, bottomLeft};
    }
}
