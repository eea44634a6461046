/*
 * A modal confirmation dialog fragment configured through the nested Builder. The Builder collects
 * texts, an image, listeners and a single-button flag, and create() hands the Builder to the
 * fragment it made. When the fragment builds its dialog, onCreateDialog inflates the layout,
 * creates the Dialog, finds the views and fills and wires them from the Builder. Either one single
 * button or a positive/negative pair is shown, never both. The back key and taps outside do not
 * close it; dismissSelf removes it by the tag that show recorded, so show must be used to display
 * it.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.livestream.R;
import ctrip.android.livestream.view.utli.CTLiveUtils;
import ctrip.base.component.CtripBaseApplication;

public class CTLiveDivDialog extends DialogFragment
        implements DialogInterface.OnKeyListener {
    /**
     * Built in initDialogStyle; it is the Dialog handed to every listener callback.
     */
    private Dialog mDialog;

    private TextView negativeBn;
    private TextView positiveBn;
    private TextView titleTv;
    private TextView singleBtn;
    private Builder mBuilder;
    private TextView messageTv;
    /**
     * Recorded by show and used by dismissSelf to find this fragment again; it stays null if the
     * fragment is shown some other way.
     */
    private String mTag;
    private ImageView imageIv;

    public void setBuilder(Builder builder) {
        this.mBuilder = builder;
    }

    private void initView(View view) {
        singleBtn = (TextView) view.findViewById(R.id.single_button);
        negativeBn = (TextView) view.findViewById(R.id.negative_button);
        positiveBn = (TextView) view.findViewById(R.id.positive_button);
        titleTv = (TextView) view.findViewById(R.id.title);
        messageTv = (TextView) view.findViewById(R.id.message);
        imageIv = (ImageView) view.findViewById(R.id.image);
    }

    /**
     * Without a Builder the layout keeps its default texts and no button gets a click handler.
     */
    private void initEvent() {
        if (null == mBuilder) {
            return;
        }
        refreshView();
        // A positive listener replaces the default dismissal, so the dialog stays open unless that
        // listener closes it. The negative and single buttons always dismiss first and then call
        // their listener.
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mBuilder.mPosListener) {
                    mBuilder.mPosListener.onClick(mDialog);
                } else {
                    dismissSelf();
                }
            }
        });
        negativeBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSelf();
                if (null != mBuilder.mNegListener) {
                    mBuilder.mNegListener.onClick(mDialog);
                }
            }
        });

        singleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSelf();
                if (mBuilder.mSingleListener != null) {
                    mBuilder.mSingleListener.onClick(mDialog);
                }
            }
        });
    }

    private void refreshView() {
        if (!TextUtils.isEmpty(mBuilder.mTitle)) {
            titleTv.setText(mBuilder.mTitle);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mBuilder.mMessage)) {
            messageTv.setText(mBuilder.mMessage);
        } else {
            // An empty message clears the text, but the message view stays visible, unlike the
            // title, which is hidden.
            messageTv.setText("");
        }
        if (!TextUtils.isEmpty(mBuilder.mPosText)) {
            positiveBn.setText(mBuilder.mPosText);
        }
        if (!TextUtils.isEmpty(mBuilder.mNegText)) {
            negativeBn.setText(mBuilder.mNegText);
        }
        // -1 is the Builder's default and means no image, so the image view is hidden.
        if (mBuilder.mImageResource != -1) {
            imageIv.setImageResource(mBuilder.mImageResource);
            imageIv.setVisibility(View.VISIBLE);
        } else {
            imageIv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mBuilder.mSingleText)) {
            singleBtn.setText(mBuilder.mSingleText);
        }
        // mSingle alone decides which buttons are visible; texts set for the hidden buttons have
        // no effect.
        if (mBuilder.mSingle) {
            singleBtn.setVisibility(View.VISIBLE);
            negativeBn.setVisibility(View.GONE);
            positiveBn.setVisibility(View.GONE);
        } else {
            singleBtn.setVisibility(View.GONE);
            positiveBn.setVisibility(View.VISIBLE);
            negativeBn.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.android_bu_live_dialog, null, false);
        // initView must run before initEvent, because refreshView and the listener binding use the
        // views it finds; initDialogStyle also creates the mDialog that onCreateDialog returns.
        initDialogStyle(rootView);
        initView(rootView);
        initEvent();
        return mDialog;
    }

    private void initDialogStyle(View rootView) {
        mDialog = new Dialog(getActivity(), R.style.live_bu_div_dialog);
        mDialog.setOnKeyListener(this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(rootView);
        mDialog.setCanceledOnTouchOutside(false);
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            // The width is fixed at 265 dp converted to pixels, and the height follows the
            // content.
            lp.width = CTLiveUtils.dp2px(CtripBaseApplication.getInstance(), 265);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true for back consumes the key, so back never closes the dialog; all other
        // keys keep their default handling.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    public void show(FragmentManager manager, String tag) {
        mTag = tag;
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state; the tag is stored first for later removal.
        transaction.commitAllowingStateLoss();
    }

    public void dismissSelf() {
        // Removal goes through the current activity's fragment manager, not the manager passed to
        // show, so both must be the same for the tag to be found.
        FragmentManager fragmentManager = CtripBaseApplication.getInstance()
                .getCurrentActivity().getSupportFragmentManager();
        CtripFragmentExchangeController.removeFragment(fragmentManager, mTag);
    }

    public interface OnClickListener {
        void onClick(Dialog dialog);
    }

    public static class Builder {
        private String mTitle;
        private String mMessage;
        private String mPosText;
        private String mNegText;
        private String mSingleText;
        private OnClickListener mPosListener;
        private OnClickListener mNegListener;
        private OnClickListener mSingleListener;
        /**
         * -1 marks that no image was set.
         */
        private int mImageResource = -1;
        private CTLiveDivDialog mDialog;
        private boolean mSingle = false;

        public Builder() {
            // Each Builder owns one fragment instance; every create() call returns that same
            // instance.
            mDialog = new CTLiveDivDialog();
        }

        public Builder isSingle(boolean mSingle) {
            this.mSingle = mSingle;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setPositiveBtn(String text, OnClickListener listener) {
            mPosListener = listener;
            mPosText = text;
            return this;
        }

        public Builder setSingleBtn(String text, OnClickListener singleListener) {
            mSingleListener = singleListener;
            mSingleText = text;
            return this;
        }


        public Builder setImageResource(int imageResource) {
            mImageResource = imageResource;
            return this;
        }

        public Builder setNegativeBtn(String text, OnClickListener listener) {
            mNegListener = listener;
            mNegText = text;
            return this;
        }

        public CTLiveDivDialog create() {
            // The fragment keeps a reference to this Builder and reads it only when its dialog is
            // created, so setters called after create() but before the dialog is built still take
            // effect.
            mDialog.setBuilder(Builder.this);
            return mDialog;
        }

    }
}
