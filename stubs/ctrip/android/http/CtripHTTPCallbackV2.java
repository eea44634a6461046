// Stand-in for the host's old HTTP callback (ctrip.android.http.CtripHTTPCallbackV2): called on the client's own thread.
package ctrip.android.http;

import java.io.IOException;

public interface CtripHTTPCallbackV2 {
    void onFailure(CtripHttpFailure failure);

    void onResponse(CtripHttpResponse response) throws IOException;
}
