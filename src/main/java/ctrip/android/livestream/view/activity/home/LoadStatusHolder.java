/*
 * Shows the text of a load status in the list footer.
 */
package ctrip.android.livestream.view.activity.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ctrip.android.livestream.R;

public class LoadStatusHolder extends RecyclerView.ViewHolder {
    private TextView statusText;

    public LoadStatusHolder(View itemView) {
        super(itemView);
        statusText = itemView.findViewById(R.id.status_text);
    }

    /**
     * Shows the enum's fixed text, for example "没有更多" for NO_MORE; a null status would throw here.
     */
    public void bind(CTLiveHomeListAdapter.LoadStatus loadStatus) {
        statusText.setText(loadStatus.getValue());
    }
}
