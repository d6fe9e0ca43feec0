/*
 * One-method listener with no arguments or result, for shortcut group edits.
 */
package com.rentefen.smartlight.callBack;

public interface EditShortCutGroupCallBack {

	public void onEditShortCutGroupCallBack();
}
