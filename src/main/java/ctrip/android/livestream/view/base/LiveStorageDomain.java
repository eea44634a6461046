/*
 * Constant names for the livestream storage domain and the keys kept in it: bit rate, forbid
 * status, and share and task bubble texts, each bubble key with an audience variant.
 */
package ctrip.android.livestream.view.base;

public class LiveStorageDomain {

    public static final String DOMAIN_LIVE_LEVEL_STORAGE = "livestream";
    public static final String KEY_ANDROID_BIT_RATE = "android_bit_rate";
    public static final String KEY_FORBID_STATUS = "ios_android_forbid_status";
    public static final String KEY_SHARE_BUBBLE_TEXT = "share_bubble_text";
    public static final String KEY_AUDIENCE_SHARE_BUBBLE_TEXT = "audience_share_bubble_text";
    public static final String KEY_TASK_BUBBLE_TEXT = "task_bubble_text";
    public static final String KEY_AUDIENCE_TASK_BUBBLE_TEXT = "audience_task_bubble_text";
}
