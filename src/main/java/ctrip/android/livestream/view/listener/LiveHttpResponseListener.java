package ctrip.android.livestream.view.listener;

import android.text.TextUtils;

import ctrip.android.basebusiness.utils.CommonUtil;

/**
 * 网络请求结果 Listener
 */

public abstract class LiveHttpResponseListener<V> {

    /**
     * 请求成功回调
     *
     * @param t           返回结果
     * @param requestFlag 请求标识
     */
    public abstract void onSuccess(V t, int requestFlag);

    /**
     * 请求失败回调，默认 Toast 显示错误信息
     *
     * @param errorMessage 错误信息
     * @param requestFlag  请求标识
     */
    public void onFailure(String errorMessage, int requestFlag) {
        if (!TextUtils.isEmpty(errorMessage))
            CommonUtil.showToast(errorMessage);
    }

}
