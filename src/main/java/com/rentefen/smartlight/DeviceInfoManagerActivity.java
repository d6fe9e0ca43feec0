/*
 * Shows one device's details from the "EquipmentInfo" extra and lets the user approve or reject it
 * through a switch or two buttons, and delete it when logged in as "administrator". Every server
 * change goes through upload(type, flag), which builds the request for the type and reacts only to
 * types 1 and 5. isAudit holds the last audit state the server confirmed and keeps the switch
 * listener from sending a request when the code itself moves the switch.
 */
package com.rentefen.smartlight;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentefen.smartlight.phoneinfo.EquipmentInfo;
import com.rey.material.widget.Switch;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;
import com.jalberen.sharepfs.Sharepf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DeviceInfoManagerActivity extends BaseActivity {

	Switch switch_audit;
	private LinearLayout layout_back;
	private TextView tx_top_title;
	private ImageView image_back;
	public com.rey.material.widget.Button btn_title_right;
	TextView tx_shenhe, tx_remark, tx_devicename, tx_time;
	Button btn_delete, btn_no, btn_ok;
	/**
	 * Compared with the switch state in its listener; a request is sent only when they differ.
	 */
	boolean isAudit;//是否审核通过
	EquipmentInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deviceinfo_manager);
		findView();
		// init runs before setListen, so the setChecked calls in init happen before the switch
		// listener exists and send no request.
		init();
		setListen();
	}

	private void init() {
		info = (EquipmentInfo) getIntent().getSerializableExtra(
				"EquipmentInfo");
		tx_devicename.setText(info.getDeviceId());
		tx_time.setText(info.getRegDate());
		tx_remark.setText(info.getRemark());
		setDeleteVisable();
		if (info.getAuditState() == 0) {// 0 未审核 1 审核通过 其他 审核未通过
			tx_shenhe.setText(getResString(R.string.not_audit));
			switch_audit.setChecked(false);
			isAudit = false;
		} else if (info.getAuditState() == 1) {
			tx_shenhe.setText(getResString(R.string.audit_pass));
			isAudit = true;
			switch_audit.setChecked(true);
		} else {
			tx_shenhe.setText(getResString(R.string.audit_notpass));
			switch_audit.setChecked(false);
			isAudit = false;
		}
	}

	private void setListen() {
		btn_delete.setOnClickListener(listen);
		btn_no.setOnClickListener(listen);
		btn_ok.setOnClickListener(listen);

		layout_back.setOnClickListener(listen);
		switch_audit
				.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(Switch view, boolean checked) {
						// After a request, the callback sets isAudit to flag before
						// setChecked(flag) on success, or setChecked(isAudit) on failure; either
						// way checked equals isAudit and no second request is sent. Only a user
						// toggle that differs reaches upload.
						if (isAudit != checked) {
							upload(1, checked);
						}
					}
				});
	}

	private void findView() {
		switch_audit = (Switch) findViewById(R.id.switch_audit);
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		tx_top_title = (TextView) findViewById(R.id.tx_top_title);
		image_back = (ImageView) findViewById(R.id.image_back);
		btn_title_right = (com.rey.material.widget.Button) findViewById(R.id.btn_title_right);

		layout_back.setVisibility(View.VISIBLE);
		image_back.setVisibility(View.VISIBLE);
		btn_title_right.setVisibility(View.GONE);
		tx_top_title.setText(getResString(R.string.device_manager));
		tx_top_title.setVisibility(View.VISIBLE);

		tx_shenhe = (TextView) findViewById(R.id.tx_shenhe);
		tx_remark = (TextView) findViewById(R.id.tx_remark);
		tx_devicename = (TextView) findViewById(R.id.tx_devicename);
		tx_time = (TextView) findViewById(R.id.tx_time);
		btn_delete = (Button) findViewById(R.id.btn_delete);
		btn_no = (Button) findViewById(R.id.btn_no);
		btn_ok = (Button) findViewById(R.id.btn_ok);
	}

	// 1 设备审核 2.设备权限 3. 设备管理员 5 删除设备
	private void upload(final int type, final boolean flag) {
		String url = "";
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// Every request carries Id; only type 1 adds AuditState, true sending "1" and false "2",
		// matching the values init reads as approved and not approved.
		list.add(new BasicNameValuePair("Id", String.valueOf(info.getId())));
		switch (type) {
		case 1:
			url = URLConfig.POST_EQUIPMENT_SaveAuditState();
			if (flag) {
				list.add(new BasicNameValuePair("AuditState", "1"));
			} else {
				list.add(new BasicNameValuePair("AuditState", "2"));
			}
			break;
		// Types 2 to 4 choose a URL but add no fields and their results are ignored by the
		// callback; this class calls upload only with types 1 and 5.
		case 2:
			url = URLConfig.POST_USERINFO_SavePrivilege();
			break;
		case 3:
			url = URLConfig.POST_USERINFO_SaveIsSystem();
			break;
		case 4:
			url = URLConfig.POST_USERINFO_UpdateDelete();
			break;
		case 5:
			url = URLConfig.POST_EQUIPMENT_Delete();
			break;
		default:
			break;
		}
		HttpClientUtil.postForm(this, url, list,
				new HttpClientUtil.HttpCallBack() {

					@Override
					public void callBack(Map<String, Object> map) {
						// The progress dialog opened in before() is closed first, whatever the
						// outcome.
						dissmissProgressDialog();
						int code = (Integer) map.get("code");
						String msg = (String) map.get("msg");

						// Only types 1 and 5 react to the result. For type 1, success stores flag,
						// and failure puts the switch back to the last confirmed isAudit value.
						if (code == 0) {
							if (type == 1) {
								showTextToast(R.string.upload_success);
								isAudit = flag;
								switch_audit.setChecked(flag);
							} else if (type == 5) {
								showTextToast(getResString(R.string.delete_success_msg));
								finish();
							}
						} else {
							if (type == 1) {
								switch_audit.setChecked(isAudit);
								showTextToast(msg);
							} else if (type == 5) {
								showTextToast(msg);
							}
						}
					}

					@Override
					public void before() {
						showProgressDialog(R.string.running_submit);
					}
				});
	}

	/**
	 * Dispatches by view id. btn_ok and btn_no send type 1 every time, even when the state already
	 * matches, unlike the switch, which checks isAudit first.
	 */
	View.OnClickListener listen = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_back:
				onBackPressed();
				break;
			case R.id.btn_delete:
				showDeleteUserDialog();
				break;
			case R.id.btn_ok:
				upload(1, true);
				break;
			case R.id.btn_no:
				upload(1, false);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		finish();
	}

	private void showDeleteUserDialog() {
		// The listener that dismisses and calls upload(5, false) deletes the device; the other
		// only dismisses.
		showDialog(getResString(R.string.is_delete_device_msg),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.dismiss();
						upload(5, false);
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.dismiss();
					}
				});
	}

	private void setDeleteVisable() {
		Sharepf shar = new Sharepf(this);
		String loginName = (String) shar.readUser().get("loginName");
		// Exact string comparison: only the login name "administrator" sees the delete button.
		if (!loginName.equals("administrator")) {
			btn_delete.setVisibility(View.GONE);
		} else {
			btn_delete.setVisibility(View.VISIBLE);
		}
	}

}
