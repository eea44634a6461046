/*
 * Extends MapCardModel with a score, a POI name, a sight level and a drive traffic text, so one
 * PoiCard carries the shared card fields as well as these.
 */
package ctrip.android.livestream.view.model.crh.card;

public class PoiCard extends MapCardModel {
    private String score;
    private String poiName;
    /**
     * Held as an int here, while PointCard and Sight keep sightLevel as a String, so moving the
     * value between them needs a conversion.
     */
    private int sightLevel;
    private String driveTraffic;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public int getSightLevel() {
        return sightLevel;
    }

    public void setSightLevel(int sightLevel) {
        this.sightLevel = sightLevel;
    }

    public String getDriveTraffic() {
        return driveTraffic;
    }

    public void setDriveTraffic(String driveTraffic) {
        this.driveTraffic = driveTraffic;
    }
}
