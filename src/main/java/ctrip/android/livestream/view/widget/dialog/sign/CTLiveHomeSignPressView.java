/*
 * Builds one day's cell of the sign-in list in its pressed look. It inflates an item layout into
 * itself and caches the child views. setData then fills the rounded background, reward image,
 * title strip, "day" label and reward amount from a DailySignInDetail. Colours come from
 * CTLiveHomeSignHelper and are keyed by the day number.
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

public class CTLiveHomeSignPressView extends RelativeLayout {
    /**
     * Kept so setData can pass a Context to generateRoundBackground.
     */
    private Context mContext;
    private CTLiveHomeSignTitleView titleBgView;
    private TextView titleView;
    private ImageView imageView;
    private RelativeLayout roundLayout;
    private TextView tzView;
    public CTLiveHomeSignPressView(Context context) {
        super(context);
        init(context);
    }

    public CTLiveHomeSignPressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CTLiveHomeSignPressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this as the root attaches the item layout directly under this
        // RelativeLayout, so the later findViewById calls search that layout.
        LayoutInflater.from(context).inflate(R.layout.ct_live_home_sign_dialog_layout_item_press, this);
        titleBgView = (CTLiveHomeSignTitleView) findViewById(R.id.id_press_title_bg_view);
        roundLayout = (RelativeLayout) findViewById(R.id.id_round_layout);
        titleView = (TextView) findViewById(R.id.id_press_title_view);
        imageView = (ImageView) findViewById(R.id.id_press_image_view);
        tzView = (TextView) findViewById(R.id.id_press_tz_view);
    }

    public void setData(DailySignInDetail dailySignInDetail) {
        //设置背景
        roundLayout.setBackgroundDrawable(CTLiveHomeSignHelper.generateRoundBackground(mContext, dailySignInDetail.dayNo));
        //设置图片
        CTLiveImageLoader.displayImage(dailySignInDetail.rewardImageUrl, R.drawable.ct_live_top_list_default_icon, imageView);
        //设置标题
        titleBgView.setDayNo(dailySignInDetail.dayNo);
        // Pressed mode makes the title view fill a plain rectangle instead of one with rounded top
        // corners; the flag is read on its next draw.
        titleBgView.setPress(true);
        titleView.setText("第" + dailySignInDetail.dayNo + "天");
        //设置积分
        tzView.setTextColor(CTLiveHomeSignHelper.convertColor(false, dailySignInDetail.dayNo));
        tzView.setText(dailySignInDetail.rewardAmount + "豚钻");
    }
}
