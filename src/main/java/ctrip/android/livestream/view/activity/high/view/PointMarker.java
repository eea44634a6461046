/*
 * Builds a map marker bitmap for a PointEntry. bind picks a layout by the point's direction, and
 * the inflate helpers fill in the name and intro texts and store the icon, name and intro views in
 * fields. bind then styles the text and the icon from the current theme topic or from the icon
 * type. getMarker snapshots the last bound view, so bind must run first because rootView stays
 * null until then. The fields are overwritten on each bind, so one instance describes only the
 * latest point.
 */
package ctrip.android.livestream.view.activity.high.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;

import ctrip.android.livestream.R;
import ctrip.android.livestream.view.model.crh.CrhIconType;
import ctrip.android.livestream.view.model.crh.PointEntry;
import ctrip.android.livestream.view.model.crh.card.Topic;
import ctrip.android.livestream.view.utli.crh.CTCrhThemeManager;
import ctrip.android.livestream.view.utli.crh.CTCrhUtils;

public class PointMarker {
    private final Context context;
    private View rootView;
    private ImageView iconView;
    private TextView nameView;
    private TextView introView;
    private PointEntry point;


    public PointMarker(Context context) {
        this.context = context;
    }

    public void bind(PointEntry point) {
        // Stored before inflating because both inflate helpers read this.point.
        this.point = point;
        // Directions 3 and 7 use the side layout, where 3 is left and anything else is right.
        // Directions 1, 5 and any other value use the standard layout.
        switch (point.getDirection()) {
            case 3:
            case 7:
                rootView = inflateSideView(point.getDirection());
                break;
            case 1:
            case 5:
            default:
                rootView = inflateDefaultView(point.getDirection());
                break;

        }
        // A nonzero topic id applies the theme topic's font color, which Color.parseColor must be
        // able to parse, for example "#333333". If the topic's icon URL yields a bitmap, that
        // bitmap replaces the icon and the method returns early, skipping the icon-type drawable
        // below.
        if (point.getTopicId() != 0) {
            Topic topic = CTCrhThemeManager.getInstance().topic;
            if (topic != null) {
                if (nameView != null) {
                    nameView.setTextColor(Color.parseColor(topic.getFontColor()));
                }
                if (introView != null) {
                    introView.setTextColor(Color.parseColor(topic.getFontColor()));
                }
                if (!TextUtils.isEmpty(topic.getPoiIconUrl())) {
                    Bitmap bitmap = CTCrhThemeManager.getInstance().getTopicBitmap(topic.getPoiIconUrl());
                    if (bitmap != null) {
                        iconView.setImageBitmap(bitmap);
                        iconView.setId(2147482646);
                        return;
                    }
                }
            }
        } else {
            // Icon types whose value lies in the inclusive range from PARK_DARK to CITY_P_DARK get
            // gray text, which relies on the enum values between them being contiguous.
            if (point.getIconType() >= CrhIconType.PARK_DARK.getValue() && point.getIconType() <= CrhIconType.CITY_P_DARK.getValue()) {
                //设置为深灰色
                if (nameView != null) {
                    nameView.setTextColor(0xFF999999);
                }
                if (introView != null) {
                    introView.setTextColor(0xFF999999);
                }
            }
        }
        // Reached when there is no topic, the topic has no icon URL, or its bitmap is not
        // available.
        iconView.setImageResource(CTCrhUtils.getPointMarkerDrawable(point.getIconType(), true, CTCrhUtils.PointType.CITY));
    }

    /**
     * Each call renders the current rootView again, picking up any later changes to its child
     * views.
     */
    public BitmapDescriptor getMarker() {
        return BitmapDescriptorFactory.fromView(rootView);
    }

    private View inflateDefaultView(int direction) {
        //标准marker
        View view = LayoutInflater.from(context).inflate(R.layout.ctcrh_view_poi_marker_1, null);
        // Direction 5 hides the first name view and shows the name plus an optional intro in the
        // second set. Other directions show only the name in the first set.
        if (direction == 5) {
            view.findViewById(R.id.tv_poi_name_1).setVisibility(View.GONE);
            nameView = (TextView) view.findViewById(R.id.tv_poi_name_2);
            introView = (TextView) view.findViewById(R.id.tv_poi_intro_2);
            String intro = point.getShortIntroduce();
            if (TextUtils.isEmpty(intro)) {
                introView.setVisibility(View.GONE);
            } else {
                introView.setText(intro);
            }
            nameView.setText(point.getName());
        } else {
            view.findViewById(1879638104).setVisibility(View.GONE);
            nameView = (TextView) view.findViewById(R.id.tv_poi_name_1);
            nameView.setText(point.getName());
        }
        // Icon type 56 hides the text and leaves only the icon. introView is assigned only in the
        // direction-5 branch, so it may be null here.
        if (point.getIconType() == 56) {
            nameView.setVisibility(View.GONE);
            if (introView != null) {
                introView.setVisibility(View.GONE);
            }
        }
        iconView = (ImageView) view.findViewById(R.id.iv_poi_icon);
        return view;
    }

    private View inflateSideView(int direction) {
        //左或右marker
        View view = LayoutInflater.from(context).inflate(R.layout.ctcrh_view_poi_marker_2, null);
        // Direction 3 hides the right block, and any other value, which is 7 when called from
        // bind, hides the left one.
        if (direction == 3) {
            //左
            view.findViewById(R.id.layout_poi_right).setVisibility(View.GONE);
            nameView = (TextView) view.findViewById(R.id.tv_poi_name_left);
            introView = (TextView) view.findViewById(R.id.tv_poi_intro_left);
        } else {
            //右
            view.findViewById(R.id.layout_poi_left).setVisibility(View.GONE);
            nameView = (TextView) view.findViewById(R.id.tv_poi_name_right);
            introView = (TextView) view.findViewById(R.id.tv_poi_intro_right);
        }
        // Both branches above assign nameView and introView, so no null check is needed here.
        if (point.getIconType() == 56) {
            nameView.setVisibility(View.GONE);
            introView.setVisibility(View.GONE);
        } else {
            //设置简介
            String intro = point.getShortIntroduce();
            if (TextUtils.isEmpty(intro)) {
                introView.setVisibility(View.GONE);
            } else {
                introView.setText(intro);
            }
            nameView.setText(point.getName());
        }
        iconView = (ImageView) view.findViewById(1879638098);
        return view;
    }

}
