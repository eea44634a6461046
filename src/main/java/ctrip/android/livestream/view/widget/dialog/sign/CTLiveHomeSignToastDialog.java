/*
 * Shows a frameless dialog fragment that the user can dismiss with a tap, or that closes by itself
 * after SHOW_TIME. The close is a Runnable posted on the root view and removed again in
 * onDestroyView, so it cannot run after the view is gone.
 */
package ctrip.android.livestream.view.widget.dialog.sign;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ctrip.android.livestream.R;
import ctrip.android.livestream.view.model.sign.DailySignIn;
import ctrip.base.component.dialog.CtripBaseDialogFragmentV2;

/**
 * 签到成功的提示，点击或片刻后自动关闭
 */
public class CTLiveHomeSignToastDialog extends CtripBaseDialogFragmentV2 {
    public static final String TAG = CTLiveHomeSignToastDialog.class.getName();
    /**
     * Display time in milliseconds before the automatic dismissal.
     */
    private static final long SHOW_TIME = 2000;

    /**
     * Kept in a field so the same instance can be posted and later removed.
     */
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismissSelf();
        }
    };

    // 只在签到成功时显示
    public static CTLiveHomeSignToastDialog newInstance(DailySignIn dailySignIn) {
        return new CTLiveHomeSignToastDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ct_live_sign_home_dialog_style);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ct_live_home_sign_toast_layout, container, false);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSelf();
            }
        });
        // Posted on the root view, so it runs on the UI thread only while the view is attached.
        rootView.postDelayed(dismissRunnable, SHOW_TIME);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Removes the pending close before the view is destroyed, for example after a tap has
        // already dismissed the dialog.
        getView().removeCallbacks(dismissRunnable);
        super.onDestroyView();
    }
}
