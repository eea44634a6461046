// Stand-in for the host app's market statistics (ctrip.business.market.MarketData): page performance is logged.
package ctrip.business.market;

import android.util.Log;

import java.util.Map;

public class MarketData {
    private static final MarketData INSTANCE = new MarketData();

    public static MarketData Instance() {
        return INSTANCE;
    }

    public void logMarketPagePerformance(String bu, String page, Map<String, Object> extra) {
        Log.i("MarketData", "page performance: " + bu + "/" + page + (extra != null ? " " + extra : ""));
    }
}
