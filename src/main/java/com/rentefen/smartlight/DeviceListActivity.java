/*
 * Hosts the device list fragment inside the layout supplied by BaseMenuActivity and sends both the
 * header back button and the system back key through one check on that fragment's popup state.
 */
package com.rentefen.smartlight;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentefen.smartlight.fragment.AllDeviceLightFragment;

public class DeviceListActivity extends BaseMenuActivity {
	private LinearLayout layout_back;
	private TextView tx_top_title;
	private ImageView image_back;
	private com.rey.material.widget.Button btn_title_right;
	/**
	 * Found in the layout by flayout_deviceList and later cast to AllDeviceLightFragment in back.
	 */
	Fragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// addLayout returns the inflated content view from addView, and the header views are
		// looked up inside it rather than on the activity.
		View view = addLayout(R.layout.activity_device);
		findView(view);
		layout_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Going through onBackPressed lets the header button share the popup handling of
				// the back key.
				onBackPressed();
			}
		});
	}

	private void findView(View view) {
		fragment = getSupportFragmentManager().findFragmentById(R.id.flayout_deviceList);
		layout_back = (LinearLayout) view.findViewById(R.id.layout_back);
		tx_top_title = (TextView) view.findViewById(R.id.tx_top_title);
		image_back = (ImageView) view.findViewById(R.id.image_back);
		btn_title_right = (com.rey.material.widget.Button) view.findViewById(R.id.btn_title_right);
		
		layout_back.setVisibility(View.VISIBLE);
		image_back.setVisibility(View.VISIBLE);
		btn_title_right.setVisibility(View.GONE);
		tx_top_title.setText(getResources().getText(R.string.device_list));
	}

	@Override
	public View addLayout(int layoutId) {
		return addView(layoutId);
	}

	@Override
	public void onBackPressed() {
		back();
	}

	private void back() {
		// 如果弹窗则关闭弹窗
		try{
			// The activity finishes only when isShowPop returns false. When it returns true the
			// activity stays open, and any exception, such as a null or differently typed
			// fragment, is swallowed with the activity also left open.
			if(!((AllDeviceLightFragment)fragment).isShowPop()) finish();
		}catch(Exception e){
			
		}
	}

}
