/*
 * Drives the gesture lock screen. In verify mode it checks a drawn pattern against the
 * comma-separated block ids stored in LockSharePreference; in record mode it collects a pattern,
 * asks for it a second time and saves it. GestureLockViewGroup reports each touched block to
 * onBlockSelected, which appends the id to oneValue or twoValue depending on state. It then calls
 * onGestureEvent to judge the finished stroke. Errors shake and recolour the hint text, and the
 * view is reset when the shake ends. Running out of attempts or choosing the no-password button
 * goes through onBackLogin.
 */
package com.pelmedor.commonlib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.common.collect.BaseCollectActivity;
import com.jh.common.login.LoginActivity;
import com.jh.common.login.SharedPreferencesUtil;
import com.jh.eventControler.EventControler;
import com.pelmedor.commonlib.callback.GestureActivityLifeCycleCallback;
import com.pelmedor.commonlib.event.LockSateEvent;
import com.pelmedor.commonlib.ui.GestureLockViewGroup;
import com.pelmedor.commonlib.ui.RadioViewGroup;
import com.pelmedor.commonlib.utils.LockSharePreference;

import java.util.Arrays;

/**
 * Screen that either verifies the stored gesture (state 0) or records a new one in two passes:
 * first draw (1), then confirm (2).
 */
public class GestureLockActivity extends BaseCollectActivity {

    private GestureLockViewGroup mGestureLockViewGroup;
    private RadioViewGroup mRadioViewGroup;
    private RelativeLayout tittleBar;
    private Button btn_gesture_back;
    private Button btn_gesture_no_password;
    private TextView btn_gesture_title;
    private TextView tv_gesture_tishi;
    private TextView tv_gesture_tag;
    private ImageView iv_gesture_icon;
    /**
     * Ids from the first drawing in record mode, each followed by a comma, e.g. "1,5,9,".
     */
    private String oneValue;
    /**
     * Ids from the confirming drawing, built the same way and compared with oneValue as whole
     * strings.
     */
    private String twoValue;
    /**
     * 0 is verify, 1 is first draw, 2 is confirm; it also decides back-button behaviour and
     * whether the end of the shake restores tagTitle.
     */
    private int state;
    /**
     * Prompt that is put back after an error shake in the record modes.
     */
    private String tagTitle;
    private Animation animation;
    private Vibrator vibrator;
    private LockSharePreference instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_gesture_lock);
        instance = LockSharePreference.getInstance(this);
        // Static flag on GestureActivityLifeCycleCallback that marks this screen as open;
        // onDestroy clears it.
        GestureActivityLifeCycleCallback.isLockOpen = true;
        // initView must run first, because setListener uses the animation and the views it looks
        // up.
        initView();
        setListener();
    }


    private void setListener() {
        btn_gesture_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_gesture_no_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackLogin();
            }
        });
        mGestureLockViewGroup.setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener() {
            @Override
            public void onUnmatchedExceedBoundary() {
                // Sets the allowed attempts back to 5 before sending the user to login.
                mGestureLockViewGroup.setUnMatchExceedBoundary(5);
                onBackLogin();
            }

            @Override
            public boolean onGestureEvent(boolean matched) {
                if(state == 0) {
                    if (matched) {
                        // Sets the shared static unlock flag before closing.
                        GestureActivityLifeCycleCallback.isUnLockState = true;
                        finish();
                        return true;
                    } else {
                        // The hint includes the remaining attempts, taken from the view group's
                        // counter.
                        tv_gesture_tag.setText("密码错误,还可以再试" + mGestureLockViewGroup.getUnMatchExceedBoundary() + "次");
                        tv_gesture_tag.setTextColor(getResources().getColor(R.color.red));
                        tv_gesture_tag.startAnimation(animation);
                        vibrator.vibrate(500);
                    }
                }else if(state == 2){
                    // Both strings carry a trailing comma, so drawing 1,5,9 twice gives "1,5,9,"
                    // on each side and they match.
                    if (oneValue.equals(twoValue)) {
                        // Drops the trailing comma before saving, so "1,5,9," is stored as
                        // "1,5,9", which is the form initView and onNewIntent split back into
                        // ints.
                        instance.setLockValue(twoValue.substring(0,twoValue.length()-1));
                        instance.setLockState(true);
                        GestureActivityLifeCycleCallback.isUnLockState = true;
                        Intent i = new Intent(GestureLockActivity.this, GestureActivity.class);
                        i.putExtra(GestureActivity.GESTURE,true);
                        startActivity(i);
                        finish();
                        return true;
                    } else {
                        // Only the confirming drawing is cleared; oneValue is kept, so the user
                        // retries just the confirmation.
                        twoValue = "";
                        tv_gesture_tag.setText("与上次绘制的密码不一致");
                        tv_gesture_tag.setTextColor(getResources().getColor(R.color.red));
                        tv_gesture_tag.startAnimation(animation);
                        vibrator.vibrate(500);
                    }
                }else if(state == 1){
                    // split drops the trailing empty part, so "1,5," gives 2 parts and is
                    // rejected, while "1,5,9," gives 3 and is accepted.
                    if(Arrays.asList(oneValue.split(",")).size() >= 3) {
                        // Shows the first pattern on the small preview grid.
                        mRadioViewGroup.setRadioCheck(Arrays.asList(oneValue.split(",")));
                        state = 2;
                        // Clears the drawn path so the confirming drawing starts on a blank grid.
                        mGestureLockViewGroup.reset();
                        tagTitle = "确认解锁密码";
                        tv_gesture_tag.setText(tagTitle);
                        tv_gesture_tag.setTextColor(getResources().getColor(R.color.black));
                        return true;
                    }else{
                        // Restarts the first drawing from nothing.
                        oneValue = "";
                        tv_gesture_tag.setText("密码太短，请连接至少3个点");
                        tv_gesture_tag.setTextColor(getResources().getColor(R.color.red));
                        tv_gesture_tag.startAnimation(animation);
                        vibrator.vibrate(500);
                    }
                }

                return false;
            }

            @Override
            public void onBlockSelected(int cId) {
                // Each touched block goes to the buffer of the current record pass; in verify mode
                // nothing is collected here.
                if(state == 1) {
                    oneValue += cId + ",";
                }else if(state == 2){
                    twoValue += cId + ",";
                }
            }
        });
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // In verify mode the error text stays shown; in the record modes the prompt and
                // black colour return.
                if(state != 0) {
                    tv_gesture_tag.setText(tagTitle);
                    tv_gesture_tag.setTextColor(getResources().getColor(R.color.black));
                }
                // The drawn path is cleared only here, so the wrong pattern stays visible while
                // the hint shakes.
                mGestureLockViewGroup.reset();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Logs the user out and turns the lock off: it clears the login tag and saved password, opens
     * LoginActivity, posts a LockSateEvent with state false, clears the stored pattern and sets
     * SETPASSWORD.
     */
    private void onBackLogin() {
        SharedPreferencesUtil.getInstance().saveLoginTag(false);
        SharedPreferencesUtil.getInstance().savePassword("");
        Intent i = new Intent(GestureLockActivity.this, LoginActivity.class);
        startActivity(i);
        LockSateEvent event = new LockSateEvent();
        event.setState(false);
        EventControler.getDefault().post(event);
        LockSharePreference.getInstance(this).setLockState(false);
        LockSharePreference.getInstance(this).setLockValue(null);
        LockSharePreference.getInstance(this).setSETPASSWORD(true);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initView() {
        mGestureLockViewGroup = (GestureLockViewGroup) findViewById(R.id.id_gestureLockViewGroup);
        mRadioViewGroup = (RadioViewGroup) findViewById(R.id.id_radioViewGroup);
        tittleBar = (RelativeLayout) findViewById(R.id.tittleBar);
        btn_gesture_back = (Button) findViewById(R.id.btn_gesture_back);
        btn_gesture_no_password = (Button) findViewById(R.id.btn_gesture_no_password);
        btn_gesture_title = (TextView) findViewById(R.id.btn_gesture_title);
        tv_gesture_tishi = (TextView) findViewById(R.id.tv_gesture_tishi);
        tv_gesture_tag = (TextView) findViewById(R.id.tv_gesture_tag);
        iv_gesture_icon = (ImageView) findViewById(R.id.iv_gesture_icon);
        // setListener attaches its listener to this animation.
        animation = AnimationUtils.loadAnimation(getApplication(), R.anim.shake);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        String value = LockSharePreference.getInstance(this).getLockValue();
        Intent intent = getIntent();
        // ISPUTSTATE selects verify mode; without it the screen records a new pattern.
        boolean isSetState = intent.getBooleanExtra(GestureActivityLifeCycleCallback.ISPUTSTATE,false);
        if(isSetState){
            // A stored value such as "1,5,9" becomes the answer [1,5,9]; a non-numeric part makes
            // Integer.valueOf throw.
            String[] gestureNums = instance.getLockValue().split(",");
            int[] answer = new int[gestureNums.length];
            for(int i =0 ;i<gestureNums.length;i++){
                answer[i] = Integer.valueOf(gestureNums[i]);
            }
            mGestureLockViewGroup.setAnswer(answer);
            mGestureLockViewGroup.setPutPassWord(true);
            state = 0;
            tittleBar.setVisibility(View.GONE);
            iv_gesture_icon.setVisibility(View.INVISIBLE);
            btn_gesture_no_password.setVisibility(View.VISIBLE);
            mRadioViewGroup.setVisibility(View.GONE);
            tagTitle = "请绘制解锁密码";
            tv_gesture_tag.setText(tagTitle);
            tv_gesture_tishi.setVisibility(View.VISIBLE);
        }else{
            tv_gesture_tishi.setVisibility(View.GONE);
            tittleBar.setVisibility(View.VISIBLE);
            mGestureLockViewGroup.setPutPassWord(false);
            // Both buffers start empty so the appends in onBlockSelected build clean sequences.
            oneValue = "";
            twoValue = "";
            state = 1;
            if (!TextUtils.isEmpty(value)) {
                btn_gesture_title.setText("设置手势锁");
            } else {

                btn_gesture_title.setText("设置手势锁");
            }
            iv_gesture_icon.setVisibility(View.GONE);
            btn_gesture_no_password.setVisibility(View.GONE);
            mRadioViewGroup.setVisibility(View.VISIBLE);
            tagTitle = "绘制解锁密码";
            tv_gesture_tag.setText(tagTitle);
        }
        tv_gesture_tag.setTextColor(getResources().getColor(R.color.black));

    }

    @Override
    public void onBackPressed() {
        // In verify mode Back opens the home screen instead of finishing, so the lock screen is
        // not dismissed.
        if (state != 0) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any vibration still running from an error.
        vibrator.cancel();
        GestureActivityLifeCycleCallback.isLockOpen = false;
        super.onDestroy();

    }

    @Override
    protected void onNewIntent (Intent intent){
        super.onNewIntent(intent);
        // A relaunch with ISLOCKOPEN switches the existing instance into verify mode, repeating
        // the setup from the verify branch of initView, and then clears isLockOpen.
        boolean isLockOpen = intent.getBooleanExtra(GestureActivityLifeCycleCallback.ISLOCKOPEN,false);
        if(isLockOpen){
            String[] gestureNums = instance.getLockValue().split(",");
            int[] answer = new int[gestureNums.length];
            for(int i =0 ;i<gestureNums.length;i++){
                answer[i] = Integer.valueOf(gestureNums[i]);
            }
            mGestureLockViewGroup.setAnswer(answer);
            mGestureLockViewGroup.setPutPassWord(true);
            state = 0;
            tittleBar.setVisibility(View.GONE);
            iv_gesture_icon.setVisibility(View.INVISIBLE);
            btn_gesture_no_password.setVisibility(View.VISIBLE);
            mRadioViewGroup.setVisibility(View.GONE);
            tagTitle = "请绘制解锁密码";
            tv_gesture_tag.setText(tagTitle);
            GestureActivityLifeCycleCallback.isLockOpen = false;
        }
    }
}
