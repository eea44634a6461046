/*
 * Holds a text label, a count and a color, all as strings; none is parsed or checked here.
 */
package ctrip.android.livestream.view.model.crh.distirct;

public class TopicPoiSummary {

    private String text;
    private String count;
    private String color;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
