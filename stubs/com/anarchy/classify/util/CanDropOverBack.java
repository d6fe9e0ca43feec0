/*
 * Stand-in written for this project from its callers, for the customised ClassifyView library
 * (com.anarchy.classify), which no package registry serves.
 */
package com.anarchy.classify.util;

/** Says whether a dragged cell may be dropped onto a main cell (or a sub position). */
public interface CanDropOverBack {
	boolean subOver(int selectedPosition, int targetPosition);

	boolean mainOver(int selectedPosition, int targetPosition);
}
