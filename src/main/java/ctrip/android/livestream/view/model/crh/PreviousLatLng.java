/*
 * Empty class with no fields or methods; an instance carries nothing but its type.
 */
package ctrip.android.livestream.view.model.crh;

public class PreviousLatLng {
}
