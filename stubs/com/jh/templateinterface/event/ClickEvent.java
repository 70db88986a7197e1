package com.jh.templateinterface.event;

import android.content.Context;

/**
 * Stand-in for the host platform's click event: the host opens clas from context with object.
 */
public class ClickEvent {
    private Context context;
    private Object object;
    private Class<?> clas;

    /**
     * The name and type serve the host's other click handlers, not rebuilt here.
     */
    public ClickEvent(String name, int type) {
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Class<?> getClas() {
        return clas;
    }

    public void setClas(Class<?> clas) {
        this.clas = clas;
    }
}
