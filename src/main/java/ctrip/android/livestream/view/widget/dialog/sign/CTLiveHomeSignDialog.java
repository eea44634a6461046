/*
 * Shows the daily sign-in panel as a full-width dialog fragment. It is built with a
 * DailySignInResult stored in its arguments, and the day list and today's day number are handed to
 * the sign view once the view exists. The sign button, which ignores repeat taps, sends a
 * logged-in request. Success saves the sign date, dismisses this dialog and shows a toast dialog
 * on the current activity. Failure or an error shows a toast and leaves the panel open. The close
 * button, success and onDestroy all save the sign date, so any way the dialog ends records it.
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
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.livestream.R;
import ctrip.android.livestream.view.base.CTLiveHTTPManager;
import ctrip.android.livestream.view.base.CTLiveHttpCallbackListener;
import ctrip.android.livestream.view.model.sign.DailySignIn;
import ctrip.android.livestream.view.model.sign.DailySignInResult;
import ctrip.android.livestream.view.utli.CTLiveHomeHelper;
import ctrip.android.livestream.view.utli.CTLiveNoDoubleClickUtils;
import ctrip.android.livestream.view.utli.CTLiveTraceUtil;
import ctrip.base.component.CtripBaseApplication;
import ctrip.base.component.dialog.CtripBaseDialogFragmentV2;

public class CTLiveHomeSignDialog extends CtripBaseDialogFragmentV2 {
    public static final String TAG = CTLiveHomeSignDialog.class.getName();
    private CTLiveHomeSignView signView;

    public static CTLiveHomeSignDialog newInstance(DailySignInResult dailySignInResult) {
        CTLiveHomeSignDialog fragment = new CTLiveHomeSignDialog();
        Bundle args = new Bundle();
        // The key must match the one read in onViewCreated; the result travels as a Serializable
        // so it survives fragment recreation.
        args.putSerializable("DailySignInResult", dailySignInResult);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the default dialog frame, so only the custom theme and layout show.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ct_live_sign_home_dialog_style);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ct_live_home_sign_dialog_layout, container, false);
        // signView is assigned here because onViewCreated, which runs after this method, calls
        // setList on it.
        signView = (CTLiveHomeSignView) rootView.findViewById(R.id.id_sign_view);
        rootView.findViewById(R.id.id_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CTLiveTraceUtil.write("c_sign_close");
                //本地保存签到时间点
                CTLiveHomeHelper.saveUserSignDate();
                dismissSelf();
            }
        });
        rootView.findViewById(R.id.id_sign_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap the debounce helper flags is dropped, so it neither writes a trace nor
                // sends a second request.
                if (CTLiveNoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                CTLiveTraceUtil.write("c_sign");
                signIn();
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DailySignInResult result = (DailySignInResult) getArguments().getSerializable("DailySignInResult");
        // A null result, a null list or an empty list all dismiss at once, and the return keeps
        // setList from running with nothing to show.
        if (result == null || result.dailySignInDetailList == null || result.dailySignInDetailList.isEmpty()) {
            dismissSelf();
            return;
        }
        signView.setList(result.dailySignInDetailList, result.todaySignInDayNo);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog() or its window can be null, for example when the fragment is not shown as a
        // dialog, so sizing is skipped then.
        if (dialog != null && dialog.getWindow() != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Overrides the default dialog size: full screen width in pixels and match-parent
            // height, applied each time the fragment starts.
            dialog.getWindow().setLayout(metrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void signIn() {
        // The progress dialog shown here is removed in both the response and the error path.
        CTLiveHomeHelper.showProcessDialog(getActivity());
        CTLiveHTTPManager.SOARequestLogin("13524/json/dailysignin", null, DailySignIn.class, new CTLiveHttpCallbackListener() {
            @Override
            public void onResponse(Object responseModel, String traceID, String url) {
                handleResponse((DailySignIn) responseModel, traceID, url);
            }

            // Not an override; it only exists so the response can be cast to DailySignIn once.
            public void handleResponse(DailySignIn model, String traceID, String url) {
                CTLiveHomeHelper.removeProcessDialog(getActivity());
                // On a failed result the panel stays open with a toast, so the user can tap sign
                // again.
                if (model.isSuccess()) {
                    //本地保存签到时间点
                    CTLiveHomeHelper.saveUserSignDate();
                    // This dialog is dismissed first. The success dialog is then added through the
                    // application's current activity rather than this fragment, so it does not
                    // depend on this fragment staying attached.
                    dismissSelf();
                    showSignSuccessDialog(model);
                } else {
                    CommonUtil.showToast(CtripBaseApplication.getInstance().getString(R.string.ct_live_home_sign_failed));
                }
            }

            @Override
            public void onError(CTHTTPError error, String hint) {
                CTLiveHomeHelper.removeProcessDialog(getActivity());
                CommonUtil.showToast(CtripBaseApplication.getInstance().getString(R.string.ct_live_home_sign_failed));
            }
        });
    }

    private void showSignSuccessDialog(DailySignIn model) {
        CTLiveHomeSignToastDialog signDialog = CTLiveHomeSignToastDialog.newInstance(model);
        CtripBaseActivity activity = CtripBaseApplication.getInstance().getCurrentActivity();
        // The tag is added to the activity's dialog tag list before the transaction adds the
        // fragment under the same tag.
        activity.getDialogFragmentTags().add(CTLiveHomeSignToastDialog.TAG);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(signDialog, CTLiveHomeSignToastDialog.TAG);
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state; the fragment may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        // Saving here also covers exits that skip the close button, such as the back key or the
        // empty-data dismiss in onViewCreated.
        CTLiveHomeHelper.saveUserSignDate();
        super.onDestroy();
    }
}
