/*
 * Base class for HTTP result callbacks that subclasses override as needed. All methods are empty
 * except the two-argument failure handler, which shows a toast for a non-empty message.
 */
package ctrip.android.livestream.view.listener;

import android.text.TextUtils;

import ctrip.android.basebusiness.utils.CommonUtil;

public abstract class CTLiveHttpResponseListener<V> {
    public void onSuccess(V result, int code) {

    }

    public void onSuccess(V result, int code, String messageId) {

    }

    /**
     * A null or empty message shows no toast; override this to change or suppress that behaviour.
     */
    public void onFailure(String errorMsg, int code) {
        if (!TextUtils.isEmpty(errorMsg)) {
            CommonUtil.showToast(errorMsg);
        }
    }


    public void onFailure(String errorMsg, int code, String messageId) {

    }



}
