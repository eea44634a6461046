// Stand-in for the host app's H5/React-Native container entry (ctrip.android.view.h5.CtripH5Manager): opens the container stand-in screen on the URL.
package ctrip.android.view.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class CtripH5Manager {

    public static void openUrl(Context context, String url, String title) {
        Intent intent = new Intent(context, H5ContainerActivity.class);
        intent.putExtra(H5ContainerActivity.EXTRA_URL, url);
        intent.putExtra(H5ContainerActivity.EXTRA_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void goToH5Container(Context context, String url, String title) {
        openUrl(context, url, title);
    }
}
