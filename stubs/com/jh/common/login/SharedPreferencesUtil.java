package com.jh.common.login;

import com.jh.app.HostApplication;
import com.jh.persistence.file.PreferencesWrapper;

/**
 * Stand-in for the host platform's sign-in store: the sign-in tag, the user id and the password,
 * kept in the app's preferences.
 */
public class SharedPreferencesUtil extends PreferencesWrapper {
    private static final String LOGIN_TAG = "loginTag";
    private static final String USER_ID = "loginUserId";
    private static final String PASSWORD = "password";

    private SharedPreferencesUtil() {
        super("login", HostApplication.getAppContext());
    }

    public static SharedPreferencesUtil getInstance() {
        return new SharedPreferencesUtil();
    }

    public void saveLoginTag(boolean login) {
        saveBoolean(LOGIN_TAG, login);
    }

    public boolean getLoginTag() {
        return getBoolean(LOGIN_TAG, false);
    }

    public void saveLoginUserId(String userId) {
        saveString(USER_ID, userId);
    }

    public String getLoginUserId() {
        return getString(USER_ID, null);
    }

    public void savePassword(String password) {
        saveString(PASSWORD, password);
    }
}
