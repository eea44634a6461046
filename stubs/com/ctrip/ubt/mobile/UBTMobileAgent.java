// Stand-in for the host app's analytics agent (com.ctrip.ubt.mobile.UBTMobileAgent): keeps the current page; "page" is its code.
package com.ctrip.ubt.mobile;

import java.util.HashMap;
import java.util.Map;

public class UBTMobileAgent {
    private static final UBTMobileAgent instance = new UBTMobileAgent();
    private final Map<String, Object> currentPage = new HashMap<>();

    public static UBTMobileAgent getInstance() {
        return instance;
    }

    public Map<String, Object> getCurrentPage() {
        return currentPage;
    }
}
