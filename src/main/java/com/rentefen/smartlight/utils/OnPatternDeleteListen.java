/*
 * Callback for deleting or editing the item at a given list position.
 */
package com.rentefen.smartlight.utils;

public interface OnPatternDeleteListen {
	
	public void delete(int position);

	public void edit(int position);

}
