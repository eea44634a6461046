/*
 * One home-list entry. LiveItemHolder reads type as 0 for live, 1 for playback and 2 for ad, and
 * ignores the entry when the matching field is null.
 */
package ctrip.android.livestream.view.model;

public class LiveOrPlaybacksInfo {

    private int type;
    private Live live;
    private PlayBack playBack;
    private Ad ad;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Live getLive() {
        return live;
    }

    public void setLive(Live live) {
        this.live = live;
    }

    public PlayBack getPlayBack() {
        return playBack;
    }

    public void setPlayBack(PlayBack playBack) {
        this.playBack = playBack;
    }

    public Ad getAd() {
        return ad;
    }

    public void setAd(Ad ad) {
        this.ad = ad;
    }
}
