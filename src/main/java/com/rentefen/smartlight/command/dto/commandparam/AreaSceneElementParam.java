/*
 * Describes one member of an area scene as six independent string fields (gear, button switch,
 * level, light, occupy and rotary), with plain accessors and no validation or parsing.
 */
package com.rentefen.smartlight.command.dto.commandparam;

public class AreaSceneElementParam {
	private String gear;
	private String buttonSwitch;
	private String level;
	private String light;
	private String occupy;
	private String rotary;
	
	/**
	 * The explicit no-argument constructor leaves every field null; callers fill each member
	 * through the setters one at a time.
	 */
	public AreaSceneElementParam() {
		
	}
	public String getGear() {
		return gear;
	}
	public void setGear(String gear) {
		this.gear = gear;
	}
	public String getButtonSwitch() {
		return buttonSwitch;
	}
	public void setButtonSwitch(String buttonSwitch) {
		this.buttonSwitch = buttonSwitch;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getLight() {
		return light;
	}
	public void setLight(String light) {
		this.light = light;
	}
	public String getOccupy() {
		return occupy;
	}
	public void setOccupy(String occupy) {
		this.occupy = occupy;
	}
	public String getRotary() {
		return rotary;
	}
	public void setRotary(String rotary) {
		this.rotary = rotary;
	}
	
	

}
