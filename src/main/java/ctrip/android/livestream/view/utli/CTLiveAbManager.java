package ctrip.android.livestream.view.utli;

import org.json.JSONObject;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

/**
 * A/B switches of the high-speed-rail home, read from the mobile config category "CTLiveAbConfig":
 * startCRHList (open the H5 list page) and crhHomeVersion ("B", "C", else the default screen).
 */
public class CTLiveAbManager {

    public static boolean isStartCRHList() {
        JSONObject config = getConfig();
        return config != null && config.optBoolean("startCRHList");
    }

    public static String getStartCrhHomeVersion() {
        JSONObject config = getConfig();
        return config == null ? "" : config.optString("crhHomeVersion");
    }

    private static JSONObject getConfig() {
        CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("CTLiveAbConfig");
        return model == null ? null : model.configJSON();
    }
}
