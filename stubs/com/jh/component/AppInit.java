package com.jh.component;

import android.app.Application;

/**
 * Stand-in for the host platform: a component's start-up hook, called once with the application.
 */
public interface AppInit {
    void initApp(Application application, String config);
}
