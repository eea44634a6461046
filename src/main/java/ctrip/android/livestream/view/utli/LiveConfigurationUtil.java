package ctrip.android.livestream.view.utli;

public class LiveConfigurationUtil {

    /**
     * 用户是否已通过实名认证
     */
    public boolean isUserAuthedRealname = false;

    private static LiveConfigurationUtil instance = new LiveConfigurationUtil();

    private LiveConfigurationUtil() {
    }

    public static LiveConfigurationUtil getInstance() {
        return instance;
    }
}
