// Stand-in for the host's httpv2 request (ctrip.android.httpv2.CTHTTPRequest): a JSON body posted to a service path.
package ctrip.android.httpv2;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;

public class CTHTTPRequest<T> {
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    final String url;
    final String body;
    private final String requestTag;
    volatile boolean cancelled;
    volatile Call call;

    private CTHTTPRequest(String url, String body) {
        this.url = url;
        this.body = body;
        this.requestTag = url + "#" + SEQUENCE.incrementAndGet();
    }

    public static <T> CTHTTPRequest<T> buildHTTPRequestForJson(String url, Object body) {
        return new CTHTTPRequest<>(url, body == null ? "{}" : body.toString());
    }

    public String getRequestTag() {
        return requestTag;
    }
}
