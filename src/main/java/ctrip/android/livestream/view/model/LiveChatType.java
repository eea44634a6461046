/*
 * Lists the chat message kinds, each tied to an int code that getValue returns. The codes run in
 * order from 0 to 17, while V_REWARD jumps to 101.
 */
package ctrip.android.livestream.view.model;

public enum  LiveChatType {
    Notice(0),
    Message(1),
    Fabulous(2),
    Join(3),
    Exit(4),
    Kick(5),
    Gag(6),
    At(7),
    Follow(8),
    Share(9),
    Poi(10),
    End(11),
    Reward(12),
    Mission(13),
    Cutoff(14),
    Gift(15),//礼物
    Alert(16),//弹框
    Drift(17),//漂流瓶
    V_REWARD(101),// 主播新消息提示
    ;

    private int value;

    LiveChatType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
