// Stand-in for the host app's permission helper (ctrip.android.basebusiness.permission.PermissionsDispatcher): checks and requests through a headless fragment, reports to the listener.
package ctrip.android.basebusiness.permission;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class PermissionsDispatcher {
    private static final String TAG = "PermissionsDispatcher";

    public static void checkPermissions(FragmentActivity activity, int requestCode, PermissionListener listener, String... permissions) {
        int[] grantResults = new int[permissions.length];
        List<String> denied = new ArrayList<>();
        boolean showRationale = false;
        for (int i = 0; i < permissions.length; i++) {
            grantResults[i] = ContextCompat.checkSelfPermission(activity, permissions[i]);
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionsGranted(requestCode, grantResults, permissions);
            return;
        }
        fragment(activity).listeners.put(requestCode, listener);
        String[] toRequest = denied.toArray(new String[0]);
        if (showRationale) {
            listener.onShowRequestPermissionRationale(requestCode, true, toRequest);
        } else {
            requestPermissions(activity, requestCode, toRequest);
        }
    }

    public static void requestPermissions(FragmentActivity activity, int requestCode, String... permissions) {
        fragment(activity).requestPermissions(permissions, requestCode);
    }

    private static RequestFragment fragment(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    public static class RequestFragment extends Fragment {
        final SparseArray<PermissionListener> listeners = new SparseArray<>();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PermissionListener listener = listeners.get(requestCode);
            if (listener == null) {
                return;
            }
            listeners.remove(requestCode);
            if (grantResults.length == 0) {
                listener.onPermissionsError(requestCode, grantResults, "request interrupted", permissions);
                return;
            }
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listener.onPermissionsDenied(requestCode, grantResults, permissions);
                    return;
                }
            }
            listener.onPermissionsGranted(requestCode, grantResults, permissions);
        }
    }
}
