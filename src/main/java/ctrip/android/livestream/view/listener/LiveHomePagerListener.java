/*
 * Callback for a click on a pager module title, with its position and tag list.
 */
package ctrip.android.livestream.view.listener;

import ctrip.android.livestream.view.model.TagList;

public interface LiveHomePagerListener {
    /**
     * 点击模块标题
     */
    void onPagerTitleClick(int position, TagList t);
}
