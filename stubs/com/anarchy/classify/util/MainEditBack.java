/*
 * Stand-in written for this project from its callers, for the customised ClassifyView library
 * (com.anarchy.classify), which no package registry serves.
 */
package com.anarchy.classify.util;

/**
 * Drives the edit/delete bar while a main cell is dragged: showEdit when the drag starts,
 * moveLeft/moveRight while the finger is over the edit/delete zone, moveOut when it leaves them,
 * edit/delete when the cell is dropped in a zone, and dissmissEdit when the drag ends.
 */
public interface MainEditBack {
	void showEdit(int position);

	void edit(int position);

	void dissmissEdit();

	void delete(int position);

	void moveLeft(int position);

	void moveRight(int position);

	void moveOut();
}
