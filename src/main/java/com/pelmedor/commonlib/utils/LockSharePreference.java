/*
 * Stores the lock flag, a flag for whether a password is set, and the lock value, in a preferences
 * file named after the logged-in user. getInstance decides which file is current and keeps one
 * shared instance. The getters and setters read and write that shared instance rather than the
 * object they are called on.
 */
package com.pelmedor.commonlib.utils;

import android.content.Context;

import com.jh.common.login.ILoginService;
import com.jh.persistence.file.PreferencesWrapper;

public class LockSharePreference extends PreferencesWrapper {
	private String LOCKSTATE = "LOCKSTATE";
	private String LOCKVALUE = "LOCKVALUE";
	private String ISSETPASSWORD = "ISSETPASSWORD";
	private static LockSharePreference mInstance;
	/**
	 * Name of the current preferences file; it stays null until a logged-in user has been seen.
	 */
	private static String key = null;

	protected LockSharePreference(String name, Context context) {
		super(name, context);
	}

	/**
	 * Rebuilds the instance when a user is logged in and their id plus "lock" differs from the
	 * current key; for example, switching from user "42" to user "7" moves from "42lock" to
	 * "7lock". After logout the last instance is kept. If none exists yet, one is created with the
	 * current key.
	 */
	public static LockSharePreference getInstance(Context context) {
		if (!(ILoginService.getIntance().getLoginUserId() + "lock")
				.equals(key) && ILoginService.getIntance().isUserLogin()) {
			key = ILoginService.getIntance().getLoginUserId() + "lock";
			mInstance = new LockSharePreference(key, context);
		} else if (mInstance == null) {
			mInstance = new LockSharePreference(key, context);
		}
		return mInstance;
	}


	public boolean isLockState() {

		// Reads from the shared instance, so it sees whichever user's file the last getInstance
		// call selected, and false if the flag is unset.
		return mInstance.getBoolean(LOCKSTATE, false);
	}

	public void setLockState(boolean isState) {
		mInstance.saveBoolean(LOCKSTATE, isState);
	}

	public boolean isSETPASSWORD() {
		return mInstance.getBoolean(ISSETPASSWORD, false);
	}

	public void setSETPASSWORD(boolean isState) {
		mInstance.saveBoolean(ISSETPASSWORD, isState);
	}

	public String getLockValue() {
		return mInstance.getString(LOCKVALUE, null);
	}

	public void setLockValue(String lockValue) {
		mInstance.saveString(LOCKVALUE, lockValue);
	}

}
