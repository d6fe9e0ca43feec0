/*
 * Stand-in written for this project from its callers, for the customised ClassifyView library
 * (com.anarchy.classify), which no package registry serves.
 */
package com.anarchy.classify.util;

import java.util.List;

/** Builds the new data after a sub item was dragged out of its group, and hears when that ends. */
public interface SubItemMoveFinishBack {
	List subItemmoved(List data, Object item, int page);

	void subItemFinish();
}
