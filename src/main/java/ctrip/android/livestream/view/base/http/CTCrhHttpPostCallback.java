/*
 * Turns a JSON HTTP response into a typed result for a CTLiveHttpCallbackListener. It accepts only
 * bodies whose "result" field is 0, and can narrow the payload to one nested object named by the
 * result key. Both success and failure go to the listener first and are then logged through
 * CTLiveTraceUtil under the same tag. Every failure path, exceptions included, ends in onError.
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

public class CTCrhHttpPostCallback<T> implements CTHTTPCallback<JSONObject> {
    private final String mTag;
    /**
     * Name of the nested object to deliver; when empty, the whole body is delivered instead.
     */
    private final String mResultKey;
    private final CTLiveHttpCallbackListener<T> mListener;
    private final Class<T> mResponseClazz;

    public CTCrhHttpPostCallback(String tag, String resultKey, Class<T> responseClazz, @NotNull CTLiveHttpCallbackListener<T> listener) {
        mTag = tag;
        mResultKey = resultKey;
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

            // A body without "result", or with a nonzero "result", falls through to onError(null)
            // below.
            if (responseBean.containsKey("result")) {
                int result = responseBean.getIntValue("result");
                if (result == 0) {
                    String resultStr = "";
                    if (!TextUtils.isEmpty(mResultKey)) {
                        // If the key is set but absent from the body, resultStr stays empty and
                        // the listener still gets a success with a null object and an empty
                        // string. Example: key "data" with body {"result":0,"data":{"a":1}}
                        // delivers the string {"a":1}.
                        if (responseBean.containsKey(mResultKey)) {
                            JSONObject json = responseBean.getJSONObject(mResultKey);
                            resultStr = json.toString();
                        }
                    } else {
                        resultStr = ctHttpResponse.responseBean.toString();
                    }

                    if (mResponseClazz != null) {
                        if (!TextUtils.isEmpty(resultStr)) {
                            T t = JSON.parseObject(resultStr, mResponseClazz);
                            mListener.onResponse(t, mTag, resultStr);
                        } else {
                            mListener.onResponse(null, mTag, resultStr);
                        }
                    } else {
                        mListener.onResponse(null, mTag, resultStr);
                    }

                    CTLiveTraceUtil.write4ClientJson(mTag, "", ctHttpResponse.toString());
                    return;
                }
            }

            onError(null);
        } catch (Exception e) {
            e.printStackTrace();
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
