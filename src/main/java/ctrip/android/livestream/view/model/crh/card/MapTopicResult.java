/*
 * Groups a list of Topic beans with two image URLs: the first activity image and the city icon
 * image.
 */
package ctrip.android.livestream.view.model.crh.card;

import java.util.List;

public class MapTopicResult {

    private String activityFirstImgUrl;
    private String cityIconImgUrl;
    /**
     * Returned as the stored reference, so changes made by a caller through the getter show up in
     * this object; null until set.
     */
    private List<Topic> topicList;

    public String getActivityFirstImgUrl() {
        return activityFirstImgUrl;
    }

    public void setActivityFirstImgUrl(String activityFirstImgUrl) {
        this.activityFirstImgUrl = activityFirstImgUrl;
    }

    public String getCityIconImgUrl() {
        return cityIconImgUrl;
    }

    public void setCityIconImgUrl(String cityIconImgUrl) {
        this.cityIconImgUrl = cityIconImgUrl;
    }

    public List<Topic> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<Topic> topicList) {
        this.topicList = topicList;
    }
}
