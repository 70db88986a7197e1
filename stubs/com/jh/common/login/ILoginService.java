package com.jh.common.login;

/**
 * Stand-in for the host platform's sign-in service: answers from SharedPreferencesUtil.
 */
public class ILoginService {
    private static final ILoginService instance = new ILoginService();

    public static ILoginService getIntance() {
        return instance;
    }

    public boolean isUserLogin() {
        return SharedPreferencesUtil.getInstance().getLoginTag();
    }

    public String getLoginUserId() {
        return SharedPreferencesUtil.getInstance().getLoginUserId();
    }
}
