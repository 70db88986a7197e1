/*
 * Registers a GestureActivityLifeCycleCallback on the application at startup so it receives
 * activity lifecycle events; config is unused.
 */
package com.pelmedor.commonlib;

import android.annotation.SuppressLint;
import android.app.Application;

import com.jh.component.AppInit;
import com.pelmedor.commonlib.callback.GestureActivityLifeCycleCallback;

public class GestureLockAppInit implements AppInit {
    @Override
    @SuppressLint("NewApi")
    public void initApp(Application application, String config) {
        application.registerActivityLifecycleCallbacks(new GestureActivityLifeCycleCallback());
    }
}
