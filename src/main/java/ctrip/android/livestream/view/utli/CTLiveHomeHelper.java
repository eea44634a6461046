/*
 * Static helpers for the live-stream home screen: they build the two fixed tabs, set a view's top
 * margin in dp, keep a sign date per user, show and remove a blocking progress dialog, load the
 * live config, and check whether a context is the foreground activity. The dialog pair must be
 * called on the same activity, because showProcessDialog gives the builder the activity's
 * canonical class name and removeProcessDialog looks the fragment up by that same name as its tag.
 * The three sign-date methods share one shared-preference entry whose key is the current user ID,
 * and -1 means no date.
 */
package ctrip.android.livestream.view.utli;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.livestream.R;
import ctrip.android.livestream.view.model.LiveMobileConfig;
import ctrip.android.livestream.view.model.TagList;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.base.component.CtripBaseApplication;
import ctrip.base.component.dialog.CtripDialogExchangeModel;
import ctrip.base.component.dialog.CtripDialogManager;
import ctrip.base.component.dialog.CtripDialogType;
import ctrip.business.login.User;
import ctrip.business.util.AppInfoUtil;
import ctrip.foundation.sp.SharedPreferenceUtil;
import ctrip.foundation.util.CtripTime;
import ctrip.foundation.util.DateUtil;

/**
 * Live Home Helper
 *
 */
public class CTLiveHomeHelper {

    /**
     * first tag, hot live
     */
    public static TagList generateHotLiveTag() {
        TagList tagHot = new TagList();
        tagHot.setTagName(CtripBaseApplication.getInstance().getResources().getString(R.string.app_live_home_hot_tag));
        // Index 1 makes the hot tab the first one; generateLocalLiveTag uses 2 for the second.
        tagHot.setTagIndex(1);

        return tagHot;
    }

    /**
     * second tag, local live
     */
    public static TagList generateLocalLiveTag() {
        TagList tagLocal = new TagList();
        tagLocal.setTagName(CtripBaseApplication.getInstance().getResources().getString(R.string.app_live_home_local_tag));
        tagLocal.setTagIndex(2);

        return tagLocal;
    }

    /**
     * change layout margin top
     *
     * @param view        target view, its parent must be a RelativeLayout
     * @param marginTopDp top margin in dp
     */
    public static void changeLayoutMargin(View view, int marginTopDp, Context context) {

        // The cast throws ClassCastException unless the parent is a RelativeLayout; the params are
        // set again so the view is laid out with the new margin.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = CTLiveUtils.dp2px(context, marginTopDp);
        view.setLayoutParams(layoutParams);
    }

    public static final String KEY_LIVE_HOME_CHANNEL_ID = "channelId";
    public static final String KEY_LIVE_HOME_LIVE_VIDEO_ID = "liveOrVideoID";
    public static final String KEY_LIVE_HOME_LIVE_VIDEO_TYPE = "liveOrVideoType";
    public static final String KEY_LIVE_HOME_TAG_ID = "tagID";
    public static final String KEY_LIVE_HOME_DISTRICT_ID = "districtId";


    public static final String KEY_MARKER_POINT = "key_marker_point";

    /**
     * save user sign date
     */
    public static void saveUserSignDate() {

        // The key is the current user ID, so each user has an entry of their own; the value is
        // DateUtil.getDay of the CtripTime calendar.
        SharedPreferenceUtil.put(CtripBaseApplication.getInstance().getApplicationContext(), User.getUserID(),
                DateUtil.getDay(CtripTime.getCurrentCalendar()));

    }

    /**
     * clear user sign date
     */
    public static void clearUserSignDate() {
        // Writing -1 makes getUserSignDate report no date for this user.
        SharedPreferenceUtil.put(CtripBaseApplication.getInstance().getApplicationContext(), User.getUserID(), -1);

    }

    /**
     * get user sign date
     *
     * @return sign date, -1 if none
     */
    public static int getUserSignDate() {
        // The stored value is parsed through toString, so any parse failure, such as non-numeric
        // text or a null value, leaves the -1 default.
        int signDate = -1;
        Object date = SharedPreferenceUtil.get(CtripBaseApplication.getInstance().getApplicationContext(),
                User.getUserID(),
                -1);

        try {
            signDate = Integer.valueOf(date.toString());

        } catch (Exception ignored) {

        }

        return signDate;
    }

    /**
     * show process dialog
     */
    public static void showProcessDialog(FragmentActivity activity) {

        // A missing or finishing activity gets no dialog, and the call returns at once.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        CtripDialogExchangeModel.CtripDialogExchangeModelBuilder builder = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder
                (CtripDialogType.PROGRESS, activity.getClass().getCanonicalName());
        builder.setDialogContext("正在请求...");
        // All three flags are off, so removeProcessDialog is the way to close this dialog.
        builder.setBackable(false); // the back key does not hide the dialog
        builder.setSpaceable(false); // clicking the space area does not hide the dialog
        builder.setBussinessCancleable(false); // not cancelable by the business side
        CtripDialogExchangeModel model = builder.creat();
        CtripDialogManager.showDialogFragment(activity.getSupportFragmentManager(), model, null, activity);
    }


    /**
     * remove process dialog
     */
    public static void removeProcessDialog(FragmentActivity activity) {
        // If no fragment carries the activity's class-name tag, nothing happens, so calling this
        // twice or without a dialog shown is harmless.
        if (activity != null && null != activity.getSupportFragmentManager()) {
            Fragment targetFragment = activity.getSupportFragmentManager().findFragmentByTag(activity
                    .getClass().getCanonicalName());
            if (targetFragment != null) {
                CtripFragmentExchangeController.removeFragment(activity.getSupportFragmentManager(), targetFragment);
            }
        }
    }


    public static final LatLng MAP_CENTER_LEVEL_3 = new LatLng(8, 104);
    public static final float MAP_DEFAULT_MIN_LEVEL = 4;// min level
    public static final int MAP_USER_POINT_LEVEL = 13;
    public static final int MAP_ALL_POINTS_LEVEL = 11;


    public static LiveMobileConfig getLiveMobileConfig() {

        // The config comes from the "CTLiveStreamConfig" category and its JSON text is mapped onto
        // LiveMobileConfig.
        CtripMobileConfigManager.CtripMobileConfigModel ctripMobileConfigModel =
                CtripMobileConfigManager.getMobileConfigModelByCategory("CTLiveStreamConfig");
        LiveMobileConfig config = null;
        if (null != ctripMobileConfigModel) {
            String configJSON = ctripMobileConfigModel.configJSON().toString();
            config = JSON.parseObject(configJSON, LiveMobileConfig.class);
        }
        // The result is never null: a missing model or a null parse gives a default
        // LiveMobileConfig.
        return config == null ? new LiveMobileConfig() : config;
    }

    /**
     * is top activity
     *
     * @param context Context
     * @return boolean
     */
    public static boolean isTopActivity(Context context) {
        // The top activity name is compared with the runtime class name of the context, so the
        // check fits a context that is itself the Activity.
        return AppInfoUtil.getTopActivityName(context) != null &&
                AppInfoUtil.getTopActivityName(context).equals(context.getClass().getName());
    }
}
