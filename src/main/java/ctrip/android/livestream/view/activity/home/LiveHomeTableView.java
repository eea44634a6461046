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
import ctrip.android.livestream.R;
import ctrip.android.livestream.view.base.LiveClientManager;
import ctrip.android.livestream.view.base.LiveClientUrl;
import ctrip.android.livestream.view.base.LiveGenerateRequestManager;
import ctrip.android.livestream.view.base.LiveH5Url;
import ctrip.android.livestream.view.listener.LiveHttpResponseListener;
import ctrip.android.livestream.view.listener.LiveInteractionListener;
import ctrip.android.livestream.view.model.GetIMNoticeRedPoint;
import ctrip.android.livestream.view.utli.InteractionRedPointHelper;
import ctrip.android.livestream.view.utli.LiveHomeHelper;
import ctrip.android.livestream.view.utli.LiveTraceUtil;
import ctrip.android.livestream.view.utli.login.CheckLoginUtil;
import ctrip.android.livestream.view.utli.login.UserLoginListener;
import ctrip.android.livestream.view.widget.dialog.LiveHomeStartFragment;
import ctrip.android.view.h5.CtripH5Manager;
import ctrip.base.component.CtripBaseApplication;
import ctrip.business.login.CtripLoginManager;
import ctrip.business.pic.support.ActivityStarter;

/**
 * Bottom navigation with home, follow and me tabs plus a live button supplied from outside.
 * Follow, me and live all require login first.
 */
public class LiveHomeTableView extends LinearLayout implements View.OnClickListener, UserLoginListener {

    private Context context;
    private View redDotView;

    public LiveHomeTableView(Context context) {
        super(context);
        initView(context);
    }

    public LiveHomeTableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.live_main_navigation_layout, this);

        TextView homeTextView = (TextView) findViewById(R.id.btn_home);
        homeTextView.setOnClickListener(this);
        homeTextView.setSelected(true);

        findViewById(R.id.btn_follow).setOnClickListener(this);
        findViewById(R.id.btn_me).setOnClickListener(this);

        redDotView = findViewById(R.id.redDot);
    }

    /**
     * The live button sits outside this layout. onClick handles it only if its id is R.id.fl_live.
     */
    public void initLiveButton(View view) {
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {

        int id = v.getId();
        if (id == R.id.btn_follow) {
            LiveTraceUtil.write("home_interest");
            // When logged out, the same click is replayed after a successful login, so the user
            // still reaches the page they tapped.
            if (!CtripLoginManager.isMemberLogin()) {
                loginAndRetryClick(v);
            } else {
                CtripH5Manager.goToH5Container(context, LiveH5Url.getFollowUrl(1, ""), null);
            }
        } else if (id == R.id.btn_me) {
            LiveTraceUtil.write("home_my");
            if (!CtripLoginManager.isMemberLogin()) {
                loginAndRetryClick(v);
            } else {
                // The red dot is cleared once the user home opens. getRedPoint or
                // getInteractionRedPoint can show it again.
                if (redDotView != null) {
                    redDotView.setVisibility(View.GONE);
                }
                CtripH5Manager.goToH5Container(context, LiveH5Url.getUserHomeUrl(""), null);
            }
        } else if (id == R.id.fl_live) {
            LiveTraceUtil.write("home_live");
            if (!CtripLoginManager.isMemberLogin()) {
                loginAndRetryClick(v);
            } else {
                startLiveEntry(LiveHomeHelper.getLiveMobileConfig().disableOpenLive);
            }
        }
    }

    private void loginAndRetryClick(final View v) {
        // This view's context must be a FragmentActivity or the cast throws. Any result other than
        // RESULT_OK, such as a cancelled login, does nothing.
        CheckLoginUtil.startLogin((FragmentActivity) context, new ActivityStarter.OnActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    onClick(v);
                }
            }
        });
    }

    @Override
    public void onLoginSuccess(Intent intent) {

    }

    private void startLiveEntry(boolean disableOpenLive) {
        // When true, the user goes to video upload instead of the start-live dialog.
        if (disableOpenLive) {
            //打开视频上传入口
            Bus.callData(context, "livestreammain/startUploadVideo");
        } else {
            // The dialog is added to the current foreground activity, which must be a
            // CtripBaseActivity. Its tag is recorded in that activity's dialog tag list before the
            // commit.
            CtripBaseActivity activity = (CtripBaseActivity) CtripBaseApplication.getInstance().getCurrentActivity();
            LiveHomeStartFragment liveStartDialogFragment = LiveHomeStartFragment.newInstance();
            activity.getDialogFragmentTags().add(LiveHomeStartFragment.TAG);
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.add(liveStartDialogFragment, LiveHomeStartFragment.TAG);
            // commitAllowingStateLoss avoids an IllegalStateException if the activity state is
            // already saved, but the dialog may then be lost on restore.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 获取红点信息
     */
    public void getRedPoint() {
        // Only logged-in users are checked. Otherwise the dot keeps its current visibility.
        if (CtripLoginManager.isMemberLogin()) {
            String url = LiveClientUrl.GET_IM_NOTICE_RED_POINT;
            String requestParam = LiveGenerateRequestManager.generateIMNoticeRedPoint().toString();
            LiveClientManager.getInstance().postAsyncIM(url, requestParam, new LiveHttpResponseListener() {
                @Override
                public void onSuccess(Object responseBean, int requestCode) {
                    updateRedPoint((GetIMNoticeRedPoint) responseBean, requestCode);
                }

                public void updateRedPoint(GetIMNoticeRedPoint responseBean, int requestCode) {
                    // A nonzero IM notice count shows the dot. Zero, like a failed request, falls
                    // back to the interaction check, which can also hide it.
                    if (responseBean.count != 0) {
                        if (redDotView != null) {
                            redDotView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        getInteractionRedPoint();
                    }
                }

                @Override
                public void onFailure(String message, int requestCode) {
                    getInteractionRedPoint();
                }
            }, GetIMNoticeRedPoint.class);
        }
    }

    /**
     * 检查是否有互动消息有就显示红点
     */
    public void getInteractionRedPoint() {
        // The dot follows hasRedPoint in both directions, shown when true and hidden when false.
        InteractionRedPointHelper.getInstance().addListener(new LiveInteractionListener() {
            @Override
            public void onSuccess(boolean hasRedPoint, long dateTime, String noReadNum) {
                if (redDotView != null) {
                    redDotView.setVisibility(hasRedPoint ? View.VISIBLE : View.GONE);
                }
            }
        });
    }
}
