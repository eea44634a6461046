/*
 * Shows the daily sign-in dialog from a DailySignInResult passed as a serialized argument, so
 * instances should come from newInstance, because onViewCreated reads that argument back. The
 * close button and the sign button drive it: closing records the sign date and dismisses, while
 * signing posts an async request whose success dismisses this dialog and adds a success fragment
 * to the current activity. A progress dialog is shown before the request and removed on both
 * outcomes. onDestroy records the sign date again, so every way the dialog goes away leaves that
 * date saved.
 */
package ctrip.android.livestream.view.widget.dialog.sign;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.livestream.R;
import ctrip.android.livestream.view.base.LiveClientManager;
import ctrip.android.livestream.view.base.LiveClientUrl;
import ctrip.android.livestream.view.base.LiveGenerateRequestManager;
import ctrip.android.livestream.view.listener.LiveHttpResponseListener;
import ctrip.android.livestream.view.model.sign.DailySignIn;
import ctrip.android.livestream.view.model.sign.DailySignInResult;
import ctrip.android.livestream.view.utli.LiveHomeHelper;
import ctrip.android.livestream.view.utli.LiveTraceUtil;
import ctrip.android.livestream.view.utli.NoDoubleClickUtils;
import ctrip.base.component.CtripBaseApplication;
import ctrip.base.component.dialog.CtripBaseDialogFragmentV2;

public class LiveHomeSignFragment extends CtripBaseDialogFragmentV2 {
    /**
     * Fully qualified class name, so the tag differs from that of any other class.
     */
    public static final String TAG = LiveHomeSignFragment.class.getName();
    /**
     * Assigned in onCreateView and filled in onViewCreated, which the fragment lifecycle always
     * runs after onCreateView.
     */
    private LiveHomeSignView signView;

    /**
     * Stores the result under the key "DailySignInResult", which must match the key read in
     * onViewCreated; the argument is read without a null check, so a fragment built without this
     * method has no arguments to read.
     */
    public static LiveHomeSignFragment newInstance(DailySignInResult dailySignInResult) {
        LiveHomeSignFragment fragment = new LiveHomeSignFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DailySignInResult", dailySignInResult);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style is set in onCreate so that it is in place before the dialog itself is created.
        super.onCreate(savedInstanceState);
        // 设置dialog样式
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.live_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_live_home_sign_main,container,false);
        signView = (LiveHomeSignView) view.findViewById(R.id.view_sign);

       view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // The close path saves the sign date before dismissing, so the dialog is not
               // offered again even though no sign-in request was made.
               LiveTraceUtil.write("c_sign_close");
               LiveHomeHelper.saveUserSignDate();
               dismissSelf();

           }
       });
       view.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Rapid repeated taps are filtered out here, so a single tap burst sends at most
               // one sign-in request.
               if(!NoDoubleClickUtils.isDoubleClick()){
                   LiveTraceUtil.write("c_sign");
                   signIn();
               }
           }
       });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The argument may be null or carry an empty day list, and both cases dismiss the dialog
        // before signView is touched.
        DailySignInResult dailySignInResult = (DailySignInResult) getArguments().getSerializable("DailySignInResult");
        //为null 或者list 为空不弹出来了
        if(dailySignInResult == null || dailySignInResult.dailySignInDetailList == null || dailySignInResult.dailySignInDetailList.isEmpty()){
            dismissSelf();
            return;
        }
        //填充数据
        signView.setList(dailySignInResult.dailySignInDetailList, dailySignInResult.todaySignInDayNo);
    }

    @Override
    public void onStart() {
        super.onStart();
        // dialog宽度设为屏幕宽度，高度撑满
        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is not shown as a dialog, and the window can be
        // null before attachment, so both are checked.
        if (dialog != null && dialog.getWindow() != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            // The width comes from the activity's display metrics in pixels, so the dialog spans
            // the full screen width while the height fills the parent.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            dialog.getWindow().setLayout(metrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }


    /**
     * Sends a request body built only from the shared head fields and asks for the response to be
     * parsed as DailySignIn. Success goes to handleSignResult, which removes the progress dialog
     * itself. Failure removes it here and shows the sign-error toast, leaving the dialog open so
     * the user can tap again.
     */
    private void signIn() {
        LiveHomeHelper.showProcessDialog(getActivity());
        String requestBody = LiveGenerateRequestManager.generateHeadRequest().toString();

        LiveClientManager.getInstance().postAsync(LiveClientUrl.DAILY_SIGN_IN,
                requestBody,
                new LiveHttpResponseListener() {
                    @Override
                    public void onSuccess(Object baseResponseBean, int requestCode) {
                        // The cast holds because DailySignIn.class is passed as the response type
                        // below.
                        handleSignResult((DailySignIn) baseResponseBean, requestCode);
                    }

                    @Override
                    public void onFailure(String errMsg, int requestCode) {
                        LiveHomeHelper.removeProcessDialog(getActivity());
                        CommonUtil.showToast(CtripBaseApplication.getInstance().getString(R.string.live_toast_sign_error));
                    }
                },DailySignIn.class);
    }

    /**
     * Removes the progress dialog first, so it is gone on both branches. When signIn.isSuccess()
     * is true, it saves the date, dismisses this dialog and opens the success dialog. Otherwise it
     * only shows the error toast, and the sign-in dialog stays visible.
     */
    public void handleSignResult(DailySignIn signIn, int requestCode) {
        LiveHomeHelper.removeProcessDialog(getActivity());
        if (signIn.isSuccess()) {
            LiveHomeHelper.saveUserSignDate();
            dismissSelf();
            showSignSuccessDialog(signIn);
        } else {
            CommonUtil.showToast(CtripBaseApplication.getInstance().getString(R.string.live_toast_sign_error));
        }
    }

    private void showSignSuccessDialog(DailySignIn signIn) {
        LiveHomeSignToastFragment fragment = LiveHomeSignToastFragment.newInstance(signIn);
        // The host is the application's current activity rather than getActivity(), because this
        // fragment has just been dismissed.
        CtripBaseActivity currentActivity = CtripBaseApplication.getInstance().getCurrentActivity();

        // The tag is recorded in the activity's dialog tag list before the transaction is
        // committed.
        currentActivity.getDialogFragmentTags().add(LiveHomeSignToastFragment.TAG);
        FragmentTransaction ft = currentActivity.getSupportFragmentManager().beginTransaction();
        ft.add(fragment, LiveHomeSignToastFragment.TAG);
        // commitAllowingStateLoss lets the add go through even if the activity has already saved
        // its state, at the cost of the fragment not being restored afterwards.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        //onDestroy 回调的时候保存下签到时间
        LiveHomeHelper.saveUserSignDate();
        super.onDestroy();
    }
}
