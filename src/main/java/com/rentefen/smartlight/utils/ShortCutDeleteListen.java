package com.rentefen.smartlight.utils;

/**
 * Callback for deleting the shortcut at a list position.
 */
public interface ShortCutDeleteListen {
	
	/**
	 * 
	 * @Description: 点击 删除图片的接口
	 * @param @param position
	 * @return void
	 */
	public void delete(int position);

}
