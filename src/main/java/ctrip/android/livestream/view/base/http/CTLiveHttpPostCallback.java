/*
 * Delivers a JSON HTTP response to a CTLiveHttpCallbackListener without checking any status field.
 * The payload is taken from "result", else "responseResult", else the whole body, and is parsed
 * into the response class when one is given. A missing response or any exception becomes
 * onError(null), which notifies the listener and logs the error message through CTLiveTraceUtil.
 */
package ctrip.android.livestream.view.base.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.android.livestream.view.base.CTLiveHttpCallbackListener;
import ctrip.android.livestream.view.utli.CTLiveTraceUtil;

import org.jetbrains.annotations.NotNull;

public class CTLiveHttpPostCallback<T> implements CTHTTPCallback<JSONObject> {
    private final String mTag;
    private final CTLiveHttpCallbackListener<T> mListener;
    private final Class<T> mResponseClazz;


    public CTLiveHttpPostCallback(String tag, Class<T> responseClazz, @NotNull CTLiveHttpCallbackListener<T> listener) {
        mTag = tag;
        mListener = listener;
        mResponseClazz = responseClazz;
    }

    @Override
    public void onResponse(CTHTTPResponse<JSONObject> ctHttpResponse) {
        if (ctHttpResponse == null || ctHttpResponse.responseBean == null) {
            onError(null);
            return;
        }
        try {
            JSONObject responseBean = ctHttpResponse.responseBean;

            String resultStr = "";
            // Example: {"result":{"id":1},"msg":"ok"} parses {"id":1} into T.
            if (responseBean.containsKey("result")) {
                resultStr = responseBean.get("result").toString();
            } else if (responseBean.containsKey("responseResult")) {
                resultStr = responseBean.get("responseResult").toString();
            }

            if (TextUtils.isEmpty(resultStr)) {
                resultStr = ctHttpResponse.responseBean.toString();
            }

            if (mResponseClazz != null) {
                T t = JSON.parseObject(resultStr, mResponseClazz);
                // The third argument is always the full body text, not the extracted payload, so
                // fields outside the payload stay readable by the listener.
                mListener.onResponse(t, mTag, responseBean.toString());
            } else {
                mListener.onResponse(null, mTag, responseBean.toString());
            }

            CTLiveTraceUtil.write4ClientJson(mTag, "", ctHttpResponse.toString());
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure or a listener exception lands here, so the listener may get onError
            // after onResponse.
            onError(null);
        }
    }


    @Override
    public void onError(CTHTTPError ctHttpError) {
        mListener.onError(ctHttpError, mTag);
        String error = "";
        if (ctHttpError != null) {
            error = ctHttpError.exception.getMessage();
        }
        CTLiveTraceUtil.write4ClientError(mTag, "", error);
    }
}
