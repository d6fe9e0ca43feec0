/*
 * Stand-in written for this project from its callers, for the com.wheel wheel picker, which no
 * package registry serves.
 */
package com.wheel;

/** The items of a WheelView, from a String array. */
public class StrericWheelAdapter {
	private final String[] mItems;

	public StrericWheelAdapter(String[] items) {
		mItems = items;
	}

	public String getItem(int index) {
		return index >= 0 && index < mItems.length ? mItems[index] : null;
	}

	public int getItemsCount() {
		return mItems.length;
	}
}
