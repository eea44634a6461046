/*
 * Holds one list of line points; the list stays null until setPoints is called.
 */
package ctrip.android.livestream.view.model.crh;

import java.util.List;

public class LineInfoType {

    private List<LinePointEntry> points;

    public List<LinePointEntry> getPoints() {
        return points;
    }

    public void setPoints(List<LinePointEntry> points) {
        this.points = points;
    }
}
