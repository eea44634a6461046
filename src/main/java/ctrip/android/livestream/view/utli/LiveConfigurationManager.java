/*
 * Serves live-stream configuration strings from local CTStorage and refreshes them from the server
 * on demand. Each getter reads one key from the livestream domain. An empty or missing value
 * triggers preloadConfiguration, which posts an async request and writes every returned key/value
 * pair to storage. The getter still returns the empty value at once, so a fetched value only shows
 * up on a later call. The isPreloading flag keeps repeated misses from sending duplicate requests
 * until the request ends.
 */
package ctrip.android.livestream.view.utli;

import android.text.TextUtils;

import ctrip.android.livestream.view.base.LiveClientManager;
import ctrip.android.livestream.view.base.LiveClientUrl;
import ctrip.android.livestream.view.base.LiveGenerateRequestManager;
import ctrip.android.livestream.view.listener.LiveHttpResponseListener;
import ctrip.android.livestream.view.model.LiveConfig;
import ctrip.android.livestream.view.model.LiveConfigResult;
import ctrip.business.database.CTStorage;

public class LiveConfigurationManager {
    private static LiveConfigurationManager Instance = new LiveConfigurationManager();
    /**
     * True while a request is in flight; cleared on both success (through saveConfigs) and
     * failure, so a later miss can retry.
     */
    private boolean isPreloading = false;

    private LiveConfigurationManager() {

    }

    public static LiveConfigurationManager getInstance() {
        return Instance;
    }


    public void preloadConfiguration() {
        if (!isPreloading) {
            isPreloading = true;
            LiveClientManager.getInstance().postAsync(LiveClientUrl.GET_CONFIG_TEXT, LiveGenerateRequestManager.generateHeadRequest().toString(), new LiveHttpResponseListener() {
                @Override
                public void onSuccess(Object response, int action) {
                    saveConfigs((LiveConfigResult) response, action);
                }

                @Override
                public void onFailure(String error, int action) {
                    isPreloading = false;
                }

                public void saveConfigs(LiveConfigResult result, int action) {
                    // A null or empty list stores nothing but still clears the flag below, so the
                    // next miss sends a new request.
                    if (result != null && result.list != null && !result.list.isEmpty()) {
                        for (LiveConfig config : result.list) {
                            CTStorage.getInstance().set("livestream", config.key, config.value, -1L);
                        }
                    }
                    isPreloading = false;
                }
            }, LiveConfigResult.class);
        }
    }

    public String getAnchorShareBubbleText() {
        return getConfigValue("share_bubble_text");
    }

    public String getAnchorTaskBubbleText() {
        return getConfigValue("task_bubble_text");

    }

    public String getAudienceShareBubbleText() {
        return getConfigValue("audience_share_bubble_text");
    }

    public String getAudienceTaskBubbleText() {
        return getConfigValue("audience_task_bubble_text");
    }

    public int getBitRate() {
        String bitRateTxt = getConfigValue("android_bit_rate");
        // Stays -1 when the key is missing, empty or not an integer; for example "abc" fails to
        // parse and the method returns -1.
        int bitRate = -1;
        if (!TextUtils.isEmpty(bitRateTxt)) {
            try {
                bitRate = Integer.valueOf(bitRateTxt);
            } catch (Exception e) {
            }
        }
        return bitRate;
    }

    private String getConfigValue(String key) {
        // With an empty default, a missing key and a stored empty value look the same, so either
        // one triggers a refresh below.
        String value = CTStorage.getInstance().get("livestream", key, "");
        if (TextUtils.isEmpty(value)) {
            preloadConfiguration();
        }
        return value;
    }
}
