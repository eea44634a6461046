/*
 * Opens the waterfall video list as a React Native page. doAction parses the numeric parameters,
 * each defaulting to 0, and builds a relative URL that it hands to the H5 manager.
 */
package ctrip.android.livestream.view.base.action;

import android.app.Activity;

import ctrip.android.livestream.view.base.CTLiveActionHolder;
import ctrip.android.view.h5.CtripH5Manager;

import java.util.Map;

/**
 * 参数: districtId  liveOrVideoType  liveOrVideoID  channelid  tagID
 * 瀑布流列表页
 */
public class CTLiveHomeAction implements CTLiveActionHolder {
    @Override
    public boolean isNeedLogin() {
        return false;
    }

    @Override
    public void doAction(Activity context, Map<String, String> param) {
        int districtId = 0;
        long liveOrVideoID = 0;
        int liveOrVideoType = 0;
        int channelId = 0;
        int tagId = 0;
        // One try covers every parse, so the first bad value leaves that field and every later
        // field at 0. For example, districtId "abc" gives destID=0, and a valid liveOrVideoID
        // given with it still stays 0.
        try {
            if (param.containsKey("districtId")) {
                districtId = Integer.parseInt(param.get("districtId"));
            }
            if (param.containsKey("liveOrVideoID")) {
                liveOrVideoID = Long.parseLong(param.get("liveOrVideoID"));
            }
            if (param.containsKey("liveOrVideoType")) {
                liveOrVideoType = Integer.parseInt(param.get("liveOrVideoType"));
            }
            if (param.containsKey("channelid")) {
                channelId =(int) Long.parseLong(param.get("channelid"));
            }
            if (param.containsKey("tagID")) {
                tagId = Integer.parseInt(param.get("tagID"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // With districtId 2 and the other keys absent, the URL ends in
        // &destID=2&liveOrVideoId=0&liveOrVideoType=0.
        String targetUrl = String.format("/rn_destination_video/main.js?CRNModuleName=destinationLive&CRNType=1&initialPage=VideoList&hideDefaultLoading=true" +
                        "&destID=%d&liveOrVideoId=%d&liveOrVideoType=%d",
                districtId, liveOrVideoID, liveOrVideoType);
        CtripH5Manager.openUrl(context,targetUrl, null);
    }
}
