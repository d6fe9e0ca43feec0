/*
 * Stand-in written for this project from its callers, for the customised ClassifyView library
 * (com.anarchy.classify), which no package registry serves.
 */
package com.anarchy.classify.util;

/** Receives long presses on main cells (and sub items). */
public interface LongClickListen {
	void onLongSubClicklisten(int position);

	void onLongMainClicklisten(int position);
}
