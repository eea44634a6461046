/*
 * Wraps a list of interaction messages in a public field that callers read and write directly.
 */
package ctrip.android.livestream.view.model.interaction;

import java.util.List;

public class InteractionList {

    public List<InteractionMessage> MessageList;
}
