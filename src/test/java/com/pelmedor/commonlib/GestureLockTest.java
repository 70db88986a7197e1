/*
 * Tests the gesture lock across the launcher's lock row, the settings screen GestureActivity, the
 * lock screen GestureLockActivity, the lifecycle callback's static flags and the per-user
 * LockSharePreference. Each test signs in a fresh user id and clears the callback's flags first.
 * draw() sends touch events to the centres that GestureLockViewGroup computes, so a drawing
 * reaches the view as ordered ids. Results are read from the tag text, the stored lock value and
 * state, the login state and the next intent Robolectric records.
 */
package com.pelmedor.commonlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jh.app.LauncherActivity;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.common.login.SharedPreferencesUtil;
import com.jh.eventControler.EventControler;
import com.pelmedor.commonlib.callback.GestureActivityLifeCycleCallback;
import com.pelmedor.commonlib.event.LockSateEvent;
import com.pelmedor.commonlib.ui.GestureLockViewGroup;
import com.pelmedor.commonlib.utils.LockSharePreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {
    private static int users;

    @Before
    public void signInNewUser() {
        // A new id a test: LockSharePreference keeps its instance while the user id stays the same.
        signIn("user" + ++users);
        // The callback keeps its lock flags in static fields; clearing them stops one test's
        // unlock from carrying into the next.
        GestureActivityLifeCycleCallback.isLockOpen = false;
        GestureActivityLifeCycleCallback.isUnLockState = false;
    }

    private static void signIn(String userId) {
        SharedPreferencesUtil.getInstance().saveLoginUserId(userId);
        SharedPreferencesUtil.getInstance().saveLoginTag(true);
    }

    /**
     * Fetched on each call, since tests switch users between calls.
     */
    private static LockSharePreference lock() {
        return LockSharePreference.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Stores a gesture and turns the lock on, as if the user had already set one up.
     */
    private static void setLock(String value) {
        lock().setLockValue(value);
        lock().setLockState(true);
    }

    /**
     * Runs main-looper tasks due within the given simulated time. Tests give a resumed screen 300
     * ms before checking for the lock screen.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Takes the next recorded start intent off the list, so a second call sees the next one, or
     * null when none is left.
     */
    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Draws through the points of the grid, numbered 1 to 9 row by row. */
    private static void draw(Activity activity, int... ids) {
        GestureLockViewGroup group = activity.findViewById(R.id.id_gestureLockViewGroup);
        // Same cell and centre formula as GestureLockViewGroup: with a 100 px cell, id 9 lands at
        // (250, 250).
        float cell = Math.min(group.getWidth(), group.getHeight()) / 3f;
        long now = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < ids.length; i++) {
            x = ((ids[i] - 1) % 3 + 0.5f) * cell;
            y = ((ids[i] - 1) / 3 + 0.5f) * cell;
            // DOWN on the first id and MOVE on the rest, all with one time stamp; the view reads
            // only the action and the position.
            group.dispatchTouchEvent(MotionEvent.obtain(now, now, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The release comes at the last point, so the view compares the whole drawing at once.
        group.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String tag(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_gesture_tag)).getText().toString();
    }

    @Test
    public void lockRowShowsStateAndOpensSettingsOrLogin() {
        lock().setLockState(true);
        Activity main = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        TextView state = main.findViewById(R.id.tv_lock_state);
        // The row's text follows the lock state, and a posted LockSateEvent with state false
        // changes it.
        assertEquals("开启", state.getText().toString());

        LockSateEvent event = new LockSateEvent();
        event.setState(false);
        EventControler.getDefault().post(event);
        assertEquals("关闭", state.getText().toString());

        // A signed-in user's click opens the settings screen; with the login tag cleared, the same
        // click opens the login screen.
        state.performClick();
        assertEquals(GestureActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        SharedPreferencesUtil.getInstance().saveLoginTag(false);
        state.performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void settingsCreateSwitchUpdateAndBack() {
        ActivityController<GestureActivity> controller = Robolectric.buildActivity(GestureActivity.class).setup();
        GestureActivity settings = controller.get();
        // With no gesture stored, the no-password section is shown, and create opens the lock
        // screen.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_no_password).getVisibility());
        settings.findViewById(R.id.btn_gesture_create).performClick();
        assertEquals(GestureLockActivity.class.getName(), nextStarted(settings).getComponent().getClassName());

        // The lock screen stores the gesture, then comes back with a new intent.
        lock().setLockValue("1,5,9");
        // After a value is stored, returning with GESTURE true swaps in the has-password section
        // and turns the lock on.
        controller.newIntent(new Intent().putExtra(GestureActivity.GESTURE, true));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_has_password).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.ll_no_password).getVisibility());
        assertTrue(lock().isLockState());

        // The switch turns the lock off and hides the update row; a second tap turns it back on.
        settings.findViewById(R.id.sb_gesture_check).performClick();
        assertFalse(lock().isLockState());
        assertEquals(View.GONE, settings.findViewById(R.id.ll_update_gesture).getVisibility());
        settings.findViewById(R.id.sb_gesture_check).performClick();
        assertTrue(lock().isLockState());
        settings.findViewById(R.id.ll_update_gesture).performClick();
        assertEquals(GestureLockActivity.class.getName(), nextStarted(settings).getComponent().getClassName());

        settings.findViewById(R.id.btn_gesture_back).performClick();
        assertTrue(settings.isFinishing());

        SharedPreferencesUtil.getInstance().saveLoginTag(false);
        // A signed-out user's settings screen finishes as soon as it is set up.
        assertTrue(Robolectric.buildActivity(GestureActivity.class).setup().get().isFinishing());
    }

    @Test
    public void settingAGestureRefusesShortAndMismatchedDrawings() {
        GestureLockActivity setup = Robolectric.buildActivity(GestureLockActivity.class).setup().get();
        draw(setup, 1, 2);
        // Two points are refused with a message; three points move on to asking for the same
        // drawing again.
        assertEquals("密码太短，请连接至少3个点", tag(setup));
        draw(setup, 1, 5, 9);
        assertEquals("确认解锁密码", tag(setup));
        idle(0);
        // idle(0) runs the tasks already posted, after which the radio group shows all nine
        // points.
        assertEquals(9, ((android.view.ViewGroup) setup.findViewById(R.id.id_radioViewGroup)).getChildCount());
        draw(setup, 1, 2, 3);
        assertEquals("与上次绘制的密码不一致", tag(setup));
        // Nothing is stored until two drawings agree.
        assertNull(lock().getLockValue());

        draw(setup, 1, 5, 9);
        // The stored value joins the ids with commas in drawing order, and the screen returns to
        // the settings with GESTURE true.
        assertEquals("1,5,9", lock().getLockValue());
        assertTrue(lock().isLockState());
        Intent back = nextStarted(setup);
        assertEquals(GestureActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra(GestureActivity.GESTURE, false));
        assertTrue(setup.isFinishing());
    }

    @Test
    public void resumedScreenIsLockedUntilTheRightGesture() {
        setLock("1,2,3");
        Activity main = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        idle(300);
        Intent intent = nextStarted(main);
        // The launcher is covered by the lock screen within 300 ms, with ISPUTSTATE true, the mode
        // later tests also build by hand for checking a drawing.
        assertTrue(intent.getBooleanExtra(GestureActivityLifeCycleCallback.ISPUTSTATE, false));

        GestureLockActivity lockScreen = Robolectric.buildActivity(GestureLockActivity.class, intent).setup().get();
        draw(lockScreen, 1, 2, 6);
        // One wrong drawing leaves four of the five tries and starts the vibrator.
        assertEquals("密码错误,还可以再试4次", tag(lockScreen));
        assertTrue(shadowOf((Vibrator) lockScreen.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        // Back sends the user to the home screen instead of closing the lock.
        lockScreen.onBackPressed();
        assertTrue(nextStarted(lockScreen).hasCategory(Intent.CATEGORY_HOME));
        assertFalse(lockScreen.isFinishing());

        // The right drawing finishes the lock screen and marks the app unlocked.
        draw(lockScreen, 1, 2, 3);
        assertTrue(lockScreen.isFinishing());
        assertTrue(GestureActivityLifeCycleCallback.isUnLockState);
    }

    @Test
    public void fifthWrongGestureSignsOutAndOffersANewOnce() {
        setLock("1,2,3");
        Intent verify = new Intent().putExtra(GestureActivityLifeCycleCallback.ISPUTSTATE, true);
        GestureLockActivity lockScreen = Robolectric.buildActivity(GestureLockActivity.class, verify).setup().get();
        // Four wrong drawings leave the user signed in; the fifth uses up the tries.
        for (int i = 0; i < 4; i++) {
            draw(lockScreen, 7, 8, 9);
        }
        assertTrue(ILoginService.getIntance().isUserLogin());
        draw(lockScreen, 7, 8, 9);
        // Running out signs the user out, opens the login screen, and clears both the stored
        // gesture and the lock state.
        assertFalse(ILoginService.getIntance().isUserLogin());
        assertEquals(LoginActivity.class.getName(), nextStarted(lockScreen).getComponent().getClassName());
        assertNull(lock().getLockValue());
        assertFalse(lock().isLockState());

        // Signing the same user in again and opening the launcher shows a dialog, and
        // isSETPASSWORD is false on this path.
        signIn(ILoginService.getIntance().getLoginUserId());
        Robolectric.buildActivity(LauncherActivity.class).setup();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(lock().isSETPASSWORD());
    }

    @Test
    public void forgotButtonSignsOut() {
        setLock("1,2,3");
        Intent verify = new Intent().putExtra(GestureActivityLifeCycleCallback.ISPUTSTATE, true);
        GestureLockActivity lockScreen = Robolectric.buildActivity(GestureLockActivity.class, verify).setup().get();
        // Unlike the fifth wrong drawing, the forgot button leaves isSETPASSWORD true.
        lockScreen.findViewById(R.id.btn_gesture_no_password).performClick();
        assertFalse(ILoginService.getIntance().isUserLogin());
        assertTrue(lock().isSETPASSWORD());
    }

    @Test
    public void goingToTheBackgroundArmsTheLockAgain() {
        setLock("1,2,3");
        // While unlocked, a resumed screen starts no lock screen.
        GestureActivityLifeCycleCallback.isUnLockState = true;
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        idle(300);
        assertNull(nextStarted(controller.get()));

        // Going to the background clears isUnLockState within 500 ms, so the next resume starts
        // the lock screen again.
        controller.pause().stop();
        idle(500);
        assertFalse(GestureActivityLifeCycleCallback.isUnLockState);
        controller.restart().start().resume();
        idle(300);
        assertEquals(GestureLockActivity.class.getName(), nextStarted(controller.get()).getComponent().getClassName());
    }

    @Test
    public void eachUserHasItsOwnLock() {
        setLock("1,2,3");
        // A different id sees no lock and no value; switching back finds the first user's gesture
        // kept.
        signIn("other" + users);
        assertFalse(lock().isLockState());
        assertNull(lock().getLockValue());
        signIn("user" + users);
        assertEquals("1,2,3", lock().getLockValue());
    }
}
