/*
 * Response for reachable destinations. It carries an int topic id, a jump URL, a list of
 * TopicTable entries and the list of ReachablePoint results. Both lists stay null until they are
 * set.
 */
package ctrip.android.livestream.view.model.crh.reachable;

import java.util.List;

public class ReachableResponse {

    private int topicId;
    private String jumpUrl;
    private List<TopicTable> topics;
    /**
     * Each ReachablePoint carries its own index, so a reader can order points by that index rather
     * than by list position.
     */
    private List<ReachablePoint> points;

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public List<TopicTable> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicTable> topics) {
        this.topics = topics;
    }

    public List<ReachablePoint> getPoints() {
        return points;
    }

    public void setPoints(List<ReachablePoint> points) {
        this.points = points;
    }
}
