/*
 * Opens the video player page without a login, either by video id or by url.
 */
package ctrip.android.livestream.view.base.action;

import android.app.Activity;

import ctrip.android.livestream.view.activity.CTLivePlayerActivity;
import ctrip.android.livestream.view.base.CTLiveActionHolder;

import java.util.Map;

/**
 *
 * 视频播放页
 */
public class CTLivePlayerAction  implements CTLiveActionHolder {


	// 不需要登陆
	@Override
	public boolean isNeedLogin() {
		return false;
	}

	@Override
	public void doAction(Activity context, Map<String, String> param) {
		// With neither key present the action does nothing. id and type are parsed without a try,
		// so non-numeric values throw NumberFormatException.
		if (!param.containsKey("url") && !param.containsKey("id")){
			return;
		}

		String url = param.get("url");
		long id = 0;
        String from = "";
        String pagecode = "";
        String watermark = "";
        int srcType = 0;
		if (param.containsKey("id")) {
			id = Long.parseLong(param.get("id"));
		}
		if (param.containsKey("type")) {
			srcType = Integer.parseInt(param.get("type"));
		}
        if (param.containsKey("from")) {
            from = param.get("from");
        }
        if (param.containsKey("pagecode")) {
            pagecode = param.get("pagecode");
        }
        if (param.containsKey("watermark")) {
            watermark = param.get("watermark");
        }

        // A nonzero id wins over url: {"id":"5","url":"u"} starts by id and type, while
        // {"id":"0","url":"u"} uses the url start. Given only id "0", that url start receives url
        // null.
        if (id != 0) {
			CTLivePlayerActivity.start(context,id,srcType,watermark,pagecode,from);
		}
		else {
			CTLivePlayerActivity.start(context, watermark,url,pagecode,from);
		}
	}
}
