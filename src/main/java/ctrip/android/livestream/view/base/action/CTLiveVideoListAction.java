/*
 * Opens the video list behind a login. It forwards the parameter map, after a null argument,
 * through Bus.asyncCallData on livestream/videolist_action.
 */
package ctrip.android.livestream.view.base.action;

import android.app.Activity;

import ctrip.android.bus.Bus;
import ctrip.android.livestream.view.base.CTLiveActionHolder;

import java.util.Map;

/**
 *
 * 视频列表
 */
public class CTLiveVideoListAction  implements CTLiveActionHolder {


	// 需要登陆
	@Override
	public boolean isNeedLogin() {
		return true;
	}

	@Override
	public void doAction(Activity context, Map<String, String> map) {
		Bus.asyncCallData(context,"livestream/videolist_action", null, map);
	}
}
