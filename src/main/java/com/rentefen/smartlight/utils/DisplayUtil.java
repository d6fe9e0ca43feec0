package com.rentefen.smartlight.utils;

import android.content.Context;

/**
 * 尺寸转换
 */
public class DisplayUtil {

	/**
	 * dp 转 px，四舍五入，如密度 3 时 10dp 为 30px
	 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

}
