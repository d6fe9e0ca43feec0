/*
 * Reports an LCU operation result held in a response map as a toast. An LCU error code shows the
 * map's message in a custom HTML-formatted toast, and code 0 shows a success string resource.
 */
package com.rentefen.smartlight.utils;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rentefen.smartlight.R;
import com.jalberen.postutil.HttpClientUtil;

import java.util.Map;

public class LcuSaveToast {
	
	 public static void show( Context con,Map map,int sucId){
		  // The map must hold an Integer under "code": a missing value fails on unboxing, and
		  // codes other than LCU_ERR_CODE and 0 show nothing.
		  int code=(Integer) map.get("code");
		  String msg=(String)map.get("msg");
		  if (code==HttpClientUtil.LCU_ERR_CODE) {
			  showToast(con, msg);
		} else if (code==0) {
        	Utils.showTextToast(sucId, con);
		}
	}
	public static void showToast(Context context,String message){
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.my_toast, null);
		Toast toast=new Toast(context);
		// Places the toast at bottom centre, raised 80 pixels from the edge.
		toast.setGravity(Gravity.BOTTOM|Gravity.CENTER, 0, 80);
		toast.setDuration(Toast.LENGTH_SHORT);

		TextView text = (TextView) layout.findViewById(R.id.text);
		toast.setView(layout);
		// The message is parsed as HTML, so any tags in it format the text instead of being shown.
		text.setText(Html.fromHtml(message));
		toast.show();
	}
}
