/*
 * A TextView that draws its text with an icon font loaded from the app's assets.
 */
package ctrip.android.livestream.view.widget.crh

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

class CTCrhIconFontView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr){
    init {
        // Runs for each new instance, so each view loads the font asset again.
        this.typeface = Typeface.createFromAsset(context.assets,"fonts/crh_icon_font.ttf")
    }
}
