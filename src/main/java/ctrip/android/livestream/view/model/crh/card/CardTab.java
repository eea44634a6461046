/*
 * Holds one card tab: a title, body text and the URL to forward to. All three are strings and stay
 * null until set.
 */
package ctrip.android.livestream.view.model.crh.card;

public class CardTab {

    private String title;
    private String text;
    private String forwardUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getForwardUrl() {
        return forwardUrl;
    }

    public void setForwardUrl(String forwardUrl) {
        this.forwardUrl = forwardUrl;
    }
}
