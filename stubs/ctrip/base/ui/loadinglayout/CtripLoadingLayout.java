// Stand-in for the host app's loading view (ctrip.base.ui.loadinglayout.CtripLoadingLayout): a FrameLayout
// with a progress indicator and a tips text, shown while loading and gone once the content is there.
package ctrip.base.ui.loadinglayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CtripLoadingLayout extends FrameLayout {
    private final TextView tipsView;

    public CtripLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.addView(new ProgressBar(context));
        tipsView = new TextView(context);
        tipsView.setVisibility(GONE);
        content.addView(tipsView);
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTipsDescript(String tips) {
        tipsView.setText(tips);
        tipsView.setVisibility(TextUtils.isEmpty(tips) ? GONE : VISIBLE);
    }

    public void showProcess() {
        setVisibility(VISIBLE);
    }

    public void removeProcess() {
        setVisibility(GONE);
    }
}
