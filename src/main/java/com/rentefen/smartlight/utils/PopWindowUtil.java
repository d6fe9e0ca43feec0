/*
 * Shows a dropdown PopupWindow anchored under a TextView, listing PopSelectInfo entries through
 * PopStringAdapter. Each constructor stores the context, anchor and list, then builds the popup
 * once; showPop opens or closes it after that. The three-argument form writes the picked item's
 * name into the anchor, while the listener form hands the picked item to OnPopItemListen and
 * leaves the text as it was. The same list object backs both the adapter and the click lookup, so
 * a clicked position is used directly as an allPop index.
 */
package com.rentefen.smartlight.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentefen.smartlight.R;
import com.rentefen.smartlight.adapter.PopStringAdapter;
import com.rentefen.smartlight.phoneinfo.PopSelectInfo;

import java.util.List;

public class PopWindowUtil {
	private Context context;
	private TextView text;
	/**
	 * Built by the constructor and reused by showPop; the click and touch listeners all act on
	 * this field.
	 */
	PopupWindow eFilterPop;
	List<PopSelectInfo> allPop;

	public PopWindowUtil(Context context, TextView text,List<PopSelectInfo> allPop) {
		this.context = context;
		this.text = text;
		this.allPop = allPop;
		initEFilterPopWindow();

	}
	
	public PopWindowUtil(Context context, TextView text,List<PopSelectInfo> allPop,OnPopItemListen listen){
		
		this.context = context;
		this.text = text;
		this.allPop = allPop;
		initEFilterPopWindow(listen);
		
	}

	/**
	 * Works as a toggle: a visible popup is dismissed, otherwise it is made focusable and shown
	 * with its top-left at the anchor's window position moved down by the anchor's height, e.g. an
	 * anchor at (40, 300) with height 50 opens the popup at (40, 350).
	 */
	public void showPop() {
		if (eFilterPop != null && eFilterPop.isShowing()) {
			eFilterPop.dismiss();
		} else {
			eFilterPop.setFocusable(true);
			int[] xy = new int[2];
			text.getLocationInWindow(xy);
			eFilterPop.showAtLocation(text, Gravity.NO_GRAVITY, xy[0], xy[1]
					+ text.getHeight());
		}
	}

	private void initEFilterPopWindow() {
		// 初始化Pop
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_popwindow, null);
		ListView list = (ListView) view.findViewById(R.id.amorpm);
		PopStringAdapter adapter = new PopStringAdapter(allPop, context);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				eFilterPop.dismiss();
				text.setText(allPop.get(arg2).getName());
			}
		});
		// The width comes from the anchor's layout params so the dropdown lines up with the text
		// view; the last argument creates it non-focusable until showPop turns focus on.
		eFilterPop = new PopupWindow(view, text.getLayoutParams().width,
				LayoutParams.WRAP_CONTENT, false);
		// 点一下popwindow其他地方，popwindow消失
		eFilterPop.setOutsideTouchable(true);
		// 进入退出动画
		eFilterPop.setAnimationStyle(R.style.PopupAnimation);
		// A touch that reaches this content-view listener clears focus and closes the popup;
		// returning false leaves the event unconsumed.
		eFilterPop.getContentView().setOnTouchListener(
				new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						eFilterPop.setFocusable(false);
						eFilterPop.dismiss();
						return false;
					}
				});
	}
	
	
	private void initEFilterPopWindow(final OnPopItemListen listen) {
		// 初始化Pop
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_popwindow, null);
		ListView list = (ListView) view.findViewById(R.id.amorpm);
		PopStringAdapter adapter = new PopStringAdapter(allPop, context);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				eFilterPop.dismiss();
				listen.onPopItemListen(allPop.get(arg2));
			}
		});
		eFilterPop = new PopupWindow(view, text.getLayoutParams().width,
				LayoutParams.WRAP_CONTENT, false);
		// 点一下popwindow其他地方，popwindow消失
		eFilterPop.setOutsideTouchable(true);
		// 进入退出动画
		eFilterPop.setAnimationStyle(R.style.PopupAnimation);
		eFilterPop.getContentView().setOnTouchListener(
				new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						eFilterPop.setFocusable(false);
						eFilterPop.dismiss();
						return false;
					}
				});
	}

}
