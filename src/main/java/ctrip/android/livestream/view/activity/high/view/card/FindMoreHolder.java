/*
 * Binds a card's title text and wires its "more" button so that a click passes the event key
 * "c_card_findmore" to CTLiveTraceUtil.write and then opens the given url through CtripH5Manager.
 */
package ctrip.android.livestream.view.activity.high.view.card;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.livestream.R;
import ctrip.android.livestream.view.utli.CTLiveTraceUtil;
import ctrip.android.view.h5.CtripH5Manager;

public class FindMoreHolder extends RecyclerView.ViewHolder{
    private TextView titleText;
    private LinearLayout moreButton;

    public FindMoreHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.title_text_card);
        moreButton = itemView.findViewById(R.id.more_btn_card);
    }

    /**
     * The context and url are captured by the listener, so a click opens the url from the most
     * recent bind; each call replaces the earlier listener.
     */
    public void bind(final Context context, String title, final String url) {
        titleText.setText(title);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CTLiveTraceUtil.write("c_card_findmore");
                CtripH5Manager.openUrl(context, url, null);
            }
        });
    }
}
