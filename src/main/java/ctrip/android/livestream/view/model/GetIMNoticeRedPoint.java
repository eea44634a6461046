/*
 * Holds one public count for IM notice red points, which is serializable and reads 0 until
 * assigned.
 */
package ctrip.android.livestream.view.model;

import java.io.Serializable;

public class GetIMNoticeRedPoint implements Serializable {
    public int count;
}
