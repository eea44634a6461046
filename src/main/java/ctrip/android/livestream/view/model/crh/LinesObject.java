/*
 * Pairs a list of line points with a LineStyle, which is enough to describe one line to draw. Both
 * fields stay null until their setters run.
 */
package ctrip.android.livestream.view.model.crh;

import java.util.List;

public class LinesObject {

    private List<LinePointEntry> points;
    private LineStyle style;

    public List<LinePointEntry> getPoints() {
        return points;
    }

    public void setPoints(List<LinePointEntry> points) {
        this.points = points;
    }

    public LineStyle getStyle() {
        return style;
    }

    public void setStyle(LineStyle style) {
        this.style = style;
    }
}
