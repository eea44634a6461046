// Stand-in for the host app's share panel (ctrip.business.share.CTShare): lists the mask's share types, shares the chosen type's model through Android's chooser, reports the result.
package ctrip.business.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class CTShare {
    private final Context context;

    public CTShare(Context context, String source) {
        this.context = context;
    }

    public void doCustomShare(CTShareDataSourceListener dataSource, CTShareResultListener resultListener, int shareTypes) {
        List<CTShareType> types = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (CTShareType type : CTShareType.values()) {
            if ((shareTypes & type.getValue()) != 0) {
                types.add(type);
                names.add(type.label);
            }
        }
        new AlertDialog.Builder(context)
                .setItems(names.toArray(new String[0]), (dialog, which) -> share(types.get(which), dataSource, resultListener))
                .setOnCancelListener(dialog -> resultListener.onShareResultBlock(CTShareResult.CTShareResultCancel, null, "cancelled"))
                .show();
    }

    private void share(CTShareType type, CTShareDataSourceListener dataSource, CTShareResultListener resultListener) {
        CTShareModel model = dataSource.getShareModel(type);
        if (model == null) {
            resultListener.onShareResultBlock(CTShareResult.CTShareResultFail, type, "no share model");
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, model.title);
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(model.webpageUrl) ? model.text : model.text + " " + model.webpageUrl);
        context.startActivity(Intent.createChooser(send, type.label));
        if (model.showResultToast) {
            Toast.makeText(context, "Shared", Toast.LENGTH_SHORT).show();
        }
        resultListener.onShareResultBlock(CTShareResult.CTShareResultSuccess, type, "");
    }

    public enum CTShareType {
        CTShareTypeWeixinFriend(1, "WeChat friend"),
        CTShareTypeWeixinCircle(2, "WeChat Moments");

        private final int value;
        private final String label;

        CTShareType(int value, String label) {
            this.value = value;
            this.label = label;
        }

        public int getValue() {
            return value;
        }
    }

    public enum CTShareResult {
        CTShareResultSuccess, CTShareResultFail, CTShareResultCancel
    }

    public interface CTShareDataSourceListener {
        CTShareModel getShareModel(CTShareType shareType);
    }

    public interface CTShareResultListener {
        void onShareResultBlock(CTShareResult result, CTShareType shareType, String message);
    }
}
