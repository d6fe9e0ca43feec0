/*
 * Lets the signed-in user edit their nickname, mobile phone and remark, with the user name shown
 * read-only. onCreate looks up the views, attaches one shared click listener, and then fills the
 * fields from the user details that Sharepf has stored. Tapping submit runs check(), which stops
 * at the first failing rule and shows a toast. Only when check() passes does updateUser() post the
 * form. A zero result code writes the same trimmed values back to Sharepf and closes the screen;
 * any other code shows the server's message.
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

public class ModifyUserActivity extends BaseActivity {
	private EditText et_phone,et_nickname,et_remark;
	private ImageView image_back;
	private Button btn_regist;
	private LinearLayout layout_back;
	private TextView tx_top_title;
	public com.rey.material.widget.Button btn_title_right;
	private Sharepf shar;
	int deviceId;
	Map<String,String> userDetails;
	String userName;
	TextView tx_username;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_user);
		findView();
		setListen();
		// init() must run after findView() because it writes into the views that findView()
		// assigns; called earlier, those fields would still be null.
		init();
	}

	private void init() {
		shar=new Sharepf(this);
		// The map is kept in a field because updateUser() later reads its "UserId" entry for the
		// request's Id parameter.
		userDetails=shar.readUserDetail();

		et_phone.setText(userDetails.get("Mobilephone"));
		et_nickname.setText(userDetails.get("NickName"));
		et_remark.setText(userDetails.get("UserRemark"));

		// The user name only fills the read-only label here and is sent back unchanged by
		// updateUser().
		userName=userDetails.get("UserName");
		btn_regist.setEnabled(true);
		tx_username.setText(userName);
	}

	private void setListen() {
		btn_regist.setOnClickListener(onClick);
		layout_back.setOnClickListener(onClick);

	}

	/**
	 * Rules are checked in order and only the first failure is toasted. The nickname must be
	 * non-empty and pass Utils.isNoSpecialData. The phone is optional: empty passes, while a
	 * non-empty value must be exactly 11 characters starting with "1", so "1" followed by ten
	 * digits passes but a 10-character value or one starting with "2" fails.
	 */
	protected boolean check() {
		boolean flag=false;
		String NickName=et_nickname.getText().toString();
		String mpohne=et_phone.getText().toString();
		if(TextUtils.isEmpty(NickName)){
			showTextToast(R.string.qingshurunicheng);
		}else if(!Utils.isNoSpecialData(NickName)){
			showTextToast(R.string.nicheng_err);
		}else if(!TextUtils.isEmpty(mpohne)&&(mpohne.length()!=11||!mpohne.substring(0, 1).equals("1")
				)){
			showTextToast(R.string.phonenumber_err);
		}else{
			flag=true;
		}
		return flag;
	}
	private void updateUser() {
		String url= URLConfig.UserUpdate();
		List<NameValuePair> params=new ArrayList<>();
		params.add(new BasicNameValuePair("Id", userDetails.get("UserId")));
		params.add(new BasicNameValuePair("NickName", et_nickname.getText().toString().trim()));
		params.add(new BasicNameValuePair("Mobilephone", et_phone.getText().toString().trim()));
		params.add(new BasicNameValuePair("Remark", et_remark.getText().toString().trim()));
		params.add(new BasicNameValuePair("UserName", userName));
		// before() shows the progress dialog ahead of the request, and callBack() dismisses it
		// first, so the dialog is cleared on both the success and the error path.
		HttpClientUtil.postForm(this, url, params, new HttpClientUtil.HttpCallBack() {

			@Override
			public void callBack(Map<String, Object> map) {
				dissmissProgressDialog();
				// The callback map is read as an Integer under "code" and a String under "msg"; 0
				// means success.
				int code=(int)map.get("code");
				String msg=(String)map.get("msg");
				if(code==0){
					showTextToast(R.string.modify_success);
					// The stored details are updated from the same trimmed text that was posted,
					// so the next time this screen opens, init() shows the saved values.
					shar.updateUserDetail(et_nickname.getText().toString().trim(),et_phone.getText().toString().trim(),et_remark.getText().toString().trim());
					finish();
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
	/**
	 * Besides binding views, this sets up the title bar: back area and icon visible, right-hand
	 * title button hidden, title text taken from resources.
	 */
	private void findView() {
		tx_username=(TextView) findViewById(R.id.tx_username);
		et_remark=(EditText)findViewById(R.id.et_remark);
		layout_back=(LinearLayout) findViewById(R.id.layout_back);
		tx_top_title=(TextView) findViewById(R.id.tx_top_title);
		image_back=(ImageView) findViewById(R.id.image_back);
		btn_title_right=(com.rey.material.widget.Button)findViewById(R.id.btn_title_right);
		layout_back.setVisibility(View.VISIBLE);
		image_back.setVisibility(View.VISIBLE);
		btn_title_right.setVisibility(View.GONE);
		tx_top_title.setText(getResString(R.string.xiugaiyonghuxinxi));
		tx_top_title.setVisibility(View.VISIBLE);
		et_phone=(EditText)findViewById(R.id.et_phone);
		btn_regist=(Button)findViewById(R.id.btn_regist);
		tx_username=(TextView)findViewById(R.id.tx_username);
		et_nickname=(EditText)findViewById(R.id.et_nickname);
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
	 * id; back simply finishes without saving.
	 */
	private View.OnClickListener onClick=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_regist:
				if(check()){
					updateUser();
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
