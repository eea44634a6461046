/*
 * Modal dialog announcing a new level. A caller sets the number with setLevel, then calls
 * showLevelUpDialog, which adds the fragment under the fixed tag "LiveLevelUpDialog".
 * onViewCreated writes the level into the title and into an HTML-formatted message. The dialog
 * cannot be cancelled by back press or an outside touch. It closes only when the confirm button
 * removes the fragment by that same tag.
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

public class LiveLevelUpDialog extends DialogFragment implements View.OnClickListener {

  /**
   * Stays null until setLevel is called, so setLevel must run before the view is created for the
   * title and message to show a number.
   */
  private String mLevel;

  private TextView titleView;
  private TextView messageView;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {

    View contentView = inflater.inflate(R.layout.dialog_live_leve_up, container);
    View bntView = contentView.findViewById(R.id.live_confirm_bnt);
    bntView.setOnClickListener(this);

    titleView = (TextView) contentView.findViewById(R.id.live_coustom_title);
    messageView = (TextView) contentView.findViewById(R.id.live_audience_level_up_message);
		return contentView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// With both cancel paths off, the confirm button's onClick is the only way the dialog
		// closes.
		getDialog().setCancelable(false);
		getDialog().setCanceledOnTouchOutside(false);

    titleView.setText(mLevel);
    // The level fills the string resource's format argument, and the result is parsed as HTML so
    // markup in the resource renders as styled text.
    String showMessage = CtripBaseApplication.getInstance().getString(R.string.live_audience_level_up_message, mLevel);
    messageView.setText(Html.fromHtml(showMessage));
	}

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new Dialog(getActivity(), R.style.NoTitleDialog);
  }

  public void showLevelUpDialog(FragmentManager fragmentManager) {
    // Nothing is shown if there is no manager or its host has already been destroyed.
    if (fragmentManager == null || fragmentManager.isDestroyed()) return;
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    fragmentTransaction.add(this, "LiveLevelUpDialog");
    // Runs the add synchronously and still succeeds after the host's state has been saved; a
    // commit made then may not survive a later state restore.
    fragmentTransaction.commitNowAllowingStateLoss();
  }

  public void dismissLevelUpDialog() {
    // The tag must match the one used in showLevelUpDialog, or no fragment is found to remove.
    CtripFragmentExchangeController.removeFragment(getFragmentManager(), "LiveLevelUpDialog");
  }

  public void setLevel(int level) {
    // Stored as text for display, so a level of 5 becomes "5".
    mLevel = level + "";
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.live_confirm_bnt) {
      dismissLevelUpDialog();
    }
  }
}
