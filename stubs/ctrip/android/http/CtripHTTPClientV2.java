// Stand-in for the host's old HTTP client (ctrip.android.http.CtripHTTPClientV2): posts a JSON string with OkHttp to a full
// URL, or to the base URL of setting livestream.http.baseUrl plus a relative path, with the signed-in user in header
// X-User-Id; answers on OkHttp's thread, names each request by the tag it returns; a cancelled request never answers.
package ctrip.android.http;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import ctrip.android.httpv2.CTHTTPClient;
import ctrip.business.login.User;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONObject;

public class CtripHTTPClientV2 {
    private static final CtripHTTPClientV2 INSTANCE = new CtripHTTPClientV2();
    private static final MediaType JSON_TYPE = MediaType.get("application/json; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();
    private final Map<String, Call> calls = new ConcurrentHashMap<>();
    private final AtomicInteger sequence = new AtomicInteger();

    public static CtripHTTPClientV2 getInstance() {
        return INSTANCE;
    }

    public static JSONObject buildRequestHead(Map<String, ?> extension) {
        return SOABodyHeadHelper.buildRequestHead(extension);
    }

    public String asyncPost(String url, String body, CtripHTTPCallbackV2 callback) {
        return post(client, url, body, callback);
    }

    public String asyncPostWithTimeout(String url, String body, CtripHTTPCallbackV2 callback, int timeoutMillis) {
        return post(client.newBuilder().callTimeout(timeoutMillis, TimeUnit.MILLISECONDS).build(), url, body, callback);
    }

    public void cancelRequest(String tag) {
        Call call = tag == null ? null : calls.remove(tag);
        if (call != null) {
            call.cancel();
        }
    }

    private String post(OkHttpClient httpClient, String url, String body, CtripHTTPCallbackV2 callback) {
        String tag = url + "#" + sequence.incrementAndGet();
        Call call;
        try {
            call = httpClient.newCall(new Request.Builder()
                    .url(url.startsWith("http") ? url : CTHTTPClient.baseUrl() + url)
                    .header("X-User-Id", User.getUserID())
                    .tag(tag)
                    .post(RequestBody.create(body == null ? "{}" : body, JSON_TYPE))
                    .build());
        } catch (IllegalArgumentException e) {
            if (callback != null) {
                callback.onFailure(new CtripHttpFailure(e));
            }
            return tag;
        }
        calls.put(tag, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                calls.remove(tag);
                if (callback != null && !call.isCanceled()) {
                    callback.onFailure(new CtripHttpFailure(e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                calls.remove(tag);
                String text;
                try (response) {
                    text = response.body().string();
                }
                if (callback == null || call.isCanceled()) {
                    return;
                }
                if (response.isSuccessful()) {
                    callback.onResponse(new CtripHttpResponse(call, text));
                } else {
                    callback.onFailure(new CtripHttpFailure(new IOException("HTTP " + response.code() + " " + text)));
                }
            }
        });
        return tag;
    }
}
