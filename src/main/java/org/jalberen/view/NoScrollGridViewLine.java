/*
 * Draws divider lines on a full-height grid after its cells are drawn, one down the right edge and
 * one along the bottom of each cell.
 */
package org.jalberen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A full-height grid that draws a divider line along the right and bottom edge of each cell. */
public class NoScrollGridViewLine extends NoScrollGridView {
	private final Paint mLinePaint = new Paint();

	public NoScrollGridViewLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLinePaint.setColor(0xFFDDDDDD);
		// About 1 dp wide, but never under 1 px.
		mLinePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The lines are drawn after the cells so they appear on top of them.
		super.dispatchDraw(canvas);
		for (int i = 0; i < getChildCount(); i++) {
			View cell = getChildAt(i);
			canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), mLinePaint);
			canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), mLinePaint);
		}
	}
}
