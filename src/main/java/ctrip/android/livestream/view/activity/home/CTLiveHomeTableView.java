package ctrip.android.livestream.view.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.livestream.R;
import ctrip.android.livestream.view.base.CTLiveGenerateRequestManager;
import ctrip.android.livestream.view.base.CTLiveH5Url;
import ctrip.android.livestream.view.base.CTLiveHTTPManager;
import ctrip.android.livestream.view.base.CTLiveHttpCallbackListener;
import ctrip.android.livestream.view.listener.CTLiveInteractionListener;
import ctrip.android.livestream.view.model.GetIMNoticeRedPoint;
import ctrip.android.livestream.view.utli.CTLiveHomeHelper;
import ctrip.android.livestream.view.utli.CTLiveInteractionMessageUtil;
import ctrip.android.livestream.view.utli.CTLiveTraceUtil;
import ctrip.android.livestream.view.utli.login.CTLiveLoginCheckUtil;
import ctrip.android.livestream.view.widget.dialog.CTLiveHomeStartDialog;
import ctrip.android.view.h5.CtripH5Manager;
import ctrip.base.component.CtripBaseApplication;
import ctrip.business.login.CtripLoginManager;
import ctrip.business.pic.support.ActivityStarter;

public class CTLiveHomeTableView extends LinearLayout implements View.OnClickListener {
    private Context context;

    private View redDot;

    public CTLiveHomeTableView(Context context) {
        super(context);
        init(context);
    }

    public CTLiveHomeTableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.livestream_view_home_tabble, this);
        TextView homeText = findViewById(R.id.tv_home);
        homeText.setOnClickListener(this);
        // The home tab starts selected.
        homeText.setSelected(true);

        findViewById(R.id.tv_follow).setOnClickListener(this);
        findViewById(R.id.tv_more).setOnClickListener(this);
        redDot = findViewById(R.id.im_red_dot);
    }

    /**
     * Clicks are handled only if this button's id is cthome_live_anim; any other id is ignored by
     * onClick.
     */
    public void initLiveButton(View liveButton) {
        liveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_follow) {
            CTLiveTraceUtil.write("home_interest");
            if (!CtripLoginManager.isMemberLogin()) {
                loginAndRetry(v);
            } else {
                CtripH5Manager.goToH5Container(context, CTLiveH5Url.getFollowUrl(1, ""), null);
            }
        } else if (id == R.id.tv_more) {
            CTLiveTraceUtil.write("home_my");
            if (!CtripLoginManager.isMemberLogin()) {
                loginAndRetry(v);
            } else {
                // Opening the user home clears the dot until the next refresh.
                if (redDot != null) redDot.setVisibility(View.GONE);
                CtripH5Manager.goToH5Container(context, CTLiveH5Url.getUserHomeUrl(""), null);
            }
        } else if (id == R.id.cthome_live_anim) {
            CTLiveTraceUtil.write("home_live");
            if (!CtripLoginManager.isMemberLogin()) {
                loginAndRetry(v);
            } else {
                openLive(CTLiveHomeHelper.getLiveMobileConfig().disableOpenLive);
            }
        }
    }

    /**
     * 被拦截后，先进行登录后，再重试点击事件。
     */
    private void loginAndRetry(final View v) {
        // The context is cast to FragmentActivity, so this view must be inflated with one. The
        // retry re-enters onClick, which checks login again, and runs only on RESULT_OK; a
        // cancelled login leaves the click unhandled.
        CTLiveLoginCheckUtil.startLogin(((FragmentActivity) context), new ActivityStarter.OnActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
                if (resultCode == Activity.RESULT_OK) {
                    CTLiveHomeTableView.this.onClick(v);
                }
            }
        });
    }

    private void openLive(boolean disableOpenLive) {
        if (disableOpenLive) {
            Bus.callData(context, "livestreammain/startUploadVideo");
        } else {
            // The dialog is shown on the app's current activity rather than on this view's
            // context.
            CtripBaseActivity activity = CtripBaseApplication.getInstance().getCurrentActivity();
            CTLiveHomeStartDialog dialog = CTLiveHomeStartDialog.newInstance();
            // The tag is recorded in the activity's dialog tag list before the dialog is added
            // under the same tag.
            activity.getDialogFragmentTags().add(CTLiveHomeStartDialog.TAG);
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.add(dialog, CTLiveHomeStartDialog.TAG);
            // Allowing state loss means no exception after the activity's state is saved, but the
            // dialog may then not be shown.
            transaction.commitAllowingStateLoss();
        }
    }

    public void getRedPoint() {
        // Logged-out users get no request, so the dot keeps its current visibility.
        if (CtripLoginManager.isMemberLogin()) {
            CTLiveHTTPManager.SOARequestPost("11679/json/getIMNotice", CTLiveGenerateRequestManager.generateIMNoticeRedPoint(), GetIMNoticeRedPoint.class, new CTLiveHttpCallbackListener() {
                @Override
                public void onResponse(Object response, String traceId, String responseJson) {
                    GetIMNoticeRedPoint getIMNoticeRedPointResponse = (GetIMNoticeRedPoint) response;
                    // A non-zero notice count shows the dot and skips the interaction check. A
                    // zero count or a failed request falls back to that check.
                    if (getIMNoticeRedPointResponse.count != 0) {
                        if (redDot != null) {
                            redDot.setVisibility(VISIBLE);
                        }
                    }else {
                        getInteractionRedPoint();
                    }
                }

                @Override
                public void onError(CTHTTPError error, String traceId) {
                    getInteractionRedPoint();
                }
            });
        }
    }

    public void getInteractionRedPoint(){
        CTLiveInteractionMessageUtil.getInstance().getInteractionMessage(new CTLiveInteractionListener() {
            @Override
            public void onSuccess(boolean hasUnread, long msgID, String postTime) {
                if (redDot != null) {
                    // Only this path hides the dot again.
                    redDot.setVisibility((hasUnread) ? VISIBLE : GONE);
                }
            }
        });
    }
}
