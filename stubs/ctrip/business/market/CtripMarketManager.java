// Stand-in for the host app's market channel info (ctrip.business.market.CtripMarketManager): setting
// livestream.googleChannel, default false.
package ctrip.business.market;

public class CtripMarketManager {

    public static boolean isGoogleChannel() {
        return Boolean.parseBoolean(System.getProperty("livestream.googleChannel", "false"));
    }
}
