/*
 * Wraps the shared CTHTTPClient instance in static helpers that build a JSON request from a URL
 * and a body and send it. The helpers differ only in the callback wrapper: none, a login callback,
 * a post callback, or a crh callback carrying a key. Each wrapper gets the request tag, the
 * response class and the listener. Returned requests can later be passed to cancelRequest.
 */
package ctrip.android.livestream.view.base;

import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.livestream.view.base.http.CTCrhHttpPostCallback;
import ctrip.android.livestream.view.base.http.CTLiveHttpLoginCallback;
import ctrip.android.livestream.view.base.http.CTLiveHttpPostCallback;

public class CTLiveHTTPManager {


    public static void cancelRequest(CTHTTPRequest request) {
        CTHTTPClient.getInstance().cancelRequest(request);
    }

    public static void SOARequest(String url, Object object) {

        CTHTTPRequest request = CTHTTPRequest.buildHTTPRequestForJson(url, object);
        // With a null callback, the response is not handed to any listener.
        CTHTTPClient.getInstance().sendRequest(request,null);
    }

    public static <T> CTHTTPRequest SOARequestPost(String url, CTLiveHttpCallbackListener<T> listener) {
        // Passes a null body and a null response class to the four-argument overload.
        return SOARequestPost(url, null, null, listener);
    }

    public static <T> CTHTTPRequest SOARequestLogin(String url, Object object, Class<T> cls, CTLiveHttpCallbackListener<T> listener) {
        CTHTTPRequest request = CTHTTPRequest.buildHTTPRequestForJson(url, object);
        CTHTTPClient.getInstance().sendRequest(request, new CTLiveHttpLoginCallback<T>(request.getRequestTag(), cls, listener));
        return request;
    }

    /***
     *
     * @param url 请求的url
     * @param object  HTTPRequestTask的Content内容
     * @param cls  请求返回的json的Bean类型
     * @param listener  请求回调
     * @param <T>  泛型
     * @return CTHTTPRequest
     */
    public static <T> CTHTTPRequest SOARequestPost(String url, Object object, Class<T> cls, CTLiveHttpCallbackListener<T> listener) {

        CTHTTPRequest request = CTHTTPRequest.buildHTTPRequestForJson(url, object);
        CTHTTPClient.getInstance().sendRequest(request, new CTLiveHttpPostCallback<T>(request.getRequestTag(), cls, listener));
        // The request is returned so the caller can keep it and cancel it later.
        return request;
    }

    public static <T> CTHTTPRequest SOARequestCrh(String url, Object object, Class<T> cls, CTLiveHttpCallbackListener<T> listener) {
       // Delegates with an empty crhKey.
       return SOARequestCrh(url, "", object, cls, listener);
    }

    public static <T> CTHTTPRequest SOARequestCrh(String url, String crhKey, Object object, Class<T> cls, CTLiveHttpCallbackListener<T> listener) {
        CTHTTPRequest request = CTHTTPRequest.buildHTTPRequestForJson(url, object);
        CTHTTPClient.getInstance().sendRequest(request, new CTCrhHttpPostCallback<T>(request.getRequestTag(),crhKey, cls, listener));
        return request;
    }

}
