/*
 * Plain holder for one tag: numeric id, display name, level and index. Its getter and setter pairs
 * do no checks, so any value set is returned unchanged.
 */
package ctrip.android.livestream.view.model;

public class TagList {

    private int tagID;
    private String tagName;
    private int tagLevel;
    private int tagIndex;

    public int getTagID() {
        return tagID;
    }

    public void setTagID(int tagID) {
        this.tagID = tagID;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getTagLevel() {
        return tagLevel;
    }

    public void setTagLevel(int tagLevel) {
        this.tagLevel = tagLevel;
    }

    public int getTagIndex() {
        return tagIndex;
    }

    public void setTagIndex(int tagIndex) {
        this.tagIndex = tagIndex;
    }
}
