// Stand-in for the host app's dialog manager (ctrip.base.component.dialog.CtripDialogManager): shows the
// PROGRESS dialog as a plain progress dialog fragment added under the model's tag.
package ctrip.base.component.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ctrip.android.basebusiness.activity.CtripBaseActivity;

public class CtripDialogManager {

    /** targetFragment: the callers pass null. */
    public static void showDialogFragment(FragmentManager fragmentManager, CtripDialogExchangeModel model,
                                          Fragment targetFragment, FragmentActivity activity) {
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString("text", model.dialogContext);
        args.putBoolean("spaceable", model.spaceable);
        dialog.setArguments(args);
        dialog.setCancelable(model.backable);
        if (activity instanceof CtripBaseActivity) {
            ((CtripBaseActivity) activity).getDialogFragmentTags().add(model.tag);
        }
        fragmentManager.beginTransaction().add(dialog, model.tag).commitNowAllowingStateLoss();
    }

    public static class ProgressDialogFragment extends CtripBaseDialogFragmentV2 {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            dialog.setCanceledOnTouchOutside(getArguments().getBoolean("spaceable"));
            return dialog;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            LinearLayout layout = new LinearLayout(getActivity());
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setPadding(padding, padding, padding, padding);
            layout.addView(new ProgressBar(getActivity()));
            TextView text = new TextView(getActivity());
            text.setPadding(padding, 0, 0, 0);
            text.setText(getArguments().getString("text"));
            layout.addView(text);
            return layout;
        }
    }
}
