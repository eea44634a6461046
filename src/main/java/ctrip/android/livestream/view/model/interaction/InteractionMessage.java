/*
 * One message group: a service id, a new-message count and its items, all public fields.
 */
package ctrip.android.livestream.view.model.interaction;

import java.util.List;

public class InteractionMessage {

    public int MsgServiceID;
    public int NewCount;
    public List<InteractionMessageItem> Items;
}
