/*
 * Extends ResponseEntry with a list of live-or-playback entries and a follow partition count, the
 * same pair FirstSearch carries but without its aggregator points, tags or read index.
 */
package ctrip.android.livestream.view.model;

import ctrip.android.livestream.view.model.base.ResponseEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级搜索界面返回
 */
public class POILiveOrPlayback extends ResponseEntry {

    private List<LiveOrPlaybacksInfo> liveOrPlayBacksInfo;
    private int followPartitionCount;

    {
        // The list starts empty at construction, so a response with no entries gives an empty list
        // rather than null unless a setter stores null.
        liveOrPlayBacksInfo = new ArrayList<>();
        followPartitionCount = 0;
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
}
