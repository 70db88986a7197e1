package com.jh.placerTemplate.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.jh.placerTemplateTwoStage.utils.Util;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;

/**
 * Stand-in for the host platform's content screen: it names the menu item it was opened with, or
 * the two-stage menu id.
 */
public class RectangleContentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        JHMenuItem item = (JHMenuItem) getIntent().getSerializableExtra("JHMenuItem");
        text.setText(item != null ? item.getName() : "二级菜单 " + getIntent().getStringExtra(Util.TWO_STAGE_ID));
        setContentView(text);
    }
}
