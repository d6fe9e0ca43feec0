/*
 * Stand-in written for this project from its callers, for the PullToRefresh library
 * (com.handmark.pulltorefresh.library), which no package registry serves.
 */
package com.handmark.pulltorefresh.library;

/** The texts that a pull label shows. */
public interface ILoadingLayout {
	void setLastUpdatedLabel(CharSequence label);

	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);
}
