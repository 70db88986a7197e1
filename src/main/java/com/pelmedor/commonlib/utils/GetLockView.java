/*
 * Supplies a new LockView for the given context, returned as a plain View.
 */
package com.pelmedor.commonlib.utils;

import android.content.Context;
import android.view.View;

import com.pelmedor.commonlib.ui.LockView;

public class GetLockView {
   public View getLockView(Context context) {
	   return new LockView(context);
   }
}
