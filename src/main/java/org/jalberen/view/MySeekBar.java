/*
 * Draws a track and a round thumb for an integer value and maps touch positions to values. mValue
 * changes only through setValue, which clamps, redraws and notifies, so touches, range changes and
 * code calls are all reported the same way.
 */
package org.jalberen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rentefen.smartlight.R;

/**
 * An integer slider over [min, max]. Dragging or tapping the track sets the value; every change of
 * the value, also through setValue, is reported to the OnChangeListener.
 */
public class MySeekBar extends View {
	public interface OnChangeListener {
		public void onChanged(MySeekBar seekBar, int value);
	}

	private int mMin = 0, mMax = 100, mValue = 0;
	private OnChangeListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * A thumb radius of 10 dp and a track thickness of 3 dp; the track ends are inset by the
	 * radius so the thumb stays inside the view.
	 */
	private final float mRadius, mTrack;

	public MySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mRadius = 10 * density;
		mTrack = 3 * density;
	}

	public void setOnChangeListener(OnChangeListener listener) {
		mListener = listener;
	}

	public void setMinAndMaxValue(int min, int max) {
		mMin = min;
		mMax = max;
		// Clamps the current value to the new range again, which notifies the listener if the
		// value moved.
		setValue(mValue);
	}

	public int getValue() {
		return mValue;
	}

	/** Sets the value, clamped to [min, max]. */
	public void setValue(int value) {
		value = Math.max(mMin, Math.min(mMax, value));
		// An unchanged value neither redraws nor notifies, so repeated move events at one position
		// send a single callback.
		if (value == mValue) return;
		mValue = value;
		invalidate();
		if (mListener != null) mListener.onChanged(this, value);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Tall enough for the thumb's diameter plus padding, unless the parent sets the height.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (mRadius * 2) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	private float thumbX() {
		float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * mRadius;
		// When max is not above min, the thumb rests at the left. Example: width 300, no padding,
		// radius 30 and range 0..100 leave 240 px, so value 25 sits at 30 + 60 = 90.
		float part = mMax > mMin ? (mValue - mMin) / (float) (mMax - mMin) : 0;
		return getPaddingLeft() + mRadius + part * width;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float x = thumbX();
		mPaint.setStrokeWidth(mTrack);
		mPaint.setColor(getResources().getColor(R.color.grey_ccc));
		// Draws the grey track to the right of the thumb, then the checked colour from the left
		// end to the thumb, then the thumb itself.
		canvas.drawLine(x, y, getWidth() - getPaddingRight() - mRadius, y, mPaint);
		mPaint.setColor(getResources().getColor(R.color.main_color_check));
		canvas.drawLine(getPaddingLeft() + mRadius, y, x, y, mPaint);
		canvas.drawCircle(x, y, mRadius, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) return false;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Stops a scrolling parent from taking the drag, then falls through so the down event
			// itself sets the value.
			if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * mRadius;
			float part = width > 0 ? (event.getX() - getPaddingLeft() - mRadius) / width : 0;
			// The inverse of thumbX: in the example, x = 90 gives part 0.25 and value 25, and
			// positions past either end clamp to min or max.
			setValue(mMin + Math.round(Math.max(0, Math.min(1, part)) * (mMax - mMin)));
			return true;
		}
		return super.onTouchEvent(event);
	}
}
