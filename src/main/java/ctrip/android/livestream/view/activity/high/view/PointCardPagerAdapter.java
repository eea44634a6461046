/*
 * A ViewPager adapter that shows one card page per PointCard. Each page holds the name, sight
 * image, rating and level or nothing for area points, hotel and train entries, travel times, a
 * short intro and a nested list built by PointItemAdapter. Pages removed in destroyItem are
 * queued, and instantiateItem reuses them by rebinding every field of the holder kept in the view
 * tag. Taps on the title and the hotel and train icons log a trace event and open a URL through
 * CtripH5Manager.
 */
package ctrip.android.livestream.view.activity.high.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ctrip.android.livestream.R;
import ctrip.android.livestream.view.listener.CTLiveImageLoadListener;
import ctrip.android.livestream.view.model.crh.card.BusinessEntry;
import ctrip.android.livestream.view.model.crh.card.PointCard;
import ctrip.android.livestream.view.model.crh.card.TrafficInfo;
import ctrip.android.livestream.view.utli.CTLiveImageLoader;
import ctrip.android.livestream.view.utli.CTLiveTraceUtil;
import ctrip.android.view.h5.CtripH5Manager;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * 模块- 点卡
 */
public class PointCardPagerAdapter extends PagerAdapter {

    /**
     * Page views removed in destroyItem wait here. Each one carries its PointCardViewHolder as its
     * tag, so instantiateItem can rebind it without inflating.
     */
    private Queue<View> recycledViews = new LinkedList<View>();
    private final Context context;
    private List<PointCard> pointCards;

    public PointCardPagerAdapter(Context context, List<PointCard> pointCards) {
        this.context = context;
        this.pointCards = pointCards;
    }


    public void setPointCards(List<PointCard> pointCards) {
        this.pointCards = pointCards;
        notifyDataSetChanged();
    }

    public List<PointCard> getPointCards() {
        return pointCards;
    }

    @Override
    public int getCount() {
        // pointCards must not be null here, because its size is read directly.
        return pointCards.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PointCardViewHolder holder;
        View view;
        // A queued view is reused whatever card it showed before, which is why the code below sets
        // or resets each field on every bind.
        if (recycledViews.size() > 0) {
            view = recycledViews.poll();
            holder = (PointCardViewHolder) view.getTag();
        } else {
            holder = new PointCardViewHolder();
            // Inflated without attaching; the view is added to the container only after binding.
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.livestream_cardholder, container, false);
            holder.sightIcon = (ImageView) view.findViewById(R.id.img_sight);
            holder.title = (TextView) view.findViewById(R.id.tv_title);
            holder.rateLayout = view.findViewById(R.id.linearlayout_rate);
            holder.driveLayout = view.findViewById(R.id.drive_layout);
            holder.trafficLayout = view.findViewById(R.id.layout_traffic);
            holder.intro = (TextView) view.findViewById(R.id.tv_short_intro);

            holder.rate = (TextView) view.findViewById(R.id.tv_rate);
            holder.level = (TextView) view.findViewById(R.id.tv_level);

            holder.trainTraffic = (TextView) view.findViewById(R.id.tv_train_traffic);
            holder.driveTraffic = (TextView) view.findViewById(R.id.tv_drive_traffic);
            holder.entryText = (TextView) view.findViewById(R.id.tv_entry_text);
            holder.hotelIcon = (ImageView) view.findViewById(R.id.img_hotel);
            holder.trainIcon = (ImageView) view.findViewById(R.id.img_train);
            holder.list = (RecyclerView) view.findViewById(R.id.id_todo);
            holder.list.setTag(position);
            view.setTag(holder);
        }


        final PointCard pointCard = pointCards.get(position);
        String title = pointCard.getCardName();
        if (!TextUtils.isEmpty(title)) {
            // Names longer than six characters are cut: an eight-character name keeps its first
            // six characters plus "...", while a name of six or fewer is shown whole.
            if(title.length() > 6){
                title = title.substring(0, 6) + "...";
            }
            holder.title.setText(title);
        } else {
            // Cleared explicitly so a recycled view does not keep the previous card's title.
            holder.title.setText("");
        }


        // The listener is replaced on every bind and captures this card, so a tap logs this card's
        // point type and opens its detail URL.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<String, String> extendInfoMap = new HashMap<>();
                extendInfoMap.put("type", String.valueOf(pointCard.getPointType()));
                CTLiveTraceUtil.logTrace("c_cardtouch", extendInfoMap);
                CtripH5Manager.openUrl(context, pointCard.getDetailUrl(), null);
            }
        });

        holder.sightIcon.setImageDrawable(null);
        // The sight image URL is stored as the view's tag. The load callback only sets the bitmap
        // if the tag still equals the loaded URI, so a late load for a card that this recycled
        // view no longer shows is dropped.
        holder.sightIcon.setTag(pointCard.getSightIcon());
        CTLiveImageLoader.loadImage(pointCard.getSightIcon(), new CTLiveImageLoadListener() {
            @Override
            public void onLoadingComplete(String imageUri, ImageView view, Bitmap loadedImage) {
                if (TextUtils.equals(imageUri, (String) holder.sightIcon.getTag())) {
                    holder.sightIcon.setImageBitmap(loadedImage);
                }
            }
        });


        holder.list.setTag(position);
        // The nested list gets a fresh layout manager and a PointItemAdapter for this card on
        // every bind.
        holder.list.setLayoutManager(new LinearLayoutManager(container.getContext()));
        holder.list.setAdapter(new PointItemAdapter(container.getContext(), pointCard));

        // The level starts hidden and is shown only for non-area cards that have a sight level.
        holder.level.setVisibility(View.GONE);
        // 点类型1为区域，不显示评分
        if (pointCard.getPointType() == 1) {
            holder.rate.setVisibility(View.GONE);
            holder.rateLayout.setVisibility(View.GONE);
        } else {
            holder.rate.setVisibility(View.VISIBLE);
            holder.rateLayout.setVisibility(View.VISIBLE);
            String rate = pointCard.getRate();
            if (!TextUtils.isEmpty(rate)) {
                SpannableStringBuilder builder = new SpannableStringBuilder(rate);
                // Only the score before the first slash is enlarged 1.5 times and coloured. For
                // "4.6/5" the slash is at index 3, so "4.6" is styled; without a slash the whole
                // string is styled.
                int scoreEnd = rate.contains("/") ? rate.indexOf("/") : rate.length();
                builder.setSpan(new RelativeSizeSpan(1.5f), 0, scoreEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(0xFF2CA1FF), 0, scoreEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.rate.setText(builder);
            }

            if (!TextUtils.isEmpty(pointCard.getSightLevel())) {
                holder.level.setVisibility(View.VISIBLE);
                holder.level.setText(pointCard.getSightLevel());
            }

        }

        List<BusinessEntry> businessEntrys = pointCard.getBusinessEntrys();
        // The entry views start hidden, so a card without business entries shows none of them.
        holder.entryText.setVisibility(View.GONE);
        holder.hotelIcon.setVisibility(View.GONE);
        holder.trainIcon.setVisibility(View.GONE);
        if (businessEntrys != null && !businessEntrys.isEmpty()) {
            for (BusinessEntry entry : businessEntrys) {
                // Type 1 is a hotel entry and type 2 a train entry; other types are ignored. With
                // several entries of one type, the last one decides the text and the URL that its
                // icon opens, since each listener captures its own entry.
                switch (entry.getType()) {
                    // 酒店入口
                    case 1:
                        String entryText = entry.getText();
                        if (!TextUtils.isEmpty(entryText)) {
                            holder.entryText.setVisibility(View.VISIBLE);
                            holder.entryText.setText(entryText);
                        }else{
                            holder.entryText.setVisibility(View.GONE);
                        }

                        holder.hotelIcon.setVisibility(View.VISIBLE);
                        holder.hotelIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Map<String, String> extendInfoMap = new HashMap<>();
                                extendInfoMap.put("type", String.valueOf(pointCard.getPointType()));
                                CTLiveTraceUtil.logTrace("c_crh_home_toast_hotel", extendInfoMap);

                                CtripH5Manager.openUrl(context, entry.getEntryUrl(), null);
                            }
                        });
                        break;
                    // 火车入口
                    case 2:
                        holder.trainIcon.setVisibility(View.VISIBLE);
                        holder.trainIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Map<String, String> extendInfoMap = new HashMap<>();
                                extendInfoMap.put("type", String.valueOf(pointCard.getPointType()));
                                CTLiveTraceUtil.logTrace("c_crh_home_toast_train", extendInfoMap);

                                CtripH5Manager.openUrl(context, entry.getEntryUrl(), null);
                            }
                        });
                        break;
                }

            }
        }
        TrafficInfo trafficInfo = pointCard.getTrafficInfo();
        if (trafficInfo != null) {
            holder.trafficLayout.setVisibility(View.VISIBLE);
            String trainTraffic = trafficInfo.getTrainTraffic();
            if (!TextUtils.isEmpty(trainTraffic)) {
                SpannableStringBuilder builder = new SpannableStringBuilder("高铁最快" + trainTraffic + "到达");
                // The fixed prefix is four characters long, so the span from 4 to 4 + length
                // colours only the travel time. With a three-character time, it covers characters
                // 4 up to 7.
                builder.setSpan(new ForegroundColorSpan(0xFF41A4FB), 4, trainTraffic.length() + 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.trainTraffic.setText(builder);
            }else{
                // An empty train time gets a fixed notice in place of the time text.
                holder.trainTraffic.setText("仅开通普通列车，无高铁直达");
            }

            String driveTraffic = trafficInfo.getDriveTraffic();
            // An empty drive distance hides both its text and its row.
            if (TextUtils.isEmpty(driveTraffic)) {
                holder.driveTraffic.setVisibility(View.GONE);
                holder.driveLayout.setVisibility(View.GONE);
            } else {
                holder.driveTraffic.setVisibility(View.VISIBLE);
                holder.driveLayout.setVisibility(View.VISIBLE);
                SpannableStringBuilder builder = new SpannableStringBuilder("景点距站点" + driveTraffic);
                // The prefix here is five characters long, so the colour span starts at 5 and
                // covers only the distance text.
                builder.setSpan(new ForegroundColorSpan(0xFF41A4FB), 5, driveTraffic.length() + 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.driveTraffic.setText(builder);
            }
        } else {
            // Without TrafficInfo the whole traffic block is hidden.
            holder.trafficLayout.setVisibility(View.GONE);
        }

        holder.intro.setText(pointCard.getShortIntro());
        // The page is added with MATCH_PARENT in both directions, so it fills the pager.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The removed page is queued for reuse by the next instantiateItem.
        recycledViews.offer((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager destroy and recreate every page on
        // notifyDataSetChanged. That way setPointCards refreshes all cards, and the old views pass
        // through the reuse queue.
        return POSITION_NONE;
    }


    /**
     * Holds the child views that are looked up once at inflation; it is stored as the page view's
     * tag and read back on reuse.
     */
    public final class PointCardViewHolder {
        ImageView sightIcon;
        TextView title;
        TextView intro;

        TextView rate;
        View rateLayout;
        TextView level;
        View driveLayout;

        View trafficLayout;
        TextView trainTraffic;
        TextView driveTraffic;

        TextView entryText;

        ImageView hotelIcon;
        ImageView trainIcon;
        RecyclerView list;
    }

}
