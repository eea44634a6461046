/*
 * Binds a zone recommendation card: a rounded cover image, zone name, description, hotel count and
 * introduction, all taken from a ZoomInfo. Tapping the container logs a "c_recommend" trace event
 * with the list position and type "1", then opens the zone's url.
 */
package ctrip.android.livestream.view.activity.high.view.card;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ctrip.android.livestream.R;
import ctrip.android.livestream.view.model.crh.card.ZoomInfo;
import ctrip.android.livestream.view.utli.CTLiveImageLoader;
import ctrip.android.livestream.view.utli.CTLiveTraceUtil;
import ctrip.android.view.h5.CtripH5Manager;

import java.util.HashMap;
import java.util.Map;

public class ZoneCardHolder extends RecyclerView.ViewHolder {
    private View container;
    private ImageView coverImage;
    private TextView zoneNameText;
    private TextView descText;
    private TextView hotelCountText;
    private TextView introText;

    public ZoneCardHolder(View itemView) {
        super(itemView);

        container = itemView.findViewById(R.id.zone_card_container);
        coverImage = itemView.findViewById(R.id.zone_card_image);
        zoneNameText = itemView.findViewById(R.id.zone_name_text_card);
        descText = itemView.findViewById(R.id.zone_desc_text_card);
        hotelCountText = itemView.findViewById(R.id.hotel_count_text_card);
        introText = itemView.findViewById(R.id.zone_intro_text_card);
    }

    /**
     * Returns early on null, leaving earlier content in place. The listener is installed before
     * the views are filled and captures position as given by the caller.
     */
    public void bind(final ZoomInfo zoomInfo, final int position) {
        if (zoomInfo == null)
            return;

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("position", String.valueOf(position));
                map.put("type", "1");
                CTLiveTraceUtil.logTrace("c_recommend", map);

                CtripH5Manager.openUrl(container.getContext(),zoomInfo.getUrl(),null);
            }
        });
        CTLiveImageLoader.displayRoundCornerImage(zoomInfo.getImageUrl(), coverImage, 5.0f);
        zoneNameText.setText(zoomInfo.getZoneName());
        descText.setText(zoomInfo.getDesc());
        // Every text field is set without empty checks, so unlike the sight card no row here is
        // ever hidden.
        hotelCountText.setText(zoomInfo.getHotelCount());
        introText.setText(zoomInfo.getIntroduction());
    }
}
