/*
 * Pairs a train traffic text with a drive traffic text, the same two strings that MapCardModel and
 * PoiCard hold as separate fields. Both are null until set.
 */
package ctrip.android.livestream.view.model.crh.card;

public class TrafficInfo {
    private String trainTraffic;
    private String driveTraffic;

    public String getTrainTraffic() {
        return trainTraffic;
    }

    public void setTrainTraffic(String trainTraffic) {
        this.trainTraffic = trainTraffic;
    }

    public String getDriveTraffic() {
        return driveTraffic;
    }

    public void setDriveTraffic(String driveTraffic) {
        this.driveTraffic = driveTraffic;
    }
}
