/*
 * A dialog fragment that shows a title, a message, an optional image and either a
 * positive/negative button pair or one single button. newInstance puts the texts into the
 * arguments bundle and keeps the click listeners as plain fields. onCreateDialog reads the bundle
 * back, builds a fixed-width centred dialog, finds its views, applies texts and visibility, then
 * wires the clicks. The back key is swallowed and outside touches do not cancel, so the dialog
 * closes only through a button or dismiss.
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

import ctrip.android.livestream.R;
import ctrip.android.livestream.view.utli.LiveUtils;
import ctrip.base.component.CtripBaseApplication;

public class LiveCommonDialog extends DialogFragment implements DialogInterface.OnKeyListener {
    private String title;
    private String positive;
    private String negtive;
    private String message;
    /**
     * -1 means no image. Any other value is used as a drawable resource and makes the image
     * visible.
     */
    private int imageResId = -1;
    /**
     * When true, both paired buttons are hidden and only singleBtn shows.
     */
    private boolean isSingle = false;
    private View.OnClickListener posListener;
    private View.OnClickListener negListener;
    private TextView singleBtn;
    private View.OnClickListener singleButtonListener;

    private Dialog dialog;
    private TextView negtiveBn;
    private TextView titleTv;
    private TextView messageTv;
    private TextView positiveBn;
    private ImageView imageIv;

    /**
     * newInstance always uses the two-button layout with no image. Only the strings survive a
     * fragment recreation, because the listeners live in fields and come back null, so the buttons
     * fall back to their default behaviour.
     */
    public static LiveCommonDialog newInstance(String title, String message, String positive, String negtive, View.OnClickListener posListener, View.OnClickListener negListener) {
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("message", message);
        arguments.putString("positive", positive);
        arguments.putString("negtive", negtive);
        arguments.putInt("imageResId", -1);
        arguments.putBoolean("isSingle", false);
        LiveCommonDialog fragment = new LiveCommonDialog();
        fragment.posListener = posListener;
        fragment.negListener = negListener;
        fragment.setArguments(arguments);
        return fragment;
    }

    private void initView(View contentView) {
        singleBtn = (TextView) contentView.findViewById(R.id.single_btn);
        negtiveBn = (TextView) contentView.findViewById(R.id.negtive_button);
        positiveBn = (TextView) contentView.findViewById(R.id.positive_button);
        titleTv = (TextView) contentView.findViewById(R.id.tv_title);
        messageTv = (TextView) contentView.findViewById(R.id.contentText);
        imageIv = (ImageView) contentView.findViewById(R.id.iv_image);
    }

    private void initEvent() {
        refreshView();
        // With a positive listener set, the dialog stays open and the listener must dismiss it
        // itself. Without one, the click simply dismisses.
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (posListener != null) {
                    posListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative and single buttons always dismiss first and then notify their
                // listener, if one is set.
                dismiss();
                if (negListener != null) {
                    negListener.onClick(v);
                }
            }
        });

        singleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (singleButtonListener != null) {
                    singleButtonListener.onClick(v);
                }
            }
        });
    }

    /**
     * An empty title hides the title view. An empty message keeps whatever text the layout has.
     * Empty button labels fall back to fixed defaults.
     */
    private void refreshView() {
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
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
        if (imageResId != -1) {
            imageIv.setImageResource(imageResId);
            imageIv.setVisibility(View.VISIBLE);
        } else {
            imageIv.setVisibility(View.GONE);
        }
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


    /**
     * The order matters. getData fills the fields that refreshView reads, initDialogStyle creates
     * the dialog that is returned, and initView must find the views before initEvent touches them.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View contentView = inflater.inflate(R.layout.dialog_live_common, null, false);
        getData();
        initDialogStyle(contentView);
        initView(contentView);
        initEvent();
        return dialog;
    }

    private void getData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString("title");
            positive = arguments.getString("positive");
            negtive = arguments.getString("negtive");
            message = arguments.getString("message");
            imageResId = arguments.getInt("imageResId");
            isSingle = arguments.getBoolean("isSingle");
        }
    }

    private void initDialogStyle(View contentView) {
        // The window is centred at 265 dp wide and wraps its content vertically.
        dialog = new Dialog(getActivity(), R.style.chat_dialog);
        dialog.setOnKeyListener(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = LiveUtils.dp2px(CtripBaseApplication.getInstance(), 265);
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes both down and up events of the back key, so back never closes
        // the dialog. Other keys pass through.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * commitAllowingStateLoss lets the dialog be shown even after the activity has saved its
     * state, instead of throwing. In that case the add may not survive a restore.
     */
    public void show(FragmentManager fragmentManager, String tag) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(this, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }
}
