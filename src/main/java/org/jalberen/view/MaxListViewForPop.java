package org.jalberen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A ListView for popups: it wraps its rows but is never taller than half the screen. */
public class MaxListViewForPop extends ListView {

	public MaxListViewForPop(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int max = getResources().getDisplayMetrics().heightPixels / 2;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
				|| MeasureSpec.getSize(heightMeasureSpec) > max) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
