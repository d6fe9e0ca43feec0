/*
 * A registration screen for new users. onCreate looks up the views, attaches one shared click
 * listener and creates the Sharepf store. Tapping submit runs check(), which toasts the first
 * failing rule. When check() passes, regist() posts the new user with Id "0" and the stored device
 * id. A zero result code opens a dialog with the server's message, whose Close button ends the
 * screen; any other code shows the message as a toast.
 */
package com.rentefen.smartlight;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentefen.smartlight.utils.Utils;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;
import com.jalberen.sharepfs.Sharepf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegistActivity extends BaseActivity {
	private EditText et_psw,et_repeat_psw,et_username,et_phone,et_nickname,et_remark;
	private ImageView image_back;
	private Button btn_regist;
	private LinearLayout layout_back;
	private TextView tx_top_title;
	public com.rey.material.widget.Button btn_title_right;
	Sharepf shar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		findView();
		setListen();
		init();
	}

	private void init() {
		shar=new Sharepf(this);
		btn_regist.setEnabled(true);
	}

	private void setListen() {
		btn_regist.setOnClickListener(onClick);
		layout_back.setOnClickListener(onClick);

	}

	/**
	 * Rules are checked in this order: user name non-empty, free of special characters and at
	 * least 4 characters long; nickname non-empty and free of special characters; phone optional,
	 * but 11 characters starting with "1" if given; password non-empty and at least 6 characters;
	 * confirmation non-empty and equal to the password. For example, user name "abc" fails the
	 * length rule, and password "12345" fails even if the confirmation matches.
	 */
	protected boolean check() {
		boolean flag=false;
		String remark=et_remark.getText().toString();
		// The local nickname holds the user-name field's text, while NickName holds the nickname
		// field's text.
		String nickname=et_username.getText().toString();
		String psw=et_psw.getText().toString();
		String repsw=et_repeat_psw.getText().toString();
		String NickName=et_nickname.getText().toString();
		String mpohne=et_phone.getText().toString();
		if(TextUtils.isEmpty(nickname)){
			showTextToast(R.string.qingshuruyonghuming);
		}else if(!Utils.isNoSpecialData(nickname)||nickname.length()<4){
			showTextToast(R.string.yonghuming_err);
		}
		else if(TextUtils.isEmpty(NickName)){
			showTextToast(R.string.qingshurunicheng);
		}else if(!Utils.isNoSpecialData(NickName)){
			showTextToast(R.string.nicheng_err);
		}else if(!TextUtils.isEmpty(mpohne)&&(mpohne.length()!=11||!mpohne.substring(0, 1).equals("1")
				)){
			showTextToast(R.string.phonenumber_err);
		}else if(TextUtils.isEmpty(psw)){
			showTextToast(R.string.please_input_password);
		}else if(psw.length()<6){
			showTextToast(R.string.mima_err);
		}else if(TextUtils.isEmpty(repsw)){
			showTextToast(R.string.shuruquerenmima);
		}else if(!psw.equals(repsw)){
			showTextToast(R.string.mimabuyizhi);
		}else{
			flag=true;
		}
		return flag;
	}
	private void regist() {
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		// Id "0" is sent for a new record, unlike the update screen, which sends the stored user
		// id.
		params.add(new BasicNameValuePair("Id", "0"));
		params.add(new BasicNameValuePair("UserName", et_username.getText().toString().trim()));
		params.add(new BasicNameValuePair("Pwd", et_psw.getText().toString().trim()));
		// EquipmentId is the device id read from Sharepf, turned into a string by concatenation.
		params.add(new BasicNameValuePair("EquipmentId", shar.readDeviceId()+""));
		params.add(new BasicNameValuePair("NickName", et_nickname.getText().toString().trim()));
		params.add(new BasicNameValuePair("Mobilephone", et_phone.getText().toString().trim()));
		// The remark is sent as typed, while every other text field is trimmed first.
		params.add(new BasicNameValuePair("Remark", et_remark.getText().toString()));
		HttpClientUtil.post(this, URLConfig.register(), params, new HttpClientUtil.HttpCallBack() {

			@Override
			public void callBack(Map<String, Object> map) {
				dissmissProgressDialog();
				int code=(int)map.get("code");
				String msg=(String)map.get("msg");
				if(code==0){
					// On success the screen stays open until the user presses Close in the dialog,
					// which then finishes it.
					showDialog(msg);
				}else{
					showTextToast(msg);
				}
			}

			@Override
			public void before() {
				showProgressDialog(R.string.running_submit);
			}
		});
	}
	private void findView() {
		et_remark=(EditText)findViewById(R.id.et_remark);
		layout_back=(LinearLayout) findViewById(R.id.layout_back);
		tx_top_title=(TextView) findViewById(R.id.tx_top_title);
		image_back=(ImageView) findViewById(R.id.image_back);
		btn_title_right=(com.rey.material.widget.Button)findViewById(R.id.btn_title_right);
		layout_back.setVisibility(View.VISIBLE);
		image_back.setVisibility(View.VISIBLE);
		btn_title_right.setVisibility(View.GONE);
		tx_top_title.setText(getResString(R.string.yonghuzhuce));
		tx_top_title.setVisibility(View.VISIBLE);
		et_phone=(EditText)findViewById(R.id.et_phone);
		btn_regist=(Button)findViewById(R.id.btn_regist);
		et_username=(EditText)findViewById(R.id.et_username);
		et_nickname=(EditText)findViewById(R.id.et_nickname);
		et_psw=(EditText)findViewById(R.id.et_psw);
		et_repeat_psw=(EditText)findViewById(R.id.et_repeat_psw);
	}
	Dialog qqDialog;
	// 显示提示对话框，关闭后结束页面
	private void showDialog(String msg) {

		qqDialog = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT)
		.setTitle(getResString(R.string.hint))
		.setMessage(msg)
		.setPositiveButton(getResString(R.string.close),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(
					DialogInterface dlg, int sumthin) {
				dlg.dismiss();
				finish();
			}
		}).create();
		qqDialog.show();
	}
	/**
	 * One listener serves both the submit button and the back area and chooses the action by view
	 * id; back finishes without registering.
	 */
	private View.OnClickListener onClick=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_regist:
				if(check()){
					regist();
				}
				break;
			case R.id.layout_back:
				finish();
				break;	
			default:
				break;
			}

		}
	};
}
