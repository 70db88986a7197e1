package com.jh.templateinterface.event;

import android.content.Context;

/**
 * Stand-in for the host platform's click event: the host opens clas from context with object.
 */
public class ClickEvent {
    private final String name;
    private final int type;
    private Context context;
    private Object object;
    private Class<?> clas;

    public ClickEvent(String name, int type) {
        this.name = name;
        this.type = type;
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
