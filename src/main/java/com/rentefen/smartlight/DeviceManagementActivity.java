/*
 * Lists registered equipment that matches a keyword and opens a detail screen for a tapped entry.
 * When the screen starts, and on each search or retry tap, getData posts the keyword to the
 * equipment query endpoint. Its callback rebuilds the list `all` from the JSON reply and notifies
 * the adapter. setErrAndNodataLayoutVisable switches among the loading, failure, empty, list and
 * data-error overlays as the request moves through its stages. findView must run before setListen
 * and init, because both use the views it binds.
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

import com.rentefen.smartlight.adapter.DeviceManagerAdapter;
import com.rentefen.smartlight.phoneinfo.EquipmentInfo;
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

public class DeviceManagementActivity extends BaseActivity{
	private Button btn_serch;
	EditText et_name;
	ListView list;
	DeviceManagerAdapter adapter;
	/**
	 * Rows handed to the adapter in init. The list is cleared and refilled in place on each
	 * successful reply, and it is indexed by position when an item is tapped.
	 */
	List<EquipmentInfo> all;
	/**
	 * Serves two states: it shows the no-data text for an empty result and the data-error text
	 * when the reply cannot be parsed.
	 */
	private TextView tx_no_data;
	private Button btn_neterr;
	
	//加载失败
	private LinearLayout layout_internet_err;
	//没有数据
	private LinearLayout layout_no_data;
	//正在加载
	private LinearLayout layout_loading;
	
	private LinearLayout layout_back;//返回按钮
	private TextView tx_top_title;//中间标题
	private ImageView image_back;//左侧返回按钮
	private com.rey.material.widget.Button btn_title_right;//右侧功能按钮
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_manager);
		findView();
		setListen();
		init();
	}
	private void init() {
		all = new ArrayList<>();
		adapter = new DeviceManagerAdapter(all, this);
		list.setAdapter(adapter);
		
	}
	private void setListen() {
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(DeviceManagementActivity.this, DeviceInfoManagerActivity.class);
				// The tapped position indexes `all` directly, so this depends on the adapter
				// showing entries in the same order as this list.
				intent.putExtra("EquipmentInfo", all.get(position));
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
				finish();
			}
		});
		
		
		// The retry button on the failure overlay repeats the same request with whatever keyword
		// is currently typed.
		btn_neterr.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getData();
			}
		});
		
	}
	private void findView() {
		btn_serch=(Button) findViewById(R.id.btn_serch);
		et_name=(EditText) findViewById(R.id.et_name);
		list=(ListView) findViewById(R.id.list);
		tx_no_data = (TextView) findViewById(R.id.tx_no_data);
		btn_neterr = (Button) findViewById(R.id.btn_neterr);

		layout_internet_err = (LinearLayout) findViewById(R.id.layout_internet_err);
		layout_no_data = (LinearLayout) findViewById(R.id.layout_no_data);
		layout_loading = (LinearLayout) findViewById(R.id.layout_loading);
		
		
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		tx_top_title = (TextView) findViewById(R.id.tx_top_title);
		image_back = (ImageView) findViewById(R.id.image_back);
		btn_title_right = (com.rey.material.widget.Button) findViewById(R.id.btn_title_right);
		
		// Sets up the shared title bar for this screen: the back area is shown and the right-hand
		// action is hidden.
		layout_back.setVisibility(View.VISIBLE);
		image_back.setVisibility(View.VISIBLE);
		btn_title_right.setVisibility(View.GONE);
		tx_top_title.setText(getResString(R.string.device_list));
		
	}

	private void getData() {
		List<NameValuePair> list = new ArrayList<>();
		// The keyword is trimmed before sending; page 1 with a page size of 10000 asks for the
		// matches in a single page.
		list.add(new BasicNameValuePair("KeyWords", et_name.getText().toString().trim()+""));
		list.add(new BasicNameValuePair("PageIndex", "1"+""));
		list.add(new BasicNameValuePair("PageSize", "10000"+""));
			HttpClientUtil.postForm(DeviceManagementActivity.this,URLConfig.POST_EQUIPMENT_FINDALL(), list, new HttpClientUtil.HttpCallBack() {
				@Override
				public void callBack(Map<String, Object> map) {
					int code = (int) map.get("code");
						String msg = (String) map.get("msg");
						if (code == 0) {
							// Success hides every overlay before parsing; later steps may reopen
							// the empty or error overlay.
							setErrAndNodataLayoutVisable(3);
							all.clear();
							try {
								// Each array element becomes one EquipmentInfo. A missing field or
								// a wrong type throws JSONException, which discards the whole list
								// rather than skipping that element.
								JSONArray jay=new JSONArray((String)map.get("json"));
								for (int i = 0; i < jay.length(); i++) {
									JSONObject jo=jay.getJSONObject(i);
									EquipmentInfo info=new EquipmentInfo();
									info.setId(jo.getInt("Id"));
									info.setDeviceId(jo.getString("DeviceId"));
									info.setAuditState(jo.getInt("AuditState"));
									info.setRegOS(jo.getString("RegOS"));
									info.setRegType(jo.getInt("RegType"));
									info.setRegDate(jo.getString("RegDate"));
									info.setRemark(jo.getString("Remark"));
									all.add(info);
								}
								adapter.notifyDataSetChanged();
							}catch (JSONException e) {
								e.printStackTrace();
								all.clear();
								adapter.notifyDataSetChanged();
								setErrAndNodataLayoutVisable(4);
								// Returning here skips the empty check below, so the data-error
								// text stays instead of being replaced by the no-data text.
								return;
							}
							if(all.size()<=0){
								setErrAndNodataLayoutVisable(2);
							}
						} else {
							showTextToast(msg);
							// On a non-zero code the previous rows stay in `all` and the adapter
							// is not notified, while the failure overlay is shown.
							setErrAndNodataLayoutVisable(1);
						}
					}
					@Override
				public void before() {
					// Runs before the request is sent, so the loading overlay appears first and is
					// then replaced by whichever state the callback picks.
					setErrAndNodataLayoutVisable(0);
				}
			});
	}
	/**
	 * State codes are 0 loading, 1 request failed, 2 no data, 3 show list and 4 unparseable data;
	 * any other value changes nothing. States 2 and 4 share layout_no_data and differ only in its
	 * text.
	 */
	private void setErrAndNodataLayoutVisable(int state) {
		switch (state) {
		case 0: // 正在加载
			layout_loading.setVisibility(View.VISIBLE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.GONE);
			break;
		case 1: // 加载失败
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.VISIBLE);
			layout_no_data.setVisibility(View.GONE);
			break;
		case 2: // 没有数据
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.VISIBLE);
			tx_no_data.setText(getResources().getString(R.string.string_no_data));
			break;
		case 3: // 显示列表
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.GONE);
			break;
		case 4: // 数据错误
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.VISIBLE);
			tx_no_data.setText(getResources().getString(R.string.string_data_error));
			break;
		default:
			break;
		}
		
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Loading in onStart rather than onCreate reloads the list when the user returns from the
		// detail screen, as well as on first show.
		getData();
	}
	
}
