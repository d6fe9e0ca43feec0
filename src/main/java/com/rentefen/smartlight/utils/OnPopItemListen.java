/*
 * Callback that receives the PopSelectInfo a user picked from a popup list.
 */
package com.rentefen.smartlight.utils;

import com.rentefen.smartlight.phoneinfo.PopSelectInfo;

public interface OnPopItemListen {
	
	public void onPopItemListen(PopSelectInfo info);

}
