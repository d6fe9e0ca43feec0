/*
 * Models a four-channel colour as red, green, blue and white ints plus an optional hex string.
 * toHexStr turns the ints into text, and the static fromHex factory does the reverse by slicing an
 * eight-character string into four two-character channels, so both use the same red, green, blue,
 * white order.
 */
package com.rentefen.smartlight.command.dto.commandparam;

import com.rentefen.smartlight.utils.Methods;

public class ColorParam {
	    
	private int red;
	private int green;
	private int blue;
	private int white;
	//颜色值的16进制字符串
	private String hexColor;
	
	/**
	 * In Java format syntax %02X means at least two upper-case hex digits, zero-padded, so a
	 * channel of 10 becomes 0A.
	 */
	private final String COLOR_FORMAT = "%02X";
	
	    public ColorParam(){}
	    /**
	     * Stores the four channels as given, without the 255-to-254 change that fromHex applies
	     * and without setting hexColor.
	     */
	    public ColorParam(int Red,int Green,int Blue,int White) {
	        this.red = Red;
	        this.green = Green;
	        this.blue = Blue;
	        this.white = White;
	    }
	    /**
	     * Builds the string from the int fields only; hexColor is neither read nor updated, so it
	     * can differ from this result once a setter has changed a channel.
	     */
	    public String toHexStr() {
	        String color = Methods.numberToStrWithFormat(red,COLOR_FORMAT) + Methods.numberToStrWithFormat(green,COLOR_FORMAT)
	                + Methods.numberToStrWithFormat(blue,COLOR_FORMAT) + Methods.numberToStrWithFormat(white,COLOR_FORMAT);
	        return color;
	    }
	    
	    /**
	     * Needs at least eight characters: substring throws StringIndexOutOfBoundsException on a
	     * shorter string, and a null input fails on the first getColor call. Example: FF800000
	     * gives red 254 (255 lowered by getColor), green 128, blue 0 and white 0, while hexColor
	     * keeps FF800000 unchanged.
	     */
	    public static ColorParam fromHex(String hexColor) {
	    	ColorParam cp = new ColorParam();
	    	cp.setRed(getColor(hexColor,0,2));
	    	cp.setGreen(getColor(hexColor,2,4));
	    	cp.setBlue(getColor(hexColor,4,6));
	    	cp.setWhite(getColor(hexColor,6,8));
	    	cp.setHexColor(hexColor);
	        return cp;
	    }
	    
	    //颜色值为255时改为254
	    private static int getColor(String hexColor, int start, int end){
	    	int color = Methods.hexStrToNumber(hexColor.substring(start, end));
	    	// Only an exact 255 is lowered; every other parsed value passes through as it is.
	    	if (color == DEFAULT_MAX_COLOR_INT) {
				color = 0xFE;
			}
	    	return color;
	    	
	    }
	    private static final int DEFAULT_MAX_COLOR_INT = 0xFF;
	    private static final int MAX_COLOR_INT = 0xFE;
		public int getRed() {
			return red;
		}
		public void setRed(int red) {
			this.red = red;
		}
		public int getGreen() {
			return green;
		}
		public void setGreen(int green) {
			this.green = green;
		}
		public int getBlue() {
			return blue;
		}
		public void setBlue(int blue) {
			this.blue = blue;
		}
		public int getWhite() {
			return white;
		}
		public void setWhite(int white) {
			this.white = white;
		}
		public String getHexColor() {
			return hexColor;
		}
		public void setHexColor(String hexColor) {
			this.hexColor = hexColor;
		}
	    

}
