package com.jh.templateinterface.menu.clickbinder;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the host platform's menu binder: a click on a bound view hands the item to the
 * handler; a null item binds nothing.
 */
public class MenuBinder {
    private final Context context;
    private DefaultMenuClickHandler handler = new DefaultMenuClickHandler();

    public MenuBinder(Context context) {
        this.context = context;
    }

    public void setHandler(DefaultMenuClickHandler handler) {
        this.handler = handler;
    }

    public void setClickListener(View view, final JHMenuItem item) {
        if (item == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.click(context, item);
            }
        });
    }
}
