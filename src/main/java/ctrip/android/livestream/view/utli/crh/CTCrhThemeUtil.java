/*
 * Holds one shared app-wide instance that remembers the current Topic and caches one city bitmap
 * and one POI bitmap, each tied to the URL it was loaded from. Callers set the two "exists" flags
 * through updateLocalBmpExistStatus, and the getters read those flags. A getter reloads through
 * CTLiveSimplePlayerImageLoader only when its URL changes, or when the cache is empty and its flag
 * is set. Otherwise it returns the cached bitmap.
 */
package ctrip.android.livestream.view.utli.crh;

import android.graphics.Bitmap;
import android.text.TextUtils;

import ctrip.android.livestream.destination.foundation.player.util.CTLiveSimplePlayerImageLoader;
import ctrip.android.livestream.view.model.crh.card.Topic;

public class CTCrhThemeUtil {

    private Bitmap localPoiBitmap;
    private Bitmap localCityBitmap;
    private Topic mTopic;
    private boolean isPoiBmpExist = false;
    private boolean isCityBmpExist = false;
    private String poiBitmapUrl;
    private String cityBitmapUrl;

    private static final CTCrhThemeUtil instance = new CTCrhThemeUtil();

    private CTCrhThemeUtil() {
    }

    public static CTCrhThemeUtil getInstance() {
        return instance;
    }


    public void changeTopic(Topic topic){
        mTopic = topic;
    }

    public Topic getTopic() {
        return mTopic;
    }



    /**
     * These flags only matter when the URL matches the last one loaded. They let a getter retry a
     * load that earlier left the cache null.
     */
    public void updateLocalBmpExistStatus(boolean isPoiBmpExist, boolean isCityBmpExist) {
        this.isPoiBmpExist = isPoiBmpExist;
        this.isCityBmpExist = isCityBmpExist;
    }

    public Bitmap getTopicCityBitmap(int topicId, String cityBitmapUrl) {
        // A topic id of zero returns null and leaves the cache and stored URL untouched.
        if (topicId == 0) {
            return null;
        }
        // The && terms group first. A load happens for any URL different from the stored one,
        // empty or null included. With the same URL, it happens only if the cache is null and the
        // flag is set. Example: first call with "a" loads, since the stored URL is null; a repeat
        // call with "a" returns the cached bitmap.
        if (!TextUtils.isEmpty(cityBitmapUrl) && localCityBitmap == null && isCityBmpExist
                || !TextUtils.equals(this.cityBitmapUrl, cityBitmapUrl)) {
            localCityBitmap = CTLiveSimplePlayerImageLoader.getInstance().loadDownloadBitmap(cityBitmapUrl, false);
            // Storing the URL after loading makes a repeat call with the same URL skip the loader,
            // even if the load returned null.
            this.cityBitmapUrl = cityBitmapUrl;
        }
        return localCityBitmap;
    }

    public Bitmap getTopicPoiBitmap(int topicId, String poiBitmapUrl) {
        if (topicId == 0) {
            return null;
        }
        if (!TextUtils.isEmpty(poiBitmapUrl) && localPoiBitmap == null && isPoiBmpExist
                || !TextUtils.equals(this.poiBitmapUrl, poiBitmapUrl)) {
            localPoiBitmap = CTLiveSimplePlayerImageLoader.getInstance().loadDownloadBitmap(poiBitmapUrl, false);
            this.poiBitmapUrl = poiBitmapUrl;
        }
        return localPoiBitmap;
    }
}
