/*
 * Stand-in written for this project from its callers, for the customised ClassifyView library
 * (com.anarchy.classify), which no package registry serves.
 */
package com.anarchy.classify.adapter;

/** Says whether the dragged main cell may merge into the main cell it is dropped on. */
public interface CanMergeItemCallBack {
	boolean canMergeItem(int selectedPosition, int targetPosition);
}
