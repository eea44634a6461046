// Stand-in for the host app's environment switch (ctrip.android.basebusiness.env.Env): setting
// livestream.productEnv, default true (production).
package ctrip.android.basebusiness.env;

public class Env {

    public static boolean isProductEnv() {
        return Boolean.parseBoolean(System.getProperty("livestream.productEnv", "true"));
    }
}
