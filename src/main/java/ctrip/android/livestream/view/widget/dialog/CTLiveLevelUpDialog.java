/*
 * Shows a level-up dialog that cannot be cancelled. Its title and HTML message both come from a
 * "level" argument. Callers set the level with setLevel, then call showLevelUpDialog, which adds
 * the fragment under a fixed tag and commits at once. The "know" button removes the fragment by
 * that same tag.
 */
package ctrip.android.livestream.view.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.livestream.R;
import ctrip.base.component.CtripBaseApplication;

public class CTLiveLevelUpDialog extends DialogFragment implements View.OnClickListener {

    private TextView titleView;
    private TextView messageView;
    private String mLevel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.android_bu_live_level_up_dialog, container);
        root.findViewById(R.id.level_btn_know).setOnClickListener(this);
        titleView = (TextView) root.findViewById(R.id.level_title);
        messageView = (TextView) root.findViewById(R.id.level_message);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside touches are turned off on the dialog itself, so the
        // level_btn_know click is the only way the user can close it.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // If setLevel was never called, the arguments are null and mLevel stays null.
        mLevel = getArguments() == null ? null : getArguments().getString("level");
        titleView.setText(mLevel);
        // The level is passed as a format argument to the string resource, so setLevel(5) puts "5"
        // into the message. Html.fromHtml then renders any markup that resource holds.
        messageView.setText(Html.fromHtml(CtripBaseApplication.getInstance().getString(R.string.ctrip_ibu_live_mine_level_up_message, mLevel)));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.dialog_level_up);
    }

    public void showLevelUpDialog(FragmentManager fm) {
        if (fm == null || fm.isDestroyed()) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        // This tag must match the one dismissLevelUpDialog removes.
        transaction.add(this, "CTLiveLevelUpDialog");
        // The commit runs synchronously and does not throw if state was already saved, but it can
        // be lost on restore.
        transaction.commitNowAllowingStateLoss();
    }

    public void dismissLevelUpDialog() {
        CtripFragmentExchangeController.removeFragment(getFragmentManager(), "CTLiveLevelUpDialog");
    }

    /**
     * The level is stored as text, so 12 becomes "12". It is read in onViewCreated, so set it
     * before showing.
     */
    public void setLevel(int level) {
        Bundle arguments = new Bundle();
        arguments.putString("level", level + "");
        setArguments(arguments);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.level_btn_know) {
            dismissLevelUpDialog();
        }
    }
}
