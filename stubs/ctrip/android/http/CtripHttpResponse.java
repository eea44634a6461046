// Stand-in for the host's old HTTP response (ctrip.android.http.CtripHttpResponse): the OkHttp call and the answer's text.
package ctrip.android.http;

import okhttp3.Call;

public class CtripHttpResponse {
    private final Call call;
    private final String responseString;

    public CtripHttpResponse(Call call, String responseString) {
        this.call = call;
        this.responseString = responseString;
    }

    public Call getCall() {
        return call;
    }

    public String getResponseString() {
        return responseString;
    }
}
