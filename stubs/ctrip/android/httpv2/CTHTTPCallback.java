// Stand-in for the host's httpv2 callback (ctrip.android.httpv2.CTHTTPCallback): answered on the main thread.
package ctrip.android.httpv2;

public interface CTHTTPCallback<T> {
    void onResponse(CTHTTPResponse<T> response);

    void onError(CTHTTPError error);
}
