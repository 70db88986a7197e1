/*
 * Lays out an mCount by mCount grid of RadioView circles in a RelativeLayout and checks those
 * whose numbers appear in a list. Colors and radius come from GestureRadio XML attributes when
 * they are present. The circles are created once, on the first measure pass, and each is chained
 * to its left and upper neighbours. setRadioCheck then marks cells by their 1-based number.
 */
package com.pelmedor.commonlib.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.jh.util.DensityUtil;
import com.pelmedor.commonlib.R;

import java.util.List;

@SuppressLint("DrawAllocation")
public class RadioViewGroup extends RelativeLayout {
	/**
	 * ARGB defaults, used when the XML gives no color.
	 */
	private int fillColor = 0xFF939090;
	private int strokeColor = 0xFFE0DBDB;
	private int radius = 10;
	private int circleInterval = 10;
	private int mCount = 3;
	private int cellWidth = 10; // dip
	private int cellBorder = 10; // dip
	private RadioView[] radioViews;

	public RadioViewGroup(Context context) {
		super(context);
	}

	public RadioViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public RadioViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The XML constructors read the attributes. The code-only constructor keeps the field
		// defaults.
		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.GestureRadio, defStyle, 0);
		int n = a.getIndexCount();
		// Only attributes that are actually set are visited, so unset ones keep the field
		// defaults.
		for (int i = 0; i < n; i++) {
			int attr = a.getIndex(i);
			if (attr == R.styleable.GestureRadio_fillColor) {
				fillColor = a.getColor(attr, fillColor);
			} else if (attr == R.styleable.GestureRadio_strokeColor) {
				strokeColor = a.getColor(attr, strokeColor);
			} else if (attr == R.styleable.GestureRadio_radius) {
				radius = a.getColor(attr, radius);
			} else if (attr == R.styleable.GestureRadio_circleInterval) {
				circleInterval = a.getColor(attr, circleInterval);
			}
		}
		a.recycle();

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The grid is built during the first measure pass, so radioViews stays null until then.
		if (radioViews != null)
			return;
		radioViews = new RadioView[mCount * mCount];
		for (int i = 0; i < radioViews.length; i++) {
			radioViews[i] = new RadioView(getContext(), fillColor, strokeColor,
					radius);
			// Ids start at 1 because RelativeLayout treats a rule anchor of 0 as no anchor; the
			// same numbers are the strings setRadioCheck matches.
			radioViews[i].setId(i + 1);
			// Each cell is a square cellWidth dip wide, and RadioView later clamps the radius to
			// half of that side.
			RelativeLayout.LayoutParams lockerParams = new RelativeLayout.LayoutParams(
					DensityUtil.dip2px(getContext(), cellWidth), DensityUtil.dip2px(getContext(), cellWidth));
			// With mCount 3, cell 4 (id 5) sits right of id 4 and below id 2; cells in the first
			// column get no RIGHT_OF rule and cells in the first row get no BELOW rule.
			if (i % mCount != 0) {
				lockerParams.addRule(RelativeLayout.RIGHT_OF,
						radioViews[i - 1].getId());
			}
			if (i > mCount - 1) {
				lockerParams.addRule(RelativeLayout.BELOW,
						radioViews[i - mCount].getId());
			}
			// Every cell has right and bottom margins; only the first row adds a top margin and
			// only the first column a left one, so each gap and each outer edge is cellBorder
			// wide.
			int rightMargin = DensityUtil.dip2px(getContext(), cellBorder);
			int bottomMargin = DensityUtil.dip2px(getContext(), cellBorder);
			int leftMargin = 0, topMargin = 0;
			if (i >= 0 && i < mCount)
				topMargin = DensityUtil.dip2px(getContext(), cellBorder);
			if (i % mCount == 0)
				leftMargin = DensityUtil.dip2px(getContext(), cellBorder);
			lockerParams.setMargins(leftMargin, topMargin, rightMargin,
					bottomMargin);
			radioViews[i].setChecked(false);
			addView(radioViews[i], lockerParams);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * Cell i is checked when list holds the string of i + 1; for example, ["1", "5"] checks the
	 * top-left and centre cells of a 3 by 3 grid. radioViews must already have been built by
	 * onMeasure.
	 */
	public void setRadioCheck(final List<String> list) {
		for (int i = 0; i < radioViews.length; i++) {
			radioViews[i].setChecked(list.contains(String.valueOf(i + 1)));
		}
	}

}
