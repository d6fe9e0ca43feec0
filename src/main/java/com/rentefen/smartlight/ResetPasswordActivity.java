/*
 * Lets the signed-in user change their password. onCreate inflates the layout, then findView binds
 * the header and inputs and reads the user id from stored user details, and setListen wires the
 * back and submit actions. Submit posts only after check() passes, and the response either closes
 * the screen or shows the server's message.
 */
package com.rentefen.smartlight;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rey.material.widget.Button;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;
import com.jalberen.sharepfs.Sharepf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ResetPasswordActivity extends BaseMenuActivity{
	private LinearLayout layout_back;
	private TextView tx_top_title;
	private ImageView image_back;
	public Button btn_title_right;
	private EditText et_newpsw,et_psw,et_repsw;
	private Button btn_submit;
	private Sharepf sharef;
	String  userId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = addLayout(R.layout.activity_reset_password);
		findView(view);
		setListen();
	}

	private void setListen() {

		layout_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When check() fails it has already shown a toast, so nothing more is done here.
				if(check()){
					resetPsw();
				}
			}
		});
	}

	protected void resetPsw() {
		List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("Id", userId));
        values.add(new BasicNameValuePair("NewPwd", et_newpsw.getText().toString().trim()));
        values.add(new BasicNameValuePair("OldPwd", et_psw.getText().toString().trim()));
		// The form sends the stored user id with the new and current passwords; before() raises a
		// progress dialog that callBack must close.
		HttpClientUtil.postForm(this,URLConfig.ChangePwd(),values,new HttpClientUtil.HttpCallBack() {
			@Override
			public void callBack(Map<String, Object> map) {
				// The dialog is dismissed before the code is read, so it closes on both the
				// success and failure branches.
				dissmissProgressDialog();

				int code = (Integer) map.get("code");
				String msg = (String) map.get("msg");
				// Code 0 is treated as success; any other value shows the server-supplied msg and
				// keeps the screen open for another try.
				if(code == 0) {
					showTextToast(R.string.modify_success);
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

	private void findView(View view) {
		 layout_back = (LinearLayout) view.findViewById(R.id.layout_back);
		 tx_top_title = (TextView) view.findViewById(R.id.tx_top_title);
		 image_back = (ImageView) view.findViewById(R.id.image_back);
		 btn_title_right = (Button) view.findViewById(R.id.btn_title_right);
		layout_back.setVisibility(View.VISIBLE);
		image_back.setVisibility(View.VISIBLE);
		btn_title_right.setVisibility(View.GONE);
		 tx_top_title.setText(getResString(R.string.change_password));
		 tx_top_title.setVisibility(View.VISIBLE);

		sharef= new Sharepf(this);
		// userId is read once when the view is built and is reused for every submit on this
		// screen.
		userId = sharef.readUserDetail().get("UserId");
		et_psw = (EditText)view.findViewById(R.id.et_psw);
		et_newpsw = (EditText)view.findViewById(R.id.et_newpsw);
		et_repsw = (EditText)view.findViewById(R.id.et_repsw);
		btn_submit = (Button)view.findViewById(R.id.btn_submit);
	}

	/**
	 * Checks run in order and stop at the first failure with a single toast: current password set,
	 * new password set and at least 6 characters, confirmation set and equal to the new password.
	 * Example: new "abc12" fails with newpsw_err, even when the confirmation matches.
	 */
	private boolean check(){
		boolean result = false;
		String  psw = et_psw.getText().toString();
		String  newpsw = et_newpsw.getText().toString();
		String  repsw = et_repsw.getText().toString();
		if(TextUtils.isEmpty(psw)){
			showTextToast(R.string.please_input_password);
		}else if(TextUtils.isEmpty(newpsw)){
			showTextToast(R.string.please_input_new_password);
		}else if(newpsw.length()<6){
			showTextToast(R.string.newpsw_err);
		}else if(TextUtils.isEmpty(repsw)){
			showTextToast(R.string.shuruquerenmima);
		}else if(!repsw.equals(newpsw)){
			showTextToast(R.string.mimabuyizhi);
		}else{
			result = true;
		}
		return result;
	}

	@Override
	public View addLayout(int layoutResID) {
		// The returned view is the root that findView searches for every widget.
		return super.addView(layoutResID);
	}

}
