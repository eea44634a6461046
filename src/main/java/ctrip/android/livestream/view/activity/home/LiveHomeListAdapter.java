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
 * Shows the data items followed by one footer row that displays loadStatus. The footer is always
 * the last position.
 */
public class LiveHomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<LiveOrPlaybacksInfo> dataList = new ArrayList<>();
    private View footerView;
    private LoadStatus loadStatus = LoadStatus.NO_MORE;

    /**
     * Keeps the caller's list, not a copy, so addItems changes that list and getDataList returns
     * it. It must be non-null and modifiable.
     */
    public LiveHomeListAdapter(Context context, List<LiveOrPlaybacksInfo> data) {
        this.context = context;
        dataList = data;

        footerView = LayoutInflater.from(context).inflate(R.layout.item_loadmore, null);
    }

    public void setDataList(List<LiveOrPlaybacksInfo> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void addItems(List<LiveOrPlaybacksInfo> list) {
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        if (footerView != null && viewType == 1) {
            holder = new LoadMoreViewHolder(footerView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_live_media, parent, false);
            holder = new ItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == 1) {
            LoadMoreViewHolder viewHolder = (LoadMoreViewHolder) holder;
            viewHolder.bind(loadStatus);
        } else {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            viewHolder.bind(dataList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        // The +1 is the footer. For example, 5 items give 6 rows with the footer at position 5,
        // and an empty list still shows the footer at position 0.
        return dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // Type 1 is the footer and type 2 is a data item. onCreateViewHolder and onBindViewHolder
        // branch on these values.
        return footerView != null && position == getItemCount() - 1 ? 1 : 2;
    }

    public void setLoadStatus(LoadStatus status) {
        this.loadStatus = status;
        notifyDataSetChanged();
    }

    public LoadStatus getLoadStatus() {
        return this.loadStatus;
    }

    public List<LiveOrPlaybacksInfo> getDataList() {
        return dataList;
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
                    // On a grid the footer spans the whole row while each item takes one span.
                    // This only applies if the layout manager is set before the adapter is
                    // attached.
                    return isFooterPosition(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    private boolean isFooterPosition(int position) {
        return position < getItemCount() && position >= getItemCount() - 1;
    }

    /**
     * Footer texts for loading, failed loading with tap to retry, and no more data.
     */
    public enum LoadStatus {
        LOADING("加载中..."),
        FAILURE("加载失败，点击重试"),
        NO_MORE("没有更多");

        private String label;

        LoadStatus(String label) {
            this.label = label;
        }

        public String getValue() {
            return label;
        }
    }
}
