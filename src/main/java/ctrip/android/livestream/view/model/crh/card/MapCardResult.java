/*
 * Carries a point type alongside a DistrictCard and a PoiCard. Nothing in this class ties
 * pointType to which card is filled, so both cards may be null or both may be set.
 */
package ctrip.android.livestream.view.model.crh.card;

public class MapCardResult {
    /**
     * This getter is declared above the field it reads, which Java permits for methods.
     */
    public int getPointType() {
        return pointType;
    }

    private int pointType;
    private DistrictCard districtCard;
    private PoiCard poiCard;

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    public DistrictCard getDistrictCard() {
        return districtCard;
    }

    public void setDistrictCard(DistrictCard districtCard) {
        this.districtCard = districtCard;
    }

    public PoiCard getPoiCard() {
        return poiCard;
    }

    public void setPoiCard(PoiCard poiCard) {
        this.poiCard = poiCard;
    }
}
