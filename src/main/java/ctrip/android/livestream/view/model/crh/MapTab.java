package ctrip.android.livestream.view.model.crh;

import java.io.Serializable;

/**
 * Serializable tab item holding a title, tag, jump URL, int type and action code. Every field is a
 * String or an int, so Java serialization of a tab needs nothing more.
 */
public class MapTab implements Serializable {

    private String title;
    private String tag;
    private String jumpUrl;
    /**
     * A primitive int, so it reads 0 until setType is called, never null.
     */
    private int type;
    private String actionCode;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }
}
