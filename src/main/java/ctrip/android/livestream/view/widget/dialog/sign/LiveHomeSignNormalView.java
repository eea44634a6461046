/*
 * Shows one day's reward tile. It inflates its own layout once at construction and caches the
 * title background, title, reward image, background and amount views, which setData later fills
 * from a DailySignInDetail. The hasSignIn argument, not a field read from the detail, decides the
 * title text, the title background's signed state, the amount colour and the background drawable.
 * The day number is passed to the same helpers, so the styling can also vary by day.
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
import ctrip.base.component.CtripBaseApplication;
import ctrip.business.pic.support.ImageLoaderHelper;

public class LiveHomeSignNormalView extends RelativeLayout {

    private Context mContext;

    private LiveHomeSignTitleView titleBgView;

    private TextView titleView;

    private ImageView imageView;

    private ImageView bgView;

    private TextView tzView;

    public LiveHomeSignNormalView(Context context) {
        super(context);
        init(context);
    }

    public LiveHomeSignNormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveHomeSignNormalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
       mContext = context;
        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById lookups below search inside this view.
        LayoutInflater.from(context).inflate(R.layout.layout_live_home_sign_gift_normal,this);
        titleBgView = (LiveHomeSignTitleView) findViewById(R.id.live_home_sign_dialog_title_bg);
        titleView = (TextView) findViewById(R.id.live_home_sign_dialog_title);
        imageView = (ImageView) findViewById(R.id.live_home_sign_dialog_image);
        bgView = (ImageView) findViewById(R.id.live_home_sign_dialog_bg);
        tzView = (TextView) findViewById(R.id.live_home_sign_dialog_tz);

    }

    public void setData(boolean hasSignIn, DailySignInDetail detail) {
        // Loads the reward image from its URL into imageView, passing the default gift drawable
        // along with it.
        ImageLoaderHelper.displayImage(detail.rewardImageUrl,R.drawable.live_home_sign_dialog_gift_default_image,imageView);

        titleBgView.setDayNo(detail.dayNo);
        titleBgView.setSigned(hasSignIn);
        // Signed days show a fixed label; unsigned days have their day number formatted into the
        // label.
        titleView.setText(hasSignIn ? getString(R.string.live_sign_press) : String.format(getString(R.string.live_sign_page_un_press_day),detail.dayNo));

        // The amount goes through String.format, so the resource's format specifier must suit
        // rewardAmount's type or the call throws.
        tzView.setText(String.format(getString(R.string.live_sign_page_grate),detail.rewardAmount));
        tzView.setTextColor(LiveHomeSignHelper.convertColor(hasSignIn,detail.dayNo));

        //背景替换
        bgView.setBackgroundDrawable(LiveHomeSignHelper.generateBackground(mContext,detail.dayNo,hasSignIn));

    }

    /**
     * Strings are resolved from the application instance rather than from this view's context.
     */
    private String getString(int id){
        return CtripBaseApplication.getInstance().getString(id);
    }
}
