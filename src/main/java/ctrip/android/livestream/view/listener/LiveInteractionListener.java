/*
 * Callback with the interaction-message red-dot result, message count and time.
 */
package ctrip.android.livestream.view.listener;

public interface LiveInteractionListener {
    /**
     * 互动消息红点查询结果
     * @param hasRedPoint 是否有红点
     */
    void onSuccess(boolean hasRedPoint, long messageNum, String time);
}
