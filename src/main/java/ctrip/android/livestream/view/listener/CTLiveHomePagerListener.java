/*
 * Callback for a pager title click, with its position and tag list.
 */
package ctrip.android.livestream.view.listener;

import ctrip.android.livestream.view.model.TagList;

public interface CTLiveHomePagerListener {
    void onPagerTitleClick(int position, TagList tagList);
}
