/*
 * Empty serializable type with no fields or behavior of its own.
 */
package ctrip.android.livestream.view.model;

import java.io.Serializable;

public class CTLiveShortVideoItem implements Serializable {
}
