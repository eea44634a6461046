/*
 * Holds one business entry: an int type, its display text and the URL it opens. The type is 0
 * until it is set.
 */
package ctrip.android.livestream.view.model.crh.card;

public class BusinessEntry {

    private int type;
    private String text;
    private String entryUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getEntryUrl() {
        return entryUrl;
    }

    public void setEntryUrl(String entryUrl) {
        this.entryUrl = entryUrl;
    }
}
