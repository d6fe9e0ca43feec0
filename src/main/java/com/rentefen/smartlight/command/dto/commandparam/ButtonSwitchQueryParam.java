/*
 * Holds four button timing values (short press, double click, long-press repeat and stuck
 * durations) as ints that default to 0 and are read and written only through plain accessors.
 */
package com.rentefen.smartlight.command.dto.commandparam;

public class ButtonSwitchQueryParam {
	/**
	 * No unit or range is enforced; any int, including a negative one, is stored as given.
	 */
	private int shortPressDuration;
	private int doubleClickDuration;
	private int longPressRepeatDuration;
	private int stuckDuration;
	
	public int getShortPressDuration() {
		return shortPressDuration;
	}
	public void setShortPressDuration(int shortPressDuration) {
		this.shortPressDuration = shortPressDuration;
	}
	public int getDoubleClickDuration() {
		return doubleClickDuration;
	}
	public void setDoubleClickDuration(int doubleClickDuration) {
		this.doubleClickDuration = doubleClickDuration;
	}
	public int getLongPressRepeatDuration() {
		return longPressRepeatDuration;
	}
	public void setLongPressRepeatDuration(int longPressRepeatDuration) {
		this.longPressRepeatDuration = longPressRepeatDuration;
	}
	public int getStuckDuration() {
		return stuckDuration;
	}
	public void setStuckDuration(int stuckDuration) {
		this.stuckDuration = stuckDuration;
	}
	
	
	
}
