/*
 * Tracks the app's activities through lifecycle callbacks and opens the gesture lock screen when a
 * logged-in user with the lock turned on resumes an activity. Created activities go into
 * listActivity, which isHaveLock scans for a live lock screen. Started activities go into list,
 * and that list being empty after a stop marks the app as gone to the background. The static flags
 * isLockOpen and isUnLockState are shared by every instance: going to the background sets
 * isLockOpen and clears isUnLockState, so the next resume shows the lock again. A pending
 * password-reset flag in the preferences instead brings up a dialog offering to set a new gesture.
 */
package com.pelmedor.commonlib.callback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.jh.common.login.ILoginService;
import com.jh.common.utils.DialogUitls;
import com.pelmedor.commonlib.GestureActivity;
import com.pelmedor.commonlib.GestureLockActivity;
import com.pelmedor.commonlib.utils.LockSharePreference;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity生命周期回调
 */
@SuppressLint("NewApi")
public class GestureActivityLifeCycleCallback implements Application.ActivityLifecycleCallbacks {
	
	/**
	 * Holds activities between onActivityStarted and onActivityStopped; when it is empty, none of
	 * the app's activities is visible.
	 */
	private List<Activity> list = new ArrayList<Activity>();
    public static String ISPUTSTATE = "isPutState";
	public static String ISLOCKOPEN = "ISLOCKOPEN";
	public static boolean isLockOpen = false ;
	public static boolean isUnLockState = false ; 
	private List<String> activityString = new ArrayList<String>();
	
	private List<Activity> listActivity = new ArrayList<Activity>();//记录已经打开的Activity
	 
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		Log.i("zjd", "onActivityCreated:"+activity.getClass().getName());
		// Added before the lock check, so isHaveLock sees every created activity, including the
		// lock screen itself.
		listActivity.add(activity);
		if(isHaveLock()) {
			// Only activities created while a lock screen already exists are recorded, and they
			// raise isLockOpen, which the second branch of the resume check reads.
			if(!"com.pelmedor.commonlib.GestureLockActivity".equals(activity.getClass().getName()) ){
				activityString.add(activity.getClass().getName());
				isLockOpen = true;
			}
		}
	
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		Log.i("zjd", "onActivityDestroyed:"+activity.getClass().getName());
		listActivity.remove(activity);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		Log.i("zjd", "onActivityPaused:"+activity.getClass().getName());
	}

	/**
	 * Scans every created activity by class name and returns true if any of them is the lock
	 * screen; an empty list gives false.
	 */
	private boolean isHaveLock() {
		boolean flag = false;
		for (int i = 0; i < listActivity.size(); i++) {
			if("com.pelmedor.commonlib.GestureLockActivity".equals(listActivity.get(i).getClass().getName())) {
				flag = true;
			}
		}
		return flag;
	}

	@Override
	public void onActivityResumed(final Activity activity) {
		Log.i("zjd", "onActivityResumed:"+activity.getClass().getName());
		if (ILoginService.getIntance().isUserLogin()
		        && LockSharePreference.getInstance(activity).isLockState()) {
			// The checks run 300 ms later, so they read listActivity and the static flags as they
			// are at that time, not at resume time.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// With no lock screen alive, one is started and marked with ISPUTSTATE; the
					// start page InitAcitivity never triggers it, and neither does a session that
					// is already unlocked.
					if(!"com.jh.startpage.activity.InitAcitivity".equals(activity.getClass().getName()) && !isHaveLock() && !isUnLockState) {
						Intent intent = new Intent(activity, GestureLockActivity.class);
						intent.putExtra(ISPUTSTATE, true);
						activity.startActivity(intent);
					}else if(!"com.jh.startpage.activity.InitAcitivity".equals(activity.getClass().getName()) && isLockOpen && !isUnLockState) {
						Intent intent = new Intent(activity, GestureLockActivity.class);
						intent.putExtra(ISLOCKOPEN, true);
						activity.startActivity(intent);
					}
					
				}
			}, 300);
		} else if (ILoginService.getIntance().isUserLogin()
		        && LockSharePreference.getInstance(activity).isSETPASSWORD()) {
			// The flag is cleared before the dialog is shown, so the prompt appears on one resume
			// only, whichever button is pressed.
			LockSharePreference.getInstance(activity).setSETPASSWORD(false);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(activity) // 创建AlertDialog
			        .setTitle("设置手势密码").setMessage("手势密码已清除，是否重新设置？")
			        .setPositiveButton("确定", new DialogInterface.OnClickListener() {// 添加确定按钮
				        @Override
				        public void onClick(DialogInterface dialog, int which) {
					        dialog.dismiss();
					        Intent i = new Intent(activity, GestureActivity.class);
					        activity.startActivity(i);
				        }
			        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {// 添加取消按钮
				        @Override
				        public void onClick(DialogInterface dialog, int which) {
					        dialog.dismiss();
				        }
			        });
			AlertDialog dialog = builder.create();
			DialogUitls.getInstance().setDialogAttr(activity, dialog);
			dialog.show();
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		Log.i("zjd", "onActivitySaveInstanceState:"+activity.getClass().getName());
	}

	@Override
	public void onActivityStarted(Activity activity) {
		list.add(activity);
		Log.i("zjd", "onActivityStarted:"+activity.getClass().getName());
	}

	@Override
	public void onActivityStopped(Activity activity) {
		Log.i("zjd", "onActivityStopped:"+activity.getClass().getName());
		list.remove(activity);

		// The activity is removed at once, but the empty check runs 500 ms later against the list
		// as it is then; if another activity has started in the meantime, the flags stay
		// unchanged.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(list.size() == 0) {
					isUnLockState = false;
					isLockOpen = true;
				}
			}
		}, 500);
	}
	
	

	/**
	 * 判断本应用进程是否位于运行进程列表的首位
	 */
	private boolean isBackground(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		ActivityManager.RunningAppProcessInfo topAppProcess = appProcesses.get(0);

		return topAppProcess.processName.equals(context.getPackageName());
	}

}
