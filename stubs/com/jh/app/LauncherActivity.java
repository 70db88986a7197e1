package com.jh.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jh.placerTemplate.analytical.menu.MenuControllerImpl;
import com.pelmedor.commonlib.utils.GetLockView;
import com.pelmedor.discovery.fragment.DiscoveryFragment;

/**
 * Stand-in for the host platform's main screen: the gesture lock row above the discovery page of
 * the template's "discovery" item.
 */
public class LauncherActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(new GetLockView().getLockView(this));
        FrameLayout page = new FrameLayout(this);
        page.setId(View.generateViewId());
        layout.addView(page);
        setContentView(layout);
        if (savedInstanceState == null) {
            DiscoveryFragment fragment = new DiscoveryFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("JHMenuItem", MenuControllerImpl.getInstance().getMainMenu().get("discovery"));
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(page.getId(), fragment).commit();
        }
    }
}
