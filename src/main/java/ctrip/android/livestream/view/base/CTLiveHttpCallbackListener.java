/*
 * Callback that receives one parsed response or one error for a tagged live-stream HTTP request.
 */
package ctrip.android.livestream.view.base;

import ctrip.android.httpv2.CTHTTPError;

/**
 * des:  网络请求事件接收
 */
public interface CTLiveHttpCallbackListener<T> {
    void onResponse(T model, String requestTag, String responseJson);

    void onError(CTHTTPError httpError, String requestTag);
}
