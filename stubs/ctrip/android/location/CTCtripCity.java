// Stand-in for Ctrip's location CTCtripCity: the Ctrip city the user is located in.
package ctrip.android.location;

public class CTCtripCity {
    public CityEntity GsCurrentCity;

    public static class CityEntity {
        public int geoID;
    }
}
