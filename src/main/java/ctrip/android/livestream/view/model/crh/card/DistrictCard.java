/*
 * Adds one field, the district name, to the state inherited from MapCardModel.
 */
package ctrip.android.livestream.view.model.crh.card;

public class DistrictCard extends MapCardModel {

    private String districtName;

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }
}
