/*
 * Renders one day's card in the sign-in dialog by inflating its item layout into itself. setData
 * fills the reward image, title, reward amount and background from a DailySignInDetail and the
 * signed flag. Colors and the background drawable come from CTLiveHomeSignHelper, so each of days
 * 1 to 7 gets its own color until it is signed.
 */
package ctrip.android.livestream.view.widget.dialog.sign;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.livestream.R;
import ctrip.android.livestream.view.model.sign.DailySignInDetail;
import ctrip.android.livestream.view.utli.CTLiveImageLoader;
import ctrip.base.component.CtripBaseApplication;

public class CTLiveHomeSignNormalView extends RelativeLayout {
    private Context mContext;
    private CTLiveHomeSignTitleView titleBgView;
    private TextView titleView;
    private ImageView imageView, bgView;
    private TextView tzView;
    public CTLiveHomeSignNormalView(Context context) {
        super(context);
        init(context);
    }

    public CTLiveHomeSignNormalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CTLiveHomeSignNormalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors. Inflating with this as the root attaches the item layout
     * directly under this RelativeLayout.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.ct_live_home_sign_dialog_layout_item, this);
        titleBgView = (CTLiveHomeSignTitleView) findViewById(R.id.id_title_bg_view);
        titleView = (TextView) findViewById(R.id.id_title_view);
        imageView = (ImageView) findViewById(R.id.id_image_view);
        bgView = (ImageView) findViewById(R.id.id_bg_view);
        tzView = (TextView) findViewById(R.id.id_tz_view);
    }

    /**
     * data must be non-null. Its dayNo drives the title background, the text color and the fill,
     * so a dayNo outside 1 to 7 falls back to the helper's defaults.
     */
    public void setData(boolean isSigned, DailySignInDetail data) {
        //设置图片
        CTLiveImageLoader.displayImage(data.rewardImageUrl, R.drawable.ct_live_top_list_default_icon, imageView);
        //设置背景
        titleBgView.setDayNo(data.dayNo);
        titleBgView.setSigned(isSigned);
        //设置标题
        titleView.setText(isSigned ? getString(R.string.ct_live_sign_has) : String.format(getString(R.string.ct_live_sign_day), data.dayNo));
        //设置积分
        tzView.setText(String.format(getString(R.string.ct_live_sign_gain), data.rewardAmount));
        // Signed cards get the helper's default color, and unsigned ones get the day's color.
        tzView.setTextColor(CTLiveHomeSignHelper.convertColor(isSigned, data.dayNo));

        //设置背景色
        bgView.setBackgroundDrawable(CTLiveHomeSignHelper.generateBackground(mContext, data.dayNo, isSigned));
    }

    /**
     * Resolves strings through the application instance rather than mContext.
     */
    private String getString(int resId) {
        return CtripBaseApplication.getInstance().getString(resId);
    }
}
