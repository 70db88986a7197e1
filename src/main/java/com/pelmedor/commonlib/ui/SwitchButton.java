package com.pelmedor.commonlib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: a green track with the knob on the right when on, a grey one with the knob on
 * the left when off. A tap flips it and tells the listener.
 */
public class SwitchButton extends View {
	private boolean mSwitchOn = false;
	private OnChangeListener listener;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mTrack = new RectF();

	public interface OnChangeListener {
		public void onChange(SwitchButton sb, boolean state);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setOnChangeListener(OnChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Sets the state without calling the listener.
	 */
	public void setmSwitchOn(boolean switchOn) {
		mSwitchOn = switchOn;
		invalidate();
	}

	@Override
	public boolean performClick() {
		mSwitchOn = !mSwitchOn;
		invalidate();
		if (listener != null) {
			listener.onChange(this, mSwitchOn);
		}
		return super.performClick();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float h = getHeight();
		mPaint.setColor(mSwitchOn ? 0xFF4CAF50 : 0xFFBDBDBD);
		mTrack.set(0, 0, getWidth(), h);
		canvas.drawRoundRect(mTrack, h / 2, h / 2, mPaint);
		mPaint.setColor(0xFFFFFFFF);
		canvas.drawCircle(mSwitchOn ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 3, mPaint);
	}
}
