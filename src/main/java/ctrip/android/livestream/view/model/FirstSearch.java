/*
 * Models the result of a first-level search by extending ResponseEntry with three lists, a follow
 * partition count and a last read index. The lists hold aggregator points, live-or-playback
 * entries and tags. An instance initializer gives each list an empty ArrayList, so a newly built
 * object never returns a null list. A setter given null still replaces its list with null.
 */
package ctrip.android.livestream.view.model;

import ctrip.android.livestream.view.model.base.ResponseEntry;

import java.util.ArrayList;
import java.util.List;

public class FirstSearch extends ResponseEntry{

    private List<AggregatorPoint> poiAggregatorPoints;
    private List<LiveOrPlaybacksInfo> liveOrPlayBacksInfo;
    private List<TagList> tagList;
    private int followPartitionCount;
    private int lastReadIndex;

    {
        // These assignments run at construction, before any setter, so a later setter call
        // replaces these empty lists instead of adding to them, while lastReadIndex is simply left
        // at its default of 0.
        poiAggregatorPoints = new ArrayList<>();
        liveOrPlayBacksInfo = new ArrayList<>();
		tagList = new ArrayList<>();
        followPartitionCount = 0;
    }

    public List<AggregatorPoint> getPoiAggregatorPoints() {
        return poiAggregatorPoints;
    }

    public void setPoiAggregatorPoints(List<AggregatorPoint> points) {
        this.poiAggregatorPoints = points;
    }

    public List<LiveOrPlaybacksInfo> getLiveOrPlayBacksInfo() {
        return liveOrPlayBacksInfo;
    }

    public void setLiveOrPlayBacksInfo(List<LiveOrPlaybacksInfo> infos) {
        this.liveOrPlayBacksInfo = infos;
    }

    public int getFollowPartitionCount() {
        return followPartitionCount;
    }

    public void setFollowPartitionCount(int count) {
        this.followPartitionCount = count;
    }

    public int getLastReadIndex() {
        return lastReadIndex;
    }

    public void setLastReadIndex(int lastReadIndex) {
        this.lastReadIndex = lastReadIndex;
    }

	public List<TagList> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagList> tagList) {
        this.tagList = tagList;
    }
}
