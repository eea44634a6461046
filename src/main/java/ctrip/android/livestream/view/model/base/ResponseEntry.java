/*
 * Empty class with no fields or methods of its own.
 */
package ctrip.android.livestream.view.model.base;

public class ResponseEntry {
}
