/*
 * A frameless dialog fragment with two choices, live streaming and video upload, plus a cancel
 * button. Each choice sends a Bus call with an empty argument array under a fixed path string and
 * then closes through the base class's dismissSelf, while cancel uses the standard dismiss.
 */
package ctrip.android.livestream.view.widget.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ctrip.android.bus.Bus;
import ctrip.android.livestream.R;
import ctrip.base.component.dialog.CtripBaseDialogFragmentV2;

public class CTLiveHomeStartDialog extends CtripBaseDialogFragmentV2 {
    /**
     * The fully qualified class name, available as a fragment tag when showing this dialog.
     */
    public static final String TAG = CTLiveHomeStartDialog.class.getName();

    public static CTLiveHomeStartDialog newInstance() {
        return new CTLiveHomeStartDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is created, for STYLE_NO_FRAME and
        // the theme to apply.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.live_bu_div_dialog2);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.android_bu_live_home_start_dialog, container, false);
        root.findViewById(R.id.cameraLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Bus call receives the hosting activity, so it runs only while the fragment
                // is attached.
                Bus.callData(getActivity(), "livestreammain/startLive", new Object[0]);
                dismissSelf();
            }
        });
        root.findViewById(R.id.vedioLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bus.callData(getActivity(), "livestreammain/startUploadVideo", new Object[0]);
                dismissSelf();
            }
        });
        root.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel uses the DialogFragment's own dismiss rather than dismissSelf, unlike the
                // two action entries.
                dismiss();
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
