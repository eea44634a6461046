/*
 * Centred single-line text title with 10dp of horizontal padding. It switches to selectedColor
 * when the navigator selects it and back to normalColor otherwise.
 */
package ctrip.android.livestream.view.widget.indicator.div;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import ctrip.android.livestream.view.utli.CTLiveUtils;
import ctrip.android.livestream.view.widget.indicator.CTLiveIPagerTitleView;

/**
 * 文字标题：选中时用选中色，否则用普通色
 */
public class CTLiveSimplePagerTitleView extends TextView implements CTLiveIPagerTitleView {
    private int normalColor;
    /**
     * Both colours are 0, fully transparent, until they are set.
     */
    private int selectedColor;

    public CTLiveSimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        int padding = CTLiveUtils.dp2px(context, 10);
        // The padding widens the title's rectangle, which the line indicator uses as its width in
        // wrap mode.
        setPadding(padding, 0, padding, 0);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }
}
