/*
 * Starts a custom share limited to the WeChat friend and circle types, giving one fixed title and
 * description whichever is picked.
 */
package ctrip.android.livestream.view.utli.crh;

import android.content.Context;

import ctrip.business.share.CTShare;
import ctrip.business.share.CTShareModel;

public class CTCrhShareManager {

    public static void doCrhMapShare(final Context context) {

        // The allowed types are combined as bit flags: the mask starts at zero and each OR adds
        // one type's value.
        int shareTypes = 0;
        shareTypes |= CTShare.CTShareType.CTShareTypeWeixinFriend.getValue();
        shareTypes |= CTShare.CTShareType.CTShareTypeWeixinCircle.getValue();
        CTShare shareInstance = new CTShare(context, "");
        shareInstance.doCustomShare(new CTShare.CTShareDataSourceListener() {
            @Override
            public CTShareModel getShareModel(CTShare.CTShareType shareType) {
                // The same model is returned for every shareType requested.
                return new CTShareModel("高铁游，携程首发，超值特价！", "欣赏高铁沿线的最美风景，高速享受慢生活", "", "");
            }

        }, new CTShare.CTShareResultListener() {
            @Override//分享回调
            public void onShareResultBlock(CTShare.CTShareResult shareSuccessType, CTShare.CTShareType shareType, String errorMessage) {
            }
        }, shareTypes);

    }
}
