/*
 * Maps action names to handler objects: each constant owns one CTLiveActionHolder built at class
 * load, and a static table keyed by the constant's name lets callers resolve a holder from a
 * string.
 */
package ctrip.android.livestream.view.base;

import ctrip.android.livestream.view.base.action.CTLiveAudienceAction;
import ctrip.android.livestream.view.base.action.CTLiveConversationAction;
import ctrip.android.livestream.view.base.action.CTLiveConversationListAction;
import ctrip.android.livestream.view.base.action.CTLiveFloatAction;
import ctrip.android.livestream.view.base.action.CTLiveHighSpeedHomeAction;
import ctrip.android.livestream.view.base.action.CTLiveHomeAction;
import ctrip.android.livestream.view.base.action.CTLiveLoadBundleAction;
import ctrip.android.livestream.view.base.action.CTLivePlayerAction;
import ctrip.android.livestream.view.base.action.CTLiveStageAction;
import ctrip.android.livestream.view.base.action.CTLiveUploadAction;
import ctrip.android.livestream.view.base.action.CTLiveVideoAction;
import ctrip.android.livestream.view.base.action.CTLiveVideoListAction;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum CTLiveActionEntityType {

  toLiveLoadBundle(new CTLiveLoadBundleAction()),
  toLiveHome(new CTLiveHomeAction()),
  toLiveStage(new CTLiveStageAction()),
  toLiveStream(new CTLiveAudienceAction()),
  toLiveVideo(new CTLiveVideoAction()),
  toLiveVideoList(new CTLiveVideoListAction()),
  toLiveVideoUpload(new CTLiveUploadAction()),
  toLivePlayer(new CTLivePlayerAction()),
  toLiveConversation(new CTLiveConversationAction()),
  toLiveChatList(new CTLiveConversationListAction()),
  toCrhHome(new CTLiveHighSpeedHomeAction()),
  toLiveFloatView(new CTLiveFloatAction());

  /**
   * One instance per constant, shared by every caller that resolves this action.
   */
  CTLiveActionHolder actionHolder;
  /**
   * Filled once by the static block below and keyed by the exact constant name, so lookups are
   * case-sensitive and unknown names return null.
   */
  private static Map<String, CTLiveActionHolder> lookup = new HashMap<>();

  static {
    // This runs after all constants are constructed, because enum constants initialize before
    // later static initializers, so every holder is already set.
    for (CTLiveActionEntityType type : EnumSet.allOf(CTLiveActionEntityType.class)) {
      lookup.put(type.name(), type.getActionHolder());
    }
  }

  public CTLiveActionHolder getActionHolder() {
    return actionHolder;
  }

  CTLiveActionEntityType(CTLiveActionHolder actionHolder) {
    this.actionHolder = actionHolder;
  }

  /**
   * For example, "toLiveHome" returns the CTLiveHomeAction instance, while "TOLIVEHOME" returns
   * null.
   */
  public static CTLiveActionHolder getActionHolder(String action) {
    return lookup.get(action);
  }
}
