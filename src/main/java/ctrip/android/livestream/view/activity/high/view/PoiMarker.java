/*
 * Builds an Android view tree for one POI map marker and turns it into a Baidu map
 * BitmapDescriptor. bind stores the PoiObj and immediately builds rootView by picking one of three
 * layout builders from the POI's direction value, and getMarker then renders whatever rootView
 * holds, so bind must run before getMarker. Each builder draws an icon and, when the POI has a
 * name, a text label placed around it. The icon and label builders read the shared
 * CTCrhThemeManager topic to choose a themed bitmap, a text color and a bold style for POIs with a
 * nonzero topic id.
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
import ctrip.android.livestream.view.model.crh.PoiObj;
import ctrip.android.livestream.view.model.crh.card.Topic;
import ctrip.android.livestream.view.utli.crh.CTCrhThemeManager;
import ctrip.android.livestream.view.utli.crh.CTCrhUtils;
import ctrip.base.component.CtripBaseApplication;

public class PoiMarker {
    private final Context context;
    /**
     * Rebuilt on every bind and null until the first one.
     */
    private View rootView;
    private PoiObj poi;

    public PoiMarker(Context context) {
        this.context = context;
    }

    public void bind(PoiObj poi) {
        this.poi = poi;
        // The view is built here rather than in getMarker, so later changes to the PoiObj show
        // only after bind is called again.
        updateView();
    }

    private void updateView() {
        // Directions 3 and 7 put icon and name side by side and 1 and 5 stack them. Every other
        // value goes to the RelativeLayout builder, including 2, 4, 6, 8 and any unexpected
        // number.
        switch (poi.getDirection()) {
            case 3:
            case 7:
                rootView = createHorizontalLayout(poi.getDirection());
                break;
            case 1:
            case 5:
                rootView = createVerticalLayout(poi.getDirection());
                break;
            default:
                rootView = createRelativeLayout(poi.getDirection());
                break;

        }
    }

    public BitmapDescriptor getMarker() {
        // Renders the view built by the last bind call.
        return BitmapDescriptorFactory.fromView(rootView);
    }

    private View createRelativeLayout(int direction) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeLayout.setLayoutParams(containerParams);

        // Without a name only the icon is added, so no positioning rules are needed.
        if (TextUtils.isEmpty(poi.getName())) {
            //没有文字
            relativeLayout.addView(createIconView());
        } else {
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            TextView nameView = createNameView();
            relativeLayout.addView(nameView);


            RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            ImageView icon = createIconView();
            // The new params start as WRAP_CONTENT, so the icon's fixed 69 x 87 pixel size is
            // copied over. Without this, replacing the icon's params at the end would drop that
            // size.
            imgParams.width = icon.getLayoutParams().width;
            imgParams.height = icon.getLayoutParams().height;
            relativeLayout.addView(icon);
            // Gap in pixels between icon and label, read from a dimension resource through the
            // application instance rather than the marker's context.
            int offset = CtripBaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dimen_px_8);

            // Each branch anchors one view to the other by the fixed ids set in createIconView and
            // createNameView. For direction 8 the icon goes below and right of the name, so the
            // name sits top-left and the icon bottom-right, with the gap on the icon's left and
            // top. Direction 2 puts the name top-right and the icon bottom-left. Any other value
            // adds no rules, and both views stay at the top-left corner.
            if (direction == 8) {
                imgParams.setMargins(offset, offset, 0, 0);
                imgParams.addRule(RelativeLayout.BELOW, nameView.getId());
                imgParams.addRule(RelativeLayout.RIGHT_OF, nameView.getId());
            } else if (direction == 2) {
                imgParams.addRule(RelativeLayout.BELOW, nameView.getId());
                textParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
                textParams.setMargins(offset, 0, 0, offset);
            } else if (direction == 4) {
                textParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
                textParams.addRule(RelativeLayout.BELOW, icon.getId());
                textParams.setMargins(offset, offset, 0, 0);
            } else if (direction == 6) {
                imgParams.addRule(RelativeLayout.RIGHT_OF, nameView.getId());
                imgParams.setMargins(offset, 0, 0, offset);
                textParams.addRule(RelativeLayout.BELOW, icon.getId());
            }
            // Params are set after both views were added. The rules take effect at the next
            // measure, which happens when getMarker renders the view.
            nameView.setLayoutParams(textParams);
            icon.setLayoutParams(imgParams);

        }

        return relativeLayout;
    }

    private View createHorizontalLayout(int direction) {
        LinearLayout linearLayout = new LinearLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(params);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        ImageView icon = createIconView();

        if (TextUtils.isEmpty(poi.getName())) {
            //没有文字
            linearLayout.addView(icon);
        } else {
            TextView nameView = createNameView();
            // Direction 3 puts the icon left of the name, with 4 px left padding on the text.
            // Direction 7, the only other value routed here, puts the name first with the padding
            // on its right. The 2 px bottom padding applies in both cases.
            if (direction == 3) {
                nameView.setPadding(4, 0, 0, 2);
                linearLayout.addView(icon);
                linearLayout.addView(nameView);
            } else {
                nameView.setPadding(0, 0, 4, 2);
                linearLayout.addView(nameView);
                linearLayout.addView(icon);
            }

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
        ImageView icon = createIconView();

        if (TextUtils.isEmpty(poi.getName())) {
            //没有文字
            linearLayout.addView(icon);
        } else {
            TextView nameView = createNameView();

            // Direction 1 puts the name above the icon and 5 puts it below, each with 4 px of
            // padding on the side facing the icon.
            if (direction == 1) {
                nameView.setPadding(0, 0, 0, 4);
                linearLayout.addView(nameView);
                linearLayout.addView(icon);
            } else {
                nameView.setPadding(0, 4, 0, 0);
                linearLayout.addView(icon);
                linearLayout.addView(nameView);
            }

        }

        return linearLayout;
    }

    /**
     * Gives the icon a fixed 69 x 87 pixel size. A themed bitmap is used only when all of these
     * hold: the POI has a nonzero topic id, the theme manager holds a topic with a non-empty POI
     * icon URL, and that bitmap is available. Otherwise the POI drawable for the icon type is
     * used.
     */
    private ImageView createIconView() {
        ImageView icon = new ImageView(context);
        icon.setLayoutParams(new ViewGroup.LayoutParams(69, 87));
        if (poi.getTopicId() != 0) {
            Topic topic = CTCrhThemeManager.getInstance().topic;
            if (topic != null && !TextUtils.isEmpty(topic.getPoiIconUrl())) {
                Bitmap bitmap = CTCrhThemeManager.getInstance().getTopicBitmap(topic.getPoiIconUrl());
                if (bitmap != null) {
                    icon.setImageBitmap(bitmap);
                    // Both paths set the same id, so the RelativeLayout rules can anchor to the
                    // icon whichever image was used.
                    icon.setId(2147482646);
                    return icon;
                }
            }
        }
        icon.setImageResource(CTCrhUtils.getPointMarkerDrawable(
                poi.getIconType(), true, CTCrhUtils.PointType.POI));
        icon.setId(2147482646);
        return icon;
    }

    private TextView createNameView() {
        TextView nameText = new TextView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameText.setLayoutParams(params);
        nameText.setId(2147482647);

        nameText.setText(poi.getName());
        Topic topic = CTCrhThemeManager.getInstance().topic;
        // Dark grey is used unless the POI has a nonzero topic id and the current topic supplies a
        // font color. Color.parseColor throws IllegalArgumentException if that string is not a
        // recognised color.
        if (poi.getTopicId() == 0 || topic == null || TextUtils.isEmpty(topic.getFontColor())) {
            nameText.setTextColor(0xFF333333);
        } else {
            nameText.setTextColor(Color.parseColor(topic.getFontColor()));
        }
        // Size is in scaled pixels, the TextView default unit, and the white shadow has a 2 px
        // radius centered on the glyphs.
        nameText.setTextSize(14);
        nameText.setShadowLayer(2, 0, 0, Color.WHITE);
        // Topic POIs get a synthetic bold from the paint rather than a bold typeface.
        if (poi.getTopicId() != 0) {
            nameText.getPaint().setFakeBoldText(true);
        }
        return nameText;
    }

}
