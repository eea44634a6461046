/*
 * Feeds a RecyclerView with one row per Topic, inflating ctcrh_view_topic_entry and showing the
 * topic name. One topic type is held as the selection, and every bound row whose topic type
 * matches it is marked selected. Changing the selection rebinds all rows. Row clicks are forwarded
 * to a CTCrhMapThemeView.OnItemClickListener along with the clicked item view.
 */
package ctrip.android.livestream.view.activity.high.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ctrip.android.livestream.R;
import ctrip.android.livestream.view.model.crh.card.Topic;

import java.util.List;

class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Topic> topics;
    /**
     * Starts at 0, so before any selection a row is marked only if its topic type is 0.
     */
    private int selectedTopicType = 0;

    void setListener(CTCrhMapThemeView.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The click handler uses this without a null check, so setListener must be called before rows
     * can be clicked.
     */
    private CTCrhMapThemeView.OnItemClickListener listener;

    TopicAdapter(List<Topic> topics) {
        this.topics = topics;
    }

    void setSelectedTopicType(int topicType) {
        this.selectedTopicType = topicType;
        // Rebinds every row, so the previously selected row also clears its selected state.
        notifyDataSetChanged();
    }

    int getSelectedTopicType() {
        return selectedTopicType;
    }

    List<Topic> getTopics() {
        // Returns the same list passed to the constructor, so changes made through it show only
        // after a notify call.
        return this.topics;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TopicViewHolder holder = new TopicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ctcrh_view_topic_entry, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row view rather than its position or topic.
                listener.onItemClick(v);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicViewHolder entryHolder = (TopicViewHolder) holder;
        entryHolder.bind(topics.get(position), selectedTopicType);
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    private class TopicViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        TopicViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_topic_name);
        }

        void bind(Topic topic, int selectedTopicType) {
            this.nameView.setText(topic.getTopicName());
            // Several rows can show as selected if their topics share the selected type.
            this.nameView.setSelected(selectedTopicType == topic.getTopicType());
        }
    }

}
