/*
 * Card for a departure district: a title, an image, a jump URL, two int counts for hot cities and
 * hot sights, and a nested TopicPoiSummary. The counts are primitives defaulting to 0, while the
 * summary stays null until it is set.
 */
package ctrip.android.livestream.view.model.crh.distirct;

public class GetDepartureDistrictCard {

    private String title;
    private String image;
    private String jumpUrl;
    private int hotCityCount;
    private int hotSightCount;
    /**
     * A nested bean, so a card built without a summary returns null here and readers must check
     * for it.
     */
    private TopicPoiSummary topicPoiSummary;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getHotCityCount() {
        return hotCityCount;
    }

    public void setHotCityCount(int hotCityCount) {
        this.hotCityCount = hotCityCount;
    }

    public int getHotSightCount() {
        return hotSightCount;
    }

    public void setHotSightCount(int hotSightCount) {
        this.hotSightCount = hotSightCount;
    }

    public TopicPoiSummary getTopicPoiSummary() {
        return topicPoiSummary;
    }

    public void setTopicPoiSummary(TopicPoiSummary topicPoiSummary) {
        this.topicPoiSummary = topicPoiSummary;
    }
}
