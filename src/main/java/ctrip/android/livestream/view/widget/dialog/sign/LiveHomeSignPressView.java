/*
 * Compound view for the highlighted day cell. Each constructor calls init, which inflates the
 * layout into this view and caches its child views. setData then fills the cell from one
 * DailySignInDetail. The title tab is always drawn in pressed mode with the unsigned color.
 */
package ctrip.android.livestream.view.widget.dialog.sign;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.livestream.R;
import ctrip.android.livestream.view.model.sign.DailySignInDetail;
import ctrip.business.pic.support.ImageLoaderHelper;

public class LiveHomeSignPressView extends RelativeLayout {


    private Context mContext;
    private LiveHomeSignTitleView titleBgView;

    private TextView titleView;

    private ImageView imageView;

    private RelativeLayout roundLayout;

    private TextView tzView;


    public LiveHomeSignPressView(Context context) {
        super(context);
        init(context);
    }

    public LiveHomeSignPressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveHomeSignPressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The views are looked up once here, so setData can be called repeatedly without any further
     * lookups.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_live_home_sign_gift_press,this);
        titleBgView = (LiveHomeSignTitleView) findViewById(R.id.live_home_sign_dialog_pruess_title_bg);
        roundLayout = (RelativeLayout) findViewById(R.id.live_home_sign_dialog_press_bg);
        titleView = (TextView) findViewById(R.id.live_home_sign_dialog_press_title);
        imageView = (ImageView) findViewById(R.id.live_home_sign_dialog_press_image);
        tzView = (TextView) findViewById(R.id.live_home_sign_dialog_press_tz);

    }

    /**
     * Takes dayNo through LiveHomeSignHelper so the frame stroke, the title tab and the amount
     * text share one color. For example, dayNo 2 gives the title text "第2天". The reward image is
     * loaded with a default drawable as its placeholder.
     */
    public void setData(DailySignInDetail detail) {
        //圆圈框颜色
        roundLayout.setBackgroundDrawable(LiveHomeSignHelper.generateRoundBackground(mContext,detail.dayNo));
        ImageLoaderHelper.displayImage(detail.rewardImageUrl,R.drawable.live_home_sign_dialog_gift_default_image,imageView);
        titleBgView.setDayNo(detail.dayNo);
        // Pressed mode draws a square-cornered tab; setSigned is not called, so the tab keeps its
        // default unsigned state.
        titleBgView.setPress(true);
        titleView.setText("第"+detail.dayNo+"天");
        tzView.setTextColor(LiveHomeSignHelper.convertColor(false,detail.dayNo));
        // The amount is joined directly to the fixed suffix with no formatting, so a value of 10
        // becomes "10" followed by the suffix.
        tzView.setText(detail.rewardAmount+"豚钻");
    }
}
