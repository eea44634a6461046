/*
 * One key/value configuration entry, stored by LiveConfigurationManager under the livestream
 * domain.
 */
package ctrip.android.livestream.view.model;

import java.io.Serializable;

public class LiveConfig implements Serializable {
    public String key;
    public String value;
}
