/*
 * Backs a RecyclerView with a list of live or playback entries followed by one load-more footer
 * row. Positions below the list size bind a LiveViewHolder; the single extra last position has
 * view type 1 and binds the footer to the current LoadStatus. Replacing or extending the list and
 * changing the status each trigger a full notifyDataSetChanged, and in a grid the footer spans all
 * columns.
 */
package ctrip.android.livestream.view.activity.home;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ctrip.android.livestream.R;
import ctrip.android.livestream.view.model.LiveOrPlaybacksInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * description ： 直播列表。
 *
 */
public class HomeLivesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Inflated once in the constructor without a parent and handed to every LoadMoreViewHolder;
     * view type 1 is only used while it is non-null.
     */
    private View footerView;//底部View
    /**
     * The adapter keeps the caller's list reference rather than a copy, so appendLiveList writes
     * into that same list; it must be non-null because getItemCount reads its size.
     */
    private List<LiveOrPlaybacksInfo> liveList = new ArrayList<>();

    private LoadStatus loadStatus = LoadStatus.NO_MORE;//当前列表加载状态

    public HomeLivesAdapter(Context context, List<LiveOrPlaybacksInfo> infos) {
        this.context = context;
        liveList = infos;
        footerView = LayoutInflater.from(this.context).inflate(R.layout.item_load_more, null);
    }

    public void setLiveList(List<LiveOrPlaybacksInfo> infos) {
        this.liveList = infos;
        notifyDataSetChanged();
    }

    public void appendLiveList(List<LiveOrPlaybacksInfo> new_infos) {
        this.liveList.addAll(new_infos);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        if (footerView != null && viewType == 1) {
            return new LoadMoreViewHolder(footerView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_live, parent, false);
            return new LiveViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (getItemViewType(position) == 1) {
            ((LoadMoreViewHolder) viewHolder).bind(loadStatus);
        } else {
            ((LiveViewHolder) viewHolder).bind(liveList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        // One row more than the list for the footer, so an empty list still shows the status row:
        // 0 entries gives a count of 1.
        return liveList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 entries the count is 4, so position 3 returns 1 and positions 0 to 2 return 2.
        if (footerView != null && position == getItemCount() - 1) {
            return 1;
        }

        return 2;
    }

    /**
     * 设置加载更多的状态。
     */
    public void setLoadStatus(LoadStatus status) {
        this.loadStatus = status;
        notifyDataSetChanged();
    }

    public LoadStatus getLoadStatus() {
        return loadStatus;
    }

    public List<LiveOrPlaybacksInfo> getLiveList() {
        return liveList;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isFooterPosition(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    private boolean isFooterPosition(int position) {
        // True only for the last position: with 4 entries the count is 5 and only position 4
        // passes, so the footer takes the full span count while live items take one column each.
        return position < getItemCount() && position >= getItemCount() - 1;
    }

    /**
     * 加载更多状态
     */
    public enum LoadStatus {
        LOADING("加载中..."),
        FAILURE("加载失败，点击重试"),
        NO_MORE("没有更多");

        private String value;

        LoadStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

}
