/*
 * One message item: a long id and a post time kept as a raw string.
 */
package ctrip.android.livestream.view.model.interaction;

public class InteractionMessageItem {

    public long MsgID;
    public String PostTime;
}
