/*
 * Contract each routed action implements: a login flag and execution.
 */
package ctrip.android.livestream.view.base;

import android.app.Activity;

import java.util.Map;

public interface CTLiveActionHolder {
  boolean isNeedLogin();

  void doAction(Activity activity, Map<String, String> params);
}
