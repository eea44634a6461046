// Stand-in for the host's httpv2 response (ctrip.android.httpv2.CTHTTPResponse): the parsed JSON answer.
package ctrip.android.httpv2;

public class CTHTTPResponse<T> {
    public T responseBean;

    public CTHTTPResponse(T responseBean) {
        this.responseBean = responseBean;
    }
}
