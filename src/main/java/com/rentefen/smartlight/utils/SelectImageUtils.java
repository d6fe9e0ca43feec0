/*
 * Maps area and pattern numbers to drawable resource ids. The list getters return ids in index
 * order, so entry i of getAreaImage matches getAreaImageId for "i" (0 to 14), and entry i of
 * getPatternImage matches getPatternImageId for "i" with select true. The id lookups and
 * getPosition share one parse: an empty string, or one that Utils.isNumeric rejects, counts as 0.
 */
package com.rentefen.smartlight.utils;

import android.text.TextUtils;

import com.rentefen.smartlight.R;

import java.util.ArrayList;
import java.util.List;

public class SelectImageUtils {
	
	public static List<Integer> getPatternImage(){
		
		List<Integer> all = new ArrayList<Integer>();
		all.add(R.drawable.moshi_0_0);
		all.add(R.drawable.moshi_1_0);
		all.add(R.drawable.moshi_2_0);
		all.add(R.drawable.moshi_3_0);
		all.add(R.drawable.moshi_4_0);
		all.add(R.drawable.moshi_5_0);
		all.add(R.drawable.moshi_6_0);
		all.add(R.drawable.moshi_7_0);
		all.add(R.drawable.moshi_8_0);
		all.add(R.drawable.moshi_9_0);
		return all;
		
	}
	
	
	public static List<Integer> getAreaImage(){
		
		List<Integer> all = new ArrayList<Integer>();
		all.add(R.drawable.area_0);
		all.add(R.drawable.area_1);
		all.add(R.drawable.area_2);
		all.add(R.drawable.area_3);
		all.add(R.drawable.area_4);
		all.add(R.drawable.area_5);
		all.add(R.drawable.area_6);
		all.add(R.drawable.area_7);
		all.add(R.drawable.area_8);
		all.add(R.drawable.area_9);
		all.add(R.drawable.area_10);
		all.add(R.drawable.area_11);
		all.add(R.drawable.area_12);
		all.add(R.drawable.area_13);
		all.add(R.drawable.area_14);
		return all;
		
	}
	
	
	/**
	 * Five entries with repeats: the first and last share one icon, and the third and fourth share
	 * another.
	 */
	public static List<Integer> getShortCutImage(){
		
		List<Integer> all = new ArrayList<>();
		all.add(R.drawable.icon_gudindmoshi_tubiao_one);
		all.add(R.drawable.icon_gudingmoshi_tubiao_two);
		all.add(R.drawable.icon_gudingmoshi_tubiao_three);
		all.add(R.drawable.icon_gudingmoshi_tubiao_three);
		all.add(R.drawable.icon_gudindmoshi_tubiao_one);
		
		return all;
		
	}
	
	
	/**
	 * Numbers outside 0 to 14 reach the default case, so "20" and "abc" both give area_0.
	 */
	public static int  getAreaImageId(String num){
		int result;
		int id = 0;
		if(!TextUtils.isEmpty(num)&&Utils.isNumeric(num)){
			id = Integer.parseInt(num);
		}

			switch (id) {
			case 0:
				result = R.drawable.area_0;
				break;
			case 1:
				result = R.drawable.area_1;
				break;
			case 2:
				result = R.drawable.area_2;
				break;
			case 3:
				result = R.drawable.area_3;
				break;
			case 4:
				result = R.drawable.area_4;
				break;
			case 5:
				result = R.drawable.area_5;
				break;
			case 6:
				result = R.drawable.area_6;
				break;
			case 7:
				result = R.drawable.area_7;
				break;
			case 8:
				result = R.drawable.area_8;
				break;
			case 9:
				result = R.drawable.area_9;
				break;
			case 10:
				result = R.drawable.area_10;
				break;
			case 11:
				result = R.drawable.area_11;
				break;
			case 12:
				result = R.drawable.area_12;
				break;
			case 13:
				result = R.drawable.area_13;
				break;
			case 14:
				result = R.drawable.area_14;
				break;
			default:
				result = R.drawable.area_0;
				break;
			}
		return  result;
	}

 /**
  * Pattern icons come in pairs: select true picks the _0 drawable and false the _1 one; numbers
  * outside 0 to 9 fall back to pattern 0's pair, e.g. ("12", false) gives moshi_0_1.
  */
 public static int  getPatternImageId(String num,boolean select){
	 
		int result;
		int id = 0;
		if(!TextUtils.isEmpty(num)&&Utils.isNumeric(num)){
			id = Integer.parseInt(num);
		}
		
		switch (id) {
		case 0:
			if(select){
				result=R.drawable.moshi_0_0;
			}else{
				result=R.drawable.moshi_0_1;
			}
			break;
		case 1:
			if(select){
				result=R.drawable.moshi_1_0;
			}else{
				result=R.drawable.moshi_1_1;
			}
			break;
		case 2:
			if(select){
				result=R.drawable.moshi_2_0;
			}else{
				result=R.drawable.moshi_2_1;
			}
			break;
		case 3:
			if(select){
				result=R.drawable.moshi_3_0;
			}else{
				result=R.drawable.moshi_3_1;
			}
			break;
		case 4:
			if(select){
				result=R.drawable.moshi_4_0;
			}else{
				result=R.drawable.moshi_4_1;
			}
			break;
		case 5:
			if(select){
				result=R.drawable.moshi_5_0;
			}else{
				result=R.drawable.moshi_5_1;
			}
			break;
		case 6:
			if(select){
				result=R.drawable.moshi_6_0;
			}else{
				result=R.drawable.moshi_6_1;
			}
			break;
		case 7:
			if(select){
				result=R.drawable.moshi_7_0;
			}else{
				result=R.drawable.moshi_7_1;
			}
			break;
		case 8:
			if(select){
				result=R.drawable.moshi_8_0;
			}else{
				result=R.drawable.moshi_8_1;
			}
			break;
		case 9:
			if(select){
				result=R.drawable.moshi_9_0;
			}else{
				result=R.drawable.moshi_9_1;
			}
			break;
			default:
				if(select){
					result=R.drawable.moshi_0_0;
				}else{
					result=R.drawable.moshi_0_1;
				}
				break;
		}
		return  result;
 }
 
 /**
  * 
  * @Description:  根据传入的序号判断位置
  * @param @param num
  * @param @return
  * @return int
  */
 public static int getPosition(String num){
	 // Same parse as the id lookups: "7" gives 7, while null or an empty string (TextUtils.isEmpty
	 // covers both) gives 0.
	 int id = 0;
		if(!TextUtils.isEmpty(num)&&Utils.isNumeric(num)){
			id = Integer.parseInt(num);
		}
		
		return id;
	 
 }
	
	
}
