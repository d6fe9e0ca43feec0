/*
 * Stand-in written for this project from its callers, for the customised ClassifyView library
 * (com.anarchy.classify), which no package registry serves.
 */
package com.anarchy.classify.util;

/** Told after a main cell was moved to another place, or merged into another cell. */
public interface MergeBack {
	void onMoved();

	void onMerged(int selectedPosition, int targetPosition);
}
