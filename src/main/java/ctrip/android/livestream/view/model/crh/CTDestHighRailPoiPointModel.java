/*
 * Serializable POI point model that adds an ID with accessors and a public label-direction field.
 */
package ctrip.android.livestream.view.model.crh;

import java.io.Serializable;

public class CTDestHighRailPoiPointModel extends CTDestHighRailPointModel implements Serializable {

    private int pId;
    /**
     * Public and read or written directly; it stays 0 when never set.
     */
    public int poiLabelDirection;

    public int getPId() {
        return pId;
    }

    public void setPId(int pId) {
        this.pId = pId;
    }
}
