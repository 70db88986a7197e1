/*
 * Settings screen for a gesture lock. It shows a create layout or a manage layout depending on
 * whether LockSharePreference holds a stored gesture value, and keeps the switch, the stored lock
 * state and posted LockSateEvents matching. Creating or updating a gesture opens
 * GestureLockActivity for a result. A success that arrives through onActivityResult or through a
 * new intent with the GESTURE extra set gets identical handling. onResume posts the stored state
 * again and rebuilds the layouts.
 */
package com.pelmedor.commonlib;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.common.collect.BaseCollectActivity;
import com.jh.common.login.ILoginService;
import com.jh.eventControler.EventControler;
import com.pelmedor.commonlib.callback.GestureActivityLifeCycleCallback;
import com.pelmedor.commonlib.event.LockSateEvent;
import com.pelmedor.commonlib.ui.SwitchButton;
import com.pelmedor.commonlib.utils.LockSharePreference;

public class GestureActivity extends BaseCollectActivity implements View.OnClickListener {
    /**
     * Key of a boolean extra read in onNewIntent; true means a gesture was just saved.
     */
    public static final String GESTURE = "gesture";

    private LinearLayout ll_no_password;
    private LinearLayout ll_has_password;
    private LinearLayout ll_update_gesture;


    private Button btn_gesture_back,btn_gesture_create;
    private TextView btn_gesture_title;

    private SwitchButton sb_gesture_check;

    /**
     * True from onCreate until the first onStop.
     */
    private boolean isCreate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gesture);
        isCreate = true;
        initView();
        setListener();
    }

    private void setListener() {
        btn_gesture_create.setOnClickListener(this);
        ll_update_gesture.setOnClickListener(this);
        btn_gesture_back.setOnClickListener(this);

        // Each toggle shows the update row only when the switch is on, saves the new state, sets
        // the static isUnLockState flag and posts a LockSateEvent carrying the same state.
        sb_gesture_check.setOnChangeListener(new SwitchButton.OnChangeListener() {

            @Override
            public void onChange(SwitchButton sb, boolean state) {
                ll_update_gesture.setVisibility(state ? View.VISIBLE : View.GONE);
                LockSharePreference.getInstance(GestureActivity.this).setLockState(state);
                GestureActivityLifeCycleCallback.isUnLockState = true;
                LockSateEvent event = new LockSateEvent();
                event.setState(state);
                EventControler.getDefault().post(event);
            }
        });
    }

    private void initView() {
        ll_no_password = (LinearLayout) findViewById(R.id.ll_no_password);
        ll_has_password = (LinearLayout) findViewById(R.id.ll_has_password);
        ll_update_gesture = (LinearLayout) findViewById(R.id.ll_update_gesture);
        btn_gesture_back = (Button) findViewById(R.id.btn_gesture_back);
        btn_gesture_create = (Button) findViewById(R.id.btn_gesture_create);
        btn_gesture_title = (TextView) findViewById(R.id.btn_gesture_title);

        sb_gesture_check = (SwitchButton) findViewById(R.id.sb_gesture_check);

        String value = LockSharePreference.getInstance(this).getLockValue();
        // With a non-empty stored value the manage layout is shown and the update row and switch
        // follow the saved state; an empty or null value shows only the create layout.
        if (!TextUtils.isEmpty(value)) {//已经设置过手势解锁
            btn_gesture_title.setText("手势锁管理");
            ll_no_password.setVisibility(View.GONE);
            ll_has_password.setVisibility(View.VISIBLE);
            ll_update_gesture.setVisibility(LockSharePreference.getInstance(this).isLockState() ? View.VISIBLE : View.GONE);
            sb_gesture_check.setmSwitchOn(LockSharePreference.getInstance(this).isLockState());
        } else {
            btn_gesture_title.setText("设置手势锁");
            ll_no_password.setVisibility(View.VISIBLE);
            ll_has_password.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Both create and update use request code 0, and onActivityResult checks only resultCode,
        // so either path is handled alike.
        if (v.getId() == R.id.btn_gesture_create || v.getId() == R.id.ll_update_gesture) {//设置或修改手势密码
            Intent i = new Intent(this, GestureLockActivity.class);
            startActivityForResult(i, 0);
        } else if (v.getId() == R.id.btn_gesture_back) {//关闭页面
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK means a new gesture was saved. When no user is logged in, the state is stored
        // as on but a false event is posted and the screen closes.
        if (resultCode == RESULT_OK) {//设置手势密码成功
            if(!ILoginService.getIntance().isUserLogin()){
                LockSharePreference.getInstance(this).setLockState(true);
                LockSateEvent event = new LockSateEvent();
                event.setState(false);
                EventControler.getDefault().post(event);
                this.finish();
                return;
            }

            // Switches the screen to the manage layout with the lock on, matching what is saved
            // and posted just below.
            sb_gesture_check.setmSwitchOn(true);
            ll_update_gesture.setVisibility(View.VISIBLE);
            btn_gesture_title.setText("手势锁管理");
            ll_no_password.setVisibility(View.GONE);
            ll_has_password.setVisibility(View.VISIBLE);
            LockSharePreference.getInstance(this).setLockState(true);
            LockSateEvent event = new LockSateEvent();
            event.setState(true);
            EventControler.getDefault().post(event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra defaults to false, so such intents change nothing.
        boolean gesture = intent.getBooleanExtra(GESTURE, false);

        if (gesture) {//设置手势密码成功
            // Same steps as the success branch of onActivityResult, so a change to one should be
            // made to the other.
            if(!ILoginService.getIntance().isUserLogin()){
                LockSharePreference.getInstance(this).setLockState(true);
                LockSateEvent event = new LockSateEvent();
                event.setState(false);
                EventControler.getDefault().post(event);
                this.finish();
                return;
            }

            sb_gesture_check.setmSwitchOn(true);
            ll_update_gesture.setVisibility(View.VISIBLE);
            btn_gesture_title.setText("手势锁管理");
            ll_no_password.setVisibility(View.GONE);
            ll_has_password.setVisibility(View.VISIBLE);
            LockSharePreference.getInstance(this).setLockState(true);
            LockSateEvent event = new LockSateEvent();
            event.setState(true);
            EventControler.getDefault().post(event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored state is posted on every resume, even when it did not change.
        LockSateEvent event = new LockSateEvent();
        event.setState(LockSharePreference.getInstance(this).isLockState());
        EventControler.getDefault().post(event);

        String value = LockSharePreference.getInstance(this).getLockValue();

        // finish only asks for the activity to close, so the view updates below still run.
        if(!ILoginService.getIntance().isUserLogin()){
            this.finish();
        }
        if (!TextUtils.isEmpty(value)) {//已经设置过手势解锁
            btn_gesture_title.setText("手势锁管理");
            ll_no_password.setVisibility(View.GONE);
            ll_has_password.setVisibility(View.VISIBLE);
            // Same rule as in initView, written with the condition negated: the update row is
            // shown only when the lock state is on.
            ll_update_gesture.setVisibility(!LockSharePreference.getInstance(this).isLockState() ? View.GONE : View.VISIBLE);
            sb_gesture_check.setmSwitchOn(LockSharePreference.getInstance(this).isLockState());
        } else {
            btn_gesture_title.setText("设置手势锁");
            ll_no_password.setVisibility(View.VISIBLE);
            ll_has_password.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared here and set again only by a fresh onCreate.
        isCreate = false;
    }

}
