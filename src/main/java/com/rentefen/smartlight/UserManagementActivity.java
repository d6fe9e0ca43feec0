/*
 * Searches users by a keyword and lists the results; tapping a row opens UserInfoManagerActivity
 * for that user. Fetching runs in onStart, so the list reloads on first display and again on each
 * return from the detail screen, which picks up edits and deletions made there.
 * setErrAndNodataLayoutVisable switches between the loading, network-error, no-data and data-error
 * overlays through each request's life.
 */
package com.rentefen.smartlight;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentefen.smartlight.adapter.UserManagerAdapter;
import com.rentefen.smartlight.phoneinfo.UserInfo;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserManagementActivity extends BaseActivity {
	private Button btn_serch;
	EditText et_name;
	ListView list;
	/**
	 * Backs the adapter and the row clicks; positions in the ListView index straight into this
	 * list.
	 */
	List<UserInfo> all;
	UserManagerAdapter adapter;
	private TextView tx_no_data;
	private Button btn_neterr;
	private LinearLayout layout_internet_err, layout_no_data, layout_loading;
	private LinearLayout layout_back;
	private TextView tx_top_title;
	private ImageView image_back;

	private com.rey.material.widget.Button btn_title_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_manager);
		findView();
		setListen();
		// init must create the adapter before onStart calls getData, which fills and notifies it.
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		all = new ArrayList<>();
		adapter = new UserManagerAdapter(all, this);
		list.setAdapter(adapter);
	}

	/**
	 * 设置view事件监听
	 */
	private void setListen() {
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(UserManagementActivity.this,
						UserInfoManagerActivity.class);
				// Passes the UserInfo under the "UserInfo" key that the detail screen reads.
				intent.putExtra("UserInfo", all.get(position));
				startActivity(intent);
			}
		});
		btn_serch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getData();
			}
		});

		layout_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btn_neterr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The retry button on the network-error overlay repeats the same search.
				getData();
			}
		});
	}

	/**
	 * findview
	 */
	private void findView() {
		btn_serch = (Button) findViewById(R.id.btn_serch);
		et_name = (EditText) findViewById(R.id.et_name);
		list = (ListView) findViewById(R.id.list);
		tx_no_data = (TextView) findViewById(R.id.tx_no_data);
		btn_neterr = (Button) findViewById(R.id.btn_neterr);
		layout_internet_err = (LinearLayout) findViewById(R.id.layout_internet_err);
		layout_no_data = (LinearLayout) findViewById(R.id.layout_no_data);
		layout_loading = (LinearLayout) findViewById(R.id.layout_loading);
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		tx_top_title = (TextView) findViewById(R.id.tx_top_title);
		image_back = (ImageView) findViewById(R.id.image_back);
		btn_title_right = (com.rey.material.widget.Button) findViewById(R.id.btn_title_right);
		layout_back.setVisibility(View.VISIBLE);
		image_back.setVisibility(View.VISIBLE);
		btn_title_right.setVisibility(View.GONE);
		tx_top_title.setText(getResString(R.string.user_manager));

	}

	/**
	 * 获取数据
	 */
	private void getData() {
		List<NameValuePair> list = new ArrayList<>();
		// Leading and trailing spaces are trimmed, and an empty keyword is sent as is; with page 1
		// of size 10000 this asks for all matches in one response.
		list.add(new BasicNameValuePair("KeyWords", et_name.getText().toString()
				.trim()));
		list.add(new BasicNameValuePair("PageIndex", "1"));
		list.add(new BasicNameValuePair("PageSize", "10000"));
		HttpClientUtil.postForm(UserManagementActivity.this,
				URLConfig.POST_USERINFO_FINDALL(), list, new HttpClientUtil.HttpCallBack() {

					@Override
					public void callBack(Map<String, Object> map) {
						int code = (Integer) map.get("code");
						String msg = (String) map.get("msg");
						if (code == 0) {
							// Hides every overlay before parsing, so a valid non-empty result
							// leaves only the list visible.
							setErrAndNodataLayoutVisable(3);
							// On a JSONException the list is emptied, the adapter is notified and
							// the data-error layout is shown.
							all.clear();
							try {
								JSONArray jay = new JSONArray((String) map
										.get("json"));
								for (int i = 0; i < jay.length(); i++) {
									// Every field is read with a required getter, so a row missing
									// any of them throws JSONException and the whole result is
									// replaced by the data-error state.
									JSONObject jo = jay.getJSONObject(i);
									UserInfo info = new UserInfo();
									info.setId(jo.getInt("Id"));
									info.setNickName(jo.getString("NickName"));
									info.setUserName(jo.getString("UserName"));
									info.setMobilephone(jo
											.getString("Mobilephone"));
									info.setRemark(jo.getString("Remark"));
									info.setAuditState(jo.getInt("AuditState"));
									info.setPrivilege(jo.getBoolean("Privilege"));
									info.setIsSystem(jo.getBoolean("IsSystem"));
									info.setRegDate(jo.getString("RegDate"));
									all.add(info);
								}
								adapter.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
								all.clear();
								adapter.notifyDataSetChanged();
								// The return skips the empty check below, so the data-error text
								// is not replaced by the no-data text.
								setErrAndNodataLayoutVisable(4);
								return;
							}
							// Covers an empty array.
							if (all.size() <= 0) {
								setErrAndNodataLayoutVisable(2);
							}

						} else {
							showTextToast(msg);
							// A non-zero code keeps the rows from the previous search and shows
							// the network-error overlay over them.
							setErrAndNodataLayoutVisable(1);
						}

					}

					@Override
					public void before() {
						// Runs before the request is sent, so the loading overlay covers the old
						// results while it is in flight.
						setErrAndNodataLayoutVisable(0);

					}
				});

	}

	/**
	 * 设置错误页面和无数据界面以及加载界面的显示状态
	 * 
	 * @param state
	 *            0 加载中，1 网络错误，2 无数据，3 正常界面，4 数据错误
	 */
	private void setErrAndNodataLayoutVisable(int state) {
		// States 2 and 4 share layout_no_data and differ only in its text; the ListView's own
		// visibility is never changed, and unknown states leave everything as it is.
		switch (state) {
		case 0:
			layout_loading.setVisibility(View.VISIBLE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.GONE);
			break;
		case 1:
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.VISIBLE);
			layout_no_data.setVisibility(View.GONE);
			break;
		case 2:
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.VISIBLE);
			tx_no_data.setText(getResources().getString(R.string.string_no_data));
			break;
		case 3:
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.GONE);
			break;
		case 4:
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.VISIBLE);
			tx_no_data.setText(getResources().getString(
					R.string.string_data_error));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloading here rather than in onCreate refreshes the list whenever this screen becomes
		// visible again.
		getData();
	}
}
