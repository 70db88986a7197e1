package com.jh.placerTemplateTwoStage.utils;

import android.app.Activity;
import android.content.Intent;

import com.jh.placerTemplate.activity.RectangleContentActivity;

/**
 * Stand-in for the host platform's two-stage template: its screen is RectangleContentActivity,
 * opened with the menu id whose sub-menu it shows.
 */
public class Util {
    public static final String TWO_STAGE_ID = "twoStageId";

    public static void goRectangleTwoStage(Activity activity, String id) {
        Intent intent = new Intent(activity, RectangleContentActivity.class);
        intent.putExtra(TWO_STAGE_ID, id);
        activity.startActivity(intent);
    }
}
