/*
 * Turns touches into an ordered list of chosen point ids, drawn as filled circles joined by a line
 * that follows the finger. onTouchEvent adds ids as the finger passes near a centre. On release,
 * checkAnswer compares the list with mAnswer, counts failures and lets the listener choose between
 * reset() and the error colour. All geometry comes from cell(), so the grid scales with the
 * smaller side of the view.
 */
package com.pelmedor.commonlib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3 x 3 grid of points numbered 1 to 9 row by row, as RadioViewGroup numbers them. The finger
 * selects each point it enters once; on release the drawing is reported, and compared with the
 * answer when setPutPassWord(true).
 */
public class GestureLockViewGroup extends RelativeLayout {
	private int[] mAnswer;
	private boolean isPutPassWord;
	/**
	 * Tries left. Each wrong drawing in password mode takes one. From 5, the fifth wrong drawing
	 * reaches 0, and every wrong drawing at 0 or below calls onUnmatchedExceedBoundary.
	 */
	private int mTryTimes = 5;
	/**
	 * Chosen ids in drawing order; the order matters for the comparison with mAnswer.
	 */
	private List<Integer> mChoose = new ArrayList<Integer>();
	private boolean isError;
	private float mLastX, mLastY;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path mPath = new Path();
	private OnGestureLockViewListener mOnGestureLockViewListener;

	public interface OnGestureLockViewListener {
		public void onBlockSelected(int cId);

		/**
		 * Returns false to keep the drawing shown in the error colour until reset().
		 */
		public boolean onGestureEvent(boolean matched);

		public void onUnmatchedExceedBoundary();
	}

	public GestureLockViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A ViewGroup skips onDraw by default; without this the circles and the path would not
		// appear.
		setWillNotDraw(false);
		mPaint.setStrokeWidth(8);
	}

	public void setOnGestureLockViewListener(OnGestureLockViewListener listener) {
		mOnGestureLockViewListener = listener;
	}

	public void setAnswer(int[] answer) {
		mAnswer = answer;
	}

	public void setPutPassWord(boolean putPassWord) {
		isPutPassWord = putPassWord;
	}

	public int getUnMatchExceedBoundary() {
		return mTryTimes;
	}

	public void setUnMatchExceedBoundary(int boundary) {
		mTryTimes = boundary;
	}

	public void reset() {
		mChoose.clear();
		isError = false;
		invalidate();
	}

	/**
	 * Side of one grid cell. In a 300 x 240 view it is 80, so point 6 centres at (200, 120).
	 */
	private float cell() {
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float centerX(int id) {
		return ((id - 1) % 3 + 0.5f) * cell();
	}

	private float centerY(int id) {
		return ((id - 1) / 3 + 0.5f) * cell();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mLastX = event.getX();
		mLastY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			reset();
			// falls through: the point under the finger is selected at once
		case MotionEvent.ACTION_MOVE:
			for (int id = 1; id <= 9; id++) {
				// A point is hit within a third of a cell of its centre, while circles are drawn
				// at a quarter. A chosen id is skipped, so crossing it again adds nothing.
				if (!mChoose.contains(id) && Math.hypot(mLastX - centerX(id), mLastY - centerY(id)) < cell() / 3) {
					mChoose.add(id);
					mOnGestureLockViewListener.onBlockSelected(id);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// A release with no point chosen reports nothing.
			if (!mChoose.isEmpty()) {
				checkAnswer();
			}
			break;
		}
		invalidate();
		// Returning true keeps MOVE and UP events coming after the DOWN.
		return true;
	}

	private void checkAnswer() {
		boolean matched = true;
		if (isPutPassWord) {
			// The lengths must match first; the loop then stops at the first differing id.
			matched = mAnswer != null && mAnswer.length == mChoose.size();
			for (int i = 0; matched && i < mAnswer.length; i++) {
				matched = mAnswer[i] == mChoose.get(i);
			}
			if (!matched) {
				mTryTimes--;
			}
		}
		// When password mode is off, matched stays true and no try is counted.
		if (mOnGestureLockViewListener.onGestureEvent(matched)) {
			reset();
		} else {
			isError = true;
		}
		if (!matched && mTryTimes <= 0) {
			mOnGestureLockViewListener.onUnmatchedExceedBoundary();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int id = 1; id <= 9; id++) {
			boolean chosen = mChoose.contains(id);
			mPaint.setStyle(chosen ? Paint.Style.FILL : Paint.Style.STROKE);
			mPaint.setColor(!chosen ? 0xFF939090 : isError ? 0xFFE53935 : 0xFF1E88E5);
			canvas.drawCircle(centerX(id), centerY(id), cell() / 4, mPaint);
		}
		if (mChoose.isEmpty()) {
			return;
		}
		mPath.reset();
		mPath.moveTo(centerX(mChoose.get(0)), centerY(mChoose.get(0)));
		for (int id : mChoose) {
			mPath.lineTo(centerX(id), centerY(id));
		}
		// After an error the line ends at the last chosen point instead of the finger's last
		// position.
		if (!isError) {
			mPath.lineTo(mLastX, mLastY);
		}
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(isError ? 0xFFE53935 : 0xFF1E88E5);
		canvas.drawPath(mPath, mPaint);
	}
}
