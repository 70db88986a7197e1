/*
 * Settings row that shows whether the gesture lock is on (开启) or off (关闭). A click opens the
 * gesture setup screen, or the login screen when nobody is logged in. The label is refreshed from
 * the preferences on creation and on visibility changes. While the view is attached to a window,
 * it is also refreshed from posted LockSateEvent values.
 */
package com.pelmedor.commonlib.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.eventControler.EventControler;
import com.pelmedor.commonlib.GestureActivity;
import com.pelmedor.commonlib.R;
import com.pelmedor.commonlib.event.LockSateEvent;
import com.pelmedor.commonlib.utils.LockSharePreference;

@SuppressLint("NewApi")
public class LockView extends LinearLayout implements View.OnClickListener {
	private Context context;
	private TextView tv_lock_state;

	public LockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public LockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LockView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		
		this.context = context;
		// The inflated row is added as this layout's only child and fills it in both directions.
		View view = View.inflate(context, R.layout.view_gesture_item, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		tv_lock_state = (TextView) view.findViewById(R.id.tv_lock_state);
		// Logged-out users always see 关闭, whatever lock state is stored.
		if(ILoginService.getIntance().isUserLogin()){
			tv_lock_state.setText(LockSharePreference.getInstance(context).isLockState()?"开启":"关闭");
		}else{
			tv_lock_state.setText("关闭");
		}
		// The listener is set on the inflated row, which covers the whole view.
		view.setOnClickListener(this);
		view.setLayoutParams(params);
		this.addView(view);
	}

	@Override
	public void onClick(View v) {
		if (ILoginService.getIntance().isUserLogin()) {
			Intent intent = new Intent(context, GestureActivity.class);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
		}

	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration is paired with the unregister in onDetachedFromWindow, so events arrive
		// only while the view is attached.
		EventControler.getDefault().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventControler.getDefault().unregister(this);
	}

	/**
	 * Events received while logged out leave the label unchanged.
	 */
	public void onEventMainThread(LockSateEvent event) {
		
		if(ILoginService.getIntance().isUserLogin()){
			tv_lock_state.setText(event.isState()?"开启":"关闭");
		}
		
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		
		// Reads the stored state again each time visibility changes, so a login or logout made
		// elsewhere shows up when the row reappears.
		if(!ILoginService.getIntance().isUserLogin()){
			tv_lock_state.setText("关闭");
		}else{
			tv_lock_state.setText(LockSharePreference.getInstance(context).isLockState()?"开启":"关闭");
		}
		
	}
}
