/*
 * Draws a hue-by-saturation area with a ring on the current colour and turns touches into a colour
 * for the listener. Touches and setColor both just set mHue and mSat and redraw. The reported
 * colour is always at full brightness.
 */
package org.jalberen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour area: hue runs from left to right, saturation from full at the top to white at the
 * bottom. Dragging over it reports the ARGB colour under the finger.
 */
public class ColorPicker extends View {
	public interface OnColorChangeListener {
		public void onColorChangeListener(int color);
	}

	/**
	 * Seven evenly spaced stops with red at both ends, so the left edge is hue 0, the right edge
	 * wraps back to red at 360, and each sixth of the width covers 60 degrees.
	 */
	private static final int[] HUES = { 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF,
			0xFFFF00FF, 0xFFFF0000 };
	private final Paint mHuePaint = new Paint(), mWhitePaint = new Paint(),
			mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Hue is in degrees, 0..360, and saturation runs 0..1; together they set both the marker
	 * position and the reported colour.
	 */
	private float mHue, mSat = 1;
	private OnColorChangeListener mListener;

	public ColorPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMarkPaint.setStyle(Paint.Style.STROKE);
		mMarkPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	public void setOnColorChangeListener(OnColorChangeListener listener) {
		mListener = listener;
	}

	/** Shows the hue and saturation of color; its brightness is not part of the area. */
	public void setColor(int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		mHue = hsv[0];
		mSat = hsv[1];
		invalidate();
	}

	private int color() {
		return Color.HSVToColor(new float[] { mHue, mSat, 1 });
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The shaders span the current size, so they are rebuilt here. The white layer drawn over
		// the hues is clear at the top and white at the bottom.
		mHuePaint.setShader(new LinearGradient(0, 0, w, 0, HUES, null, Shader.TileMode.CLAMP));
		mWhitePaint.setShader(new LinearGradient(0, 0, 0, h, Color.TRANSPARENT, Color.WHITE,
				Shader.TileMode.CLAMP));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(0, 0, getWidth(), getHeight(), mHuePaint);
		canvas.drawRect(0, 0, getWidth(), getHeight(), mWhitePaint);
		// For a 600x400 view, hue 180 with saturation 0.25 puts the marker at (300, 300).
		float x = mHue / 360f * getWidth(), y = (1 - mSat) * getHeight();
		// White shows against the strong colours near the top, and black against the pale area
		// lower down.
		mMarkPaint.setColor(mSat > 0.5f ? Color.WHITE : Color.BLACK);
		canvas.drawCircle(x, y, 4 * mMarkPaint.getStrokeWidth(), mMarkPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps a scrolling parent from taking the drag, then falls through so the down itself
			// sets the colour.
			if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			if (getWidth() == 0 || getHeight() == 0) return true;
			float x = Math.max(0, Math.min(getWidth(), event.getX()));
			float y = Math.max(0, Math.min(getHeight(), event.getY()));
			// Capped at 359.9 so the hue stays below 360, which names the same red as 0.
			mHue = Math.min(x / getWidth() * 360f, 359.9f);
			mSat = 1 - y / getHeight();
			invalidate();
			if (mListener != null) mListener.onColorChangeListener(color());
			return true;
		}
		return super.onTouchEvent(event);
	}
}
