/*
 * Edits the name of one instance, shown over the previous screen as a dimmed background with a
 * panel that slides in from the bottom. onCreate must call findView, then init, then
 * showInstancePopwindow, because showing needs both the views with the intent's InstanceInfo and
 * the loaded animations. Save posts Id and InstanceName to the server. On code 0 it replaces info
 * with the server's JSON, animates out and broadcasts the new instance. The close buttons animate
 * out and broadcast "cancel" without a server call, and the activity finishes only when the
 * slide-out animation ends.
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

import com.rentefen.smartlight.lcu.state.InstanceState;
import com.rentefen.smartlight.phoneinfo.InstanceInfo;
import com.rentefen.smartlight.utils.JsonUtils;
import com.rey.material.widget.Button;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full-screen popup that shows one instance (an input of a device) and edits its name: the
 * instance counterpart of EditLightActivity. Every exit reports back through an EDIT_DEVICE
 * broadcast.
 */
public class EditInstanceActivity extends BaseActivity {
	/**
	 * layout_pop gets the alpha fade animations and layout_instance gets the bottom slide
	 * animations.
	 */
	LinearLayout layout_pop, layout_instance;
	EditText et_pop_instance;
	TextView tx_pop_instance_zt, tx_pop_instance_xh;
	Button btn_instance_close_top, btn_instance_close, btn_instance_save;
	/**
	 * Loaded in init; showInstancePopwindow and closeInstancePopupWindow both need them.
	 */
	private Animation bottom_pop_in, bottom_pop_out, alphaIn, alphaOut;

	/**
	 * Comes from the "instance" extra and is replaced by the parsed server reply after a
	 * successful save; sendBroadCast sends whichever object it holds.
	 */
	InstanceInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_edit_instance);
		findView();
		init();
		showInstancePopwindow();
	}

	private void findView() {
		// The "instance" extra must hold an InstanceInfo, since showInstancePopwindow reads it
		// without a null check.
		info = (InstanceInfo) getIntent().getSerializableExtra("instance");
		layout_pop = (LinearLayout) findViewById(R.id.layout_pop);
		layout_instance = (LinearLayout) findViewById(R.id.layout_instance);
		et_pop_instance = (EditText) findViewById(R.id.et_pop_instance);
		tx_pop_instance_zt = (TextView) findViewById(R.id.tx_pop_instance_zt);
		tx_pop_instance_xh = (TextView) findViewById(R.id.tx_pop_instance_xh);
		btn_instance_close_top = (Button) findViewById(R.id.btn_instance_close_top);
		btn_instance_close = (Button) findViewById(R.id.btn_instance_close);
		btn_instance_save = (Button) findViewById(R.id.btn_instance_save);
		btn_instance_close_top.setOnClickListener(listen);
		btn_instance_close.setOnClickListener(listen);
		btn_instance_save.setOnClickListener(listen);
	}

	private void init() {
		bottom_pop_in = AnimationUtils.loadAnimation(this, R.anim.bottom_pop_in);
		bottom_pop_out = AnimationUtils.loadAnimation(this, R.anim.bottom_pop_out);
		alphaOut = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
		alphaIn = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
	}

	private void showInstancePopwindow() {
		et_pop_instance.setText(info.getInstanceName());
		// The status line is filled only when IStatus is non-empty; otherwise the layout's own
		// text stays.
		if (!TextUtils.isEmpty(info.getIStatus())) {
			tx_pop_instance_zt.setText(InstanceState.getInstanceState(info.getIStatus()));// 状态
		}
		tx_pop_instance_xh.setText(info.getSN());// 序号
		layout_pop.setVisibility(View.VISIBLE);
		layout_pop.startAnimation(alphaIn);
		layout_instance.setVisibility(View.VISIBLE);
		layout_instance.startAnimation(bottom_pop_in);
	}

	private View.OnClickListener listen = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Both close buttons share one path: animate out, then tell listeners that nothing
			// changed.
			case R.id.btn_instance_close_top:
			case R.id.btn_instance_close:
				closeInstancePopupWindow();
				sendCloseBroadCast();
				break;
			case R.id.btn_instance_save:
				editInstance();
				break;
			}
		}
	};

	/**
	 * 编辑实例：the server answers with the saved instance, which replaces info before the
	 * broadcast.
	 */
	private void editInstance() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("Id", String.valueOf(info.getId())));
		// The text is sent exactly as typed, including an empty string.
		list.add(new BasicNameValuePair("InstanceName", et_pop_instance.getText().toString()));
		HttpClientUtil.postForm(this, URLConfig.POST_INSTANCE_SAVE(), list, new HttpClientUtil.HttpCallBack() {
			@Override
			public void callBack(Map<String, Object> map) {
				// Clears the dialog shown in before() first, whatever the outcome.
				dissmissProgressDialog();
				// A null map means the request failed, so the fail toast is shown and the popup
				// stays open for another try.
				if (map != null) {
					int code = (Integer) map.get("code");
					String msg = (String) map.get("msg");
					if (code == 0) {
						showTextToast(R.string.modify_success);
						try {
							// If the reply JSON cannot be parsed, the exception is printed and
							// info keeps the object from the intent, and closing and broadcasting
							// still go ahead.
							info = JsonUtils.getInstance(new JSONObject((String) map.get("json")));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The broadcast goes out right away; the activity finishes later, when the
						// slide-out animation ends.
						closeInstancePopupWindow();
						sendBroadCast();
					} else {
						// A non-zero code shows the server's msg and leaves the popup open.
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
	 * 发送广播，通知设备列表更新实例名称
	 */
	public void sendBroadCast() {
		Intent intent = new Intent();
		// "type" = "instance" marks this broadcast as carrying an InstanceInfo in "instance"; the
		// "cancel" broadcast carries no instance.
		intent.putExtra("instance", info);
		intent.putExtra("type", "instance");
		intent.setAction("EDIT_DEVICE");
		sendBroadcast(intent);
	}

	/**
	 * 返回不需要刷新页面
	 */
	public void sendCloseBroadCast() {
		Intent intent = new Intent();
		intent.putExtra("type", "cancel");
		intent.setAction("EDIT_DEVICE");
		sendBroadcast(intent);
	}

	@Override
	public void onBackPressed() {
		// 不让其返回
	}

	private void closeInstancePopupWindow() {
		// Both animations start together; only the end of bottom_pop_out finishes the activity.
		layout_pop.startAnimation(alphaOut);
		layout_instance.startAnimation(bottom_pop_out);
		// The listener is attached right after the animation starts; onAnimationEnd comes on a
		// later frame, so it still fires.
		bottom_pop_out.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// finish is called only here, once the slide-out has ended.
				layout_pop.setVisibility(View.GONE);
				layout_instance.setVisibility(View.GONE);
				finish();
			}
		});
	}
}
