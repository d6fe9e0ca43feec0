/*
 * Binds a clock value held as a long to an integer scene number, with plain accessors and no range
 * checks.
 */
package com.rentefen.smartlight.command.dto.commandparam;

public class AreaScheduleParam {
	private long clock;
	private int scene;

	public long getClock() {
		return clock;
	}

	public void setClock(long clock) {
		this.clock = clock;
	}

	public int getScene() {
		return scene;
	}

	public void setScene(int scene) {
		this.scene = scene;
	}
	
}
