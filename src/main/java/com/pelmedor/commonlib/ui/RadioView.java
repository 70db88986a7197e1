/*
 * Draws one circle of the gesture indicator: filled with fillColor when checked, otherwise an
 * outline in strokeColor. The circle is centred in a square whose side is the smaller measured
 * side.
 */
package com.pelmedor.commonlib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RadioView extends View {
	private boolean isChecked = false;
	private Paint mPaint;
	private int mCenterX;
	private int mCenterY ;
	private int fillColor;
	private int strokeColor;
	private int radius;

	public RadioView(Context context) {
		super(context);
	}
	
	/**
	 * This is the constructor RadioViewGroup uses; it alone sets the colors and radius and creates
	 * the paint that onDraw draws with.
	 */
	public RadioView(Context context,int fillColor ,int strokeColor ,int radius){
		super(context);
		this.fillColor = fillColor;
		this.strokeColor = strokeColor;
		this.radius = radius;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public RadioView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RadioView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setChecked (boolean isChecked) {
		this.isChecked = isChecked;
		// requestLayout reruns onMeasure, and invalidate redraws the circle in the new style.
		requestLayout();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isChecked) {
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(fillColor);
			mPaint.setStrokeWidth(2);
			canvas.drawCircle(mCenterX, mCenterY, radius, mPaint);
		} else {
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(strokeColor);
			mPaint.setStrokeWidth(2);
			canvas.drawCircle(mCenterX, mCenterY, radius, mPaint);
		}
		
	}
	
	private int mWidth , mHeight;
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mWidth = MeasureSpec.getSize(widthMeasureSpec);
		mHeight = MeasureSpec.getSize(heightMeasureSpec);
		// Example: a width of 40 and a height of 30 give a side of 30 and a centre of (15, 15); a
		// radius of 20 is cut to 15 so the circle fits, and the field keeps the smaller value.
		mCenterX = mCenterY = mWidth / 2;
		mWidth = mWidth < mHeight ? mWidth : mHeight;
		mCenterX = mCenterY = mWidth / 2;
		if (radius > mCenterX) {
			radius = mCenterX;
		}
	}
}
