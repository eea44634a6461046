/*
 * Static helpers for the live-stream home screen: they build the hot tab tag, keep the user's last
 * sign-in day in shared preferences keyed by user ID, show and remove a blocking progress dialog,
 * and load the live-stream mobile config. The dialog pair is linked by tag, because the dialog is
 * shown and later looked up under the activity's canonical class name.
 */
package ctrip.android.livestream.view.utli;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSON;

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
import ctrip.foundation.sp.SharedPreferenceUtil;
import ctrip.foundation.util.CtripTime;
import ctrip.foundation.util.DateUtil;

public class LiveHomeHelper {
    public static TagList generateHotLiveTag() {
        TagList hotLiveTag = new TagList();
        // Only the tag name is set, taken from a string resource, and every other field keeps its
        // default.
        hotLiveTag.setTagName(CtripBaseApplication.getInstance().getResources().getString(R.string.ct_live_tab_hot));
        return hotLiveTag;
    }

    /**
     * 保存用户签到日期
     */
    public static void saveUserSignDate() {
        // The key is the user ID alone, so each user has one entry that is overwritten on every
        // save.
        SharedPreferenceUtil.put(CtripBaseApplication.getInstance().getApplicationContext(),
                                 User.getUserID(), DateUtil.getDay(CtripTime.getCurrentCalendar()));
    }

    /**
     * 清空用户签到日期
     */
    public static void clearUserSignDate() {
        // Writing -1 matches the fallback that getUserSignDate uses, so a cleared entry and a
        // missing entry read back the same way.
        SharedPreferenceUtil.put(CtripBaseApplication.getInstance().getApplicationContext(),
                                 User.getUserID(), -1);
    }

    /**
     * 获取用户最后一次签到的日期
     *
     * @return 用户最后一次签到的日期，没有记录或无法解析时返回 -1
     */
    public static int getUserSignDate() {
        Object obj = SharedPreferenceUtil.get(CtripBaseApplication.getInstance().getApplicationContext(),
                                              User.getUserID(), -1);
        int lastSignDay = -1;
        try {
            // A null stored value fails in toString and a non-numeric one fails in
            // Integer.valueOf, so a stored "abc" falls back to -1.
            lastSignDay = Integer.valueOf(obj.toString());
        } catch (Exception ignored) {
        }
        return lastSignDay;
    }

    /**
     * 显示loading dialog
     */
    public static void showProcessDialog(FragmentActivity context) {
        // The dialog tag is the activity's canonical class name, and removeProcessDialog finds the
        // dialog by that same name.
        CtripDialogExchangeModel.CtripDialogExchangeModelBuilder dialogmodelBuilder = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.PROGRESS, context.getClass().getCanonicalName());
        dialogmodelBuilder.setDialogContext("正在请求...");
        // Back and business cancel are turned off, so the dialog stays up until
        // removeProcessDialog is called.
        dialogmodelBuilder.setBackable(false);
        dialogmodelBuilder.setSpaceable(false);
        dialogmodelBuilder.setBussinessCancleable(false);
        CtripDialogExchangeModel dialogModel = dialogmodelBuilder.creat();
        CtripDialogManager.showDialogFragment(context.getSupportFragmentManager(), dialogModel, null, context);
    }

    /**
     * 移除loading dialog
     */
    public static void removeProcessDialog(FragmentActivity context) {
        if (context == null || context.getSupportFragmentManager() == null) {
            return;
        }
        Fragment dialogFragment = context.getSupportFragmentManager().findFragmentByTag(context.getClass().getCanonicalName());
        if (dialogFragment != null) {
            CtripFragmentExchangeController.removeFragment(context.getSupportFragmentManager(), dialogFragment);
        }
    }

    public static LiveMobileConfig getLiveMobileConfig() {
        LiveMobileConfig mobileConfig = null;
        final CtripMobileConfigManager.CtripMobileConfigModel configModel =
                CtripMobileConfigManager.getMobileConfigModelByCategory("CTLiveStreamConfig");
        if (configModel != null) {
            mobileConfig = JSON.parseObject(configModel.configJSON().toString(), LiveMobileConfig.class);
        }
        // The result is never null: a missing category or a null parse gives a default
        // LiveMobileConfig.
        return (mobileConfig != null) ? mobileConfig : new LiveMobileConfig();
    }

}
