/*
 * Picks which high-speed rail home page to open. Unless from is "listhome", an enabled list switch
 * with a non-empty configured URL sends the user to that web page instead. Otherwise the home
 * version from the A/B manager chooses one of three native activities, each given departCityId,
 * from and topicType.
 */
package ctrip.android.livestream.view.base.action;

import android.app.Activity;
import android.text.TextUtils;

import ctrip.android.livestream.view.activity.crh.CTCrhHomeActivity;
import ctrip.android.livestream.view.activity.crh.CTCrhHomeActivityV2;
import ctrip.android.livestream.view.activity.high.CTLiveHighSpeedActivity;
import ctrip.android.livestream.view.base.CTLiveActionHolder;
import ctrip.android.livestream.view.utli.CTLiveAbManager;
import ctrip.android.livestream.view.utli.crh.CTCrhMobileConfig;
import ctrip.android.view.h5.CtripH5Manager;

import java.util.Map;

/**
 * 参数: from  departCityId  topicType
 */
public class CTLiveHighSpeedHomeAction implements CTLiveActionHolder {

    @Override
    public boolean isNeedLogin() {
        return false;
    }

    @Override
    public void doAction(Activity activity, Map<String, String> param) {
        String source = "";
        if (param.containsKey("from")){
            source = param.get("from");
        }
        // -1 marks that no departure city was given. These parses sit outside any try, so a
        // non-numeric departCityId or topicType throws NumberFormatException to the caller.
        int departCityId = -1;
        if (param.containsKey("departCityId")){
            departCityId = Integer.valueOf(param.get("departCityId"));
        }
        int displayType = 0;
        if (param.containsKey("topicType")){
            displayType = Integer.valueOf(param.get("topicType"));
        }

        // Callers with from="listhome" skip the web list page and always reach a native home
        // below.
        if(!TextUtils.equals(source, "listhome")){
            String url = CTCrhMobileConfig.getCTDestConfig().getCrhListHomeUrl();
            if (CTLiveAbManager.isStartCRHList() && !TextUtils.isEmpty(url)) {
                CtripH5Manager.openUrl(activity, CTCrhMobileConfig.getCTDestConfig().getCrhListHomeUrl(), null);
                return ;
            }
        }
       // Version "C" opens the V2 home and "B" the older home. Any other value, including null,
       // opens the high-speed activity.
       String crhHomeVerion = CTLiveAbManager.getStartCrhHomeVersion();
        if(TextUtils.equals("C", crhHomeVerion)){
            CTCrhHomeActivityV2.launch(activity, departCityId, source, displayType);
        }else if(TextUtils.equals("B", crhHomeVerion)){
            CTCrhHomeActivity.launch(activity, departCityId, source, displayType);
        }else {
            CTLiveHighSpeedActivity.start(activity, departCityId, source, displayType);
        }
    }
}
