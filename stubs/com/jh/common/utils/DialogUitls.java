package com.jh.common.utils;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for the host platform's dialog helper: ties the dialog to its screen and keeps it up
 * on a touch outside.
 */
public class DialogUitls {
    private static final DialogUitls instance = new DialogUitls();

    public static DialogUitls getInstance() {
        return instance;
    }

    public void setDialogAttr(Activity activity, AlertDialog dialog) {
        dialog.setOwnerActivity(activity);
        dialog.setCanceledOnTouchOutside(false);
    }
}
