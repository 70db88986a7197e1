package com.jh.authoritycomponentinterface;

import android.content.Context;

/**
 * Stand-in for the host platform's authority component interface; the component hands its
 * implementation in through ImplerControl.
 */
public interface IGetAuthority {
    int getAuthority(String authority, String type, String param);

    boolean showToast(Context context, String type, int authority, String note);
}
