// Stand-in for the host app's empty/error state view (ctrip.android.basebusiness.ui.vacantstate.CtripEmptyStateView):
// a centred retry button that calls the listener.
package ctrip.android.basebusiness.ui.vacantstate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class CtripEmptyStateView extends LinearLayout {
    private final Button retryButton;

    public CtripEmptyStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        retryButton = new Button(context);
        retryButton.setVisibility(GONE);
        addView(retryButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRetryButtonText(String text, final OnEmptyStateViewClickListener listener) {
        retryButton.setText(text);
        retryButton.setVisibility(VISIBLE);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
    }

    public interface OnEmptyStateViewClickListener {
        void onClick();
    }
}
