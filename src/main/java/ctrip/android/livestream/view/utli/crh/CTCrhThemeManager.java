/*
 * Process-wide singleton that caches bitmaps by URL and starts icon downloads for topics and map
 * point entries. getTopicBitmap loads a bitmap on the first request for a URL and serves the
 * cached value afterwards. The download methods pass only non-empty URLs to the image loader, with
 * the CRH download directory. onDestroy clears the current topic and the collected URL set but
 * keeps cached non-null bitmaps.
 */
package ctrip.android.livestream.view.utli.crh;

import android.graphics.Bitmap;
import android.text.TextUtils;

import ctrip.android.livestream.destination.foundation.player.util.CTLiveSimplePlayerImageLoader;
import ctrip.android.livestream.destination.foundation.player.util.CTLiveSimplePlayerUtil;
import ctrip.android.livestream.view.model.crh.PoiObj;
import ctrip.android.livestream.view.model.crh.PointEntry;
import ctrip.android.livestream.view.model.crh.card.Topic;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class CTCrhThemeManager {

    private static CTCrhThemeManager instance = new CTCrhThemeManager();
    /**
     * Cache keyed by URL; it can hold null when loading returned null, and such a key is not
     * loaded again until onDestroy removes it.
     */
    private Map<String, Bitmap> mBmpMap = new HashMap<>();
    /**
     * URLs gathered by downloadMarkerBitmap; the set grows across calls until onDestroy clears it,
     * so each call re-requests every URL gathered so far.
     */
    private Set<String> downloadUrls = new HashSet<>();
    public Topic topic = null;

    private CTCrhThemeManager() {
    }

    public static CTCrhThemeManager getInstance() {
        return instance;
    }

    public Bitmap getTopicBitmap(String url) {
        if (!TextUtils.isEmpty(url)) {
            // containsKey rather than a null check decides whether to load, so a stored null is
            // returned as is instead of being loaded again.
            if (!mBmpMap.containsKey(url)) {
                mBmpMap.put(url, CTLiveSimplePlayerImageLoader.getInstance().loadDownloadBitmap(url, false));
            }
            return mBmpMap.get(url);
        }
        return null;
    }

    public void onDestroy() {
        topic = null;
        if (mBmpMap != null) {
            Set<Entry<String, Bitmap>> set = mBmpMap.entrySet();
            Iterator<Entry<String, Bitmap>> iterator = set.iterator();
            while (iterator.hasNext()) {
                Entry<String, Bitmap> entry = iterator.next();
                // Only entries whose bitmap is null are dropped, which lets getTopicBitmap retry
                // those URLs; loaded bitmaps stay cached.
                if (entry.getValue() == null) {
                    iterator.remove();
                }
            }
        }
        if (downloadUrls != null) {
            downloadUrls.clear();
        }
    }

    /**
     * Static and independent of the URL set: each topic's three icon URLs go straight to
     * downloadBitmap.
     */
    public static void downloadTopicBitmap(List<Topic> topics) {
        if (topics == null || topics.isEmpty()) {
            return;
        }
        for (Topic topic : topics) {
            downloadBitmap(topic.getPoiIconUrl());
            downloadBitmap(topic.getActiveIconUrl());
            downloadBitmap(topic.getStationIconUrl());
        }
    }

    public void downloadMarkerBitmap(List<PointEntry> entries) {
        if (entries == null || entries.isEmpty()) {
            return;
        }
        for (PointEntry entry : entries) {
            // Null or empty icon URLs can be added here; downloadBitmap skips them later.
            downloadUrls.add(entry.getIconUrl());
            downloadUrls.add(entry.getActiveIconUrl());
            for (PoiObj obj : entry.getPoiList()) {
                downloadUrls.add(obj.getIconUrl());
                downloadUrls.add(obj.getActiveIconUrl());
            }
        }
        for (String url : downloadUrls) {
            downloadBitmap(url);
        }
    }

    public static void downloadBitmap(String url) {
        if (!TextUtils.isEmpty(url)) {
            CTLiveSimplePlayerImageLoader.getInstance().downloadBitmap(url, CTLiveSimplePlayerUtil.DOWNLOAD_DIR_CRH);
        }
    }
}
