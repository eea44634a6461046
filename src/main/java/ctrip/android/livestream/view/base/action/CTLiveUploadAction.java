/*
 * Starts a video upload behind a login. It sends the stag id, the POI id and the POI name as
 * separate arguments through Bus.asyncCallData on livestream/live_action_upload.
 */
package ctrip.android.livestream.view.base.action;

import android.app.Activity;
import android.text.TextUtils;

import ctrip.android.bus.Bus;
import ctrip.android.livestream.view.base.CTLiveActionHolder;

import java.util.Map;

/**
 *
 * 上传视频
 */
public class CTLiveUploadAction  implements CTLiveActionHolder {


	// 需要登陆
	@Override
	public boolean isNeedLogin() {
		return true;
	}

	@Override
	public void doAction(Activity context, Map<String, String> map) {
		int stagID = 0;
		int poiID = 0;
		String poiName = "";
		// Missing or empty ids stay 0, but one non-numeric value ends the try. A bad stagID
		// therefore also leaves poiID at 0 and poiName empty.
		try {
			if (map.containsKey("stagID") && !TextUtils.isEmpty(map.get("stagID"))) {
				stagID = Integer.parseInt(map.get("stagID"));
			}
			if (map.containsKey("poiID") && !TextUtils.isEmpty(map.get("poiID"))) {
				poiID = Integer.parseInt(map.get("poiID"));
			}
			if (map.containsKey("poiName")) {
				poiName = map.get("poiName");
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		Bus.asyncCallData(context,"livestream/live_action_upload", null, stagID, poiID, poiName);
	}
}
