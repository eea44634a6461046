/*
 * Converts a playback link's parameter map into an asynchronous bus call to the video detail
 * action, without requiring login; numeric fields fall back to zero.
 */
package ctrip.android.livestream.view.base.action;

import android.app.Activity;

import ctrip.android.bus.Bus;
import ctrip.android.livestream.view.base.CTLiveActionHolder;

import java.util.Map;

/**
 *
 * 视频详情页
 */
public class CTLiveVideoAction  implements CTLiveActionHolder {

	// 不需要登陆
	@Override
	public boolean isNeedLogin() {
		return false;
	}

	@Override
	public void doAction(Activity context, Map<String, String> map) {
		// Both playbackID and playbackType must be present, or nothing is sent.
		if (map.containsKey("playbackID") && map.containsKey("playbackType")) {
			int playbackId = 0;
			int playbackType = 0;
			int cleanScreenFlag = 0;
			String showItems = "";
			String from = "";
			// A failure skips the rest: playbackType "v" leaves 0 for type and cleanScreenFlag,
			// and "" for showItems and from.
			try {
				playbackId = Integer.parseInt(map.get("playbackID"));
				playbackType = Integer.parseInt(map.get("playbackType"));
				if (map.containsKey("cleanScreenFlag")) {
					cleanScreenFlag = Integer.parseInt(map.get("cleanScreenFlag"));
				}
				showItems = map.get("showItems");
				if (map.containsKey("from")) {
					from = map.get("from");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Unlike the audience call, from comes before cleanScreenFlag.
			Bus.asyncCallData(context, "livestream/video_action", null, playbackId, playbackType, from,cleanScreenFlag, showItems);
		}
	}
}
