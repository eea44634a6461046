/*
 * Serializable holder for a list of live IDs plus the index of one live within that list.
 */
package ctrip.android.livestream.view.model;

import java.io.Serializable;
import java.util.List;

/**
 * description ： 直播简单信息。
 *
 */
public class LivesData implements Serializable {

    private List<Integer> livesID; //全部的直播ID

    /**
     * Index into livesID of the chosen live, e.g. 2 points at the third ID.
     */
    private int indext; //对应的index,具体直播在列表中的位置。

    public List<Integer> getLivesID() {
        return livesID;
    }

    public void setLivesID(List<Integer> livesID) {
        this.livesID = livesID;
    }

    public int getIndext() {
        return indext;
    }

    public void setIndext(int indext) {
        this.indext = indext;
    }
}
