/*
 * Builds and shows a centered confirmation dialog with either one button or a positive/negative
 * pair, plus an optional title and image. The static factories put the texts and flags into the
 * arguments Bundle and set the click listeners directly on fields. onCreateDialog reads the
 * Bundle, builds the Dialog, binds the views and wires the clicks, and onResume fills the views.
 * Each button click first removes the fragment by the tag recorded in show, then forwards to the
 * caller's listener. The back key is swallowed, and an outside touch closes the dialog only when
 * cancelable is set, which every factory here sets to false.
 */
package ctrip.android.livestream.view.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.livestream.R;
import ctrip.android.livestream.view.utli.CTLiveUtils;
import ctrip.base.component.CtripBaseApplication;

/**
 * Also serves as the dialog's key listener, so onKey can intercept the back key.
 */
public class CommonDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener {
    private TextView titleTv, messageTv, negtiveBn, positiveBn, singleBtn;
    private ImageView imageIv;
    /**
     * Listeners live in fields rather than in the arguments Bundle, and only the factory that
     * built the instance sets them.
     */
    private View.OnClickListener singleButtonListener, posListener, negListener;
    private String title, message, positive, negtive;
    /**
     * -1 means no image, and refreshView then hides the image view.
     */
    private int imageResId;
    /**
     * The tag passed to show, which dismissSelf uses to find and remove this fragment.
     */
    private String mTag;
    private Dialog dialog;
    /**
     * isSingle selects the one-button layout, and cancelable controls closing on an outside touch.
     */
    private boolean isSingle, cancelable;

    /**
     * These defaults hold only until getData overwrites them from the arguments Bundle in
     * onCreateDialog.
     */
    public CommonDialogFragment() {
        imageResId = -1;
        isSingle = false;
        cancelable = false;
    }

    /**
     * One-button variant. The title and labels are empty and only singleButtonListener is set, so
     * the pair listeners stay null.
     */
    public static CommonDialogFragment newInstanceSingle(String message, final View.OnClickListener posListener) {
        CommonDialogFragment fragment = new CommonDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", "");
        args.putBoolean("isSingle", true);
        args.putString("message", message);
        args.putString("positive", "");
        args.putString("negtive", "");
        args.putInt("imageResId", -1);
        args.putBoolean("cancelable", false);
        fragment.singleButtonListener = posListener;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Message-only two-button dialog. Empty labels fall back to the default texts in refreshView,
     * and no negative listener is set.
     */
    public static CommonDialogFragment newInstance(String message, final View.OnClickListener posListener) {
        return newInstance("", message, "", "", posListener);
    }

    public static CommonDialogFragment newInstance(String title, String message, String positive, String negtive, final View.OnClickListener posListener) {
        return newInstance1(title, message, positive, negtive, posListener, null);
    }

    public static CommonDialogFragment newInstance(String message, final View.OnClickListener posListener, final View.OnClickListener negListener) {
        return newInstance1("", message, "", "", posListener, negListener);
    }

    /**
     * Base factory for the two-button form. Null or empty strings are accepted and replaced by
     * refreshView's defaults.
     */
    public static CommonDialogFragment newInstance1(String title, String message, String positive, String negtive, final View.OnClickListener posListener, final View.OnClickListener negListener) {
        CommonDialogFragment fragment = new CommonDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("positive", positive);
        args.putString("negtive", negtive);
        args.putInt("imageResId", -1);
        args.putBoolean("isSingle", false);
        args.putBoolean("cancelable", false);
        fragment.posListener = posListener;
        fragment.negListener = negListener;
        fragment.setArguments(args);
        return fragment;
    }

    private void initView(View view) {
        singleBtn = (TextView) view.findViewById(R.id.id_single_btn);
        negtiveBn = (TextView) view.findViewById(R.id.id_negative_btn);
        positiveBn = (TextView) view.findViewById(R.id.id_positive_btn);
        titleTv = (TextView) view.findViewById(R.id.id_title_tv);
        messageTv = (TextView) view.findViewById(R.id.id_message_tv);
        imageIv = (ImageView) view.findViewById(R.id.id_image_iv);
    }

    /**
     * Each handler dismisses first and then calls the caller's listener, so the listener runs
     * after removal is requested. A null listener just dismisses.
     */
    private void initEvent() {
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSelf();
                if (posListener != null) {
                    posListener.onClick(v);
                }
            }
        });
        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSelf();
                if (negListener != null) {
                    negListener.onClick(v);
                }
            }
        });
        singleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSelf();
                if (singleButtonListener != null) {
                    singleButtonListener.onClick(v);
                }
            }
        });
    }

    /**
     * Runs from onResume, after initView in onCreateDialog has bound the fields, and it re-applies
     * everything on every resume.
     */
    private void refreshView() {
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        // With an empty message, the text from the layout is left unchanged.
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
        }
        if (!TextUtils.isEmpty(positive)) {
            positiveBn.setText(positive);
        } else {
            positiveBn.setText("确定");
        }
        if (!TextUtils.isEmpty(negtive)) {
            negtiveBn.setText(negtive);
        } else {
            negtiveBn.setText("取消");
        }
        // All factories here store -1, so the image stays hidden unless imageResId is set another
        // way.
        if (imageResId != -1) {
            imageIv.setImageResource(imageResId);
            imageIv.setVisibility(View.VISIBLE);
        } else {
            imageIv.setVisibility(View.GONE);
        }
        // Only one button set is visible at a time, chosen by isSingle.
        if (isSingle) {
            singleBtn.setVisibility(View.VISIBLE);
            negtiveBn.setVisibility(View.GONE);
            positiveBn.setVisibility(View.GONE);
        } else {
            singleBtn.setVisibility(View.GONE);
            positiveBn.setVisibility(View.VISIBLE);
            negtiveBn.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with no parent because the view is handed to the Dialog through setContentView.
        View view = inflater.inflate(R.layout.ct_live_fragment_common_dialog, null, false);

        // Order matters: getData must precede initDialogStyle, which reads cancelable, and
        // initView must precede initEvent, which uses the bound buttons.
        getData();
        initDialogStyle(view);
        initView(view);
        initEvent();
        return dialog;
    }

    private void getData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
            positive = bundle.getString("positive");
            negtive = bundle.getString("negtive");
            message = bundle.getString("message");
            imageResId = bundle.getInt("imageResId");
            isSingle = bundle.getBoolean("isSingle");
            cancelable = bundle.getBoolean("cancelable");
        }
    }

    /**
     * Builds a styled Dialog instead of the superclass default, and stores it in the dialog field
     * that onCreateDialog returns.
     */
    private void initDialogStyle(View view) {
        dialog = new Dialog(getActivity(), R.style.live_update_dialogfragment_style);
        dialog.setOnKeyListener(this);
        // requestWindowFeature has to run before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        if (cancelable) {
            dialog.setCanceledOnTouchOutside(true);
        } else {
            dialog.setCanceledOnTouchOutside(false);
        }
        // 获取dialog布局
        Window window = dialog.getWindow();
        // 获取布局的参数
        WindowManager.LayoutParams lp = window.getAttributes();
        // A fixed 265 dp width converted to pixels, with the height sized to content and the
        // dialog centered on screen.
        lp.gravity = Gravity.CENTER;
        lp.width = CTLiveUtils.dp2px(CtripBaseApplication.getInstance(), 265);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshView();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the back key so it never closes the dialog, while other keys get
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    /**
     * Adds the fragment with commitAllowingStateLoss, so showing after the activity has saved
     * state does not throw, though the add may then be lost on restore. The tag is kept for
     * dismissSelf.
     */
    public void show(FragmentManager manager, String mTag) {
        this.mTag = mTag;
        android.support.v4.app.FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, mTag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Removes the fragment by mTag from the current activity's fragment manager. It relies on show
     * having been called with that tag and on the dialog belonging to the current activity.
     */
    public void dismissSelf() {
        CtripBaseActivity activity = CtripBaseApplication.getInstance().getCurrentActivity();
        CtripFragmentExchangeController.removeFragment(activity.getSupportFragmentManager(), mTag);
    }

}
