/*
 * Pairs an int city ID with the time it was cached, with the time held as a double, and both are
 * read and written through plain accessors.
 */
package ctrip.android.livestream.view.model;

public class CachedCity {

    private double cacheTime;
    private int cityId;

    public double getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(double cacheTime) {
        this.cacheTime = cacheTime;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }
}
