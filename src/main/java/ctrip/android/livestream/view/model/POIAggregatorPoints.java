/*
 * Holds aggregated point results as a ResponseEntry carrying a list of AggregatorPoint, and an
 * initializer sets that list to an empty ArrayList so a new instance never returns null.
 */
package ctrip.android.livestream.view.model;

import ctrip.android.livestream.view.model.base.ResponseEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图获得结果
 */
public class POIAggregatorPoints extends ResponseEntry {

    private List<AggregatorPoint> points;

    {
        points = new ArrayList<>();
    }

    public List<AggregatorPoint> getPoints() {
        return points;
    }

    public void setPoints(List<AggregatorPoint> points) {
        this.points = points;
    }
}
