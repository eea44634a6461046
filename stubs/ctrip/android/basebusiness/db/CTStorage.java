// Stand-in for the host app's key-value storage (ctrip.android.basebusiness.db.CTStorage): one
// SharedPreferences file of the application per domain; a value set with an expiry (seconds, -1 = never)
// reads as the default once it has expired.
package ctrip.android.basebusiness.db;

import android.content.Context;
import android.content.SharedPreferences;

import ctrip.base.component.CtripBaseApplication;

public class CTStorage {
    private static final CTStorage INSTANCE = new CTStorage();
    private static final String EXPIRY_SUFFIX = "#expiresAt";

    public static CTStorage getInstance() {
        return INSTANCE;
    }

    public String get(String domain, String key, String defaultValue) {
        SharedPreferences preferences = preferences(domain);
        long expiresAt = preferences.getLong(key + EXPIRY_SUFFIX, -1L);
        if (expiresAt != -1L && System.currentTimeMillis() >= expiresAt) {
            preferences.edit().remove(key).remove(key + EXPIRY_SUFFIX).apply();
            return defaultValue;
        }
        return preferences.getString(key, defaultValue);
    }

    public void set(String domain, String key, String value, long expireSeconds) {
        SharedPreferences.Editor editor = preferences(domain).edit().putString(key, value);
        if (expireSeconds == -1L) {
            editor.remove(key + EXPIRY_SUFFIX);
        } else {
            editor.putLong(key + EXPIRY_SUFFIX, System.currentTimeMillis() + expireSeconds * 1000L);
        }
        editor.apply();
    }

    private static SharedPreferences preferences(String domain) {
        return CtripBaseApplication.getInstance().getSharedPreferences("CTStorage_" + domain, Context.MODE_PRIVATE);
    }
}
