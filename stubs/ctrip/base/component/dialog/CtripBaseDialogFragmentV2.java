// Stand-in for the host app's base dialog fragment (ctrip.base.component.dialog.CtripBaseDialogFragmentV2):
// a support DialogFragment that can close itself at any time.
package ctrip.base.component.dialog;

import android.support.v4.app.DialogFragment;

public class CtripBaseDialogFragmentV2 extends DialogFragment {

    public void dismissSelf() {
        dismissAllowingStateLoss();
    }
}
