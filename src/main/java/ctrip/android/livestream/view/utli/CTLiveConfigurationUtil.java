/*
 * Process-wide singleton holding two public mutable flags, real-name authentication and user
 * reload after login. Both start false, and any code may set them through getInstance.
 */
package ctrip.android.livestream.view.utli;

public class CTLiveConfigurationUtil {

    /**
     * 用户是否已通过实名认证
     */
    public boolean isUserAuthedRealname = false;

    /**
     * 登录后用户数据是否已重新加载
     */
    public boolean isUserReloadSuccess = false;

    /**
     * Created eagerly when the class loads, so getInstance never returns null. The private
     * constructor allows no second instance.
     */
    private static CTLiveConfigurationUtil instance = new CTLiveConfigurationUtil();

    private CTLiveConfigurationUtil() {
    }

    public static CTLiveConfigurationUtil getInstance() {
        return instance;
    }
}
