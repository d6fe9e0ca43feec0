/*
 * Stand-in written for this project from its callers, for the customised ClassifyView library
 * (com.anarchy.classify), which no package registry serves.
 */
package com.anarchy.classify.util;

/** Says whether a main cell (or a sub item) may be dragged. */
public interface CanDragBack {
	boolean canDragSub(int position);

	boolean canDragMain(int position);
}
