/*
 * Delivers a JSON HTTP response to a CTLiveHttpCallbackListener after checking the body's "code".
 * A code of 200 parses the payload into the response class, 301 reports an error and opens the
 * login flow on the current activity, and any other code reports an error. The payload is the
 * "result" value, else "responseResult", else the whole body. Outcomes are logged through
 * CTLiveTraceUtil under the request tag.
 */
package ctrip.android.livestream.view.base.http;

import android.support.v4.app.FragmentActivity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.android.livestream.view.base.CTLiveHttpCallbackListener;
import ctrip.android.livestream.view.utli.CTLiveTraceUtil;
import ctrip.android.livestream.view.utli.login.CTLiveLoginCheckUtil;
import ctrip.base.component.CtripBaseApplication;
import ctrip.business.pic.support.ActivityStarter;

import org.jetbrains.annotations.NotNull;

public class CTLiveHttpLoginCallback<T> implements CTHTTPCallback<JSONObject> {
    private final String mTag;
    private final CTLiveHttpCallbackListener<T> mListener;
    private final Class<T> mResponseClazz;


    public CTLiveHttpLoginCallback(String tag, Class<T> responseClazz, @NotNull CTLiveHttpCallbackListener<T> listener) {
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
            // "result" wins when both keys exist. Example: {"code":200,"result":{"id":1}} yields
            // the string {"id":1}, while {"code":200} yields the whole body text.
            if (responseBean.containsKey("result")) {
                resultStr = responseBean.get("result").toString();
            } else if (responseBean.containsKey("responseResult")) {
                resultStr = responseBean.get("responseResult").toString();
            }

            if (TextUtils.isEmpty(resultStr)) {
                resultStr = ctHttpResponse.responseBean.toString();
            }

            // Without a response class the code is not checked at all, and the listener always
            // gets a success with a null object.
            if (mResponseClazz != null) {
                // fastjson's getIntValue yields 0 for a missing code, which goes to the default
                // branch.
                switch (ctHttpResponse.responseBean.getIntValue("code")) {
                    case 200:
                        T t = JSON.parseObject(resultStr, mResponseClazz);
                        mListener.onResponse(t, mTag, resultStr);
                        break;
                    // The listener gets onError before login is requested, and after the break the
                    // success trace below is still written for 301.
                    case 301:
                        onError(null);
                        gotoLoginActivity();
                        break;
                    default:
                        onError(null);
                        // Returning here skips the success trace, unlike the 301 case.
                        return;
                }

            } else {
                mListener.onResponse(null, mTag, resultStr);
            }

            CTLiveTraceUtil.write4ClientJson(mTag, "", ctHttpResponse.toString());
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

    /**
     * Starts login from whichever activity the application reports as current. The result callback
     * is empty, so nothing here reacts when login finishes.
     */
    private void gotoLoginActivity() {
        FragmentActivity activity = CtripBaseApplication.getInstance().getCurrentActivity();
        CTLiveLoginCheckUtil.startLogin(activity, new ActivityStarter.OnActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
            }
        });
    }

}
