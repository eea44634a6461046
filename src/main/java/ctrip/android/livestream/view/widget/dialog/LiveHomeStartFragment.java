/*
 * Dialog that offers two choices, starting a live stream or uploading a video, plus a close
 * control. The first two route through Bus to the matching "livestreammain" action, passing the
 * host activity, and then close the dialog. The close control only dismisses.
 */
package ctrip.android.livestream.view.widget.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ctrip.android.bus.Bus;
import ctrip.android.livestream.R;
import ctrip.base.component.dialog.CtripBaseDialogFragmentV2;

public class LiveHomeStartFragment extends CtripBaseDialogFragmentV2 {
  public static final String TAG = LiveHomeStartFragment.class.getName();

  public static LiveHomeStartFragment newInstance() {
    return new LiveHomeStartFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // STYLE_NO_FRAME removes the default dialog frame, so the inflated layout styled by
    // DialogStyle supplies all visible chrome.
    setStyle(STYLE_NO_FRAME, R.style.DialogStyle);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    // Passing false for attachToRoot keeps the view detached, because the fragment attaches the
    // returned view itself.
    View inflate = inflater.inflate(R.layout.dialog_live_start, container, false);
    inflate.findViewById(R.id.tv_start_live).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // getActivity() is the context the Bus action starts from, so it must run while the
        // fragment is attached.
        Bus.callData(getActivity(), "livestreammain/startLive");
        dismissSelf();
      }
    });

    inflate.findViewById(R.id.tv_upload_video).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Bus.callData(getActivity(), "livestreammain/startUploadVideo");
        dismissSelf();
      }
    });

    inflate.findViewById(R.id.tv_close_modal).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    return inflate;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }
}
