/*
 * Creates a floor in a building or edits an existing one, together with the set of LCUs assigned
 * to it. init chooses the mode from the FloorInfo extra, and in edit mode getData fills the shared
 * list all with the floor's LCUs. The add button hands all to SelectLCUActivity, and the chosen
 * set returns through onNewIntent, which replaces the list. The complete button checks the name
 * and the list, then upLoadData posts the floor with its LCU ids and closes on success.
 */
package com.rentefen.smartlight;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentefen.smartlight.adapter.AddFloorAdapter;
import com.rentefen.smartlight.phoneinfo.BuildInfo;
import com.rentefen.smartlight.phoneinfo.FloorInfo;
import com.rentefen.smartlight.phoneinfo.LcuInfo;
import com.rentefen.smartlight.utils.JsonUtils;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFloorAndLcuActivity extends BaseMenuActivity {
	private  GridView list;
	/**
	 * Backing list of the grid adapter, filled by getData and replaced in place by onNewIntent, so
	 * the adapter keeps the same reference.
	 */
	private List<LcuInfo> all;
	private AddFloorAdapter adapter;
	private ImageButton btn_add;
	private LinearLayout layout_back;
	private TextView tx_top_title;
	private ImageView image_back;
	private com.rey.material.widget.Button btn_title_right;
	/**
	 * Building id taken as text from the BuildInfo extra and sent as BuildingId.
	 */
	private String buildId;
	private LinearLayout layout_internet_err, layout_no_data, layout_loading;
	private Button btn_neterr;
	private TextView tx_no_data;
	private EditText et_name;
	// true为添加楼层,false为修改楼层
	boolean isAdd;
	// 如果修改楼层则不为空
	private FloorInfo floorInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = addLayout(R.layout.activity_addlcu_floor);
		findView(view);
		setListen();
		init();
	}

	private void init() {
		all = new ArrayList<LcuInfo>();
		Intent i = getIntent();
		// The launching intent must carry a BuildInfo extra; without it info is null and getId
		// throws.
		BuildInfo info = (BuildInfo) i.getSerializableExtra("BuildInfo");
		buildId = String.valueOf(info.getId());
		if (i.hasExtra("FloorInfo")) {
			floorInfo = (FloorInfo) i.getSerializableExtra("FloorInfo");
			et_name.setText(floorInfo.getName());
			// Edit mode keeps floorInfo, whose id both loads the LCUs and is sent as the floor Id;
			// the title set in findView is replaced here.
			isAdd = false;
			tx_top_title.setText(getResString(R.string.modify_floor));
		} else {
			isAdd = true;
			tx_top_title.setText(getResString(R.string.addfloor1_title_str));
		}
		adapter = new AddFloorAdapter(AddFloorAndLcuActivity.this, all);
		list.setAdapter(adapter);
		if (!isAdd) {
			getData();
		}
	}

	private void getData() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// Reads floorInfo, so this request needs edit mode.
		list.add(new BasicNameValuePair("Id", floorInfo.getId()));
		HttpClientUtil.postForm(AddFloorAndLcuActivity.this,
				URLConfig.FindLcuByFloorId(), list,
				new HttpClientUtil.HttpCallBack() {

					@Override
					public void callBack(Map<String, Object> map) {
						int code = (Integer) map.get("code");
						String msg = (String) map.get("msg");
						if (code == 0) {
							String json = (String) map.get("json");
							if (TextUtils.isEmpty(json)
									|| json.equals("null")) {
								showTextToast(R.string.nodata);
								setErrAndNodataLayoutVisable(2);
							} else {
								try {
									JSONArray jaw = new JSONArray(json);
									for (int i = 0; i < jaw.length(); i++) {
										JSONObject jo = jaw.getJSONObject(i);
										LcuInfo info = JsonUtils.getLcu(jo);
										info.setCheck(true);
										all.add(info);
									}
									adapter.notifyDataSetChanged();
									if (all.size() > 0) {
										setErrAndNodataLayoutVisable(3);
									} else {
										setErrAndNodataLayoutVisable(2);
									}
								} catch (JSONException e) {
									setErrAndNodataLayoutVisable(4);
								}
							}

						} else {
							showTextToast(msg);
							// A code of -1 shows the network error overlay with its retry button;
							// any other nonzero code shows the data error text after the server
							// message toast.
							if (code == -1) {
								setErrAndNodataLayoutVisable(1);
							} else {
								setErrAndNodataLayoutVisable(4);
							}
						}
					}

					@Override
					public void before() {
						setErrAndNodataLayoutVisable(0);
					}
				});
	}

	private void setListen() {
		btn_neterr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getData();
			}
		});
		btn_title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saving needs a non-blank name after trimming and at least one LCU; each failed
				// check shows its own toast and nothing is sent.
				if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
					showTextToast(R.string.input_name);
				} else if (all.size() == 0) {
					showTextToast(R.string.not_lcu);
				} else {
					upLoadData();
				}

			}
		});
		layout_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(AddFloorAndLcuActivity.this,
						SelectLCUActivity.class);
				// The current list goes as the selectAll extra; the Serializable cast holds
				// because init creates all as an ArrayList.
				i.putExtra("selectAll", (Serializable) all);
				startActivity(i);
			}
		});
	}

	private void findView(View view) {
		layout_back = (LinearLayout) view.findViewById(R.id.layout_back);
		tx_top_title = (TextView) view.findViewById(R.id.tx_top_title);
		image_back = (ImageView) view.findViewById(R.id.image_back);
		btn_title_right = (com.rey.material.widget.Button) view
				.findViewById(R.id.btn_title_right);
		layout_back.setVisibility(View.VISIBLE);
		image_back.setVisibility(View.VISIBLE);
		btn_title_right.setVisibility(View.VISIBLE);
		btn_title_right.setText(R.string.complete);
		tx_top_title.setText(getResources().getText(
				R.string.addfloor1_title_str));
		btn_add = (ImageButton) view.findViewById(R.id.btn_add);
		list = (GridView) view.findViewById(R.id.list);
		et_name = (EditText) view.findViewById(R.id.et_name);
		tx_no_data = (TextView) view.findViewById(R.id.tx_no_data);
		btn_neterr = (Button) view.findViewById(R.id.btn_neterr);
		layout_internet_err = (LinearLayout) view
				.findViewById(R.id.layout_internet_err);
		layout_no_data = (LinearLayout) view.findViewById(R.id.layout_no_data);
		layout_loading = (LinearLayout) view.findViewById(R.id.layout_loading);
		// Hides every overlay at start, so add mode, which never loads, shows the grid with no
		// overlay.
		setErrAndNodataLayoutVisable(3);

	}

	/**
	 * States 2 and 4 share the no-data layout and differ only in its text; 3 hides every overlay,
	 * and any other code leaves visibility unchanged.
	 */
	private void setErrAndNodataLayoutVisable(int state) {
		switch (state) {
		case 0:// 加载中
			layout_loading.setVisibility(View.VISIBLE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.GONE);
			break;
		case 1:// 网络访问错误
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.VISIBLE);
			layout_no_data.setVisibility(View.GONE);
			break;
		case 2:// 空数据
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.VISIBLE);
			tx_no_data.setText(getResources().getString(R.string.string_no_data));
			break;

		case 3:// 成功
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.GONE);
			break;
		case 4:// json数据格式错误
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.VISIBLE);
			tx_no_data
					.setText(getResources().getString(R.string.string_data_error));
			break;
		default:
			break;
		}
	}

	/**
	 * Receives the LCU set from a later launch of this activity and replaces all with it; an empty
	 * set switches to the no-data overlay. The intent must carry LcuList, since addAll of null
	 * throws.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		all.clear();
		all.addAll((List<LcuInfo>) intent.getSerializableExtra("LcuList"));
		adapter.notifyDataSetChanged();
		if (all.size() > 0) {
			setErrAndNodataLayoutVisable(3);
		} else {
			setErrAndNodataLayoutVisable(2);
		}
	}

	@Override
	public View addLayout(int layoutId) {
		return addView(layoutId);
	}

	private void upLoadData() {
		String url = URLConfig.Floor_ADD_OR_EDIT();
		List<NameValuePair> nList = new ArrayList<NameValuePair>();
		JSONArray jaw = new JSONArray();
		// Builds LcuIds as a JSON array with one object holding an Id key per LCU, so two LCUs
		// with ids 5 and 9 give two objects; an LCU whose put fails is left out.
		for (int i = 0; i < all.size(); i++) {
			JSONObject jo = new JSONObject();
			try {
				jo.put("Id", all.get(i).getId());
				jaw.put(jo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// A new floor is sent with Id 0 and an edited one with its own id, both to the same
		// add-or-edit URL.
		if (isAdd) {
			nList.add(new BasicNameValuePair("Id", "0"));
		} else {
			nList.add(new BasicNameValuePair("Id", floorInfo.getId()));
		}
		nList.add(new BasicNameValuePair("BuildingId", buildId));
		nList.add(new BasicNameValuePair("FloorName", et_name.getText()
				.toString().trim()));
		nList.add(new BasicNameValuePair("LcuIds", jaw.toString()));
		HttpClientUtil.postForm(this, url, nList,
				new HttpClientUtil.HttpCallBack() {
					public void callBack(Map<String, Object> map) {
						// The progress dialog opened in before is closed first whatever the code;
						// only code 0 toasts success and finishes.
						dissmissProgressDialog();
						int code = (Integer) map.get("code");
						String msg = (String) map.get("msg");
						if (code == 0) {
							showTextToast(getResString(R.string.upload_success));
							finish();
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
}
