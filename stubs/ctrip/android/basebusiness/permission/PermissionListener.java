// Stand-in for the host app's permission callbacks (ctrip.android.basebusiness.permission.PermissionListener).
package ctrip.android.basebusiness.permission;

public interface PermissionListener {
    void onPermissionsGranted(int requestCode, int[] grantResults, String... permissions);

    void onPermissionsDenied(int requestCode, int[] grantResults, String... permissions);

    void onShowRequestPermissionRationale(int requestCode, boolean showRationale, String... permissions);

    void onPermissionsError(int requestCode, int[] grantResults, String message, String... permissions);
}
