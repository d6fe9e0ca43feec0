/*
 * Returns the width in pixels of the default display, read through the context's WindowManager.
 */
package com.jalberen.postutil;

import android.content.Context;
import android.view.WindowManager;

public class Tools {

	public static int getScreenWidth(Context context){
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		return  width;
		
	}
}
