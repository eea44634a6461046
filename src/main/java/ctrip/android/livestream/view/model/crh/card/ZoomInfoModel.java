/*
 * Pairs a text with a list of ZoomInfo entries. The list stays null until setZoomInfos runs, and
 * getZoomInfos returns that same list, not a copy.
 */
package ctrip.android.livestream.view.model.crh.card;

import java.util.List;

public class ZoomInfoModel {
    private String text;
    private List<ZoomInfo> zoomInfos;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<ZoomInfo> getZoomInfos() {
        return zoomInfos;
    }

    public void setZoomInfos(List<ZoomInfo> zoomInfos) {
        this.zoomInfos = zoomInfos;
    }
}
