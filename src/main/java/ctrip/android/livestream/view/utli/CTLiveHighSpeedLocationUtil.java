/*
 * Keeps state for the high-speed-rail feature. The singleton instance remembers the located city
 * id in memory, and static methods read and write flags through CTStorage under one domain.
 * getUserLocation starts locating, stores the city id from the city result, then forwards both
 * callbacks to the listener. The last chosen departure city is saved as fastjson-encoded
 * CachedCity JSON and read back as an id, or -1 when none is saved. The guide and activity box
 * flags count as shown once their key holds "1".
 */
package ctrip.android.livestream.view.utli;

import com.alibaba.fastjson.JSON;

import ctrip.android.basebusiness.db.CTStorage;
import ctrip.android.livestream.view.base.CTLiveStorageDomain;
import ctrip.android.livestream.view.listener.CTLiveHighSpeedLocationListener;
import ctrip.android.livestream.view.model.CachedCity;
import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTCtripCity;
import ctrip.android.location.CTLocationListener;
import ctrip.android.location.CTLocationManager;

/**
 * 高铁游：用户定位城市、缓存的出发城市、引导页与活动弹框是否已展示
 */
public class CTLiveHighSpeedLocationUtil {

    private static final String DOMAIN = CTLiveStorageDomain.DOMAIN_LIVE_LEVEL_STORAGE;
    private static final CTLiveHighSpeedLocationUtil instance = new CTLiveHighSpeedLocationUtil();

    /**
     * Shared between the location callback, which writes it, and the getters, which read it. It
     * stays 0 until a callback delivers a city with a current city.
     */
    private int locationCityId;

    public static CTLiveHighSpeedLocationUtil getInstance() {
        return instance;
    }

    /**
     * 定位到的携程城市ID，未定位时为0
     */
    public int getLocationCityId() {
        return locationCityId;
    }

    /**
     * 0 maps to an empty string and any other id to its decimal text, e.g. 2 gives "2".
     */
    public String getUserLocationCity() {
        return locationCityId == 0 ? "" : String.valueOf(locationCityId);
    }

    public void getUserLocation(final CTLiveHighSpeedLocationListener listener) {
        // Every call starts a new locating request. Each override calls the superclass method
        // before notifying the caller's listener.
        CTLocationManager.getInstance().startLocating(new CTLocationListener() {
            @Override
            public void onCoordinateSuccess(CTCoordinate2D coordinate) {
                super.onCoordinateSuccess(coordinate);
                listener.onLocationSuccess(coordinate);
            }

            @Override
            public void onCtripCityResult(CTCtripCity city) {
                super.onCtripCityResult(city);
                // A null city, or a city without GsCurrentCity, keeps the previous id. The
                // listener is still called and receives the city as delivered, which may be null.
                if (city != null && city.GsCurrentCity != null) {
                    locationCityId = city.GsCurrentCity.geoID;
                }
                listener.onLocationCtripCity(city);
            }
        });
    }

    /**
     * 上次选择的出发城市，没有时为-1
     */
    public int getUserFirstCachedCityId() {
        // An empty default means a missing key yields "" and the method returns -1 without
        // parsing.
        String json = CTStorage.getInstance().get(DOMAIN, CTLiveStorageDomain.STORAGE_CRH_CITY_KEY, "");
        if (json.isEmpty()) {
            return -1;
        }
        // Only the city id is returned; the cacheTime saved alongside it is not checked here.
        return JSON.parseObject(json, CachedCity.class).getCityId();
    }

    public void saveCRHCachedCity(int cityId) {
        CachedCity cachedCity = new CachedCity();
        cachedCity.setCityId(cityId);
        cachedCity.setCacheTime(System.currentTimeMillis());
        // Writes to the same key that getUserFirstCachedCityId reads, replacing any earlier city,
        // and records the current time as cacheTime.
        CTStorage.getInstance().set(DOMAIN, CTLiveStorageDomain.STORAGE_CRH_CITY_KEY, JSON.toJSONString(cachedCity), -1L);
    }

    public static boolean isShowCRHGuideLayout() {
        return isShowCRHGuideLayout(CTLiveStorageDomain.STORAGE_CRH_GUIDE_KEY);
    }

    /**
     * True until "1" has been stored under the key, so any other stored value, or none, still
     * shows the guide.
     */
    public static boolean isShowCRHGuideLayout(String key) {
        return !isShown(key);
    }

    public static void saveShowCRHGuideLayout() {
        saveShowCRHGuideLayout(CTLiveStorageDomain.STORAGE_CRH_GUIDE_KEY);
    }

    public static void saveShowCRHGuideLayout(String key) {
        // Stores "1", the only value isShown accepts, so later checks for this key report it as
        // already shown.
        CTStorage.getInstance().set(DOMAIN, key, "1", -1L);
    }

    public static boolean isShowCRHActivityBox() {
        return !isShown(CTLiveStorageDomain.STORAGE_CRH_ACTIVITY_BOX_KEY);
    }

    public static void saveShowCRHActivityBox() {
        // Reuses the guide writer with the activity box key, which stores the "1" that
        // isShowCRHActivityBox checks for.
        saveShowCRHGuideLayout(CTLiveStorageDomain.STORAGE_CRH_ACTIVITY_BOX_KEY);
    }

    private static boolean isShown(String key) {
        // Calling equals on the literal means a null or missing stored value simply counts as not
        // shown.
        return "1".equals(CTStorage.getInstance().get(DOMAIN, key, ""));
    }
}
