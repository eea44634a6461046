/*
 * Pairs a text string with a list of Sight beans; both stay null until their setters run.
 */
package ctrip.android.livestream.view.model.crh.card;

import java.util.List;

public class SightInfoModel {

    private String text;
    private List<Sight> sights;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<Sight> getSights() {
        return sights;
    }

    public void setSights(List<Sight> sights) {
        this.sights = sights;
    }
}
