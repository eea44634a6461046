/*
 * Describes one reachable destination: a long id with an int type, a position index, a title and
 * subtitle, and an image. It also holds a travel duration, a district name and a jump URL. The
 * duration is a String, so it is displayed as given rather than computed. ReachableResponse
 * carries a list of these points.
 */
package ctrip.android.livestream.view.model.crh.reachable;

public class ReachablePoint {

    private long pointId;
    private int pointType;
    /**
     * A primitive int that reads 0 when unset, which looks the same as a real first position.
     */
    private int index;
    private String title;
    private String subtitle;
    private String image;
    /**
     * Kept as free text; nothing here turns it into a time value.
     */
    private String duration;
    private String districtName;
    private String jumpUrl;

    public long getPointId() {
        return pointId;
    }

    public void setPointId(long pointId) {
        this.pointId = pointId;
    }

    public int getPointType() {
        return pointType;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
