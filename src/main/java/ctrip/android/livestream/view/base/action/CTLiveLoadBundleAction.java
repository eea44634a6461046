/*
 * Loads the live-stream business bundle without a login by issuing the bus call
 * livestreammain/loadLiveStream with only the activity. The map is ignored.
 */
package ctrip.android.livestream.view.base.action;

import android.app.Activity;

import ctrip.android.bus.Bus;
import ctrip.android.livestream.view.base.CTLiveActionHolder;

import java.util.Map;

/**
 *
 * 加载直播业务包
 */
public class CTLiveLoadBundleAction  implements CTLiveActionHolder {


	// 不需要登陆
	@Override
	public boolean isNeedLogin() {
		return false;
	}

	@Override
	public void doAction(Activity context, Map<String, String> map) {
		Bus.callData(context,"livestreammain/loadLiveStream");
	}
}
