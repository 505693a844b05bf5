package lthj.exchangestock.trade.login;

/**
 * 安全登入设置：开启时，距上次登录超过 safeTime 对应的时长，下一次交易请求前须重新输入交易密码。
 * safeTime：0 为 30 分钟，1 为 1 小时，2 为 2 小时，3 为不限时。
 */
public class NetworkState {
    private static final SafetyConfig safetyConfig = new SafetyConfig();

    public static boolean isSafetyLoginEnabled() {
        return safetyConfig.enabled;
    }

    public static SafetyConfig getSafetyConfig() {
        return safetyConfig;
    }

    /**
     * 进入安全登入前调用：当前交易会话不再视为已登录，直到重新登录成功。
     */
    public static void clearSafetyState() {
        lthj.exchangestock.trade.state.NetworkState.setLoggedIn(false);
    }

    public static class SafetyConfig {
        public boolean enabled = true;
        public int safeTime = 0;
    }
}
