// Stand-in for the host's SOA body head (ctrip.android.http.SOABodyHeadHelper): the "head" object of a request body,
// carrying the signed-in user as "auth" and the given extension entries.
package ctrip.android.http;

import java.util.Map;

import ctrip.business.login.User;
import org.json.JSONException;
import org.json.JSONObject;

public class SOABodyHeadHelper {

    public static JSONObject buildRequestHead(Map<String, ?> extension) {
        JSONObject head = new JSONObject();
        try {
            head.put("auth", User.getUserID());
            if (extension != null) {
                for (Map.Entry<String, ?> entry : extension.entrySet()) {
                    head.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return head;
    }
}
