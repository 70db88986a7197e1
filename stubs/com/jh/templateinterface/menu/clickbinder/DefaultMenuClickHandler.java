package com.jh.templateinterface.menu.clickbinder;

import android.content.Context;
import android.content.Intent;

import com.jh.placerTemplate.activity.RectangleContentActivity;

/**
 * Stand-in for the host platform's default menu click: it opens RectangleContentActivity with the
 * item.
 */
public class DefaultMenuClickHandler {
    public boolean click(Context context, JHMenuItem item) {
        Intent intent = new Intent(context, RectangleContentActivity.class);
        intent.putExtra("JHMenuItem", item);
        context.startActivity(intent);
        return true;
    }
}
