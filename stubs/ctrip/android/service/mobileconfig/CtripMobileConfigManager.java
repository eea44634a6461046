// Stand-in for the host app's mobile config service (ctrip.android.service.mobileconfig.CtripMobileConfigManager):
// the configs are read from mobileconfig.json next to this class (category -> config object); the setting
// livestream.mobileconfig.<category>, a JSON object text, replaces that category when set.
package ctrip.android.service.mobileconfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class CtripMobileConfigManager {
    private static String settingsText;

    /** null when the category is not configured. */
    public static CtripMobileConfigModel getMobileConfigModelByCategory(String category) {
        try {
            String override = System.getProperty("livestream.mobileconfig." + category);
            JSONObject config = override != null ? new JSONObject(override)
                    : new JSONObject(settingsText()).optJSONObject(category);
            return config == null ? null : new CtripMobileConfigModel(config);
        } catch (JSONException | IOException e) {
            throw new IllegalStateException("mobile config " + category + " cannot be read", e);
        }
    }

    private static synchronized String settingsText() throws IOException {
        if (settingsText == null) {
            try (InputStream in = CtripMobileConfigManager.class.getResourceAsStream("mobileconfig.json")) {
                settingsText = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return settingsText;
    }

    public static class CtripMobileConfigModel {
        private final JSONObject config;

        CtripMobileConfigModel(JSONObject config) {
            this.config = config;
        }

        public JSONObject configJSON() {
            return config;
        }
    }
}
