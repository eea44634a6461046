// Stand-in for the host's httpv2 client (ctrip.android.httpv2.CTHTTPClient): posts the request's JSON body with OkHttp to
// the base URL of setting livestream.http.baseUrl plus the request's path, sends the signed-in user in header X-User-Id,
// reads the answer off the main thread and answers on the main thread; a cancelled request never answers.
package ctrip.android.httpv2;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.io.IOException;

import ctrip.business.login.User;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CTHTTPClient {
    private static final CTHTTPClient INSTANCE = new CTHTTPClient();
    private static final MediaType JSON_TYPE = MediaType.get("application/json; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static CTHTTPClient getInstance() {
        return INSTANCE;
    }

    public static String baseUrl() {
        return System.getProperty("livestream.http.baseUrl",
                "http://127.0.0.1:" + System.getProperty("livestream.server.port", "0") + "/");
    }

    public <T> void sendRequest(CTHTTPRequest<T> request, CTHTTPCallback<T> callback) {
        Call call;
        try {
            call = client.newCall(new Request.Builder()
                    .url(baseUrl() + request.url)
                    .header("X-User-Id", User.getUserID())
                    .post(RequestBody.create(request.body, JSON_TYPE))
                    .build());
        } catch (IllegalArgumentException e) {
            answer(request, callback, null, e);
            return;
        }
        request.call = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(request, callback, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (response) {
                    String text = response.body().string();
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + text);
                    }
                    answer(request, callback, JSON.parseObject(text), null);
                } catch (Exception e) {
                    answer(request, callback, null, e);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> void answer(CTHTTPRequest<T> request, CTHTTPCallback<T> callback, Object bean, Exception error) {
        mainHandler.post(() -> {
            if (request.cancelled || callback == null) {
                return;
            }
            if (error != null) {
                callback.onError(new CTHTTPError(error));
            } else {
                callback.onResponse(new CTHTTPResponse<>((T) bean));
            }
        });
    }

    public void cancelRequest(CTHTTPRequest<?> request) {
        if (request == null) {
            return;
        }
        request.cancelled = true;
        if (request.call != null) {
            request.call.cancel();
        }
    }
}
