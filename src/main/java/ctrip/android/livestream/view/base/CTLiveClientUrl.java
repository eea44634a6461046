/*
 * Constants for the live module; BASE_URL picks the production or test gateway once, at class
 * load.
 */
package ctrip.android.livestream.view.base;

import ctrip.android.basebusiness.env.Env;

public class CTLiveClientUrl {

  public static final boolean isDeveloperMode = false;

  public static int CODE_IM_USER_GAG = 10001;

  private static final String BASE_URL = Env.isProductEnv()? "https://m.travel.example" : "https://gateway.uat.travel.example";

}
