/*
 * Empty class with no fields or methods; an instance carries only its type.
 */
package ctrip.android.livestream.view.model.interaction;

public class InteractionStatus {
}
