/*
 * Builds the map marker view for a PointEntry and exposes it as a Baidu BitmapDescriptor, with the
 * same bind-then-getMarker order and the same direction-based layout choice as the POI marker.
 * Here the icon size comes from CTCrhUtils.getPointSize for the point's icon type and clickable
 * flag, and the themed bitmap comes from the point's own icon URL. A label is always created. For
 * icon type 4 the label is left out of the RelativeLayout or set to GONE in the linear layouts, so
 * only the icon is drawn. Label color and size depend on whether the point is clickable.
 */
package ctrip.android.livestream.view.activity.high.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;

import ctrip.android.livestream.R;
import ctrip.android.livestream.view.model.crh.CrhIconType;
import ctrip.android.livestream.view.model.crh.PointEntry;
import ctrip.android.livestream.view.utli.crh.CTCrhPointSize;
import ctrip.android.livestream.view.utli.crh.CTCrhThemeManager;
import ctrip.android.livestream.view.utli.crh.CTCrhUtils;
import ctrip.base.component.CtripBaseApplication;

public class PointEntryMarker {
    private final Context context;
    private View rootView;
    private PointEntry point;


    public PointEntryMarker(Context context) {
        this.context = context;
    }

    public void bind(PointEntry point) {
        this.point = point;
        // Each call replaces rootView, and before the first call getMarker has no view to render.
        updateView();
    }

    private void updateView() {
        // 3 and 7 go side by side and 1 and 5 stack vertically. All other values use the
        // RelativeLayout builder.
        switch (point.getDirection()) {
            case 3:
            case 7:
                rootView = createHorizontalLayout(point.getDirection());
                break;
            case 1:
            case 5:
                rootView = createVerticalLayout(point.getDirection());
                break;
            default:
                rootView = createRelativeLayout(point.getDirection());
                break;

        }
    }

    public BitmapDescriptor getMarker() {
        return BitmapDescriptorFactory.fromView(rootView);
    }

    private View createRelativeLayout(int direction) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeLayout.setLayoutParams(containerParams);

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView nameView = createNameView();


        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ImageView pointIconView = createIconView();
        // Copies the size from getPointSize so the replacement params keep it instead of falling
        // back to WRAP_CONTENT.
        imgParams.width = pointIconView.getLayoutParams().width;
        imgParams.height = pointIconView.getLayoutParams().height;
        relativeLayout.addView(pointIconView);
        int offset = CtripBaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dimen_px_8);

        // For direction 4 the name is placed right of and below the icon, with the gap on its left
        // and top, giving the icon top-left and the name bottom-right. Values other than 2, 4, 6
        // and 8 add no rules.
        if (direction == 8) {
            imgParams.setMargins(offset, offset, 0, 0);
            imgParams.addRule(RelativeLayout.BELOW, nameView.getId());
            imgParams.addRule(RelativeLayout.RIGHT_OF, nameView.getId());
        } else if (direction == 2) {
            imgParams.addRule(RelativeLayout.BELOW, nameView.getId());
            textParams.addRule(RelativeLayout.RIGHT_OF, pointIconView.getId());
            textParams.setMargins(offset, 0, 0, offset);
        } else if (direction == 4) {
            textParams.addRule(RelativeLayout.RIGHT_OF, pointIconView.getId());
            textParams.addRule(RelativeLayout.BELOW, pointIconView.getId());
            textParams.setMargins(offset, offset, 0, 0);
        } else if (direction == 6) {
            imgParams.addRule(RelativeLayout.RIGHT_OF, nameView.getId());
            imgParams.setMargins(offset, 0, 0, offset);
            textParams.addRule(RelativeLayout.BELOW, pointIconView.getId());
        }
        // The label is attached only for icon types other than 4. For type 4 the icon is the
        // layout's only child.
        if (point.getIconType() != 4) {
            relativeLayout.addView(nameView);
            nameView.setLayoutParams(textParams);
        }
        pointIconView.setLayoutParams(imgParams);
        return relativeLayout;
    }

    private View createHorizontalLayout(int direction) {
        LinearLayout linearLayout = new LinearLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(params);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        ImageView pointIconView = createIconView();
        TextView nameView = createNameView();

        // Direction 3 puts the icon left of the name and 7 puts it right. The padding is on the
        // label side that faces the icon.
        if (direction == 3) {
            nameView.setPadding(4, 0, 0, 2);
            linearLayout.addView(pointIconView);
            linearLayout.addView(nameView);
        } else {
            nameView.setPadding(0, 0, 4, 2);
            linearLayout.addView(nameView);
            linearLayout.addView(pointIconView);
        }
        // GONE keeps the child order but drops the label from measuring, so the layout wraps the
        // icon only.
        if (point.getIconType() == 4) {
            nameView.setVisibility(View.GONE);
        }
        return linearLayout;
    }

    private View createVerticalLayout(int direction) {
        LinearLayout linearLayout = new LinearLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(params);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        ImageView pointIconView = createIconView();
        TextView nameView = createNameView();

        // Direction 1 puts the name above the icon and 5 puts it below.
        if (direction == 1) {
            nameView.setPadding(0, 0, 0, 4);
            linearLayout.addView(nameView);
            linearLayout.addView(pointIconView);
        } else {
            nameView.setPadding(0, 4, 0, 0);
            linearLayout.addView(pointIconView);
            linearLayout.addView(nameView);
        }
        // A hidden type 4 label takes no space in the vertical stack either.
        if (point.getIconType() == 4) {
            nameView.setVisibility(View.GONE);
        }
        return linearLayout;
    }

    private ImageView createIconView() {
        ImageView icon = new ImageView(context);
        icon.setId(2147482646);
        // Width and height both come from the icon type and clickable flag. The id is set first so
        // both image paths keep it.
        CTCrhPointSize size = CTCrhUtils.getPointSize(point.getIconType(), point.isClickable());
        icon.setLayoutParams(new ViewGroup.LayoutParams(size.width, size.height));

        String topic = point.getIconUrl();
        // A non-empty icon URL with an available bitmap wins. Otherwise the CITY marker drawable
        // for the icon type and clickable flag is used.
        if (!TextUtils.isEmpty(topic)) {
            Bitmap bitmap = CTCrhThemeManager.getInstance().getTopicBitmap(topic);
            if (bitmap != null) {
                icon.setImageBitmap(bitmap);
                return icon;
            }
        }
        icon.setImageResource(CTCrhUtils.getPointMarkerDrawable(
                point.getIconType(), point.isClickable(), CTCrhUtils.PointType.CITY));
        return icon;
    }

    private TextView createNameView() {
        int pointIconType = point.getIconType();
        TextView nameText = new TextView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameText.setLayoutParams(params);
        nameText.setText(point.getName());
        nameText.setId(2147482647);

        // Non-clickable points are always light grey, even for TOPIC_CITY_DARK. Clickable
        // dark-topic cities get mid grey and all others dark grey.
        if (!point.isClickable()) {
            nameText.setTextColor(0xffc3c3c3);
        } else if (pointIconType == CrhIconType.TOPIC_CITY_DARK.getValue()) {
            nameText.setTextColor(0xFF999999);
        } else {
            nameText.setTextColor(0xFF333333);
        }
        // Text size also depends on icon type and clickable flag, in the same way as the icon
        // sizing.
        nameText.setTextSize(CTCrhUtils.getMarkerTextSize(pointIconType, point.isClickable()));
        nameText.setShadowLayer(2, 0, 0, Color.WHITE);
        return nameText;
    }

}
