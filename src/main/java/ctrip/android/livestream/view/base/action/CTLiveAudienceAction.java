package ctrip.android.livestream.view.base.action;

import android.app.Activity;

import ctrip.android.bus.Bus;
import ctrip.android.livestream.view.base.CTLiveActionHolder;

import java.util.Map;

/**
 *
 * 观众行为 实现类
 */
public class CTLiveAudienceAction  implements CTLiveActionHolder {

	// 不需要登陆
	@Override
	public boolean isNeedLogin() {
		return false;
	}

	@Override
	public void doAction(Activity context, Map<String, String> map) {
		// Nothing is sent unless liveID is present.
		if (map.containsKey("liveID")) {
			int stageId = 0;
			int cleanScreenFlag = 0;
			String showItems = "";
			// Parsing stops at the first failure: with liveID "x" the bus receives 0, 0 and an
			// empty showItems.
			try {
				stageId = Integer.parseInt(map.get("liveID"));
				if (map.containsKey("cleanScreenFlag")) {
					cleanScreenFlag = Integer.parseInt(map.get("cleanScreenFlag"));
				}
				// An absent showItems gives null here, not the empty default.
				showItems = map.get("showItems");
			}catch (Exception e){
				e.printStackTrace();
			}
			// Sent even after a parse failure, carrying whatever was set before it.
			Bus.asyncCallData(context,"livestream/audience_action", null, stageId, cleanScreenFlag
					,showItems);
		}
	}
}
