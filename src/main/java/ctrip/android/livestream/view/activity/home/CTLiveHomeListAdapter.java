/*
 * Adapts a list of live or playback items to a RecyclerView and adds one footer row that always
 * sits last and shows the current LoadStatus. The footer view is inflated once in the constructor
 * and reused. getItemViewType marks the last position as type 1 when the footer exists, and
 * onCreateViewHolder and onBindViewHolder branch on that type. When attached to a
 * GridLayoutManager, the adapter makes the footer span the full row. The list passed in is kept by
 * reference, and appendData adds to it in place.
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
import ctrip.android.livestream.view.utli.CTLiveUtils;

import java.util.ArrayList;
import java.util.List;

public class CTLiveHomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each status carries the fixed text shown in the footer.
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

    private final Context context;

    private View footerView;

    private List<LiveOrPlaybacksInfo> data = new ArrayList<>();

    private LoadStatus loadStatus = LoadStatus.LOADING;

    public CTLiveHomeListAdapter(Context context, List<LiveOrPlaybacksInfo> data) {
        this.context = context;
        this.data = data;
        // The footer is inflated with no parent, and this single view backs every LoadStatusHolder
        // created here.
        footerView = LayoutInflater.from(this.context).inflate(R.layout.livestream_view_load_status, null);
    }

    /**
     * An empty or null list sets NO_MORE, and setLoadStatus then refreshes the whole list. Any
     * other list is refreshed directly.
     */
    public void setData(List<LiveOrPlaybacksInfo> data) {
        this.data = data;

        if (CTLiveUtils.isArrayEmpty(this.data)) {
            setLoadStatus(LoadStatus.NO_MORE);
        } else {
            notifyDataSetChanged();
        }
    }

    public void appendData(List<LiveOrPlaybacksInfo> newData) {
        // The old size is read before addAll so the inserted range starts where the footer used to
        // be. For example, with 10 items plus 5, positions 10 to 14 are reported inserted and the
        // footer moves from 10 to 15.
        int old = data.size();
        this.data.addAll(newData);
        notifyItemRangeInserted(old, newData.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (footerView != null && viewType == 1) {
            return new LoadStatusHolder(footerView);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.livestream_item_zone_item, parent, false);
            return new LiveItemHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            ((LoadStatusHolder)holder).bind(loadStatus);
        } else {
            ((LiveItemHolder)holder).bind(data.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer, so an empty list still yields one row, the status footer.
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 4 items the count is 5, so position 4 is the footer (type 1) and
        // positions 0 to 3 are items (type 2).
        return footerView != null && position == getItemCount() - 1 ? 1 : 2;
    }

    public void setLoadStatus(LoadStatus loadStatus) {
        this.loadStatus = loadStatus;
        notifyDataSetChanged();
    }

    /**
     * Changes the status without notifying, so the footer text updates only when it is next
     * rebound.
     */
    public void setLoadStatusQuietly(LoadStatus loadStatus) {
        this.loadStatus = loadStatus;
    }

    public LoadStatus getLoadStatus() {
        return loadStatus;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager)layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                // The footer takes every span so it fills its own row; for example, with a span
                // count of 2 and 6 items, position 6 spans 2 while items span 1.
                @Override public int getSpanSize(int position) {
                    return isFooterPosition(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    private boolean isFooterPosition(int position) {
        // Given the upper bound, this is true only for position getItemCount() - 1.
        return position < getItemCount() && position >= getItemCount() - 1;
    }

    public List<LiveOrPlaybacksInfo> getData() {
        return data;
    }
}
