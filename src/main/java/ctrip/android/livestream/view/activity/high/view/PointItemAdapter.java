/*
 * Lays out one point card as a RecyclerView list: a description-and-photos row at position 0, one
 * row per zone or sight in the middle, and a "find more" entry at the end. getItemViewType turns a
 * position into a view type. onCreateViewHolder uses that type to inflate a holder, and
 * onBindViewHolder uses it again to cast that holder and fill it. The card's point type decides
 * for the whole adapter whether middle rows are zones (type 1) or sights.
 */
package ctrip.android.livestream.view.activity.high.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ctrip.android.livestream.R;
import ctrip.android.livestream.view.activity.high.view.card.FindMoreHolder;
import ctrip.android.livestream.view.activity.high.view.card.PhotoCardHolder;
import ctrip.android.livestream.view.activity.high.view.card.SightCardHolder;
import ctrip.android.livestream.view.activity.high.view.card.ZoneCardHolder;
import ctrip.android.livestream.view.model.crh.card.PointCard;
import ctrip.android.livestream.view.model.crh.card.SightInfoModel;
import ctrip.android.livestream.view.model.crh.card.ZoomInfoModel;

/**
 * 模块- 点卡详情
 */
class PointItemAdapter extends RecyclerView.Adapter{

    private final Context context;
    private final PointCard pointCard;

    public PointItemAdapter(Context context, PointCard pointCard) {
        this.context = context;
        this.pointCard = pointCard;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 1 only ever comes from position 0, the description-and-photos row.
        if(viewType == 1){
            View view = LayoutInflater.from(context).inflate(R.layout.livestream_map_cardphotoholder, parent, false);
            holder = new PhotoCardHolder(view);
        }else if(viewType == 3){
            View view = LayoutInflater.from(context).inflate(R.layout.livestream_findmoreentry, parent, false);
            holder = new FindMoreHolder(view);
        }else{
            // 点类型1为区域
            if(pointCard.getPointType() == 1){
                View view = LayoutInflater.from(context).inflate(R.layout.livestream_map_cardpointholder, parent, false);
                holder = new ZoneCardHolder(view);
            }else{
                View view = LayoutInflater.from(context).inflate(R.layout.livestream_map_cardholder, parent, false);
                holder = new SightCardHolder(view);
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the position so that each cast below matches the
        // holder made for that type.
        int type = getItemViewType(position);
        if(type == 3){
            ((FindMoreHolder)holder).bind(context,
                    pointCard.getMoreText(),
                    pointCard.getMoreUrl());
        }else if(type == 1){
            // Falls back to empty text when the zone or sight info model is null.
            String text = "";
            if(pointCard.getPointType() == 1){
                ZoomInfoModel zoomInfoModel = pointCard.getZoomInfoModel();
                text = zoomInfoModel == null ? "" : zoomInfoModel.getText();
            }else{
                SightInfoModel sightInfoModel = pointCard.getSightInfoModel();
                text = sightInfoModel == null ? "" : sightInfoModel.getText();
            }
            ((PhotoCardHolder)holder).bind(pointCard.getPointType(),
                    text, pointCard.getPhotos());
        }else{
            // Position 1 is the first middle row, so index position - 1 skips the description row.
            // For example, 3 zones give a count of 5, and positions 1 to 3 map to list indices 0
            // to 2.
            if(pointCard.getPointType() == 1){
                ((ZoneCardHolder)holder)
                        .bind(pointCard.getZoomInfoModel().getZoomInfos().get(position - 1), position);
            }else{
                ((SightCardHolder)holder)
                        .bind(pointCard.getSightInfoModel().getSights().get(position - 1), position);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The two fixed rows are the description and the find-more entry. With no model or list,
        // the count stays 2, so position 0 is type 1 and position 1 is type 3.
        int count = 2;
        if(pointCard.getPointType() == 1){
            ZoomInfoModel zoomInfoModel = pointCard.getZoomInfoModel();
            if(zoomInfoModel != null && zoomInfoModel.getZoomInfos() != null){
                count += zoomInfoModel.getZoomInfos().size();
            }
        }else{
            SightInfoModel sightInfoModel = pointCard.getSightInfoModel();
            if(sightInfoModel != null && sightInfoModel.getSights() != null){
                count += sightInfoModel.getSights().size();
            }
        }

        return count;
    }

    // 1: 描述, 2: 景点/区域, 3: 查看更多入口
    @Override
    public int getItemViewType(int position) {
        // Position 0 is checked first, and the count is never below 2, so the first and last rows
        // never overlap.
        if(position == 0){
            return 1;
        }else if(position == getItemCount() - 1){
            return 3;
        }
        return 2;
    }
}
