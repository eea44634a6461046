/*
 * Response body holding the configuration entries fetched by LiveConfigurationManager.
 */
package ctrip.android.livestream.view.model;

import java.util.List;

public class LiveConfigResult {
    public List<LiveConfig> list;
}
