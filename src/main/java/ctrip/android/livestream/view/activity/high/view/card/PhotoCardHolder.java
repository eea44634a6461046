/*
 * Fills a photo card inside a RecyclerView from a list of Photo items and an integer type that
 * changes both the layout and the trace data. bind picks the layout from the list size and hands
 * each photo to a private binder for one slot. Each binder starts an asynchronous image load and
 * installs a click handler. The click handler logs a trace event carrying the slot position and
 * the type, then opens the photo's url. A type of 1 also shows each photo's POI name and rate and
 * picks the city-flavoured "more" label and icon; any other type hides that info and uses the
 * generic detail label.
 */
package ctrip.android.livestream.view.activity.high.view.card;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.livestream.R;
import ctrip.android.livestream.view.listener.CTLiveImageLoadListener;
import ctrip.android.livestream.view.model.crh.card.Photo;
import ctrip.android.livestream.view.utli.CTLiveImageLoader;
import ctrip.android.livestream.view.utli.CTLiveTraceUtil;
import ctrip.android.view.h5.CtripH5Manager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one bound photo card; the view references come from the item layout and are reused across
 * binds.
 */
public class PhotoCardHolder extends RecyclerView.ViewHolder {
    private TextView title;
    private LinearLayout photoContainer;

    /**
     * Wrapper around the second photo and the "more" slot, shown only when exactly three photos
     * are bound.
     */
    private LinearLayout threePhotoGroup;
    private LinearLayout firstPhotoInfo;
    private ImageView firstPhotoImage;
    private TextView firstPhotoPoi, firstPhotoRate;
    private LinearLayout secondPhotoInfo;
    private ImageView secondPhotoImage;
    private TextView secondPhotoPoi, secondPhotoRate;
    private TextView moreText;
    private ImageView moreImage;

    public PhotoCardHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title_text_card);
        photoContainer = itemView.findViewById(R.id.photo_container);

        threePhotoGroup = itemView.findViewById(R.id.three_picture_group);

        firstPhotoInfo = itemView.findViewById(R.id.photo_container_1);
        firstPhotoImage = itemView.findViewById(R.id.photo_1);
        firstPhotoPoi = itemView.findViewById(R.id.photo_poi_1);
        firstPhotoRate = itemView.findViewById(R.id.photo_rate_1);

        secondPhotoInfo = itemView.findViewById(R.id.photo_container_2);
        secondPhotoImage = itemView.findViewById(R.id.photo_2);
        secondPhotoPoi = itemView.findViewById(R.id.photo_poi_2);
        secondPhotoRate = itemView.findViewById(R.id.photo_rate_2);
        moreText = itemView.findViewById(R.id.more_text);
        moreImage = itemView.findViewById(R.id.more_icon);

    }

    /**
     * Only a size of exactly 3 fills the three-slot layout. Any other non-empty size, for example
     * 2 or 5, shows only the first photo and ignores the rest. A null or empty list hides the
     * whole photo area.
     */
    public void bind(final int type, String title, List<Photo> photoInfoList) {
        this.title.setText(title);

        if (photoInfoList != null && !photoInfoList.isEmpty()) {
            photoContainer.setVisibility(View.VISIBLE);
            if (photoInfoList.size() == 3) {
                threePhotoGroup.setVisibility(View.VISIBLE);
                bindFirstPhoto(photoInfoList.get(0), type);
                bindSecondPhoto(photoInfoList.get(1), type);
                bindMorePhoto(photoInfoList.get(2), type);
            } else {
                // Hiding the group keeps the second photo and the "more" slot from showing content
                // left over from an earlier bind of this recycled holder.
                threePhotoGroup.setVisibility(View.GONE);
                bindFirstPhoto(photoInfoList.get(0), type);
            }
        } else {
            photoContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The bitmap is set only when the loader reports completion, so until then the view keeps
     * whatever drawable it already had. CENTER_CROP is applied together with the bitmap.
     */
    private void bindFirstPhoto(final Photo photoInfo, final int type) {
        CTLiveImageLoader.loadImage(photoInfo.getImageUrl(), new CTLiveImageLoadListener() {
            @Override
            public void onLoadingComplete(String imageUri, ImageView view, Bitmap loadedImage) {
                firstPhotoImage.setImageBitmap(loadedImage);
                firstPhotoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        });
        // The listener captures this photo and type, so setting it on every bind replaces the
        // handler left by any earlier item.
        firstPhotoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                // Position "1" marks the first slot in the shared "c_card_picture" event, and the
                // second slot sends "2".
                map.put("position", "1");
                map.put("type", String.valueOf(type));
                CTLiveTraceUtil.logTrace("c_card_picture", map);

                CtripH5Manager.openUrl(firstPhotoImage.getContext(),photoInfo.getUrl(),null);
            }
        });

        // The POI name and rate rows appear only for type 1; for example, type 2 hides them even
        // when the Photo carries both values.
        if (type == 1) {
            firstPhotoInfo.setVisibility(View.VISIBLE);
            firstPhotoPoi.setText(photoInfo.getPoiName());
            firstPhotoRate.setText(photoInfo.getRate());
        } else {
            firstPhotoInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors bindFirstPhoto for the second slot, differing only in its views and the position
     * value "2".
     */
    private void bindSecondPhoto(final Photo photoInfo, final int type) {
        CTLiveImageLoader.loadImage(photoInfo.getImageUrl(), new CTLiveImageLoadListener() {
            @Override
            public void onLoadingComplete(String imageUri, ImageView view, Bitmap loadedImage) {
                secondPhotoImage.setImageBitmap(loadedImage);
                secondPhotoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        });
        secondPhotoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("position", "2");
                map.put("type", String.valueOf(type));
                CTLiveTraceUtil.logTrace("c_card_picture", map);

                CtripH5Manager.openUrl(secondPhotoImage.getContext(),photoInfo.getUrl(),null);
            }
        });

        if (type == 1) {
            secondPhotoInfo.setVisibility(View.VISIBLE);
            secondPhotoPoi.setText(photoInfo.getPoiName());
            secondPhotoRate.setText(photoInfo.getRate());
        } else {
            secondPhotoInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Only the photo's url is used here, not its image, so the third slot shows a fixed icon and
     * label chosen by type.
     */
    private void bindMorePhoto(final Photo photoInfo, final int type) {
        if (type == 1) {
            moreText.setText("了解城市详情");
            moreImage.setImageResource(R.drawable.livestream_icon_look_city);
        } else {
            moreText.setText("查看详情");
            moreImage.setImageResource(R.drawable.livestream_icon_look_detail);
        }
        // The handler sits on the icon, so taps on moreText alone do not open the url. The trace
        // event "c_card_more" carries the type but no position.
        moreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("type", String.valueOf(type));
                CTLiveTraceUtil.logTrace("c_card_more", map);

                CtripH5Manager.openUrl(moreImage.getContext(),photoInfo.getUrl(),null);
            }
        });
    }
}
