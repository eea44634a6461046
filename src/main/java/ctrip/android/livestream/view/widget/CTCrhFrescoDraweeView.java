/*
 * An ImageView subclass whose three constructors only pass their context, attributes and default
 * style to ImageView, adding no behavior of their own.
 */
package ctrip.android.livestream.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CTCrhFrescoDraweeView extends ImageView {
    public CTCrhFrescoDraweeView(Context context) {
        super(context);
    }

    public CTCrhFrescoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public CTCrhFrescoDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
