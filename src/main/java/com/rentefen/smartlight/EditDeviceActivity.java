/*
 * Shows the stored parameters of one device in an animated bottom panel and lets the user rename
 * it, request identification, rescan it or close the panel. The device and lcuId arrive as Intent
 * extras. findView reads them and binds the views, init loads the animations, and only then does
 * showDevicePopwindow fill the panel and animate it in. Renaming and identification post form
 * requests through HttpClientUtil, with a progress dialog shown from before() until the callback.
 * Rename, close and rescan each finish the activity after the slide-out and send an EDIT_DEVICE
 * broadcast whose type extra is device, cancel or scan.
 */
package com.rentefen.smartlight;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentefen.smartlight.callBack.ScanSuccessCallBack;
import com.rentefen.smartlight.lcu.state.DeviceState;
import com.rentefen.smartlight.lcu.state.DeviceVersionUtil;
import com.rentefen.smartlight.phoneinfo.DeviceInfo;
import com.rentefen.smartlight.utils.Methods;
import com.rentefen.smartlight.utils.ScanUtils;
import com.rey.material.widget.Button;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EditDeviceActivity extends BaseActivity {
	Button btn_device_close_top;

	Button btn_rescan;
	TextView tx_pop_device_yxms;
	TextView tx_pop_device_zt;
	TextView tx_pop_device_slnum;
	TextView tx_pop_device_yykzqcz;
	TextView tx_pop_device_iec62386;
	TextView tx_pop_device_gjbn;
	TextView tx_pop_device_yjbb;
	TextView tx_pop_device_xh;
	TextView tx_pop_device_gtin;
	TextView tx_pop_device_jh;
	TextView tx_pop_device_lcusn;
	Button btn_device_save;

	Button btn_device_close;
	Button btn_recognition_device;
	LinearLayout layout_device;
	LinearLayout layout_pop;
	EditText et_pop_device;
	private Animation bottom_pop_in;// 设置动画
	private Animation bottom_pop_out;
	private Animation alphaOut;
	private Animation alphaIn;

	/**
	 * Device whose details are shown, read from the "device" extra. The extra must be present,
	 * because showDevicePopwindow and every action read this object directly.
	 */
	DeviceInfo info;
	/**
	 * Falls back to 0 when the extra is absent. It is used only for the rescan dialog, while
	 * identification sends the LcuId stored on the device object.
	 */
	int lcuId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_edit_device);
		findView();
		// init must run before showDevicePopwindow, because that method starts the animations init
		// loads.
		init();
		showDevicePopwindow(info);
	}
	private void findView() {
		info = (DeviceInfo) getIntent().getSerializableExtra("device");
		lcuId = getIntent().getIntExtra("lcuId", 0);

		layout_device = (LinearLayout) findViewById(R.id.layout_device);
		layout_pop = (LinearLayout) findViewById(R.id.layout_pop);
		// Binds the panel's fields and attaches the one shared click listener to all five buttons.
		initDevicePowindow();
	}
	private void init() {
		bottom_pop_in = AnimationUtils.loadAnimation(this, R.anim.bottom_pop_in);
		bottom_pop_out = AnimationUtils.loadAnimation(this, R.anim.bottom_pop_out);
		alphaOut = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
		alphaIn = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
	}

	private void initDevicePowindow() {
		btn_rescan = (Button) findViewById(R.id.btn_scan);
		et_pop_device = (EditText) findViewById(R.id.et_pop_device);
		btn_device_close_top = (Button) findViewById(R.id.btn_device_close_top);
		tx_pop_device_yxms = (TextView) findViewById(R.id.tx_pop_device_yxms);
		tx_pop_device_zt = (TextView) findViewById(R.id.tx_pop_device_zt);
		tx_pop_device_slnum = (TextView) findViewById(R.id.tx_pop_device_slnum);
		tx_pop_device_yykzqcz = (TextView) findViewById(R.id.tx_pop_device_yykzqcz);
		tx_pop_device_iec62386 = (TextView) findViewById(R.id.tx_pop_device_iec62386);
		tx_pop_device_gjbn = (TextView) findViewById(R.id.tx_pop_device_gjbn);
		tx_pop_device_yjbb = (TextView) findViewById(R.id.tx_pop_device_yjbb);
		tx_pop_device_xh = (TextView) findViewById(R.id.tx_pop_device_xh);
		tx_pop_device_gtin = (TextView) findViewById(R.id.tx_pop_device_gtin);
		tx_pop_device_jh = (TextView) findViewById(R.id.tx_pop_device_jh);
		tx_pop_device_lcusn = (TextView) findViewById(R.id.tx_pop_device_lcusn);

		btn_device_close = (Button) findViewById(R.id.btn_device_close);
		btn_device_close_top = (Button) findViewById(R.id.btn_device_close_top);
		btn_device_save = (Button) findViewById(R.id.btn_device_save);
		btn_recognition_device = (Button) findViewById(R.id.btn_recognition_device);

		btn_recognition_device.setOnClickListener(listen);
		btn_device_close.setOnClickListener(listen);
		btn_device_close_top.setOnClickListener(listen);
		btn_device_save.setOnClickListener(listen);
		btn_rescan.setOnClickListener(listen);
	}

	/**
	 * 显示设备信息
	 */
	private void showDevicePopwindow(DeviceInfo info) {
		et_pop_device.setText(info.getDeviceName());
		tx_pop_device_lcusn.setText(String.valueOf(Methods.hexStrToNumber(info.getDeviceSN())));
		// 获取参数
		if ("0000".equals(info.getRMode())) {
			tx_pop_device_yxms.setText(getResString(R.string.biaozhunmoshi)); // 运行模式
		} else if ("0080".equals(info.getRMode())) {
			tx_pop_device_yxms.setText(getResString(R.string.yinengliang));// 运行模式
		} else {
			tx_pop_device_yxms.setText(info.getRMode() + "");
		}
		tx_pop_device_zt.setText(DeviceState.getDeviceState(info.getDStatus()));
		// 实例数
		String num = info.getInstances();
		// A null or empty instance count shows the missing-data label instead of being converted.
		if (!TextUtils.isEmpty(num)) {
			tx_pop_device_slnum.setText(String.valueOf(Methods.hexStrToNumber(num)));
		} else {
			tx_pop_device_slnum.setText(getResString(R.string.nodata)); // 数据缺失
		}
		// 应用控制器存在状况
		String yykzqcz = info.getController();
		// Controller presence: empty means missing data, exactly "0000" means none, and every
		// other value means present.
		if (!TextUtils.isEmpty(yykzqcz)) {
			if (yykzqcz.equals("0000")) {
				tx_pop_device_yykzqcz.setText(getResString(R.string.nothing));
			} else {
				tx_pop_device_yykzqcz.setText(getResString(R.string.cunzai));
			}
		} else {
			tx_pop_device_yykzqcz.setText(getResString(R.string.nodata)); // 数据缺失
		}
		tx_pop_device_iec62386.setText(DeviceVersionUtil.getLightVersionAndEVersion(info.getIECV()));// IEC62386版本
		tx_pop_device_gjbn.setText(DeviceVersionUtil.getLightFVVersionAndHVersion(info.getFV()));// 功能版本
		tx_pop_device_yjbb.setText(DeviceVersionUtil.getLightFVVersionAndHVersion(info.getHV()));// 硬件版本
		tx_pop_device_xh.setText(info.getSN());// 序号
		tx_pop_device_gtin.setText(String.valueOf(Methods.hexStrToBigNumber(info.getGTIN())));// GTIN
		tx_pop_device_jh.setText(Methods.hexStrToString(info.getPartNO()));// 件号

		// The panel is made visible and animated in only after all fields are filled.
		showDeviceAnim();
	}

	private void showDeviceAnim() {
		layout_pop.setVisibility(View.VISIBLE);
		layout_pop.startAnimation(alphaIn);
		layout_device.setVisibility(View.VISIBLE);
		layout_device.startAnimation(bottom_pop_in);
	}

	/**
	 * One listener serves every button by switching on the view id; both close buttons behave
	 * identically.
	 */
	private View.OnClickListener listen = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_device_close_top:
				closeDevicePopupWindow();
				// The cancel broadcast goes out at once, while finish() happens later, when the
				// slide-out animation ends.
				sendCloseBroadCast();
				break;
			case R.id.btn_recognition_device:// 识别
				discriminate();
				break;
			case R.id.btn_scan:// 重新扫描

				// The dialog receives the device GID and the lcuId extra as a string. The panel
				// closes with the scan broadcast only from the dialog's success callback.
				ScanUtils.reScanDialog(info.getGID(), lcuId + "", EditDeviceActivity.this, new ScanSuccessCallBack() {

					@Override
					public void success() {
						closeDevicePopupWindow_Scan();
					}
				});

				break;
			case R.id.btn_device_close:
				closeDevicePopupWindow();
				sendCloseBroadCast();
				break;
			case R.id.btn_device_save:
				editDevice();
				break;
			}
		}
	};

	/**
	 * 编辑设备
	 */
	protected void editDevice() {
		List<NameValuePair> list = new ArrayList<>();
		// The name is sent exactly as typed, without trimming, together with the device Id that
		// selects the record.
		list.add(new BasicNameValuePair("DeviceName", et_pop_device.getText().toString()));
		list.add(new BasicNameValuePair("Id", String.valueOf(info.getId())));

		HttpClientUtil.postForm(this, URLConfig.POST_DEVICE_SAVE(), list, new HttpClientUtil.HttpCallBack() {
			@Override
			public void callBack(Map<String, Object> map) {
				// The progress dialog opened in before() is dismissed first on every outcome,
				// including a null map, which is reported as an upload failure.
				dissmissProgressDialog();
				if (map != null) {

					int code = (int) map.get("code");
					String msg = (String) map.get("msg");
					if (code == 0) {
						showTextToast(R.string.modify_success);
						try {

							// 发送广播，通知 设备列表刷新页面
							closeDevicePopupWindow();
							// The broadcast carries the edited name under "device"; finish()
							// follows when the slide-out ends.
							sendBroadCast();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						showTextToast(msg);
					}
				} else {
					showTextToast(R.string.upload_fail);
				}
			}

			@Override
			public void before() {

				showProgressDialog(R.string.running_submit);

			}
		});
	}

	/**
	 * 识别
	 */
	private void discriminate() {
		List<NameValuePair> list = new ArrayList<>();
		list.add(new BasicNameValuePair("GID", info.getGID()));
		list.add(new BasicNameValuePair("LcuId", info.getLcuId()));
		HttpClientUtil.postForm(this, URLConfig.POST_Discriminate(), list, new HttpClientUtil.HttpCallBack() {
			@Override
			public void callBack(Map<String, Object> map) {
				// Identification leaves the panel open, and a null map only dismisses the dialog
				// without any message.
				dissmissProgressDialog();
				if (map != null) {
					int code = (int) map.get("code");
					String msg = (String) map.get("msg");
					if (code == 0) {
						showTextToast(R.string.qingqiuchenggong);
					} else {
						showTextToast(msg);
					}
				}
			}

			@Override
			public void before() {

				showProgressDialog(R.string.zhengzaifasong);

			}
		});

	}

	/**
	 * 发送广播，通知 设备列表刷新页面
	 */
	public void sendBroadCast() {
		Intent intent = new Intent();
		// Receivers of EDIT_DEVICE tell the three outcomes apart by the type extra; only this
		// broadcast carries the name.
		intent.putExtra("device", et_pop_device.getText().toString());// 设备名称
		intent.putExtra("type", "device");// 编辑
		intent.setAction("EDIT_DEVICE");
		sendBroadcast(intent);
	}

	/**
	 * 返回不需要刷新页面
	 */
	public void sendCloseBroadCast() {
		Intent intent = new Intent();
		intent.putExtra("type", "cancel");// 取消
		intent.setAction("EDIT_DEVICE");
		sendBroadcast(intent);
	}

	/**
	 * 重新扫描
	 */
	public void sendScanBroadCast() {
		Intent intent = new Intent();
		intent.putExtra("type", "scan");// 重新扫描
		intent.setAction("EDIT_DEVICE");
		sendBroadcast(intent);
	}

	/**
	 * Back presses are ignored, so the panel can be left only through its buttons, and each of
	 * those exits sends an EDIT_DEVICE broadcast.
	 */
	@Override
	public void onBackPressed() {
		// 不让其返回
	}
	/**
	 * Same exit as closeDevicePopupWindow, but it also sends the scan broadcast after finish().
	 * Both methods set their listener on the shared bottom_pop_out object and replace any earlier
	 * one, so the last close requested decides what happens when the animation ends.
	 */
	private void closeDevicePopupWindow_Scan() {
		layout_pop.startAnimation(alphaOut);
		layout_device.startAnimation(bottom_pop_out);
		// The listener is attached right after startAnimation; the end callback fires on a later
		// frame, so it is still received.
		bottom_pop_out.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				layout_pop.setVisibility(View.GONE);
				layout_device.setVisibility(View.GONE);
				finish();
				sendScanBroadCast();
			}
		});
	}
	/**
	 * Plain exit: fades the backdrop, slides the panel out, then hides both layouts and finishes
	 * once the slide ends.
	 */
	private void closeDevicePopupWindow() {
		layout_pop.startAnimation(alphaOut);
		layout_device.startAnimation(bottom_pop_out);
		bottom_pop_out.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				layout_pop.setVisibility(View.GONE);
				layout_device.setVisibility(View.GONE);
				finish();
			}
		});
	}
	
}
