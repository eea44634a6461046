/*
 * Sends JSON POST requests through the shared Ctrip HTTP client and turns each reply into success
 * or failure calls on a CTLiveHttpResponseListener. The three parsing variants only accept a reply
 * whose ResponseStatus.Ack is "Success", but each reads the body differently: one maps "result"
 * into a given class and reacts to codes 200 and 301, one hands back "result" as a string, and one
 * maps "responseResult". Every listener call is reposted through a main-looper Handler, so
 * listeners run on the UI thread. Failed or unexpected replies are traced through CTLiveTraceUtil,
 * and code 301 starts a login flow.
 */
package ctrip.android.livestream.view.base;

import android.support.v4.app.FragmentActivity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import ctrip.android.http.CtripHTTPCallbackV2;
import ctrip.android.http.CtripHTTPClientV2;
import ctrip.android.http.CtripHttpFailure;
import ctrip.android.http.CtripHttpResponse;
import ctrip.android.livestream.view.listener.CTLiveHttpResponseListener;
import ctrip.android.livestream.view.utli.CTLiveTraceUtil;
import ctrip.android.livestream.view.utli.login.CTLiveLoginCheckUtil;
import ctrip.base.component.CtripBaseApplication;
import ctrip.business.pic.support.ActivityStarter;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Process-wide singleton, so every request shares one HTTP client and one main-thread Handler.
 */
public class CTLiveClientManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile CTLiveClientManager mInstance = null;

    /**
     * Passed to asyncPostWithTimeout by every parsing variant; postAsyncNoResolution uses the
     * plain asyncPost without it.
     */
    private static final int DEFAULT_TIME_OUT = 8000;

    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whatever thread the
     * HTTP client answers on.
     */
    private Handler mDelivery = null;

    private CtripHTTPClientV2 httpClient;

    private CTLiveClientManager() {
        httpClient = CtripHTTPClientV2.getInstance();
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * The unlocked first check skips the lock once the instance exists; the second check inside
     * the lock stops two racing threads from each building one.
     */
    public static CTLiveClientManager getInstance() {
        if (mInstance == null) {
            synchronized (CTLiveClientManager.class) {
                if (mInstance == null) {
                    mInstance = new CTLiveClientManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Fire-and-forget: with a null callback the reply is never parsed and no listener is told;
     * returns an empty string when there is no client.
     */
    public String postAsyncNoResolution(String url, String postStr) {
        if (httpClient == null) {
            return "";
        }

        return httpClient.asyncPost(url, postStr, null);
    }


    /**
     * The callback below expects an envelope with ResponseStatus, code, msg and an optional result
     * object, which fastjson maps to clazz.
     */
    public String postAsync(final String url, final String postStr, final CTLiveHttpResponseListener respListener, final Class clazz) {
        if (httpClient == null) {
            return "";
        }


        CtripHTTPCallbackV2 callback = new CtripHTTPCallbackV2() {
            @Override
            public void onFailure(CtripHttpFailure ctripHTTPError) {
                // Transport failures go only to the plain overload, so listeners never get a
                // message id for them.
                sendFailedStringCallback(-1, "获取信息失败，请稍后再试", respListener);
                CTLiveTraceUtil.write4ClientError(url, postStr, "" + String.valueOf(ctripHTTPError.getException()));
            }

            @Override
            public void onResponse(CtripHttpResponse response) throws IOException {
                // Missing or cancelled calls are dropped without any callback, so the listener
                // hears nothing.
                if (response == null || response.getCall() == null || response.getCall().isCanceled()) {
                    return;
                }
                // The request tag is forwarded to the id-carrying overloads, which do nothing when
                // it is null.
                Object messageId = response.getCall().request().tag();

                String responseResult = response.getResponseString();
                try {
                    JSONObject object = new JSONObject(responseResult);
                    if (object.has("ResponseStatus")) {
                        JSONObject responseStatus = object.getJSONObject("ResponseStatus");
                        String ack = responseStatus.getString("Ack");
                        if ("Success".equals(ack)) {
                            // getInt throws when code is absent or not a number, which ends in the
                            // catch and the generic -1 failure below.
                            int code = object.getInt("code");
                            if (code == 200) {
                                JSONObject jsonObject = object.optJSONObject("result");
                                // With no result object, the whole envelope is mapped to clazz, so
                                // clazz must accept the envelope's fields.
                                if (jsonObject == null) {
                                    Object result = JSON.parseObject(responseResult, clazz);
                                    sendSuccessCallback(code, result, respListener);
                                    // The listener gets onSuccess twice for one reply: once
                                    // without an id, and again with the id when the request
                                    // carried a tag.
                                    sendSuccessCallback(code, result, messageId, respListener);
                                    return;
                                }
                                Object result = JSON.parseObject(jsonObject.toString(), clazz);
                                sendSuccessCallback(code, result, respListener);
                                sendSuccessCallback(code, result, messageId, respListener);
                                return;
                            } else if (code == 301) {
                                // Code 301 is reported with an empty message on both overloads
                                // before the login screen is opened.
                                sendFailedStringCallback(code, "", respListener);
                                sendFailedStringCallback(code, "", messageId, respListener);
                                //后台解析未登录
                                gotoLoginActivity();
                                return;
                            }
                            // Only codes other than 200 and 301 reach here and are traced with the
                            // full body; for example
                            // {"ResponseStatus":{"Ack":"Success"},"code":500,"msg":"busy"} is
                            // traced, then reported as onFailure("busy", 500).
                            CTLiveTraceUtil.write4ClientJson(url, postStr, responseResult);
                            // getString throws when msg is absent, so that reply lands in the
                            // catch and is reported with -1 instead of the server code.
                            String msg = object.getString("msg");
                            if (!TextUtils.isEmpty(msg)) {
                                sendFailedStringCallback(code, "" + msg, respListener);
                                sendFailedStringCallback(code, "" + msg, messageId, respListener);
                                return;
                            } else {
                                sendFailedStringCallback(code, "获取信息失败，请稍后再试", respListener);
                                sendFailedStringCallback(code, "获取信息失败，请稍后再试", messageId, respListener);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON, missing required fields and fastjson mapping errors all end
                    // here and fall through to the -1 failure.
                    e.printStackTrace();
                }
                // Also reached without an exception when ResponseStatus is absent or Ack is not
                // "Success".
                sendFailedStringCallback(-1, "获取信息失败，请稍后再试", respListener);
                sendFailedStringCallback(-1, "获取信息失败，请稍后再试", messageId, respListener);
            }
        };
        return httpClient.asyncPostWithTimeout(url, postStr, callback, DEFAULT_TIME_OUT);
    }


    /**
     * Delivers "result" as a string with no class mapping, no message id and no special handling
     * of 301.
     */
    public String postAsync(final String url, final String postStr, final CTLiveHttpResponseListener respListener) {
        if (httpClient == null) {
            return "";
        }

        CtripHTTPCallbackV2 callback = new CtripHTTPCallbackV2() {
            @Override
            public void onFailure(CtripHttpFailure ctripHTTPError) {
                sendFailedStringCallback(-1, "获取信息失败，请稍后再试", respListener);
                CTLiveTraceUtil.write4ClientError(url, postStr, "" + String.valueOf(ctripHTTPError.getException()));
            }

            @Override
            public void onResponse(CtripHttpResponse response) throws IOException {
                String responseResult = response.getResponseString();
                try {
                    JSONObject object = new JSONObject(responseResult);
                    if (object.has("ResponseStatus")) {
                        JSONObject responseStatus = object.getJSONObject("ResponseStatus");
                        String ack = responseStatus.getString("Ack");
                        if ("Success".equals(ack)) {
                            // A successful reply with no code field is passed on whole as the
                            // result, with a made-up code of 200.
                            if (object.has("code")) {
                                int code = object.getInt("code");
                                if (code == 200) {
                                    // getString yields the field as text, so a JSON object result
                                    // reaches the listener as its serialized string.
                                    String result = object.getString("result");
                                    sendSuccessCallback(code, result, respListener);
                                    return;
                                }
                                CTLiveTraceUtil.write4ClientJson(url, postStr, responseResult);
                                String msg = object.getString("msg");
                                if (!TextUtils.isEmpty(msg)) {
                                    sendFailedStringCallback(code, "" + msg, respListener);
                                    return;
                                } else {
                                    // An empty msg is reported with -1, not the server's code.
                                    sendFailedStringCallback(-1, "获取信息失败，请稍后再试", respListener);
                                    return;
                                }
                            } else {
                                //对于没有code，result，msg的字段的后台,暂时要兼容
                                sendSuccessCallback(200, responseResult, respListener);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sendFailedStringCallback(-1, "获取信息失败，请稍后再试", respListener);
            }
        };
        return httpClient.asyncPostWithTimeout(url, postStr, callback, DEFAULT_TIME_OUT);
    }

    // 数据在 responseResult 字段中返回，没有则解析整个响应
    public String postAsyncIM(final String url, final String postStr, final CTLiveHttpResponseListener respListener, final Class clazz) {
        if (httpClient == null) {
            return "";
        }

        // The code field is never read here; any reply with Ack "Success" counts as a success with
        // code 200.
        CtripHTTPCallbackV2 callback = new CtripHTTPCallbackV2() {
            @Override
            public void onFailure(CtripHttpFailure ctripHTTPError) {
                sendFailedStringCallback(-1, "获取信息失败，请稍后再试", respListener);
                CTLiveTraceUtil.write4ClientError(url, postStr, "" + String.valueOf(ctripHTTPError.getException()));
            }

            @Override
            public void onResponse(CtripHttpResponse response) throws IOException {
                String responseResult = response.getResponseString();
                try {
                    JSONObject object = new JSONObject(responseResult);
                    if (object.has("ResponseStatus")) {
                        JSONObject responseStatus = object.getJSONObject("ResponseStatus");
                        String ack = responseStatus.getString("Ack");
                        if ("Success".equals(ack)) {
                            // optJSONObject gives null when responseResult is absent or not an
                            // object, and then the whole body is mapped to clazz.
                            JSONObject jsonObject = object.optJSONObject("responseResult");
                            if (jsonObject != null) {
                                Object result = JSON.parseObject(jsonObject.toString(), clazz);
                                sendSuccessCallback(200, result, respListener);
                                return;
                            }
                            Object result = JSON.parseObject(responseResult, clazz);
                            sendSuccessCallback(200, result, respListener);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Covers a missing ResponseStatus, an Ack other than "Success" and any parsing or
                // mapping exception.
                sendFailedStringCallback(-1, "获取信息失败，请稍后再试", respListener);
            }
        };
        return httpClient.asyncPostWithTimeout(url, postStr, callback, DEFAULT_TIME_OUT);
    }


    /**
     * Does nothing when either listener or messageId is null; messageId is turned into a string
     * only when the Runnable runs on the main thread.
     */
    private void sendSuccessCallback(final int code, final Object result, final Object messageId, final CTLiveHttpResponseListener listener) {
        if (listener != null && messageId != null) {
            mDelivery.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(result, code, messageId.toString());
                }
            });
        }
    }

    /**
     * Hands the result over unchanged; the caller chooses whether it is a mapped object or raw
     * text.
     */
    private void sendSuccessCallback(final int code, final Object result, final CTLiveHttpResponseListener listener) {
        if (listener != null) {
            mDelivery.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(result, code);
                }
            });
        }
    }

    /**
     * Same null rule as the id-carrying success overload, so an untagged request gets only the
     * plain failure call.
     */
    private void sendFailedStringCallback(final int code, final String error, final Object messageId, final CTLiveHttpResponseListener listener) {
        if (listener != null && messageId != null) {
            mDelivery.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(error, code, messageId.toString());
                }
            });
        }
    }

    private void sendFailedStringCallback(final int code, final String error, final CTLiveHttpResponseListener listener) {
        if (listener != null) {
            mDelivery.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(error, code);
                }
            });
        }
    }

    /**
     * The result callback is empty, so nothing here retries the failed request after the user logs
     * in.
     */
    private void gotoLoginActivity() {
        FragmentActivity activity = CtripBaseApplication.getInstance().getCurrentActivity();
        CTLiveLoginCheckUtil.startLogin(activity, new ActivityStarter.OnActivityResultCallback() {

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

            }});
    }

    /**
     * Forwards the request identifier to the shared client's cancelRequest.
     */
    public void cancelRequest(String sCtripHTTPRequest) {
        httpClient.cancelRequest(sCtripHTTPRequest);
    }


}
