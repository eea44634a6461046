// Stand-in for the host app's plug-in loader (ctrip.android.bundle.pluginload.loader.PluginLoaderManager): loading is the host's, so requests are logged.
package ctrip.android.bundle.pluginload.loader;

import android.content.Context;
import android.util.Log;

public class PluginLoaderManager {
    private static final PluginLoaderManager instance = new PluginLoaderManager();

    public static PluginLoaderManager getInstance() {
        return instance;
    }

    public void downLoadPluginBackGroundIfNeed(Context context, String bundleName) {
        Log.i("PluginLoader", "download in background if needed: " + bundleName);
    }
}
