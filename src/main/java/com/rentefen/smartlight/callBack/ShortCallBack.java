package com.rentefen.smartlight.callBack;

import com.rentefen.smartlight.phoneinfo.ShortcutInfoAndGroup;

/**
 * start receives the flag as a raw int, and only the values 1 and 0 are documented.
 */
public interface ShortCallBack {

	/**
	 * 点击一键开关
	 * 
	 * @param flag
	 *            1:一键开关 0:瞬间
	 */
	public void start(int flag);

	/**
	 * 点击视图，跳转组详情
	 * 
	 * @param sm
	 */
	public void groupDetils(ShortcutInfoAndGroup sm);
}
