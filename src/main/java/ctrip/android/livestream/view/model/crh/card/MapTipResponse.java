/*
 * Holds a city name and a jump URL as two strings, both null until set.
 */
package ctrip.android.livestream.view.model.crh.card;

public class MapTipResponse {
        private String cityName;
    private String jumpUrl;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
