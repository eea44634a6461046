/*
 * Runs a live-stream operation behind a login. It forwards the whole parameter map, after a null
 * argument, through Bus.asyncCallData on livestream/live_action.
 */
package ctrip.android.livestream.view.base.action;

import android.app.Activity;

import ctrip.android.bus.Bus;
import ctrip.android.livestream.view.base.CTLiveActionHolder;

import java.util.Map;

/**
 *
 * 直播操作
 */
public class CTLiveStageAction  implements CTLiveActionHolder {


	// 需要登陆
	@Override
	public boolean isNeedLogin() {
		return true;
	}

	@Override
	public void doAction(Activity context, Map<String, String> map) {
		Bus.asyncCallData(context,"livestream/live_action", null, map);
	}
}
