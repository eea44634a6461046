/*
 * Binds a sight recommendation card: a rounded cover image, POI name, optional level tag, rate,
 * comment count and an optional short intro. Tapping the card container logs a "c_recommend" trace
 * event with the list position and type "2", then opens the sight's detail url.
 */
package ctrip.android.livestream.view.activity.high.view.card;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ctrip.android.livestream.R;
import ctrip.android.livestream.view.model.crh.card.Sight;
import ctrip.android.livestream.view.utli.CTLiveImageLoader;
import ctrip.android.livestream.view.utli.CTLiveTraceUtil;
import ctrip.android.view.h5.CtripH5Manager;

import java.util.HashMap;
import java.util.Map;

public class SightCardHolder extends RecyclerView.ViewHolder {
    private final View container;
    private final ImageView coverImage;
    private final TextView poiNameText;
    private final TextView levelText;
    private final TextView rateText;
    private final TextView commentCountText;
    private final TextView introText;

    public SightCardHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.sight_card_container);
        coverImage = itemView.findViewById(R.id.sight_card_image);
        poiNameText = itemView.findViewById(R.id.sight_card_text_card);
        levelText = itemView.findViewById(R.id.sight_level_card);
        rateText = itemView.findViewById(R.id.sight_rate_card);
        commentCountText = itemView.findViewById(R.id.sight_comment_text_card);
        introText = itemView.findViewById(R.id.sight_intro_text_card);
    }

    /**
     * A null sight returns before any view is touched, so the holder keeps whatever an earlier
     * bind showed.
     */
    public void bind(final Sight sight, final int position) {
        if (sight == null)
            return;

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("position", String.valueOf(position));
                // The fixed type "2" separates sight clicks from zone clicks, which share the same
                // "c_recommend" event and send "1".
                map.put("type", "2");

                CTLiveTraceUtil.logTrace("c_recommend", map);
                CtripH5Manager.openUrl(container.getContext(),sight.getDetailUrl(),null);
            }
        });
        // The cover is drawn with a 5.0f corner radius through the loader, which takes the target
        // view directly.
        CTLiveImageLoader.displayRoundCornerImage(sight.getCoverImageUrl(), coverImage, 5.0f);
        poiNameText.setText(sight.getPoiName());
        // An empty or null level hides the tag. The visibility is set again on each bind because a
        // recycled holder may have hidden it earlier.
        if (TextUtils.isEmpty(sight.getSightLevel())) {
            levelText.setVisibility(View.GONE);
        } else {
            levelText.setVisibility(View.VISIBLE);
            levelText.setText(sight.getSightLevel());
        }
        // Rate and comment count are always set, even when empty. Only the level and intro
        // collapse.
        rateText.setText(sight.getRate());
        commentCountText.setText(sight.getCommentCount());
        if (TextUtils.isEmpty(sight.getShortIntro())) {
            introText.setVisibility(View.GONE);
        } else {
            introText.setVisibility(View.VISIBLE);
            introText.setText(sight.getShortIntro());
        }
    }
}
