/*
 * Plain holder for a topic's map payload: a topic id, a time range value, and lists of points,
 * highlighted lines and slider time segments.
 */
package ctrip.android.livestream.view.model.crh;

import java.util.List;

public class JsonObject {

    private int topicId;
    private int timeRange;
    /**
     * The lists stay null until set, and the getters return the stored list itself, so editing a
     * returned list changes this holder.
     */
    private List<PointEntry> points;
    private List<LineInfoType> highlightLines;
    private List<TimeSegmentType> crhSliderSegments;

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(int timeRange) {
        this.timeRange = timeRange;
    }

    public List<PointEntry> getPoints() {
        return points;
    }

    public void setPoints(List<PointEntry> points) {
        this.points = points;
    }

    public List<LineInfoType> getHighlightLines() {
        return highlightLines;
    }

    public void setHighlightLines(List<LineInfoType> highlightLines) {
        this.highlightLines = highlightLines;
    }

    public List<TimeSegmentType> getCrhSliderSegments() {
        return crhSliderSegments;
    }

    public void setCrhSliderSegments(List<TimeSegmentType> crhSliderSegments) {
        this.crhSliderSegments = crhSliderSegments;
    }
}
