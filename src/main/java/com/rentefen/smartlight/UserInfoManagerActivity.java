/*
 * Shows one user's details and lets the current operator change that user's audit state and
 * system-manager flag, reset the password, delete the user, or open the building and floor
 * permissions screen. The user arrives as a serialized UserInfo in the launching intent. Each
 * change is posted as a form through HttpClientUtil, whose callback pairs before() with
 * callBack(). isAudit and isManager hold the last states the server confirmed. The switch
 * listeners post only when a switch differs from these, so the code can set a switch back to a
 * confirmed value without sending another request. A second request fetches every building with
 * its floors into an expandable list that stays fully expanded.
 */
package com.rentefen.smartlight;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentefen.smartlight.adapter.BuilderAndFloorManagerAdapter;
import com.rentefen.smartlight.phoneinfo.BuildInfo;
import com.rentefen.smartlight.phoneinfo.FloorInfo;
import com.rentefen.smartlight.phoneinfo.UserInfo;
import com.rentefen.smartlight.utils.Utils;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.Switch;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;
import com.jalberen.sharepfs.Sharepf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jalberen.view.NoScrollExpandableListView;

public class UserInfoManagerActivity extends BaseActivity {
	public com.rey.material.widget.Button btn_title_right;
	private LinearLayout layout_delete_user;
	Button btn_delete_user;
	Switch switch_audit, switch_manager;
	NoScrollExpandableListView list;
	TextView tx_tequan, tx_shenhe, tx_manager, tx_remark, tx_nickname,
			tx_phone, tx_username, tx_nodata;
	Button btn_area_audit, btn_delete, btn_no, btn_repsw;
	private BuilderAndFloorManagerAdapter adapter;
	/**
	 * Building list shared with the adapter and, after parsing, with myApplication; setData
	 * refills this same list object in place so both keep seeing current data.
	 */
	List<BuildInfo> all;

	/**
	 * Last server-confirmed audit and manager states; the switch listeners compare against these
	 * to decide whether a change needs posting.
	 */
	boolean isAudit, isManager;
	UserInfo info;

	private LinearLayout layout_back;
	private TextView tx_top_title;
	private ImageView image_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_manager);
		// Views must be found before init writes to them, and setListen runs after init so the
		// setChecked calls made during setup reach no listener and post nothing.
		findView();
		init();
		setListen();
	}

	/**
	 * 初始化界面数据
	 */
	private void init() {
		// The caller must put a UserInfo under the "UserInfo" key; every later step and every
		// request reads its fields and Id.
		info = (UserInfo) getIntent().getSerializableExtra("UserInfo");
		tx_username.setText(info.getUserName());
		setDeleteVisable();
		tx_nickname.setText(info.getNickName());
		tx_remark.setText(info.getRemark());
		tx_phone.setText(info.getMobilephone());
		// Audit state 0 means not audited, 1 means passed, and any other value, such as 2, means
		// not passed; only 1 turns the switch on, which matches the values upload sends.
		if (info.getAuditState() == 0) {
			tx_shenhe.setText(getResString(R.string.not_audit));
			switch_audit.setChecked(false);
			isAudit = false;
		} else if (info.getAuditState() == 1) {
			tx_shenhe.setText(getResString(R.string.audit_pass));
			switch_audit.setChecked(true);
			isAudit = true;
		} else {
			tx_shenhe.setText(getResString(R.string.audit_notpass));
			switch_audit.setChecked(false);
			isAudit = false;
		}
		if (info.isIsSystem()) {
			tx_manager.setText(getResString(R.string.yes));
			switch_manager.setChecked(true);
			isManager = true;
		} else {
			tx_manager.setText(getResString(R.string.no));
			switch_manager.setChecked(false);
			isManager = false;
		}
		if (info.isPrivilege()) {
			tx_tequan.setText(getResString(R.string.yes));
		} else {
			tx_tequan.setText(getResString(R.string.no));

		}

		all = new ArrayList<>();
		// The adapter also receives the user being edited, alongside the shared building list.
		adapter = new BuilderAndFloorManagerAdapter(all, this, info);
		list.setAdapter(adapter);
		// Loads asynchronously; tx_nodata shows progress and results until setData hides it.
		getData();
	}

	/**
	 * 设置删除用户按钮是否可见，只有超级管理员才能删除用户，并且不能删除自己的用户
	 */
	private void setDeleteVisable() {
		// The delete row is shown only when the logged-in name is "administrator" and the user
		// being viewed is not "administrator" itself; both comparisons are exact and
		// case-sensitive.
		Sharepf shar = new Sharepf(this);
		String loginName = (String) shar.readUser().get("loginName");
		if (!loginName.equals("administrator")) {
			layout_delete_user.setVisibility(View.GONE);
		} else {
			if (info.getUserName().equals("administrator")) {
				layout_delete_user.setVisibility(View.GONE);
			} else {
				layout_delete_user.setVisibility(View.VISIBLE);
			}
		}
	}

	private void setListen() {
		btn_delete_user.setOnClickListener(listen);
		btn_delete.setOnClickListener(listen);
		btn_no.setOnClickListener(listen);
		btn_area_audit.setOnClickListener(listen);
		layout_back.setOnClickListener(listen);
		btn_repsw.setOnClickListener(listen);
		switch_manager.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(Switch view, boolean checked) {
				// Skips the post when the switch already equals the confirmed state, as happens
				// when a callback sets it back.
				if (checked != isManager) {
					uploadManager(checked);
				}
			}
		});
		switch_audit.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(Switch view, boolean checked) {
				if (checked != isAudit) {
					// Type 1 is the audit-state update; a checked switch sends AuditState 1 and an
					// unchecked one sends 2.
					upload(1, checked);
				}
			}
		});
	}

	private void findView() {
		layout_delete_user = (LinearLayout) findViewById(R.id.layout_delete_user);
		btn_delete_user = (Button) findViewById(R.id.btn_delete_user);
		tx_nodata = (TextView) findViewById(R.id.tx_nodata);
		list = (NoScrollExpandableListView) findViewById(R.id.list);
		switch_manager = (Switch) findViewById(R.id.switch_manager);
		btn_repsw = (Button) findViewById(R.id.btn_repsw);
		switch_audit = (Switch) findViewById(R.id.switch_audit);
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		tx_top_title = (TextView) findViewById(R.id.tx_top_title);
		image_back = (ImageView) findViewById(R.id.image_back);
		btn_title_right = (com.rey.material.widget.Button) findViewById(R.id.btn_title_right);
		layout_back.setVisibility(View.VISIBLE);
		image_back.setVisibility(View.VISIBLE);
		btn_title_right.setVisibility(View.GONE);
		tx_top_title.setText(getResString(R.string.user_manager));
		tx_top_title.setVisibility(View.VISIBLE);

		tx_tequan = (TextView) findViewById(R.id.tx_tequan);
		tx_manager = (TextView) findViewById(R.id.tx_manager);
		tx_shenhe = (TextView) findViewById(R.id.tx_shenhe);
		tx_remark = (TextView) findViewById(R.id.tx_remark);
		tx_nickname = (TextView) findViewById(R.id.tx_nickname);
		tx_phone = (TextView) findViewById(R.id.tx_phone);
		tx_username = (TextView) findViewById(R.id.tx_username);
		btn_no = (Button) findViewById(R.id.btn_no);
		btn_area_audit = (Button) findViewById(R.id.btn_area_audit);
		btn_delete = (Button) findViewById(R.id.btn_delete);

	}

	/**
	 * type selects the endpoint: 1 audit state, 2 privilege, 3 system flag, 4 delete update, 5
	 * delete; only 1 adds a field beyond Id, and only 1 and 5 react to the reply.
	 */
	private void upload(final int type, final boolean flag) {
		List<NameValuePair> list = new ArrayList<>();
		String url = "";
		list.add(new BasicNameValuePair("Id", String.valueOf(info.getId())));
		switch (type) {
		case 1:
			url = URLConfig.POST_USERINFO_SaveAuditState();
			if (flag) {
				list.add(new BasicNameValuePair("AuditState", "1"));
			} else {
				list.add(new BasicNameValuePair("AuditState", "2"));
			}
			break;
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
			url = URLConfig.POST_USERINFO_Delete();
			break;
		}
		HttpClientUtil.postForm(UserInfoManagerActivity.this, url, list,
				new HttpClientUtil.HttpCallBack() {

					@Override
					public void callBack(Map<String, Object> map) {
						dissmissProgressDialog();
						int code = (Integer) map.get("code");
						String msg = (String) map.get("msg");
						if (code == 0) {
							// isAudit is updated before setChecked, so the listener sees the two
							// as equal and does not post again.
							if (type == 1) {
								showTextToast(getResString(R.string.upload_success));
								isAudit = flag;
								switch_audit.setChecked(flag);
							} else if (type == 5) {
								showTextToast(getResString(R.string.delete_success_msg));
								// After a successful delete, the screen closes because the user it
								// shows no longer exists.
								finish();
							}
						} else {
							if (type == 1) {
								showTextToast(msg);
								// Put the switch back to the last state the server confirmed; the
								// listener sees it equal to isAudit and does not post again.
								switch_audit.setChecked(isAudit);

							} else if (type == 5) {
								showTextToast(msg);
							}
						}

					}

					@Override
					public void before() {
						// The progress dialog opened here is closed at the start of callBack,
						// whatever the outcome.
						showProgressDialog(R.string.running_submit);
					}
				});
	}

	/**
	 * Asks for confirmation first; only the positive action sends the reset request for the given
	 * user id.
	 */
	private void isResetPswDialog(final int id) {
		com.rey.material.app.Dialog.Builder builder = new SimpleDialog.Builder(
				R.style.SimpleDialogLight) {

			@Override
			protected void onBuildDone(com.rey.material.app.Dialog dialog) {
				// Stretches the dialog to the full screen width, with a height that fits its
				// content.
				dialog.layoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);

			}

			@Override
			public void onPositiveActionClicked(DialogFragment fragment) {
				super.onPositiveActionClicked(fragment);
				resetPsw(id);

			}

			@Override
			public void onNegativeActionClicked(DialogFragment fragment) {
				super.onNegativeActionClicked(fragment);
			}

		};
		((SimpleDialog.Builder) builder)
				.message(Utils.getValueString(UserInfoManagerActivity.this,
						R.string.is_reset_psw))
				.title(Utils.getValueString(UserInfoManagerActivity.this,
						R.string.hint))
				.positiveAction(
						Utils.getValueString(UserInfoManagerActivity.this,
								R.string.yes))
				.negativeAction(
						Utils.getValueString(UserInfoManagerActivity.this,
								R.string.no));
		// An empty tag is used because the fragment is never looked up again.
		DialogFragment fragment = DialogFragment.newInstance(builder);
		fragment.show(getSupportFragmentManager(), "");
	}

	View.OnClickListener listen = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_no:
				// The refuse button posts AuditState 2 directly, without going through the switch.
				upload(1, false);
				break;
			case R.id.btn_repsw:
				isResetPswDialog(info.getId());
				break;
			case R.id.btn_delete_user:
				showDeleteUserDialog();
				break;
			case R.id.btn_area_audit:
				Intent intent = new Intent(UserInfoManagerActivity.this,
						BuilderFloorPermissionsActivity.class);
				// Passes the whole UserInfo on, under the lowercase key "userInfo", to the
				// permissions screen.
				intent.putExtra("userInfo", info);
				startActivity(intent);
				break;

			case R.id.layout_back:
				finish();
				break;

			}
		}
	};

	/**
	 * 重置密码
	 * 
	 * @param id
	 */
	private void resetPsw(final int id) {
		List<NameValuePair> list = new ArrayList<>();
		// Sends the id as a decimal string; code 0 in the reply means success.
		list.add(new BasicNameValuePair("UserId", id + ""));
		HttpClientUtil.postForm(UserInfoManagerActivity.this,
				URLConfig.POST_RESET_PSW(), list, new HttpClientUtil.HttpCallBack() {

					@Override
					public void callBack(Map<String, Object> map) {
						dissmissProgressDialog();
						int code = (Integer) map.get("code");
						String msg = (String) map.get("msg");
						if (code == 0) {
							showTextToast(R.string.upload_success);
						} else {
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
	 * 上传管理员属性，是否是管理员
	 * 
	 * @param flag
	 */
	private void uploadManager(final boolean flag) {
		List<NameValuePair> list = new ArrayList<>();
		String url = "";
		// Sends IsSystem as "1" or "0" for the target user Id.
		url = URLConfig.POST_USERINFO_SAVE_IS_SYSTEM();
		list.add(new BasicNameValuePair("Id", String.valueOf(info.getId())));
		if (flag) {
			list.add(new BasicNameValuePair("IsSystem", "1"));
		} else {
			list.add(new BasicNameValuePair("IsSystem", "0"));
		}
		HttpClientUtil.postForm(UserInfoManagerActivity.this, url, list,
				new HttpClientUtil.HttpCallBack() {

					@Override
					public void callBack(Map<String, Object> map) {
						dissmissProgressDialog();
						int code = (Integer) map.get("code");
						String msg = (String) map.get("msg");
						if (code == 0) {
							showTextToast(R.string.upload_success);
							// The confirmed state is stored before the switch is set, so the
							// listener's guard stops a second post.
							isManager = flag;
							switch_manager.setChecked(flag);
						} else {
							showTextToast(msg);
							// The listener only calls this when flag differs from isManager, so
							// !flag is the state confirmed before the change, and the switch
							// returns to it.
							isManager = !flag;
							switch_manager.setChecked(!flag);
						}

					}

					@Override
					public void before() {
						showProgressDialog(R.string.running_submit);
					}
				});
	}

	@Override
	public void onBackPressed() {
		finish();

	}

	/**
	 * 获取可管理楼栋和楼层的数据
	 */
	private void getData() {
		List<NameValuePair> list = new ArrayList<>();
		// An empty keyword with page 1 of size 10000 asks for every building and its floors in one
		// response.
		list.add(new BasicNameValuePair("KeyWords", ""));
		list.add(new BasicNameValuePair("PageIndex", "1"));
		list.add(new BasicNameValuePair("PageSize", "10000"));
		HttpClientUtil.postForm(this,
				URLConfig.GetAllBuildingAndFloor(), list, new HttpClientUtil.HttpCallBack() {

					@Override
					public void callBack(Map<String, Object> map) {
						int code = (Integer) map.get("code");
						String msg = (String) map.get("msg");
						if (code == 0) {
							try {
								// Appending "" turns a missing json value into the text "null",
								// which the next check treats like an empty result.
								String jstr = map.get("json") + "";
								if (!TextUtils.isEmpty(jstr)
										&& !jstr.equals("null")) {
									setData(jstr);
								} else {
									tx_nodata
											.setText(getResString(R.string.nodata));
								}
							} catch (Exception e) {
								// Catches failures from setData other than JSONException, which
								// setData handles itself.
								tx_nodata
										.setText(getResString(R.string.get_data_fail_again));
							}
						} else {
							// Every failure code shows the same retry text; the server message is
							// then shown as a toast.
							switch (code) {
							case -1:
								tx_nodata
										.setText(getResString(R.string.get_data_fail_again));
								break;
							case -2:
								tx_nodata
										.setText(getResString(R.string.get_data_fail_again));
								break;
							case -3:
							default:
								tx_nodata
										.setText(getResString(R.string.get_data_fail_again));
								break;
							}
							showTextToast(msg);
						}

					}

					@Override
					public void before() {
						// Replaces any earlier text with the loading message while the request
						// runs.
						tx_nodata.setText(getResString(R.string.loading));
					}
				});
	}

	/**
	 * 解析楼栋和楼层的数据
	 * 
	 * @param jstr
	 */
	protected void setData(String jstr) {
		// Replaces the building list in place. On a JSONException the list keeps the buildings
		// parsed before the failure, and the error text is shown.
		try {
			// Clears the list first so that a reload does not keep buildings from an earlier
			// response.
			all.clear();
			JSONArray jsw = new JSONArray(jstr);
			for (int i = 0; i < jsw.length(); i++) {
				// This local BuildInfo shadows the UserInfo field info inside the loop.
				BuildInfo info = new BuildInfo();
				JSONObject jo = (JSONObject) jsw.get(i);
				info.setId(jo.getInt("Id"));
				info.setName(jo.getString("BuildingName"));
				List<FloorInfo> floors = new ArrayList<>();
				// Floors is optional; a building without it gets an empty floor list instead of
				// null.
				if (jo.has("Floors")) {
					JSONArray jy = jo.getJSONArray("Floors");
					for (int j = 0; j < jy.length(); j++) {
						JSONObject jItem = jy.getJSONObject(j);
						// FloorInfo takes the floor name and the floor Id as a string; Id 7, for
						// example, is stored as "7".
						floors.add(new FloorInfo(jItem.getString("FloorName"),
								jItem.getInt("Id") + ""));
					}
				}
				info.setFloors(floors);
				all.add(info);
			}
			// Publishes the same list object to the application for use by other screens.
			myApplication.setAllBuilder(all);
			if (all.size() > 0) {
				tx_nodata.setVisibility(View.GONE);
			} else {
				tx_nodata.setVisibility(View.VISIBLE);
				tx_nodata.setText(getResString(R.string.nodata));
			}
			adapter.notifyDataSetChanged();
			// Expansion runs after notifyDataSetChanged so the group count reflects the newly
			// parsed buildings.
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				list.expandGroup(i);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Notifies the adapter because the list may already have been cleared or partly
			// refilled before parsing failed.
			adapter.notifyDataSetChanged();
			tx_nodata.setText(getResString(R.string.get_data_fail_again));
		}
	}

	private void showDeleteUserDialog() {
		showDialog(getResString(R.string.is_delete_user_msg),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Only the Id is sent for a delete; the false flag changes nothing for
						// type 5.
						upload(5, false);
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}
}
