/*
 * Carries mobile live settings: whether opening a live is disabled, a bit rate, share and task
 * texts for the anchor and the audience, a short video link with its title, and a list of short
 * video tags. The fields are public and also have getters and setters, so code can read or write
 * them either way with the same result.
 */
package ctrip.android.livestream.view.model;

import java.io.Serializable;
import java.util.List;

public class LiveMobileConfig implements Serializable {

    /**
     * This defaults to true, so opening a live stays disabled unless a loaded config sets it to
     * false.
     */
    public boolean disableOpenLive = true;

    /**
     * The bit rate starts at 1000 when no value is supplied, and no unit is recorded here.
     */
    public int bitRate = 1000;

    public String anchorShareText;

    public String anchorTaskText;

    public String audienceTaskText;

    public String shortVideoLinkTitle;

    public String shortVideoLink;

    /**
     * The tag list stays null until it is set, so a caller must check it before iterating.
     */
    public List<CTLiveShortVideoItem> shortVideoTags;

    public boolean isDisableOpenLive() {
        return disableOpenLive;
    }

    public void setDisableOpenLive(boolean disableOpenLive) {
        this.disableOpenLive = disableOpenLive;
    }

    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public String getAnchorShareText() {
        return anchorShareText;
    }

    public void setAnchorShareText(String anchorShareText) {
        this.anchorShareText = anchorShareText;
    }

    public String getAnchorTaskText() {
        return anchorTaskText;
    }

    public void setAnchorTaskText(String anchorTaskText) {
        this.anchorTaskText = anchorTaskText;
    }

    public String getAudienceTaskText() {
        return audienceTaskText;
    }

    public void setAudienceTaskText(String audienceTaskText) {
        this.audienceTaskText = audienceTaskText;
    }

    public String getShortVideoLinkTitle() {
        return shortVideoLinkTitle;
    }

    public void setShortVideoLinkTitle(String shortVideoLinkTitle) {
        this.shortVideoLinkTitle = shortVideoLinkTitle;
    }

    public String getShortVideoLink() {
        return shortVideoLink;
    }

    public void setShortVideoLink(String shortVideoLink) {
        this.shortVideoLink = shortVideoLink;
    }

    public List<CTLiveShortVideoItem> getShortVideoTags() {
        return shortVideoTags;
    }

    public void setShortVideoTags(List<CTLiveShortVideoItem> shortVideoTags) {
        this.shortVideoTags = shortVideoTags;
    }
}
