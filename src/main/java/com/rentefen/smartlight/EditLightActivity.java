/*
 * Shows one light's record, passed in the "light" intent extra, in an editable sheet and posts the
 * edits to the server. onCreate binds views, loads animations, and fills the common brightness
 * fields and one of four type panels from that record. Only after that does it attach listeners,
 * so the initial slider values are set before any listener is registered. Slider listeners keep
 * related values in order, and tapping a value text opens a number dialog with its own range
 * check. Saving rebuilds a form from the displayed texts and posts it. On success it replaces the
 * record, broadcasts an "EDIT_DEVICE" intent and finishes after the exit animation.
 */
package com.rentefen.smartlight;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rentefen.smartlight.adapter.PopStringAdapter;
import com.rentefen.smartlight.callBack.ScanSuccessCallBack;
import com.rentefen.smartlight.command.dto.commandparam.ColorParam;
import com.rentefen.smartlight.command.type.DeviceType;
import com.rentefen.smartlight.lcu.state.ControlDeviceState;
import com.rentefen.smartlight.lcu.state.DeviceVersionUtil;
import com.rentefen.smartlight.phoneinfo.LightInfo;
import com.rentefen.smartlight.phoneinfo.PopSelectInfo;
import com.rentefen.smartlight.utils.JsonUtils;
import com.rentefen.smartlight.utils.Methods;
import com.rentefen.smartlight.utils.ScanUtils;
import com.rentefen.smartlight.utils.Utils;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.jalberen.view.ColorPickerDialog;
import org.jalberen.view.CustomDialog;
import org.jalberen.view.MySliderView;

/**
 * Holds the record being edited in info and mirrors its values in sliders and texts. The texts,
 * not the slider positions, are what controlDevice reads back when saving.
 */
public class EditLightActivity extends BaseActivity {

	/**
	 * layout_light is the sheet that slides in and out; layout_pop is the backdrop that fades with
	 * it. Both are hidden in the exit animation's end callback before finish().
	 */
	LinearLayout layout_light;
	LinearLayout layout_pop;
	ScrollView scroll_light;

	/**
	 * Loaded in init(). bottom_pop_out also carries the end listener that finishes the activity,
	 * installed by whichever close method runs.
	 */
	Animation bottom_pop_in;
	Animation bottom_pop_out;
	private Animation alphaOut;
	private Animation alphaIn;

	/**
	 * Label texts whose current text becomes the left caption of the number dialog opened by
	 * showPosDialog.
	 */
	TextView tx_gear_xtgz, tx_gear_jd, tx_gear_sj, tx_gear_zd, tx_gear_zx;
	
	EditText et_pop_light;
	MySliderView pop_pos_xtgz, pop_pos_sj, pop_pos_jd, pop_pos_zd, pop_pos_zx,pop_pos_kstgsj,pop_pos_zxkstgsj;
	RadioGroup pop_rdo_group,pop_rdo_group_tgqx;
	RadioButton pop_rdo_bz, pop_rdo_yn,pop_rdo_tgqx_0,pop_rdo_tgqx_1;

	/**
	 * Notes made visible when the matching brightness reaches 255, and hidden again for any other
	 * value.
	 */
	TextView tx_jdld_msg, tx_sjld_msg, tx_xtgzld_msg,tx_light_6_zxkstgsj;

	TextView tx_pop_tgsj, tx_pop_tgsl;
	TextView tx_light_lx, tx_light_bb, tx_light_kzbb, tx_light_gjbb,
			tx_light_yjbb, tx_light_xh, tx_light_gtin, tx_light_jh,
			tx_light_wlzxld, tx_light_djz, tx_light_sn,tx_light_zt;
	TextView tx_jd, tx_sj, tx_xtgz, tx_zd, tx_zx;
	
	TextView tx_light_6_kstgsj,tx_light_6_djgzzt,tx_light_6_djlx,tx_light_6_zcdqdms,tx_light_6_tz,tx_led_kstgsj;
	MySliderView pop_pos_sxjtmx, pop_pos_sxdkmx, pop_pos_xxjtmx, pop_pos_xxdkmx;
	MySliderView pop_pos_gzfbsj;
	TextView tx_relay_sxjtmx;
	TextView tx_relay_sxdkmx;
	TextView tx_relay_xxjtmx;
	TextView tx_relay_xxdkmx;
	TextView tx_relay_gzfbsj;

	LinearLayout light_8_rgb;
	TextView tx_light_8_rgb_jdssc_bg;
	TextView tx_light_8_rgb_jdssc;
	TextView tx_light_8_rgb_stgzssc_bg;
	TextView tx_light_8_rgb_stgzssc;
	TextView tx_light_8_rgb_sjscz_bg;
	TextView tx_light_8_rgb_sjscz;

	TextView tx_sw_sjsw;
	TextView tx_sw_jdsw;
	TextView tx_sw_xtgzsw;
	TextView tx_sw_zlsw;
	TextView tx_sw_znsw;
	TextView tx_sw_wlzlsw;
	TextView tx_sw_wlznsw;
	
	TextView tx_light_7_sxjtmx;
	TextView tx_light_7_sxdkmx;
	TextView tx_light_7_xxjtmx;
	TextView tx_light_7_xxdkmx;
	TextView tx_light_7_gzfbsj;
	TextView tx_light_7_kgzt;
	TextView tx_light_7_zzlx;
	TextView tx_light_7_tz;
	
	MySliderView pop_pos_light_8_sw_sjsw;
	MySliderView pop_pos_light_8_sw_jdsw;
	MySliderView pop_pos_light_8_sw_xtgzsw;
	MySliderView pop_pos_light_8_sw_zlsw;
	MySliderView pop_pos_light_8_sw_znsw;
	MySliderView pop_pos_light_8_sw_wlznsw;
	MySliderView pop_pos_light_8_sw_wlzlsw;
	
	TextView tx_light_8_sw_sjsw;
	TextView tx_light_8_sw_jdsw;
	TextView tx_light_8_sw_xtgzsw;
	TextView tx_light_8_sw_zlsw;
	TextView tx_light_8_sw_znsw;
	TextView tx_light_8_sw_wlzlsw;
	TextView tx_light_8_sw_wlznsw;
	TextView tx_light_8_sw_xtgzsw_msg;
	TextView tx_light_8_sw_jdsw_msg;
	TextView tx_light_8_sw_sjsw_msg;
	TextView tx_light_8_sw_wlzlsw_msg;
	TextView tx_light_8_sw_wlznsw_msg;
	/**
	 * Type-specific panel containers. Each of the four panel methods hides all of them before
	 * showing its own.
	 */
	LinearLayout light_6,light_7;
	LinearLayout light_8_sw;

	Button btn_win_close, btn_win_save, btn_win_recognition;
	Button btn_rescan, btn_light_close_top;

	/**
	 * Record read from the intent in findView. After a successful save it is replaced by the
	 * server's returned record, which sendBroadCast then sends out.
	 */
	LightInfo info;
	PopupWindow dimmingTimePop;
	/**
	 * Dimming time in tenths of the seconds shown. Picking 2.8 in the list stores 28, and
	 * round(28) displays "2.8s". The stored value is sent as "Dimming".
	 */
	int selectTimeValue=0;
	/**
	 * Sixteen choices for the dimming-time list. Index i is shown as time[i] + "s" and stored as
	 * time[i]*10.
	 */
	float[] time = { 0, 0.7f, 1f, 1.4f, 2f, 2.8f, 4f, 5.7f, 8f, 11.3f, 16f,
			22.6f, 32f, 45.3f, 64f, 90.5f };
	
	PopupWindow dimmingRatePop;
	/**
	 * One-based index into rate, kept between 1 and 15 and sent as "RateMove". Picking list index
	 * 4 (89.4) stores 5.
	 */
	int selectRateId=1;
	/**
	 * Fifteen rate choices. Entry k - 1 is displayed for a stored RateMove of k.
	 */
	float[] rate = { 358f, 253f, 179f, 127f, 89.4f, 63.3f, 44.7f, 31.6f, 22.4f,
			15.8f, 11.2f, 7.9f, 5.6f, 4f, 2.8f };

	/**
	 * LCU id from the intent, 0 when absent. Only the rescan dialog uses it; saving and
	 * recognition use info.getLcuId() instead.
	 */
	int lcuId;
	/**
	 * Replaced each time showPosDialog opens a new number dialog.
	 */
	CustomDialog myDialog;
	/**
	 * Decoded from the record's GType in showLightPopwindow and used to choose the panel.
	 */
	DeviceType lightType;

	/**
	 * findView must run first because it binds every view. init must run before
	 * showLightPopwindow, whose last step starts the animations that init loads. Listeners come
	 * last, so the values set while filling the form never reach onPositionChangelisten.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_light_edit);

		findView();
		init();
		showLightPopwindow();
		setListen();
		setPosTextClickListen();
	}

	/**
	 * Every slider shares onPositionChangelisten, which dispatches on the view id. Buttons and the
	 * two dimming texts share listen, and the three colour swatches share colorListen.
	 */
	private void setListen() {
		btn_rescan.setOnClickListener(listen);
		pop_pos_sj.setOnChangeListener(onPositionChangelisten);
		pop_pos_zx.setOnChangeListener(onPositionChangelisten);
		pop_pos_xtgz.setOnChangeListener(onPositionChangelisten);
		pop_pos_zd.setOnChangeListener(onPositionChangelisten);
		pop_pos_jd.setOnChangeListener(onPositionChangelisten);
		btn_win_close.setOnClickListener(listen);
		btn_light_close_top.setOnClickListener(listen);
		btn_win_save.setOnClickListener(listen);
		btn_win_recognition.setOnClickListener(listen);
		tx_pop_tgsl.setOnClickListener(listen);
		tx_pop_tgsj.setOnClickListener(listen);
		pop_pos_kstgsj.setOnChangeListener(onPositionChangelisten);

		pop_pos_sxjtmx.setOnChangeListener(onPositionChangelisten);
		pop_pos_sxdkmx.setOnChangeListener(onPositionChangelisten);
		pop_pos_xxjtmx.setOnChangeListener(onPositionChangelisten);
		pop_pos_xxdkmx.setOnChangeListener(onPositionChangelisten);
		pop_pos_gzfbsj.setOnChangeListener(onPositionChangelisten);
		
		pop_pos_light_8_sw_sjsw.setOnChangeListener(onPositionChangelisten);
		pop_pos_light_8_sw_jdsw.setOnChangeListener(onPositionChangelisten);
		pop_pos_light_8_sw_xtgzsw.setOnChangeListener(onPositionChangelisten);
		pop_pos_light_8_sw_zlsw.setOnChangeListener(onPositionChangelisten);
		pop_pos_light_8_sw_znsw.setOnChangeListener(onPositionChangelisten);
		pop_pos_light_8_sw_wlznsw.setOnChangeListener(onPositionChangelisten);
		pop_pos_light_8_sw_wlzlsw.setOnChangeListener(onPositionChangelisten);

		tx_light_8_rgb_sjscz_bg.setOnClickListener(colorListen);
		tx_light_8_rgb_jdssc_bg.setOnClickListener(colorListen);
		tx_light_8_rgb_stgzssc_bg.setOnClickListener(colorListen);
	}

	/**
	 * Reads the record and LCU id from the intent before binding views. Later steps dereference
	 * info, so the caller must put a LightInfo under "light".
	 */
	private void findView() {

		info = (LightInfo) getIntent().getSerializableExtra("light");
		lcuId = getIntent().getIntExtra("lcuId", 0);

		scroll_light = (ScrollView) findViewById(R.id.scroll_light);
		layout_pop = (LinearLayout) findViewById(R.id.layout_pop);
		layout_light = (LinearLayout) findViewById(R.id.layout_light);

		initLightPopwindow();
		initLight6Popwindow();
		initLight7Popwindow();
		initLight8SWPopwindow();
		initLight8RGBPopwindow();

	}

	/**
	 * Loads the four animations that showLightAnim and the close methods start.
	 */
	private void init() {
		// 动画
		bottom_pop_in = AnimationUtils.loadAnimation(this,
				R.anim.bottom_pop_in);
		bottom_pop_out = AnimationUtils.loadAnimation(this,
				R.anim.bottom_pop_out);
		alphaOut = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
		alphaIn = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
	}

	/**
	 * Makes the backdrop and sheet visible before animating them in, so the entry animations are
	 * seen.
	 */
	private void showLightAnim() {
		layout_pop.setVisibility(View.VISIBLE);
		layout_pop.startAnimation(alphaIn);

		layout_light.setVisibility(View.VISIBLE);
		layout_light.startAnimation(bottom_pop_in);
	}

	/**
	 * Binds the fields shared by every light type: name, the five brightness sliders with their
	 * texts, the run-mode radios, dimming time and rate, the read-only info texts and the buttons.
	 */
	private void initLightPopwindow() {

		tx_gear_xtgz = (TextView) findViewById(R.id.tx_gear_xtgz);
		tx_gear_jd = (TextView) findViewById(R.id.tx_gear_jd);
		tx_gear_sj = (TextView) findViewById(R.id.tx_gear_sj);
		tx_gear_zd = (TextView) findViewById(R.id.tx_gear_zd);
		tx_gear_zx = (TextView) findViewById(R.id.tx_gear_zx);

		tx_xtgzld_msg = (TextView) findViewById(R.id.tx_xtgzld_msg);
		tx_sjld_msg = (TextView) findViewById(R.id.tx_sjld_msg);
		tx_jdld_msg = (TextView) findViewById(R.id.tx_jdld_msg);

		tx_light_djz = (TextView) findViewById(R.id.tx_light_djz);
		tx_light_sn = (TextView) findViewById(R.id.tx_light_sn);

		et_pop_light = (EditText) findViewById(R.id.et_pop_light);

		pop_pos_sj = (MySliderView) findViewById(R.id.pop_pos_sj);
		pop_pos_jd = (MySliderView) findViewById(R.id.pop_pos_jd);
		pop_pos_zd = (MySliderView) findViewById(R.id.pop_pos_zd);
		pop_pos_zx = (MySliderView) findViewById(R.id.pop_pos_zx);
		pop_pos_xtgz = (MySliderView) findViewById(R.id.pop_pos_xtgz);

		pop_rdo_group = (RadioGroup) findViewById(R.id.pop_rdo_group);
		pop_rdo_bz = (RadioButton) findViewById(R.id.pop_rdo_bz);
		pop_rdo_yn = (RadioButton) findViewById(R.id.pop_rdo_yn);

		tx_pop_tgsj = (TextView) findViewById(R.id.tx_pop_tgsj);
		tx_pop_tgsl = (TextView) findViewById(R.id.tx_pop_tgsl);
		tx_light_jh = (TextView) findViewById(R.id.tx_light_jh);

		tx_jd = (TextView) findViewById(R.id.tx_jd);
		tx_sj = (TextView) findViewById(R.id.tx_sj);
		tx_zd = (TextView) findViewById(R.id.tx_zd);
		tx_zx = (TextView) findViewById(R.id.tx_zx);
		tx_xtgz = (TextView) findViewById(R.id.tx_xtgz);

		tx_light_zt = (TextView) findViewById(R.id.tx_light_zt);
		tx_light_wlzxld = (TextView) findViewById(R.id.tx_light_wlzxld);
		tx_light_lx = (TextView) findViewById(R.id.tx_light_lx);
		tx_light_bb = (TextView) findViewById(R.id.tx_light_bb);
		tx_light_kzbb = (TextView) findViewById(R.id.tx_light_kzbb);
		tx_light_gjbb = (TextView) findViewById(R.id.tx_light_gjbb);
		tx_light_yjbb = (TextView) findViewById(R.id.tx_light_yjbb);
		tx_light_xh = (TextView) findViewById(R.id.tx_light_xh);
		tx_light_gtin = (TextView) findViewById(R.id.tx_light_gtin);

		btn_win_close = (Button) findViewById(R.id.btn_win_close);
		btn_light_close_top = (Button) findViewById(R.id.btn_light_close_top);
		btn_win_save = (Button) findViewById(R.id.btn_win_save);
		btn_win_recognition = (Button) findViewById(R.id.btn_win_recognition);
		btn_rescan = (Button) findViewById(R.id.btn_scan);
	}

	/**
	 * Binds the RGBW panel. Each colour has a swatch whose background shows the colour and a text
	 * holding its hex string.
	 */
	private void initLight8RGBPopwindow() {

		light_8_rgb = (LinearLayout) findViewById(R.id.light_8_rgb);

		tx_light_8_rgb_sjscz_bg = (TextView) findViewById(R.id.tx_light_8_rgb_sjscz_bg);
		tx_light_8_rgb_sjscz = (TextView) findViewById(R.id.tx_light_8_rgb_sjscz);
		tx_light_8_rgb_jdssc_bg = (TextView) findViewById(R.id.tx_light_8_rgb_jdssc_bg);
		tx_light_8_rgb_jdssc = (TextView) findViewById(R.id.tx_light_8_rgb_jdssc);
		tx_light_8_rgb_stgzssc_bg = (TextView) findViewById(R.id.tx_light_8_rgb_stgzssc_bg);
		tx_light_8_rgb_stgzssc = (TextView) findViewById(R.id.tx_light_8_rgb_stgzssc);
	}

	/**
	 * Binds the colour-temperature panel: seven sliders, their value texts, dialog labels and five
	 * notes.
	 */
	private void initLight8SWPopwindow() {

		tx_sw_sjsw = (TextView) findViewById(R.id.tx_sw_sjsw);
		tx_sw_jdsw = (TextView) findViewById(R.id.tx_sw_jdsw);
		tx_sw_xtgzsw = (TextView) findViewById(R.id.tx_sw_xtgzsw);
		tx_sw_zlsw = (TextView) findViewById(R.id.tx_sw_zlsw);
		tx_sw_znsw = (TextView) findViewById(R.id.tx_sw_znsw);
		tx_sw_wlzlsw = (TextView) findViewById(R.id.tx_sw_wlzlsw);
		tx_sw_wlznsw = (TextView) findViewById(R.id.tx_sw_wlznsw);
		
		light_8_sw = (LinearLayout) findViewById(R.id.light_8_sw);

		pop_pos_light_8_sw_sjsw = (MySliderView) findViewById(R.id.pop_pos_light_8_sw_sjsw);
		pop_pos_light_8_sw_jdsw = (MySliderView) findViewById(R.id.pop_pos_light_8_sw_jdsw);
		pop_pos_light_8_sw_xtgzsw = (MySliderView) findViewById(R.id.pop_pos_light_8_sw_xtgzsw);
		pop_pos_light_8_sw_zlsw = (MySliderView) findViewById(R.id.pop_pos_light_8_sw_zlsw);
		pop_pos_light_8_sw_znsw = (MySliderView) findViewById(R.id.pop_pos_light_8_sw_znsw);
		pop_pos_light_8_sw_wlznsw = (MySliderView) findViewById(R.id.pop_pos_light_8_sw_wlznsw);
		pop_pos_light_8_sw_wlzlsw = (MySliderView) findViewById(R.id.pop_pos_light_8_sw_wlzlsw);
		
		
		tx_light_8_sw_sjsw = (TextView) findViewById(R.id.tx_light_8_sw_sjsw);
		tx_light_8_sw_jdsw = (TextView) findViewById(R.id.tx_light_8_sw_jdsw);
		tx_light_8_sw_xtgzsw = (TextView) findViewById(R.id.tx_light_8_sw_xtgzsw);
		tx_light_8_sw_zlsw = (TextView) findViewById(R.id.tx_light_8_sw_zlsw);
		tx_light_8_sw_znsw = (TextView) findViewById(R.id.tx_light_8_sw_znsw);
		tx_light_8_sw_wlzlsw = (TextView) findViewById(R.id.tx_light_8_sw_wlzlsw);
		tx_light_8_sw_wlznsw = (TextView) findViewById(R.id.tx_light_8_sw_wlznsw);
		tx_light_8_sw_xtgzsw_msg = (TextView) findViewById(R.id.tx_light_8_sw_xtgzsw_msg);
		tx_light_8_sw_jdsw_msg = (TextView) findViewById(R.id.tx_light_8_sw_jdsw_msg);
		tx_light_8_sw_sjsw_msg = (TextView) findViewById(R.id.tx_light_8_sw_sjsw_msg);
		tx_light_8_sw_wlzlsw_msg = (TextView) findViewById(R.id.tx_light_8_sw_wlzlsw_msg);
		tx_light_8_sw_wlznsw_msg = (TextView) findViewById(R.id.tx_light_8_sw_wlznsw_msg);
		
		// The notes start hidden. They appear only when a value is at the 8001 position or when a
		// loaded raw value is 65535 or 8001.
		tx_light_8_sw_wlzlsw_msg.setVisibility(View.GONE);
		tx_light_8_sw_wlznsw_msg.setVisibility(View.GONE);
		tx_light_8_sw_xtgzsw_msg.setVisibility(View.GONE);
		tx_light_8_sw_jdsw_msg.setVisibility(View.GONE);
		tx_light_8_sw_sjsw_msg.setVisibility(View.GONE);
	}

	/**
	 * Binds the switch panel: four model sliders, the lock-time slider and their texts, plus three
	 * read-only state texts.
	 */
	private void initLight7Popwindow() {
		tx_relay_sxjtmx = (TextView) findViewById(R.id.tx_relay_sxjtmx);
		tx_relay_sxdkmx = (TextView) findViewById(R.id.tx_relay_sxdkmx);
		tx_relay_xxjtmx = (TextView) findViewById(R.id.tx_relay_xxjtmx);
		tx_relay_xxdkmx = (TextView) findViewById(R.id.tx_relay_xxdkmx);
		tx_relay_gzfbsj = (TextView) findViewById(R.id.tx_relay_gzfbsj);
		
		light_7 = (LinearLayout) findViewById(R.id.light_7);
		pop_pos_sxjtmx = (MySliderView) findViewById(R.id.pop_pos_sxjtmx);
		pop_pos_sxdkmx = (MySliderView) findViewById(R.id.pop_pos_sxdkmx);
		pop_pos_xxjtmx = (MySliderView) findViewById(R.id.pop_pos_xxjtmx);
		pop_pos_xxdkmx = (MySliderView) findViewById(R.id.pop_pos_xxdkmx);
		pop_pos_gzfbsj = (MySliderView) findViewById(R.id.pop_pos_gzfbsj);
		tx_light_7_sxjtmx =(TextView) findViewById(R.id.tx_light_7_sxjtmx);
		tx_light_7_sxdkmx =(TextView) findViewById(R.id.tx_light_7_sxdkmx);
		tx_light_7_xxjtmx =(TextView) findViewById(R.id.tx_light_7_xxjtmx);
		tx_light_7_xxdkmx =(TextView) findViewById(R.id.tx_light_7_xxdkmx);
		tx_light_7_gzfbsj =(TextView) findViewById(R.id.tx_light_7_gzfbsj);
		tx_light_7_kgzt =(TextView) findViewById(R.id.tx_light_7_kgzt);
		tx_light_7_zzlx =(TextView) findViewById(R.id.tx_light_7_zzlx);
		tx_light_7_tz =(TextView) findViewById(R.id.tx_light_7_tz);
	}
	

	/**
	 * Binds the LED panel: the curve radio group, the start-time slider and texts, and the
	 * read-only fault, type, mode and trait texts.
	 */
	private void initLight6Popwindow() {
		tx_led_kstgsj = (TextView) findViewById(R.id.tx_led_kstgsj);
		light_6 = (LinearLayout) findViewById(R.id.light_6);
		pop_rdo_group_tgqx= (RadioGroup) findViewById(R.id.pop_rdo_group_tgqx);
		pop_rdo_tgqx_0= (RadioButton) findViewById(R.id.pop_rdo_tgqx_0);
		pop_rdo_tgqx_1= (RadioButton) findViewById(R.id.pop_rdo_tgqx_1);
		
		tx_light_6_kstgsj = (TextView) findViewById(R.id.tx_light_6_kstgsj);
		tx_light_6_djgzzt = (TextView) findViewById(R.id.tx_light_6_djgzzt);
		tx_light_6_zxkstgsj = (TextView) findViewById(R.id.tx_light_6_zxkstgsj);
		tx_light_6_djlx = (TextView) findViewById(R.id.tx_light_6_djlx);
		tx_light_6_zcdqdms = (TextView) findViewById(R.id.tx_light_6_zcdqdms);
		tx_light_6_tz = (TextView) findViewById(R.id.tx_light_6_tz);
		
		pop_pos_kstgsj = (MySliderView) findViewById(R.id.pop_pos_kstgsj);
		pop_pos_zxkstgsj = (MySliderView) findViewById(R.id.pop_pos_zxkstgsj);
		// This slider is never shown. showLight6 uses it only to push the minimum start time into
		// tx_light_6_zxkstgsj.
		pop_pos_zxkstgsj.setVisibility(View.GONE);
	}

    /**
     * 滑动位置改变监听事件
     */
    MySliderView.OnChangeListener onPositionChangelisten = new MySliderView.OnChangeListener() {

		// Handles every slider move and keeps related values consistent. Corrections are made by
		// moving the offending slider with setValue, so the text beside it follows only if that
		// call reports back through this listener.
		@Override
		public void onChanged(MySliderView pos, int n) {
			switch (pos.getId()) {
			case R.id.pop_pos_xtgz:
				tx_xtgz.setText(n + "");
				if (n == 255) {
					tx_xtgzld_msg.setVisibility(View.VISIBLE);
				} else {
					tx_xtgzld_msg.setVisibility(View.GONE);
				}
				break;
			// Actual brightness at 255 or 0 is left as it is. Any other value is held between the
			// current minimum and maximum: with zd 200 and zx 50, dragging to 220 moves the slider
			// back to 200, and dragging to 30 moves it to 50.
			case R.id.pop_pos_sj:
				tx_sj.setText(String.valueOf(n));
				if (n == 255) {
					tx_sjld_msg.setVisibility(View.VISIBLE);
				} else if (n == 0) {
					tx_sj.setText(String.valueOf(n));
					tx_sjld_msg.setVisibility(View.GONE);
				} else {
					tx_sjld_msg.setVisibility(View.GONE);
					int dangqianzd = pop_pos_zd.getValue();
					int dangqianzx = pop_pos_zx.getValue();
					if (n > dangqianzd) {
						pop_pos_sj.setValue(dangqianzd);
					} else if (n < dangqianzx) {
						pop_pos_sj.setValue(dangqianzx);
					}
				}
				break;
			case R.id.pop_pos_jd:
				tx_jd.setText(n + "");
				if (n == 255) {
					tx_jdld_msg.setVisibility(View.VISIBLE);
				} else {
					tx_jdld_msg.setVisibility(View.GONE);
				}
				break;
			// A maximum below the minimum is rejected with a toast and snapped to the minimum.
			// Otherwise the actual brightness is pulled down to the new maximum unless it is 255:
			// with actual 180, moving the maximum to 150 sets actual to 150.
			case R.id.pop_pos_zd:
				if (n < pop_pos_zx.getValue()) {
					showTextToast(R.string.zuidaliangdu_err);
					pop_pos_zd.setValue(pop_pos_zx.getValue());
				} else {
					tx_zd.setText(n + "");
					int dangqianjd = pop_pos_sj.getValue();
					if (dangqianjd > n && dangqianjd != 255) {
						pop_pos_sj.setValue(n);
					}
				}

				break;
			// Mirror of the maximum case. A minimum above the maximum is snapped back with a
			// toast. Otherwise an actual value below it, including 0 but not 255, is raised to it:
			// with actual 0, a minimum of 10 sets actual to 10.
			case R.id.pop_pos_zx:
				if (n > pop_pos_zd.getValue()) {
					showTextToast(R.string.zuixiaoliangdu_err);
					pop_pos_zx.setValue(pop_pos_zd.getValue());
				} else {
					tx_zx.setText(n + "");
					int dangqianjd = pop_pos_sj.getValue();
					if (dangqianjd < n && dangqianjd != 255) {
						pop_pos_sj.setValue(n);
					}
				}

				break;
				
				
			// The start-time slider moves in steps of 25, so position 4 displays 100. The same
			// factor is used by getSliderVaiue when saving and by the dialog's step.
			case R.id.pop_pos_kstgsj:
				tx_light_6_kstgsj.setText(n*25+"");
				break;
				
				
			case R.id.pop_pos_sxjtmx://上行接通模型（开）
				tx_light_7_sxjtmx.setText(n + "");
				break;
				
			case R.id.pop_pos_sxdkmx://上行断开模型（关）
				tx_light_7_sxdkmx.setText(n + "");
				break;
				
			case R.id.pop_pos_xxjtmx://下行接通模型（开）
				tx_light_7_xxjtmx.setText(n + "");
				break;
				
			case R.id.pop_pos_xxdkmx:
				tx_light_7_xxdkmx.setText(n + "");
				break;
				
			// The lock-time slider moves in steps of 10, so position 12 displays 120. Saving
			// multiplies by 10 in the same way.
			case R.id.pop_pos_gzfbsj:
				tx_light_7_gzfbsj.setText((n*10)+"");
				break;
				
				
			// Position 8001, one past the 8000 top of the coldest slider, is displayed as 65535
			// with the note shown. Any other position is held between the current warmest (znsw)
			// and coldest (zlsw) values by setSWSjAndJdAndXtgzValue.
			case R.id.pop_pos_light_8_sw_sjsw:
				if(n==8001){
					tx_light_8_sw_sjsw_msg.setVisibility(View.VISIBLE);
					tx_light_8_sw_sjsw.setText(65535+"");
				}else{
					tx_light_8_sw_sjsw_msg.setVisibility(View.GONE);
					setSWSjAndJdAndXtgzValue(pop_pos_light_8_sw_sjsw,pop_pos_light_8_sw_sjsw.getValue());
				}
				break;
				
			case R.id.pop_pos_light_8_sw_jdsw:
				if(n==8001){
					tx_light_8_sw_jdsw_msg.setVisibility(View.VISIBLE);
					tx_light_8_sw_jdsw.setText(65535+"");
				}else{
					tx_light_8_sw_jdsw_msg.setVisibility(View.GONE);
					setSWSjAndJdAndXtgzValue(pop_pos_light_8_sw_jdsw,pop_pos_light_8_sw_jdsw.getValue());
				}
				break;
				
			case R.id.pop_pos_light_8_sw_xtgzsw:
				if(n==8001){
					tx_light_8_sw_xtgzsw_msg.setVisibility(View.VISIBLE);
					tx_light_8_sw_xtgzsw.setText(65535+"");
				}else{
					tx_light_8_sw_xtgzsw_msg.setVisibility(View.GONE);
					setSWSjAndJdAndXtgzValue(pop_pos_light_8_sw_xtgzsw,pop_pos_light_8_sw_xtgzsw.getValue());
				}
				break;
				
			// The coldest and warmest sliders share setZlswAndZnsw. The flag tells it which end
			// moved.
			case R.id.pop_pos_light_8_sw_zlsw:
				setZlswAndZnsw(true, pop_pos_light_8_sw_zlsw.getValue());
				break;
				
			case R.id.pop_pos_light_8_sw_znsw:
				setZlswAndZnsw(false, pop_pos_light_8_sw_znsw.getValue());
				break;
				
			// The physical coldest must stay above the physical warmest, and a warmest of 8001
			// counts as 1000. With physical warmest 3000, dragging the physical coldest to 2500
			// moves it to 3001. An accepted value that is not 8001 also pulls the coldest slider
			// down to it if the coldest is higher.
			case R.id.pop_pos_light_8_sw_wlzlsw:
				int lengRuan=pop_pos_light_8_sw_wlznsw.getValue();
				if(lengRuan==8001){
					lengRuan=1000;
				}
				if(n== 8001 || lengRuan<n){
					if(n== 8001){
						tx_light_8_sw_wlzlsw.setText(65535+"");
						tx_light_8_sw_wlzlsw_msg.setVisibility(View.VISIBLE);
					}else{
						tx_light_8_sw_wlzlsw.setText(pop_pos_light_8_sw_wlzlsw.getValue()+"");
						tx_light_8_sw_wlzlsw_msg.setVisibility(View.GONE);
						int zl=pop_pos_light_8_sw_zlsw.getValue();//当前冷值
						if(zl >pop_pos_light_8_sw_wlzlsw.getValue()){
							pop_pos_light_8_sw_zlsw.setValue(pop_pos_light_8_sw_wlzlsw.getValue());
						}
					}
				}else{
					pop_pos_light_8_sw_wlzlsw.setValue(lengRuan+1);
				}
				
				break;
				
			// The physical warmest must stay below the physical coldest, and a coldest of 8001
			// counts as 8000. With physical coldest 6000, dragging to 6500 moves the warmest to
			// 5999. An accepted value that is not 8001 also raises the warmest slider to it if the
			// warmest is lower.
			case R.id.pop_pos_light_8_sw_wlznsw:
				int max=pop_pos_light_8_sw_wlzlsw.getValue();
				if(max==8001){
					max=8000;
				}
				if(n== 8001 || max>n){
					if(pop_pos_light_8_sw_wlznsw.getValue()==8001){
						tx_light_8_sw_wlznsw.setText(65535+"");
						tx_light_8_sw_wlznsw_msg.setVisibility(View.VISIBLE);
					}else{
						tx_light_8_sw_wlznsw.setText(pop_pos_light_8_sw_wlznsw.getValue()+"");
						tx_light_8_sw_wlznsw_msg.setVisibility(View.GONE);
						int zn=pop_pos_light_8_sw_znsw.getValue();//当前暖值
						if(zn < pop_pos_light_8_sw_wlznsw.getValue()){
							pop_pos_light_8_sw_znsw.setValue(pop_pos_light_8_sw_wlznsw.getValue());
						}
					}
				}else{
					pop_pos_light_8_sw_wlznsw.setValue(max-1);
				}
				
				break;

			}
		}
	};
	
    /**
     * 色温 冷暖值 物理最冷 物理最暖 滑动限位
     * @param value 冷暖值 数值
     */
	private void setWLZLValue(int value){	
		// Bounds a physical-coldest value against the physical warmest (8001 read as 1000). A
		// value of 8001 is treated as 8000 and shows the note. A value below the physical warmest
		// moves the slider up to it and returns early. Otherwise the coldest slider, and the
		// warmest too if both are above the value, are pulled down to it before the text is
		// refreshed.
		int zl=pop_pos_light_8_sw_zlsw.getValue();//当前冷值
		int zn=pop_pos_light_8_sw_znsw.getValue();//当前暖值
		int wn=pop_pos_light_8_sw_wlznsw.getValue();//物理最暖
		if(wn==8001){
			wn=1000;
		}
		tx_light_8_sw_wlzlsw_msg.setVisibility(View.GONE);
		if(value == 8001){
			value=8000;
			tx_light_8_sw_wlzlsw_msg.setVisibility(View.VISIBLE);
		}else if(value< wn){
			pop_pos_light_8_sw_wlzlsw.setValue(wn);//当前色温 的 物理最冷值 <=当前 的物理最暖值
			return ;
		}
			if(zl>value && zn<value){
				zl=value;
				pop_pos_light_8_sw_zlsw.setValue(zl);
			}else if(zl >value && zn>value){
				pop_pos_light_8_sw_zlsw.setValue(value);
				pop_pos_light_8_sw_znsw.setValue(value);
			}
				
			
		int max=pop_pos_light_8_sw_wlzlsw.getValue();
		int min=pop_pos_light_8_sw_wlznsw.getValue();
		if(max== 8001){
			tx_light_8_sw_wlzlsw.setText(String.valueOf(65535));
		}else{
			tx_light_8_sw_wlzlsw.setText(String.valueOf(pop_pos_light_8_sw_wlzlsw.getValue()));
		}
	}
	
	/**
	 * 色温 冷暖值 物理最冷 物理最暖 滑动限位
	 * @param value 冷暖值 物理最暖 数值
	 */
	private void setWLZNValue(int value){
		// Mirror of setWLZLValue for the physical warmest. 8001 is treated as 1000 with the note
		// shown. A value above the physical coldest (8001 read as 8000) is clamped to it and
		// returns early. Otherwise the warmest slider, and the coldest if both are below, are
		// raised to the value.
		int zn=pop_pos_light_8_sw_znsw.getValue();//当前暖值
		int zl=pop_pos_light_8_sw_zlsw.getValue();//当前冷值
		int wl=pop_pos_light_8_sw_wlzlsw.getValue();//当前物理最冷
		if(wl== 8001){
			wl=8000;
		}
		tx_light_8_sw_wlznsw_msg.setVisibility(View.GONE);
		if(value== 8001){
			tx_light_8_sw_wlznsw_msg.setVisibility(View.VISIBLE);
			value=1000;
		}else if(value >wl){//当前色温 > 物理最冷
			pop_pos_light_8_sw_wlznsw.setValue(wl);
			return ;
		}
			if(zn<value && zl<value){
				pop_pos_light_8_sw_zlsw.setValue(value);
				pop_pos_light_8_sw_znsw.setValue(value);
			}else if(zn<value && zl >value){
				pop_pos_light_8_sw_znsw.setValue(value);
			}
			int max=pop_pos_light_8_sw_wlzlsw.getValue();
			int min=pop_pos_light_8_sw_wlznsw.getValue();
			if(min== 8001){//如果是无效值显示 65535
				tx_light_8_sw_wlznsw.setText(String.valueOf(65535));
			}else{
				tx_light_8_sw_wlznsw.setText(String.valueOf(pop_pos_light_8_sw_wlznsw.getValue()));
			}
	}
	
	/**
	 * 实际、加电、系统故障色温限定在最暖与最冷之间
	 * @param pos
	 * @param value
	 */
	private void setSWSjAndJdAndXtgzValue(MySliderView pos,int value){
		// The lower bound is the current warmest slider and the upper bound is the current
		// coldest. With warmest 2700 and coldest 6500, a value of 7000 becomes 6500 with a toast,
		// and 2000 becomes 2700. An in-range value is only written to the text.
		int min = pop_pos_light_8_sw_znsw.getValue();// 当前 最暖
		int max = pop_pos_light_8_sw_zlsw.getValue();// 当前 最冷
		if (value > max) {
			showToastSWErr(pos, max, true);// 超过最冷
		} else if (value < min) {
			showToastSWErr(pos, min, true);// 低于最暖
		} else {
			showToastSWErr(pos, value, false);
		}
	}
	/**
	 * 设置滑动值
	 * 
	 * @param pos
	 * @param value
	 * @param isErr
	 */
	private void showToastSWErr(MySliderView pos, int value, boolean isErr) {
		// Always writes the value to the slider's text. Only an out-of-range call also moves the
		// slider and shows the matching error toast. Ids other than the three dependent sliders do
		// nothing.
		switch (pos.getId()) {
		
		case R.id.pop_pos_light_8_sw_sjsw:
			tx_light_8_sw_sjsw.setText(String.valueOf(value));
			if (isErr) {
				pop_pos_light_8_sw_sjsw.setValue(value);
				showTextToast(R.string.shijisewen_err);
			}
			break;

		case R.id.pop_pos_light_8_sw_jdsw:
			tx_light_8_sw_jdsw.setText(String.valueOf(value));
			if (isErr) {
				pop_pos_light_8_sw_jdsw.setValue(value);
				showTextToast(R.string.jiadiansewen_err);
			}
			break;
			
		case R.id.pop_pos_light_8_sw_xtgzsw:
			tx_light_8_sw_xtgzsw.setText(String.valueOf(value));
			if (isErr) {
				pop_pos_light_8_sw_xtgzsw.setValue(value);
				showTextToast(R.string.xitongguzhangsewen_err);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 色温 冷暖值 物理最冷 物理最暖 滑动限位
	 * @param isZL
	 * @param value
	 */
	private void setZlswAndZnsw(boolean isZL,int value){		
		
		// Both physical bounds are read with 8001 mapped to their range ends, 8000 and 1000. When
		// the moved end crosses the other end, either the moved end snaps back with a toast or the
		// other end follows. Which one happens depends on whether the physical bound still leaves
		// room. The three dependent sliders are set to the same value in either case.
		int wl=pop_pos_light_8_sw_wlzlsw.getValue();//当前物理最冷值
		int wn=pop_pos_light_8_sw_wlznsw.getValue();//当前物理最暖值
		if(wl== 8001){
			wl=8000;
		}
		if(wn==8001){
			wn=1000;
		}
		if(isZL){
			int zn=pop_pos_light_8_sw_znsw.getValue();
			// Example: warmest 3000, physical coldest 8000, coldest dragged to 2500. Since 8000 >
			// 3000, the coldest and the three dependent sliders all become 3000 and the toast
			// shows.
			if(value<zn){
				if(wl> zn){
					pop_pos_light_8_sw_zlsw.setValue(zn);
					pop_pos_light_8_sw_sjsw.setValue(zn);
					pop_pos_light_8_sw_jdsw.setValue(zn);
					pop_pos_light_8_sw_xtgzsw.setValue(zn);
					 showTextToast(R.string.zuilengsewen_err);
				}else{
					pop_pos_light_8_sw_znsw.setValue(value);
					pop_pos_light_8_sw_sjsw.setValue(value);
					pop_pos_light_8_sw_jdsw.setValue(value);
					pop_pos_light_8_sw_xtgzsw.setValue(value);
				}
			}else{
				znAndZlChangeSetValue(isZL,pop_pos_light_8_sw_sjsw, value);
				znAndZlChangeSetValue(isZL,pop_pos_light_8_sw_jdsw, value);
				znAndZlChangeSetValue(isZL,pop_pos_light_8_sw_xtgzsw, value);		
			}
			// The text is read back from the slider after any snap, so it shows the value that was
			// kept.
			tx_light_8_sw_zlsw.setText(String.valueOf(pop_pos_light_8_sw_zlsw.getValue()));
		}else{
			int zl=pop_pos_light_8_sw_zlsw.getValue();
			// Mirror for the warmest end. Crossing above the coldest either snaps back to the
			// coldest with a toast or drags the coldest and the dependents up to the new value.
			if(value >zl){
				if(wn< zl){
					pop_pos_light_8_sw_znsw.setValue(zl);
					pop_pos_light_8_sw_sjsw.setValue(zl);
					pop_pos_light_8_sw_jdsw.setValue(zl);
					pop_pos_light_8_sw_xtgzsw.setValue(zl);
					 showTextToast(R.string.zuinuansewen_err);
				}else{
					pop_pos_light_8_sw_zlsw.setValue(value);
					pop_pos_light_8_sw_sjsw.setValue(value);
					pop_pos_light_8_sw_jdsw.setValue(value);
					pop_pos_light_8_sw_xtgzsw.setValue(value);
				}			
			}else{
				znAndZlChangeSetValue(isZL,pop_pos_light_8_sw_sjsw, value);
				znAndZlChangeSetValue(isZL,pop_pos_light_8_sw_jdsw, value);
				znAndZlChangeSetValue(isZL,pop_pos_light_8_sw_xtgzsw, value);	
			}
			tx_light_8_sw_znsw.setText(String.valueOf(pop_pos_light_8_sw_znsw.getValue()));
		}
		
	}
	
	/**
	 *  色温 冷暖值 物理最冷 物理最暖 滑动限位
	 * @param isZL
	 * @param pos
	 * @param n
	 */
	private void znAndZlChangeSetValue(boolean isZL,MySliderView pos,int n){
		// A slider at 8001 is left alone. Otherwise a new coldest lowers any value above it, and a
		// new warmest raises any value below it. With coldest set to 5000, a dependent at 6000
		// becomes 5000 and one at 4000 stays.
		int num=pos.getValue();
		if(num != 8001){
			if(isZL){
				if(n < num ){
					pos.setValue(n);
				}
			}else{
				if(n > num){
					pos.setValue(n);
				}
			}
		}
	}

	private View.OnClickListener colorListen = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each swatch opens the picker paired with its own hex text.
			switch (v.getId()) {

			case R.id.tx_light_8_rgb_sjscz_bg:
				showColorDialog(tx_light_8_rgb_sjscz_bg,tx_light_8_rgb_sjscz);
				break;

			case R.id.tx_light_8_rgb_jdssc_bg:
				showColorDialog(tx_light_8_rgb_jdssc_bg,tx_light_8_rgb_jdssc);
				break;

			case R.id.tx_light_8_rgb_stgzssc_bg:
				showColorDialog(tx_light_8_rgb_stgzssc_bg,tx_light_8_rgb_stgzssc);
				break;

			default:
				break;
			}

		}
	};
	/**
	 * 显示颜色选择框
	 */
	protected void showColorDialog(final TextView tx_color,final TextView tx) {
		// The picker starts from the first six characters of an eight-character text, read as an
		// RGB hex colour. Any other text starts it at white. The chosen six-digit colour paints
		// the swatch, and ColorParam.fromHex(color + "00").toHexStr() becomes the text that saving
		// sends.
		int xcolor=Color.WHITE;
		String str=tx.getText().toString();
		if(!TextUtils.isEmpty(str)){
			if(str.length()==8){
				String color_1=str.substring(0, 6);
				xcolor=Color.parseColor("#"+color_1);
			}
		}
		ColorPickerDialog dialog = new ColorPickerDialog(
				EditLightActivity.this, xcolor,
				new ColorPickerDialog.OnColorSelectedListener() {
					/**
					 * 返回修改后的color值
					 */
					@Override
					public void onColorSelected(String color) {
						tx_color.setBackgroundColor(Color.parseColor("#"+color));
						String s=ColorParam.fromHex(color+"00")
								.toHexStr();
						tx.setText(s);
					}

				});
		dialog.show();

	}

	public View.OnClickListener listen = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both close buttons start the exit animation and broadcast "cancel". Rescan finishes
			// through closeLightPopupWindow_Scan only when the scan dialog reports success. Save
			// posts only if canEdit passes.
			switch (v.getId()) {
			case R.id.btn_light_close_top:
				closeLightPopupWindow();
				// The cancel broadcast goes out at once, while the exit animation is still running
				// and before finish() is called.
				sendCloseBroadCast();
				break;
			case R.id.btn_scan:
				ScanUtils.reScanDialog(info.getGID(), lcuId + "",
						EditLightActivity.this, new ScanSuccessCallBack() {
							@Override
							public void success() {
								closeLightPopupWindow_Scan();
							}
						});
				break;
			case R.id.btn_win_recognition:
				discriminate();// 智能识别
				break;
			case R.id.btn_win_save:
				if(canEdit()){
					editLight();
				}
				break;

			case R.id.btn_win_close:
				closeLightPopupWindow();
				sendCloseBroadCast();
				break;
				
			case R.id.tx_pop_tgsj:
				selectDimmingTime();
				break;
				
			case R.id.tx_pop_tgsl:
				selectDimmingRate();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Hides all four type panels so the caller can show exactly one.
	 */
	private void setLightEditGone() {
		light_6.setVisibility(View.GONE);
		light_7.setVisibility(View.GONE);
		light_8_rgb.setVisibility(View.GONE);
		light_8_sw.setVisibility(View.GONE);
	}

	private void showLight6(LightInfo info) {
		setLightEditGone();
		light_6.setVisibility(View.VISIBLE);
		
		// Only a decoded curve of 0 or 1 checks a radio button. Any other value leaves the group
		// as it was.
		String tgqx=info.getDimmingCurve();
		if(!TextUtils.isEmpty(tgqx)){
			int tg=Methods.hexStrToNumber(tgqx);			
			if (tg==0) {
				pop_rdo_tgqx_0.setChecked(true);
			} else if (tg==1){
				pop_rdo_tgqx_1.setChecked(true);
			}  
		}
		
		
		// An empty minimum start time is read as "0000". The slider's lower bound is that minimum
		// divided by 25 and its upper bound is 27, so the range ends at 27*25 = 675. A minimum of
		// 100 gives a lower position of 4.
		String zxtg = info.getMiniMoveLight();
		if (TextUtils.isEmpty(zxtg)) {
			zxtg = "0000";
		}
		pop_pos_kstgsj.setMinAndMaxValue(Methods.hexStrToNumber(zxtg)/25, 27);
		showSilderValue(pop_pos_zxkstgsj, zxtg, 25,tx_light_6_zxkstgsj, "",0);

		// A start time below the minimum is replaced by the minimum for display. When the field is
		// empty the slider and text are not touched.
		String kstgsj=info.getMoveLight();
		if(!TextUtils.isEmpty(kstgsj)){
			int tgsj=Methods.hexStrToNumber(kstgsj);
			int zxtgsj=Methods.hexStrToNumber(zxtg);
			if (tgsj<zxtgsj) {
				showSilderValue(pop_pos_kstgsj, zxtg, 25,tx_light_6_kstgsj, "",0);
			} else {
				showSilderValue(pop_pos_kstgsj, kstgsj, 25,tx_light_6_kstgsj, "",0);
			}
			
		}
				
		String djgzzt=info.getFaultStatus();
		if(!TextUtils.isEmpty(djgzzt)){
			tx_light_6_djgzzt.setText(ControlDeviceState.getType6LampFaultState(djgzzt));
		}
		String ltype=info.getLType();
		if(!TextUtils.isEmpty(ltype)){
			tx_light_6_djlx.setText(ControlDeviceState.getType6LampType(ltype));
		}
		
		String SDMode=info.getSDMode();
		if(!TextUtils.isEmpty(SDMode)){
			tx_light_6_zcdqdms.setText(ControlDeviceState.getType6LampDrivenModeType(SDMode));
		}
		String trait=info.getTrait();
		if(!TextUtils.isEmpty(trait)){
			tx_light_6_tz.setText(ControlDeviceState.getType6LampCharacter(trait));
		}
		
	}

	/**
	 * Fills the switch panel. Empty fields fall back to 1, 255, 255, 0 and 0 in the order of the
	 * calls. A stored lock time of 120 puts the slider at 12 with text "120".
	 */
	private void showLight7(LightInfo info) {
		setLightEditGone();
		light_7.setVisibility(View.VISIBLE);
		showSilderValue(pop_pos_sxjtmx, info.getUplinkSwitch(), 1, tx_light_7_sxjtmx,"",1);
		showSilderValue(pop_pos_sxdkmx, info.getUpstreamOff(), 1, tx_light_7_sxdkmx,"",255);
		showSilderValue(pop_pos_xxjtmx, info.getDownThrough(), 1, tx_light_7_xxjtmx,"",255);
		showSilderValue(pop_pos_xxdkmx, info.getDownBreak(), 1, tx_light_7_xxdkmx,"",0);
		showSilderValue(pop_pos_gzfbsj, info.getFaultLocking(), 10, tx_light_7_gzfbsj,"s",0);
		tx_light_7_kgzt.setText(ControlDeviceState.getLight7State(info.getSwitchStatus()));
		tx_light_7_zzlx.setText(ControlDeviceState.getLight7Type(info.getSwitchtype()));
		tx_light_7_tz.setText(ControlDeviceState.getLight7TZ(info.getFeatures()));
	}

	/**
	 * Fills the RGBW panel. Only eight-character colours are applied; see setColorAndRGB.
	 */
	private void showLight8RGB(LightInfo info) {
		setLightEditGone();
		light_8_rgb.setVisibility(View.VISIBLE);
		setColorAndRGB(tx_light_8_rgb_sjscz_bg,tx_light_8_rgb_sjscz, info.getActualColor());

		setColorAndRGB(tx_light_8_rgb_jdssc_bg,tx_light_8_rgb_jdssc, info.getChargingColor());

		setColorAndRGB(tx_light_8_rgb_stgzssc_bg,tx_light_8_rgb_stgzssc, info.getFaultColor());
	}

	/**
	 * Fills the colour-temperature panel. The ranges are set before the values. Coldest and
	 * warmest get 1000 to 8000, and the three dependent values get one more position, 8001.
	 */
	private void showLight8SW(LightInfo info) {
		setLightEditGone();
		light_8_sw.setVisibility(View.VISIBLE);
		
		int wlzl=TextUtils.isEmpty(info.getSWPhysicalColdest())?65535:Methods.hexStrToNumber(info.getSWPhysicalColdest());
		int	wlzn=TextUtils.isEmpty(info.getSWPhysicalHottest())?65535:Methods.hexStrToNumber(info.getSWPhysicalHottest());
		// A stored 65535, or an empty field, for a physical bound becomes the range end (8000
		// coldest, 1000 warmest).
		// That end is then used as the fallback when the coldest or warmest field is empty.
		if(wlzl==65535){
			wlzl=8000;          
		}
		if(wlzn==65535){
			wlzn=1000;
		}
		pop_pos_light_8_sw_zlsw.setMinAndMaxValue(1000, 8000);//1000-8000
		pop_pos_light_8_sw_znsw.setMinAndMaxValue(1000, 8000);
		pop_pos_light_8_sw_sjsw.setMinAndMaxValue(1000, 8001);
		pop_pos_light_8_sw_jdsw.setMinAndMaxValue(1000, 8001);
		pop_pos_light_8_sw_xtgzsw.setMinAndMaxValue(1000, 8001);
		
		// Empty physical bounds load as 8001 and the three dependent values as 1. Empty coldest
		// and warmest load as the adjusted physical bounds computed above.
		showSWSilderValue(pop_pos_light_8_sw_wlzlsw, info.getSWPhysicalColdest(), 1,tx_light_8_sw_wlzlsw, "",8001,tx_light_8_sw_wlzlsw_msg);
		showSWSilderValue(pop_pos_light_8_sw_wlznsw, info.getSWPhysicalHottest(), 1,tx_light_8_sw_wlznsw, "",8001,tx_light_8_sw_wlznsw_msg);
		showSWSilderValue(pop_pos_light_8_sw_sjsw, info.getSWActual(), 1,tx_light_8_sw_sjsw, "",1,tx_light_8_sw_sjsw_msg);
		showSWSilderValue(pop_pos_light_8_sw_jdsw, info.getSWPower(), 1,tx_light_8_sw_jdsw, "",1,tx_light_8_sw_jdsw_msg);
		showSWSilderValue(pop_pos_light_8_sw_xtgzsw, info.getSWFault(), 1,tx_light_8_sw_xtgzsw, "",1,tx_light_8_sw_xtgzsw_msg);
		showSilderValue(pop_pos_light_8_sw_zlsw,info.getSWColdest(), 1,tx_light_8_sw_zlsw,"",wlzl);
		showSilderValue(pop_pos_light_8_sw_znsw,info.getSWHottest(), 1,tx_light_8_sw_znsw,"",wlzn);
		
	}

	/**
	 * Fills the common fields from the record, then shows the type panel and plays the entry
	 * animation. The sheet is scrolled to the top first.
	 */
	private void showLightPopwindow() {
		scroll_light.scrollTo(0, 0);
		et_pop_light.setText(info.getGearName());
		lightType = DeviceType.valueOf(Methods.hexStrToNumber(info.getGType()));
		String oMode = info.getOMode();

		// Any run mode other than empty or "0000" selects the second radio button.
		if (!TextUtils.isEmpty(oMode)&&!oMode.equals("0000")) {
			pop_rdo_yn.setChecked(true);
		} else {
			pop_rdo_bz.setChecked(true);
		}
		// The maximum is filled before the physical minimum becomes the lower bound of both the
		// minimum and maximum sliders, with an upper bound of 254.
		showSilderValue(pop_pos_zd, info.getFull(), tx_zd);

		if (!TextUtils.isEmpty(info.getPhysicalMinimum())) {
			int wlzxld = Methods.hexStrToNumber(info.getPhysicalMinimum());
			pop_pos_zx.setMinAndMaxValue(wlzxld, 254);
			pop_pos_zd.setMinAndMaxValue(wlzxld, 254);
		}

		showSilderValue(pop_pos_zx, info.getMinimum(), tx_zx);
		showSilderValue(pop_pos_jd, info.getCharging(), tx_jd);
		// The 255 notes are set here by hand because the slider listener is not attached yet while
		// filling.
		setLightShowMsg(info.getCharging(), pop_pos_jd);
		showSilderValue(pop_pos_sj, info.getActual(), tx_sj);
		setLightShowMsg(info.getActual(), pop_pos_sj);
		showSilderValue(pop_pos_xtgz, info.getFault(), tx_xtgz);
		setLightShowMsg(info.getFault(), pop_pos_xtgz);
		// The stored dimming value is kept in tenths: 28 is displayed as "2.8s".
		int dimming = Methods.hexStrToNumber(info.getDimming());
		selectTimeValue=dimming;
		tx_pop_tgsj.setText(round(selectTimeValue));//调光时间
		int rateMove=Methods.hexStrToNumber(info.getRateMove());
		// A stored rate of 1 to 15 selects rate[rateMove - 1]. Anything else displays the first
		// entry and resets the id to 1.
		if (rateMove<=15 && rateMove>=1) {
			selectRateId=rateMove;
			tx_pop_tgsl.setText(rate[rateMove-1] + "");//调光速率
		} else {
			tx_pop_tgsl.setText(rate[0] + "");
			selectRateId=1;
		}
		tx_light_zt.setText(ControlDeviceState.getControlDeviceState(info.getStatus()));
		setTextDataHexToNum(tx_light_wlzxld, info.getPhysicalMinimum(), "");
		tx_light_lx.setText(ControlDeviceState.getLightType(lightType));
		tx_light_bb.setText(DeviceVersionUtil.getLightVersionAndEVersion(info.getVersion()));
		tx_light_kzbb.setText(DeviceVersionUtil.getLightVersionAndEVersion(info.getEVersion()));
		tx_light_gjbb.setText(DeviceVersionUtil.getLightFVVersionAndHVersion(info.getFVersion()));
		tx_light_yjbb.setText(DeviceVersionUtil.getLightFVVersionAndHVersion(info.getHVersion()));
		tx_light_xh.setText(info.getSN());
		// The GTIN is decoded with hexStrToBigNumber, so values too large for an int still
		// display.
		tx_light_gtin.setText(String.valueOf(Methods.hexStrToBigNumber(info.getGTIN())));
		tx_light_jh.setText(Methods.hexStrToString(info.getPartNO()));
		setNumSN(tx_light_djz, info.getLamps());
		setNumSN(tx_light_sn, info.getGearSN());
		showLight(info, lightType);
		showLightAnim();
	}

	/**
	 * Each of the four known types shows its panel. Other types call no panel method, so panel
	 * visibility stays as the layout sets it.
	 */
	private void showLight(LightInfo info, DeviceType lightType) {
		switch (lightType) {
		case LED:
			showLight6(info);
			break;
		case SWITCH:
			showLight7(info);
			break;
		case RGBW:
			showLight8RGB(info);
			break;
		case COLOR_TEMPERATURE:
			showLight8SW(info);
			break;
		default:
			break;
		}
	}

	/**
	 * An empty value counts as 0, and only 255 shows the note. Ids other than the three brightness
	 * sliders are ignored.
	 */
	private void setLightShowMsg(String value, MySliderView pos) {
		int charging = 0;
		if (TextUtils.isEmpty(value)) {
			charging = 0;
		} else {
			charging = Methods.hexStrToNumber(value);
		}
		boolean isLD = false;
		if (charging == 255) {
			isLD = true;
		}
		switch (pos.getId()) {
		case R.id.pop_pos_xtgz:
			if (isLD) {
				tx_xtgzld_msg.setVisibility(View.VISIBLE);
			} else {
				tx_xtgzld_msg.setVisibility(View.GONE);
			}
			break;
		case R.id.pop_pos_sj:
			if (isLD) {
				tx_sjld_msg.setVisibility(View.VISIBLE);
			} else {
				tx_sjld_msg.setVisibility(View.GONE);
			}

			break;
		case R.id.pop_pos_jd:
			if (isLD) {
				tx_jdld_msg.setVisibility(View.VISIBLE);
			} else {
				tx_jdld_msg.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * An empty value sets both the slider and its text to 0.
	 */
	private void showSilderValue(MySliderView pos, String value, TextView tx) {
		if (TextUtils.isEmpty(value)) {
			pos.setValue(0);
			tx.setText("0");
		} else {
			pos.setValue(Methods.hexStrToNumber(value));
			tx.setText(Methods.hexStrToNumber(value)+"");
		}
	}

	/**
	 * Shows the decoded number, or "无" when the field is empty.
	 */
	public static void setNumSN(TextView tx, String value) {
		if (!TextUtils.isEmpty(value)) {
			int num = Methods.hexStrToNumber(value);
			tx.setText(String.valueOf(num));
		} else {
			tx.setText("无");
		}
	}

	/**
	 * Shows the decoded number, or the nodata string when the field is empty.
	 */
	private void setTextDataHexToNum(TextView tx, String value, String str) {
		if (!TextUtils.isEmpty(value)) {
			int num = Methods.hexStrToNumber(value);
			tx.setText(String.valueOf(num));
		} else {
			tx.setText(getResString(R.string.nodata));
		}
	}

	/**
	 * The slider gets num / n with integer division while the text keeps the full num. A stored
	 * 130 with step 25 puts the slider at 5 and displays "130".
	 */
	private void showSilderValue(MySliderView pos, String value, int n,
			TextView tx,String msg,int nullnum) {
		int num = nullnum;
		if (!TextUtils.isEmpty(value)) {
			num = Methods.hexStrToNumber(value);
		}
		pos.setValue(num / n);
		tx.setText(String.valueOf(num));
	}
	
	/**
	 * Same fill as showSilderValue, plus control of the note for the colour-temperature sliders.
	 */
	private void showSWSilderValue(MySliderView pos, String value, int n,
			TextView tx,String msg,int nullnum,TextView msgtx) {
		int num = nullnum;
		if (!TextUtils.isEmpty(value)) {
			num = Methods.hexStrToNumber(value);
		}
		pos.setValue(num / n);
		
		// A raw 65535, or the 8001 slot, is displayed as 65535 with its note made visible. Any
		// other value hides the note.
		if(num == 65535 || num == 8001){
			tx.setText(String.valueOf(65535));
			msgtx.setVisibility(View.VISIBLE);
		}else{
			msgtx.setVisibility(View.GONE);
			tx.setText(String.valueOf(num));
		}
		
	}

	/**
	 * Only an eight-character value is applied. The first six characters become the swatch colour
	 * and the full string the text. Other values leave both views as they were.
	 */
	private void setColorAndRGB(TextView bg, TextView tx, String sacr) {
		int xcolor;
		if (!TextUtils.isEmpty(sacr)) {
			if (sacr.length() == 8) {
				String color_1=sacr.substring(0, 6);
				xcolor=Color.parseColor("#"+color_1);
				bg.setBackgroundColor(xcolor);
				tx.setText(sacr);
			}
		}
	}

	/**
	 * Builds the list popup once and then toggles it. It opens just below tx_pop_tgsj at that
	 * view's position in the window, made focusable before it is shown.
	 */
	private void selectDimmingTime() {
		if (dimmingTimePop == null) {
			initDimmingTimePopWindow();
		}

		if (dimmingTimePop != null && dimmingTimePop.isShowing()) {
			dimmingTimePop.dismiss();
		} else {
			dimmingTimePop.setFocusable(true);
			int[] xy = new int[2];
			tx_pop_tgsj.getLocationInWindow(xy);
			dimmingTimePop.showAtLocation(tx_pop_tgsj, Gravity.NO_GRAVITY, xy[0], xy[1]+tx_pop_tgsj.getHeight());
		}
	}
	private void initDimmingTimePopWindow() {
		
		// One entry per time value, named like "2.8s". A tap stores (int)(time*10), so picking 5.7
		// sets selectTimeValue to 57.
		final List<PopSelectInfo> allPop = new ArrayList<PopSelectInfo>();
		for(int i=0;i<time.length;i++){
			allPop.add(new PopSelectInfo(i, time[i]+"s", time[i]*10));
		}
		
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.layout_popwindow, null);
		// 设置列表的点击事件
		ListView list=(ListView) contentView.findViewById(R.id.amorpm);
		PopStringAdapter adapter=new PopStringAdapter(allPop, this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				dimmingTimePop.dismiss();
				tx_pop_tgsj.setText(allPop.get(arg2).getName());
				selectTimeValue=(int) (time[arg2]*10);
			}
		});	

		dimmingTimePop = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The popup is as wide as tx_pop_tgsj's layout width. Touching its content turns focus off
		// and dismisses it; returning false leaves the touch unconsumed here.
		dimmingTimePop.setWidth((tx_pop_tgsj.getLayoutParams().width));
		// 设置PopupWindow是否能响应外部点击事件
		dimmingTimePop.setOutsideTouchable(true);
		// 设置PopupWindow是否能响应点击事件
		dimmingTimePop.setFocusable(false);
		dimmingTimePop.setAnimationStyle(R.style.PopupAnimation);
		dimmingTimePop.getContentView().setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				dimmingTimePop.setFocusable(false);
				dimmingTimePop.dismiss();
				return false;
			}
		});
	}
	
	/**
	 * Same toggle and placement as selectDimmingTime, anchored under tx_pop_tgsl.
	 */
	private void selectDimmingRate() {
		if (dimmingRatePop == null) {
			initDimmingRatePopWindow();
		}

		if (dimmingRatePop != null && dimmingRatePop.isShowing()) {
			dimmingRatePop.dismiss();
		} else {
			dimmingRatePop.setFocusable(true);
			int[] xy = new int[2];
			tx_pop_tgsl.getLocationInWindow(xy);
			dimmingRatePop.showAtLocation(tx_pop_tgsl, Gravity.NO_GRAVITY, xy[0], xy[1]+tx_pop_tgsl.getHeight());
		}

	}
	private void initDimmingRatePopWindow() {
		
		// A tap stores the one-based index, matching how a stored RateMove is read: picking 44.7
		// (index 6) sets selectRateId to 7.
		final List<PopSelectInfo> allPop = new ArrayList<PopSelectInfo>();
		for(int i=0;i<rate.length;i++){
			allPop.add(new PopSelectInfo(i, rate[i]+"", rate[i]));
		}
		
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.layout_popwindow, null);
		// 设置列表的点击事件
		ListView list=(ListView) contentView.findViewById(R.id.amorpm);
		PopStringAdapter adapter=new PopStringAdapter(allPop,this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				dimmingRatePop.dismiss();
				tx_pop_tgsl.setText(allPop.get(arg2).getName());
				selectRateId=arg2+1;
			}
		});	
		// 初始化PopupWindow
		dimmingRatePop = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dimmingRatePop.setWidth((tx_pop_tgsl.getLayoutParams().width));
		dimmingRatePop.setOutsideTouchable(true);
		dimmingRatePop.setFocusable(false);
		dimmingRatePop.setAnimationStyle(R.style.PopupAnimation);
		dimmingRatePop.getContentView().setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				dimmingRatePop.setFocusable(false);
				dimmingRatePop.dismiss();
				return false;
			}
		});
	}
	
	

	/**
	 * Starts both exit animations, then sets the listener that hides the views and finishes. Both
	 * close methods replace this listener on the shared bottom_pop_out animation.
	 */
	private void closeLightPopupWindow() {
		layout_pop.startAnimation(alphaOut);
		layout_light.startAnimation(bottom_pop_out);

		bottom_pop_out.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				layout_light.setVisibility(View.GONE);
				layout_pop.setVisibility(View.GONE);
				finish();
			}
		});
	}

	/**
	 * Divides by 10 to two decimals with half-up rounding and appends "s". 28 gives "2.8s" and 0
	 * gives "0.0s".
	 */
	public String round(int n) {
		BigDecimal b1=new BigDecimal(n);
		BigDecimal b2=new BigDecimal(10);
		return String.valueOf(b1.divide(b2,2, BigDecimal.ROUND_HALF_UP).doubleValue())+"s";//保留两位小数点，四舍五入
	}

	/**
	 * Builds the common save form from the displayed texts, each parsed as a decimal integer and
	 * converted with Methods.numberToHexStr. The selected dimming time and rate are added, then
	 * fields for the record's type.
	 */
	private List<NameValuePair> controlDevice() {
		List<NameValuePair> commands = new ArrayList<NameValuePair>();
		String[] setCMDStr = new String[]{
				Methods.numberToHexStr(Integer.parseInt(tx_sj.getText().toString())),// 实际值
				Methods.numberToHexStr(Integer.parseInt(tx_jd.getText().toString())),// 加电值
				Methods.numberToHexStr(Integer.parseInt(tx_xtgz.getText().toString())),// 系统故障
				Methods.numberToHexStr(selectTimeValue),//时间
				Methods.numberToHexStr(selectRateId),//速率
				Methods.numberToHexStr(Integer.parseInt(tx_zx.getText().toString())),// 最小亮度
				Methods.numberToHexStr(Integer.parseInt(tx_zd.getText().toString())),// 最大亮度	
				null,// 运行模式，按选中项设置
				};
		
		// The first radio button sends numberToHexStr(0) and the second "0080". With neither
		// checked the run mode stays null.
		switch (pop_rdo_group.getCheckedRadioButtonId()) {
		case R.id.pop_rdo_bz:
			setCMDStr[7] = Methods.numberToHexStr(0);
			break;
		case R.id.pop_rdo_yn:
			setCMDStr[7] = "0080";
			break;

		default:
			break;
		}
		
		
		commands.add(new BasicNameValuePair("Id", String.valueOf(info.getId())));//灯光ID
		commands.add(new BasicNameValuePair("LcuId", String.valueOf(info.getLcuId())));//LcuId
		commands.add(new BasicNameValuePair("GearName", et_pop_light.getText().toString()));//灯光名称
		commands.add(new BasicNameValuePair("Actual", setCMDStr[0]));// 实际值
		commands.add(new BasicNameValuePair("Charging", setCMDStr[1]));// 加电值
		commands.add(new BasicNameValuePair("Fault", setCMDStr[2]));// 系统故障
		commands.add(new BasicNameValuePair("Dimming", setCMDStr[3]));//时间
		commands.add(new BasicNameValuePair("RateMove", setCMDStr[4]));//速率
		commands.add(new BasicNameValuePair("Minimum", setCMDStr[5]));// 最小亮度
		commands.add(new BasicNameValuePair("Full", setCMDStr[6]));// 最大亮度	
		commands.add(new BasicNameValuePair("OMode", setCMDStr[7]));// 运行模式
		commands.add(new BasicNameValuePair("GType", info.getGType()));
		commands.add(new BasicNameValuePair("GID", info.getGID()));// 灯光ID
		// The type is decoded again from the record's GType to choose which extra fields are
		// appended.
		DeviceType type = DeviceType.valueOf(Methods.hexStrToNumber(info.getGType()));

		switch (type) {
		case COLOR_TEMPERATURE:
			commands=settingLightType8SWcmd(commands);
			break;

		case RGBW:
			commands=settingLightType8RGBcmd(commands);
			break;

		case SWITCH:
			commands=setLightType7(commands, tx_light_7_sxjtmx.getText().toString(), tx_light_7_sxdkmx.getText().toString()
					, tx_light_7_xxjtmx.getText().toString(), tx_light_7_xxdkmx.getText().toString(), getSliderVaiue(pop_pos_gzfbsj, 10));
			break;
			
		case LED:
			commands=setLedDevice(commands);
			break;
		default:
			
			break;
		}
		return commands;
	}
	
	/**
	 * LED调光设置cmd
	 * @param commands
	 * @return
	 */
	private List<NameValuePair> setLedDevice(List<NameValuePair> commands){

		// The curve is 1 only when the second curve button is checked, otherwise 0. The start time
		// is the slider position times 25, so position 4 sends numberToHexStr(100).
		int dimingValue=0;
		String dimmingTime=getSliderVaiue(pop_pos_kstgsj, 25);//开始调光时间倍数
		if(pop_rdo_group_tgqx.getCheckedRadioButtonId()==R.id.pop_rdo_tgqx_0){
			dimingValue=0;
		}else if(pop_rdo_group_tgqx.getCheckedRadioButtonId()==R.id.pop_rdo_tgqx_1){
			dimingValue=1;
		}
		
		String[] str=new String[]{
				Methods.numberToHexStr(dimingValue),
				dimmingTime,
				};
		
		commands.add(new BasicNameValuePair("DimmingCurve", str[0]));//调光曲线
		commands.add(new BasicNameValuePair("MoveLight", str[1]));//开始调光时间
		
		return commands;
	}
	
	/**
	 * SET标准开关 四位都是0-255
	 * @param commands
	 * @param str1 上行接通模式
	 * @param str2 上行断开模式
	 * @param str3 下行接通模式
	 * @param str4 下行断开模式
	 * @param str5 故障封表时间
	 * @return
	 */
	private List<NameValuePair> setLightType7(List<NameValuePair> commands,String str1,String str2,String str3,String str4,String str5) {
		// The four model texts are parsed as decimal and converted. str5 is already converted by
		// getSliderVaiue, so lock-time position 12 sends numberToHexStr(120).
		String[] str=new String[]{
				Methods.numberToHexStr(Integer.parseInt(str1)),//上行接通模式
				Methods.numberToHexStr(Integer.parseInt(str2)),//上行断开模式
				Methods.numberToHexStr(Integer.parseInt(str3)),//下行接通模式
				Methods.numberToHexStr(Integer.parseInt(str4)),//下行断开模式
				str5,//故障封表时间
				};
		
		commands.add(new BasicNameValuePair("UplinkSwitch", str[0]));//上行接通模式
		commands.add(new BasicNameValuePair("UpstreamOff", str[1]));//上行断开模式
		commands.add(new BasicNameValuePair("DownThrough", str[2]));//下行接通模式
		commands.add(new BasicNameValuePair("DownBreak", str[3]));//下行断开模式
		commands.add(new BasicNameValuePair("FaultLocking", str[4]));//故障封表时间
		
		return commands;
	}
	
	/**
	 * 8RGB设置命令
	 * @param commands
	 * @return
	 */
	private List<NameValuePair> settingLightType8RGBcmd(List<NameValuePair> commands) {
		
		// The three colour texts are sent as they are, in whatever form the picker or the loaded
		// record left them.
		String[] setCMDStr=new String[]{
				tx_light_8_rgb_sjscz.getText().toString(),//实际色彩值
				tx_light_8_rgb_jdssc.getText().toString(),//加电色彩值
				tx_light_8_rgb_stgzssc.getText().toString()//系统故障色彩值
				};

		commands.add(new BasicNameValuePair("ActualColor", setCMDStr[0]));// 实际色彩值
		commands.add(new BasicNameValuePair("ChargingColor", setCMDStr[1]));// 加电色彩值
		commands.add(new BasicNameValuePair("FaultColor", setCMDStr[2]));// 系统故障色彩值
		return commands;
	}
	
	/**
	 * 8色温设置命令
	 * @param commands
	 * @return
	 */
	private List<NameValuePair> settingLightType8SWcmd(List<NameValuePair> commands) {
		
		// Each colour-temperature text is parsed as decimal and converted. A value displayed as
		// 65535 for the 8001 position is therefore sent as numberToHexStr(65535).
		String[] setCMDStr=new String[]{
				Methods.numberToHexStr(Integer.parseInt(tx_light_8_sw_sjsw.getText().toString())),//实际色温值
				Methods.numberToHexStr(Integer.parseInt(tx_light_8_sw_jdsw.getText().toString())),//加电色温值
				Methods.numberToHexStr(Integer.parseInt(tx_light_8_sw_xtgzsw.getText().toString())),//系统故障色温值
				Methods.numberToHexStr(Integer.parseInt(tx_light_8_sw_zlsw.getText().toString())),//最冷色温值
				Methods.numberToHexStr(Integer.parseInt(tx_light_8_sw_znsw.getText().toString())),//最暖色温值
				};

		commands.add(new BasicNameValuePair("ActualColorTemp", setCMDStr[0]));// 实际色温值
		commands.add(new BasicNameValuePair("ChargingColorTemp", setCMDStr[1]));// 加电色温值
		commands.add(new BasicNameValuePair("FaultColorTemp", setCMDStr[2]));// 系统故障色温值
		commands.add(new BasicNameValuePair("CoolColorTemp", setCMDStr[3]));// 最冷色温值
		commands.add(new BasicNameValuePair("WarmColorTemp", setCMDStr[4]));// 最暖色温值
		
		String wlzl=Methods.numberToHexStr(Integer.parseInt(tx_light_8_sw_wlzlsw.getText().toString()));                             //调光控制器物理最冷
		String wlzn=Methods.numberToHexStr(Integer.parseInt(tx_light_8_sw_wlznsw.getText().toString()));                       //调光控制器物理最暖
		commands.add(new BasicNameValuePair("PhysicsCoolColorTemp", wlzl));// 调光控制器物理最冷色温
		commands.add(new BasicNameValuePair("PhysicsWarmColorTemp", wlzn));// 调光控制器物理最暖色温
		
		return commands;
	}

	
	/**
	 * Converts the slider position times its step, the same factor the display uses.
	 */
	private String getSliderVaiue(MySliderView pos, int n) {
		int value=pos.getValue();
		String num=Methods.numberToHexStr(value*n);
		return num;
	}

	/**
	 * Posts the form. before() shows the progress dialog and the callback dismisses it. On code 0
	 * the record is replaced from the returned "json", the sheet closes and the new record is
	 * broadcast. If that JSON fails to parse, the old record is broadcast. A non-zero code toasts
	 * the server message, and a null map toasts upload_fail.
	 */
	private void editLight() {
		List<NameValuePair> commands = controlDevice();
		HttpClientUtil.postForm(this, URLConfig.POST_UPDATE_LIGHT_INFO(),
				commands, new HttpClientUtil.HttpCallBack() {

					@Override
					public void callBack(Map<String, Object> map) {
						Utils.dissmissProgressDialog();
						if (map != null) {
							int code = (Integer) map.get("code");
							String msg = (String) map.get("msg");
							if (code == 0) {
								showTextToast(R.string.modify_success);
								try {
									info=JsonUtils.getLight(new JSONObject((String) map.get("json")));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								closeLightPopupWindow();
								sendBroadCast();
							} else {
								showTextToast(msg);
							}
						} else {
							showTextToast(R.string.upload_fail);
						}
					}

					@Override
					public void before() {
						Utils.showProgressDialog(R.string.running_submit,
								EditLightActivity.this);
					}
				});
	}
	
	

	/**
	 * 广播
	 */
	public void sendBroadCast(){
	    // The three broadcasts share the "EDIT_DEVICE" action and differ in "type": "light" with
	    // the record, "cancel", or "scan".
	    Intent intent = new Intent();
        intent.putExtra("light", info);
        intent.putExtra("type", "light");
        intent.setAction("EDIT_DEVICE");
        sendBroadcast(intent);
	}
	/**
	 * Posts only the GID and LCU id of the record. Code 0 toasts success, and any other code
	 * toasts the server message. A null map only dismisses the progress dialog.
	 */
	private void discriminate() {

		List<NameValuePair> commands = new ArrayList<NameValuePair>();
		commands.add(new BasicNameValuePair("GID", info.getGID()));
		commands.add(new BasicNameValuePair("LcuId", String.valueOf(info.getLcuId())));

		HttpClientUtil.postForm(this, URLConfig.POST_Discriminate(), commands,
				new HttpClientUtil.HttpCallBack() {

					@Override
					public void callBack(Map<String, Object> maps) {
						Utils.dissmissProgressDialog();
						if (maps != null) {
							int code = (Integer) maps.get("code");
							String msg = (String) maps.get("msg");
							if (code == 0) {
								showTextToast(R.string.qingqiuchenggong);
							} else {
								showTextToast(msg);
							}
						}
					}

					@Override
					public void before() {
						Utils.showProgressDialog(R.string.zhengzaifasong,
								EditLightActivity.this);
					}
				});
	}

	/**
	 * 取消广播
	 */
	public void sendCloseBroadCast(){
	    Intent intent = new Intent();
        intent.putExtra("type", "cancel");
        intent.setAction("EDIT_DEVICE");
        sendBroadcast(intent);
	}
	
	/**
	 * 取消并广播关闭页面可更新view  重新扫描
	 */
	public void sendScanBroadCast(){
	    Intent intent = new Intent();
        intent.putExtra("type", "scan");
        intent.setAction("EDIT_DEVICE");
        sendBroadcast(intent);
	}
	
	/**
	 * Same exit as closeLightPopupWindow, except the "scan" broadcast is sent after finish() once
	 * the animation ends.
	 */
	private void closeLightPopupWindow_Scan() {
		layout_pop.startAnimation(alphaOut);
		layout_light.startAnimation(bottom_pop_out);
		bottom_pop_out.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {	}
			@Override
			public void onAnimationRepeat(Animation animation) { }
			@Override
			public void onAnimationEnd(Animation animation) {
				layout_light.setVisibility(View.GONE);
				layout_pop.setVisibility(View.GONE);
				finish();
				sendScanBroadCast();
			}
		});
	}

	/**
	 * 是否可编辑
	 */
	private boolean canEdit() {
		// Only colour-temperature lights are checked. The coldest text must be strictly greater
		// than the warmest, so 4000 and 4000 are rejected with a toast.
		DeviceType type = DeviceType.valueOf(Methods.hexStrToNumber(info
				.getGType()));
		if (type == DeviceType.COLOR_TEMPERATURE) {
			int cParam=Integer.parseInt(tx_light_8_sw_zlsw.getText().toString());//当前冷值
			int wParam=Integer.parseInt(tx_light_8_sw_znsw.getText().toString());//当前暖值
			if (cParam <= wParam) {
				showTextToast(R.string.zl_zn_err);
				return false;
			}
		}

		return true;
	}
	
	/**
	 * Back does nothing, so the sheet is left only through the close buttons, a successful rescan
	 * or a successful save.
	 */
	@Override
	public void onBackPressed() {  
	    return;  
	} 
	
	/**
	 * Each value text opens the number dialog for its slider through posTextListen.
	 */
	private void setPosTextClickListen() {
		tx_xtgz.setOnClickListener(posTextClickListen);
		tx_sj.setOnClickListener(posTextClickListen);
		tx_jd.setOnClickListener(posTextClickListen);
		tx_zd.setOnClickListener(posTextClickListen);
		tx_zx.setOnClickListener(posTextClickListen);			
		tx_light_6_kstgsj.setOnClickListener(posTextClickListen);
		tx_light_7_sxjtmx.setOnClickListener(posTextClickListen);
		tx_light_7_sxdkmx.setOnClickListener(posTextClickListen);
		tx_light_7_xxjtmx.setOnClickListener(posTextClickListen);
		tx_light_7_xxdkmx.setOnClickListener(posTextClickListen);
		tx_light_7_gzfbsj.setOnClickListener(posTextClickListen);
		tx_light_8_sw_wlznsw.setOnClickListener(posTextClickListen);
		tx_light_8_sw_wlzlsw.setOnClickListener(posTextClickListen);
		tx_light_8_sw_znsw.setOnClickListener(posTextClickListen);
		tx_light_8_sw_zlsw.setOnClickListener(posTextClickListen);
		tx_light_8_sw_xtgzsw.setOnClickListener(posTextClickListen);
		tx_light_8_sw_jdsw.setOnClickListener(posTextClickListen);
		tx_light_8_sw_sjsw.setOnClickListener(posTextClickListen);
	}
	View.OnClickListener posTextClickListen = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			posTextListen(v);
		}
	};
	
	private void posTextListen(View v) {
		// Bounds come from the current texts, the physical minimum (0 when empty) and the physical
		// sliders, with 8001 mapped to 8000 and 1000. A coldest or warmest text of 65535 is
		// replaced by the matching physical bound before the dialog is chosen.
		int zd=getTextNum(tx_zd);
		int zx=getTextNum(tx_zx);
		int wlzx=TextUtils.isEmpty(info.getPhysicalMinimum())?0:Methods.hexStrToNumber(info.getPhysicalMinimum());
		int swZd=getTextNum(tx_light_8_sw_zlsw);
		int swZx=getTextNum(tx_light_8_sw_znsw);
		int swwlzd=pop_pos_light_8_sw_wlzlsw.getValue();
		int swwlzx=pop_pos_light_8_sw_wlznsw.getValue();
		if(swwlzd ==8001){
			swwlzd=8000;
		}
		if(swwlzx ==8001){
			swwlzx=1000;
		}
		
		if(swZd==65535){
			swZd=swwlzd;
		}
		if(swZx==65535){
			swZx=swwlzx;
		}
		
		
		switch (v.getId()) {
		case R.id.tx_xtgz:
			showPosDialog(pop_pos_xtgz,1, 255, 0,tx_gear_xtgz);
			break;
			
		case R.id.tx_sj:		
			showPosDialog(pop_pos_sj,1, zd, zx,tx_gear_sj);
			break;
			
		case R.id.tx_jd:
			showPosDialog(pop_pos_jd,1, zd, zx,tx_gear_jd);
			break;
			
		case R.id.tx_zd:
			showPosDialog(pop_pos_zd,1, 255, zx,tx_gear_zd);
			break;
			
		case R.id.tx_zx:
			showPosDialog(pop_pos_zx,1, zd, wlzx,tx_gear_zx);
			break;
			
			
		// Step 25 with a range of 0 to 675, the same 27 positions as the slider.
		case R.id.tx_light_6_kstgsj:
			showPosDialog(pop_pos_kstgsj,25, 675, 0,tx_led_kstgsj);
			break;
			
			
		case R.id.tx_light_7_sxjtmx://上行接通模式
			showPosDialog(pop_pos_sxjtmx,1, 255, 0,tx_relay_sxjtmx);
			break;
			
		case R.id.tx_light_7_sxdkmx://上行断开模式
			showPosDialog(pop_pos_sxdkmx,1, 255, 0,tx_relay_sxdkmx);
			break;
			
		case R.id.tx_light_7_xxjtmx://下行接通模式
			showPosDialog(pop_pos_xxjtmx,1, 255, 0,tx_relay_xxjtmx);
			break;
			
		case R.id.tx_light_7_xxdkmx://下行断开模式
			showPosDialog(pop_pos_xxdkmx,1, 255, 0,tx_relay_xxdkmx);
			break;
			
		// Step 10 with a range of 0 to 2550, so the slider's position tops out at 255.
		case R.id.tx_light_7_gzfbsj://故障封表时间
			showPosDialog(pop_pos_gzfbsj,10, 2550, 0,tx_relay_gzfbsj);
			break;
			
			
		case R.id.tx_light_8_sw_sjsw://实际色温值
			showPosDialog(pop_pos_light_8_sw_sjsw,1, swZd, swZx,tx_sw_sjsw);
			break;
			
		case R.id.tx_light_8_sw_jdsw://加电色温值
			showPosDialog(pop_pos_light_8_sw_jdsw,1, swZd, swZx,tx_sw_jdsw);
			break;
			
		case R.id.tx_light_8_sw_xtgzsw://系统故障色温值
			showPosDialog(pop_pos_light_8_sw_xtgzsw,1, swZd, swZx,tx_sw_xtgzsw);
			break;
			
		case R.id.tx_light_8_sw_zlsw://最冷色温值
			showPosDialog(pop_pos_light_8_sw_zlsw,1, swwlzd, swZx,tx_sw_zlsw);
			break;
			
		case R.id.tx_light_8_sw_znsw://最暖色温值
			showPosDialog(pop_pos_light_8_sw_znsw,1, swZd, swwlzx,tx_sw_znsw);
			break;
			
		case R.id.tx_light_8_sw_wlzlsw:
			showPosDialog(pop_pos_light_8_sw_wlzlsw,1, 8000, swwlzx,tx_sw_wlzlsw);
			break;
			
		case R.id.tx_light_8_sw_wlznsw:
			showPosDialog(pop_pos_light_8_sw_wlznsw,1, swwlzd, 1000,tx_sw_wlznsw);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Opens a number dialog preset with the slider's value times its step. For the five
	 * colour-temperature sliders that take 8001, that position is shown as 65535. On confirm, a
	 * valid entry is divided by the step, truncated and set on the slider.
	 */
	private void showPosDialog(final MySliderView pos,final int step,final int max,final int min,TextView tx){
		//清除输入框焦点
		et_pop_light.clearFocus();
		String msg=String.valueOf(pos.getValue()*step);
		switch (pos.getId()) {
		case R.id.pop_pos_light_8_sw_sjsw:
		case R.id.pop_pos_light_8_sw_jdsw:
		case R.id.pop_pos_light_8_sw_xtgzsw:
		case R.id.pop_pos_light_8_sw_wlzlsw:
		case R.id.pop_pos_light_8_sw_wlznsw:
			if(pos.getValue()==8001){
				msg="65535";
			}
			break;
			
			default:
				break;
		}
		
		myDialog = new CustomDialog.Builder(EditLightActivity.this)
        .setTitle("提示")
        .setMessage(msg)
        .setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                            int which) {
                    	String str=CustomDialog.getEdit().getText().toString();
                		// Empty or non-numeric input shows a toast and does not dismiss, so the
                		// user can correct the entry.
                		if(TextUtils.isEmpty(str)){
                			showTextToast("请输入数值！");
                		}else {
                			// Non-numeric input keeps the dialog open with the same prompt.
                			float value;
                			try{
                				value=Float.parseFloat(str);
                			}catch(NumberFormatException e){
                				showTextToast("请输入数值！");
                				return;
                			}
                			// Values listed in isValid skip the range check: 255 for actual
                			// brightness is accepted even when above the current maximum.
                			if(isValid(pos,(int) value)){//特殊值不做范围判断
                				pos.setValue((int) (value/step));
                				dialog.dismiss();	
                			}else if(value>max || value<min ){
                				showTextToast("数值超出范围！");
                				
                			}else{
        		                pos.setValue((int) (value/step));
        		               	dialog.dismiss();
                			}
                		 }
                         
                    }
                })
        .setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                            int which) {
                        dialog.dismiss();
                    }
                }).create();
        // The left caption is taken from the label text passed in, after create() has built the
        // dialog's views.
        CustomDialog.getTxLeft().setText(tx.getText().toString());
        myDialog.show();
        //设置光标
        CustomDialog.getEdit().setSelection(CustomDialog.getEdit().getText().toString().length());
        //弹出软键盘
        final Timer timer = new Timer(); 
		// After 100 ms on a Timer thread, toggles the soft keyboard for the input, then cancels
		// the timer so its thread ends.
		timer.schedule(new TimerTask() {  
		public void run() {  
		    InputMethodManager inputManager = (InputMethodManager)EditLightActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE); 
		    inputManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS); 
		    timer.cancel();
		}}, 100);  
	}
	
	/**
	 * An empty text counts as 0; any other text is parsed as a decimal integer.
	 */
	private int getTextNum(TextView tx){
		String str=tx.getText().toString();
		int zd;
		if(TextUtils.isEmpty(str)){
			zd=0;
		}else{
			zd=Integer.parseInt(str);
		}
		return zd;
	}
	
	/**
	 * Lists the per-slider values allowed outside the range: 0 and 255 for the three brightness
	 * sliders, and 65535 for the five colour-temperature sliders that take 8001. Other sliders
	 * have none.
	 */
	private boolean isValid(MySliderView pos,int value){
		boolean hasValid=false;
		switch (pos.getId()) {
		case R.id.pop_pos_xtgz:
		case R.id.pop_pos_sj:
		case R.id.pop_pos_jd:
			if(value==0  ||  value==255){
				hasValid=true;
			}
			break;
			
		case R.id.pop_pos_light_8_sw_sjsw:
		case R.id.pop_pos_light_8_sw_jdsw:
		case R.id.pop_pos_light_8_sw_xtgzsw:
		case R.id.pop_pos_light_8_sw_wlzlsw:
		case R.id.pop_pos_light_8_sw_wlznsw:
			if(value==65535){
				hasValid=true;
			}
			break;

		default:
			break;
		}
		return hasValid;
	}

}
