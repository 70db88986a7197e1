package com.pelmedor.discovery.utils;

import com.jh.app.HostApplication;
import com.jh.persistence.file.PreferencesWrapper;

/**
 * Keeps the discovery page's list or grid choice in the app's preferences.
 */
public class SharePreferenceUtils extends PreferencesWrapper {
	private static final String STATE = "state";

	private SharePreferenceUtils() {
		super("discovery", HostApplication.getAppContext());
	}

	public static SharePreferenceUtils newInstance() {
		return new SharePreferenceUtils();
	}

	public String getState() {
		return getString(STATE, "");
	}

	public void saveState(String state) {
		saveString(STATE, state);
	}
}
