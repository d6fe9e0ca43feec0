/*
 * Screen for creating or editing a shortcut: the user names it, picks an icon from a popup grid
 * and checks work modes grouped by area, then submits. onCreate binds views, attaches listeners
 * and calls init, which reads the intent to choose add or edit mode. In edit mode getSelectData
 * first fetches the shortcut to learn its floor id and previously chosen mode ids (allPattern).
 * getData then loads that floor's areas, and parsingData pre-checks matching modes into the shared
 * list `all`, which the adapter displays. upload sends the checked mode ids together with the
 * name, floor and the icon index held in selecteImageId.
 */
package com.rentefen.smartlight;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentefen.smartlight.adapter.CreateShortCutAdapter;
import com.rentefen.smartlight.adapter.SelecteImagerAdapter;
import com.rentefen.smartlight.phoneinfo.AreaInfo;
import com.rentefen.smartlight.phoneinfo.AreaWorkMode;
import com.rentefen.smartlight.phoneinfo.PatternInfo;
import com.rentefen.smartlight.phoneinfo.ShortcutInfoAndGroup;
import com.rentefen.smartlight.utils.SelectImageUtils;
import com.rentefen.smartlight.utils.Utils;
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
import org.jalberen.view.MaxGridViewForPop;
import org.jalberen.view.XExpandableListView;

public class AddShortCutActivity extends BaseActivity {
	CreateShortCutAdapter adapter;
	/**
	 * Holds only the mode ids the shortcut already had, used by parsingData to pre-check modes; it
	 * stays empty when adding.
	 */
	List<PatternInfo> allPattern;
	/**
	 * Shared with the adapter and refilled in place by parsingData, so the adapter must not be
	 * given a new list.
	 */
	List<AreaInfo> all;
	List<Integer> allImage;
	boolean isAdd = true;// 添加还是更新
	boolean isGroup;// 是否从群组进入
	/**
	 * Index into the icon list, sent as BGColor on upload; edit mode derives it from the stored
	 * BGColor.
	 */
	int selecteImageId = 0;
	int postion;// 进入群组详情位置

	private LinearLayout layout_internet_err;
	private Button btn_neterr;
	private TextView tx_no_data;
	private LinearLayout layout_no_data;
	private LinearLayout layout_loading;

	private XExpandableListView list;
	private ShortcutInfoAndGroup mShortcutInfo;
	/**
	 * Set only by getSelectData; getData and upload use it in edit mode, so it is 0 until that
	 * request succeeds.
	 */
	int mFloorId;

	private LinearLayout layout_back;
	private TextView tx_top_title;
	private com.rey.material.widget.Button btn_title_right;
	EditText et_name;
	ImageButton btn_image;
	private PopupWindow popSelectImage;
	private ImageView image_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acticity_add_shortcut);
		findView();
		setListen();
		init();
	}

	private void init() {

		Intent intent = getIntent();
		// The presence of the serialized shortcut extra alone switches the screen into edit mode.
		if (intent.hasExtra("ShortcutInfo")) {
			isAdd = false;
			mShortcutInfo = (ShortcutInfoAndGroup) intent
					.getSerializableExtra("ShortcutInfo");
			selecteImageId = SelectImageUtils.getPosition(mShortcutInfo
					.getBGColor());
			btn_image.setBackgroundResource(SelectImageUtils
					.getPatternImageId(mShortcutInfo.getBGColor(), true));
			tx_top_title.setText(getResString(R.string.modify_shortcut));
			et_name.setText(mShortcutInfo.getName());
		} else {
			selecteImageId = 0;
			btn_image.setBackgroundResource(SelectImageUtils
					.getPatternImageId("0", true));
			isAdd = true;
			tx_top_title.setText(getResString(R.string.add_shortcut));
		}
		if (intent.hasExtra("isGroup")) {
			isGroup = true;
			// The position extra is read only when the isGroup extra is present and defaults to 0;
			// upload passes it back to the group detail screen.
			postion = intent.getIntExtra("postion", 0);
		} else {
			isGroup = false;
		}

		allPattern = new ArrayList<PatternInfo>();
		all = new ArrayList<AreaInfo>();
		adapter = new CreateShortCutAdapter(all, this);
		list.setAdapter(adapter);
		// Edit mode must fetch the shortcut first because the floor id and previous selections
		// come from that response.
		if (isAdd) {// 添加新的快捷方式就直接进行下一步填充数据
			getData();
		} else {// 修改快捷方式要先获取之前的状态
			getSelectData();
		}
	}

	private void getSelectData() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("Id", String.valueOf(mShortcutInfo
				.getId())));
		HttpClientUtil.postForm(this, URLConfig.POST_SHORTCUT_FIND_BY_ID(),
				list, new HttpClientUtil.HttpCallBack() {
					@Override
					public void callBack(Map<String, Object> map) {
						// A null map is shown as a network error.
						if (map == null) {
							setErrAndNodataLayoutVisable(1);
							return;
						}
						int code = (Integer) map.get("code");
						String msg = (String) map.get("msg");

						if (code == 0) {
							mShortcutInfo.getAllPattern();
							allPattern = new ArrayList<PatternInfo>();
							try {
								String json = (String) map.get("json");
								JSONObject jo = new JSONObject(json);
								mFloorId = jo.getInt("FloorId");
								// Only each mode's Id is kept; parsingData compares these ids
								// against the area modes to decide which boxes start checked.
								JSONArray jay = jo.getJSONArray("WorkModes");
								for (int i = 0; i < jay.length(); i++) {
									JSONObject modeJson = jay.getJSONObject(i);
									PatternInfo info = new PatternInfo();
									info.setId(modeJson.getInt("Id"));
									allPattern.add(info);
								}
								getData();

							} catch (JSONException e) {
								e.printStackTrace();

							}
							getData();
						} else {
							showTextToast(msg);
							setErrAndNodataLayoutVisable(1);
						}
					}

					@Override
					public void before() {
						setErrAndNodataLayoutVisable(0);
					}
				});

	}

	private void setListen() {
		layout_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// upload runs only when validate passes, so no request is sent without a name and
				// at least one checked mode.
				if (validate())
					try {
						upload();
					} catch (JSONException e) {
						e.printStackTrace();
					}
			}
		});
		btn_neterr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry repeats whichever request came first for the current mode, so edit mode
				// reloads the shortcut before the areas.
				if (isAdd)
					getData();
				else
					getSelectData();
			}
		});
		btn_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSelecteImagePop(btn_image);
			}
		});
	}

	private void findView() {
		btn_image = (ImageButton) findViewById(R.id.btn_image);
		et_name = (EditText) findViewById(R.id.et_name);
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
		btn_title_right.setVisibility(View.VISIBLE);
		btn_title_right.setText(getResString(R.string.complete));
		tx_top_title.setText(getResString(R.string.add_shortcut));
		list = (XExpandableListView) findViewById(R.id.list);
		list.setPullLoadEnable(false);
		list.setPullRefreshEnable(false);
	}

	/**
	 * State 0 shows loading, 1 network error, 2 no data, 3 hides all overlays so the list shows,
	 * and 4 shows a data-error message; other values change nothing.
	 */
	private void setErrAndNodataLayoutVisable(int state) {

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

	private void getData() {

		List<NameValuePair> data = new ArrayList<NameValuePair>();
		// The Id parameter is a floor id: the application's current floor when adding, the
		// shortcut's own floor when editing.
		if (isAdd) {
			data.add(new BasicNameValuePair("Id", String.valueOf(MyApplication
					.getInstance().getFloorId())));
		} else {
			data.add(new BasicNameValuePair("Id", String.valueOf(mFloorId)));
		}
		data.add(new BasicNameValuePair("UserId", Utils
				.getUserId(AddShortCutActivity.this)));
		HttpClientUtil.postForm(this, URLConfig.GET_AREA_BY_FLOORID(), data,
				new HttpClientUtil.HttpCallBack() {

					@Override
					public void callBack(Map<String, Object> map) {
						if (map != null)
							parsingData(map);
						else
							setErrAndNodataLayoutVisable(1);
					}

					@Override
					public void before() {
						setErrAndNodataLayoutVisable(0);
					}
				});
	}

	/**
	 * Builds the area list on a success code; any other code shows the message and the
	 * network-error layout. Any exception is printed and swallowed, and the adapter is notified
	 * either way.
	 */
	protected void parsingData(Map<String, Object> map) {
		try {
			List<AreaInfo> allArea = new ArrayList<AreaInfo>();
			int code = (Integer) map.get("code");
			String msg = (String) map.get("msg");
			if (code == 0) {
				setErrAndNodataLayoutVisable(3);
				String data = (String) map.get("json");
				JSONArray jaw = new JSONArray(data);
				for (int i = 0; i < jaw.length(); i++) {
					JSONObject jo = (JSONObject) jaw.get(i);
					AreaInfo info = new AreaInfo();
					info.setId(String.valueOf(jo.getInt("Id")));
					info.setAreaName(jo.getString("AreaName"));
					info.setRgb(jo.getString("BGColor"));
					info.setSave(jo.getBoolean("Saved"));
					JSONArray jay = jo.getJSONArray("WorkModes");
					List<AreaWorkMode> allW = new ArrayList<AreaWorkMode>();
					for (int j = 0; j < jay.length(); j++) {
						JSONObject js = jay.getJSONObject(j);
						AreaWorkMode mode = new AreaWorkMode();
						mode.setId(js.getInt("Id"));
						mode.setCMode(js.getString("CMode"));
						mode.setCheck(false);// 是否被选中
						mode.setWorkModeName(js.getString("WorkModeName"));
						mode.setSaved(js.getBoolean("Saved"));
						// Only modes whose Saved flag is true are kept. For example, if allPattern
						// holds id 5 and an area has saved modes 5 and 7, mode 5 starts checked
						// and mode 7 unchecked.
						if (js.getBoolean("Saved")) {// 图标是否被保存到固件内,只获取保存到固件内的图标
							// A linear scan over allPattern per mode; duplicate ids in allPattern
							// simply set the same flag again.
							for (int k = 0; k < allPattern.size(); k++) {
								if (allPattern.get(k).getId() == mode.getId()) {
									mode.setCheck(true);
								}
							}

							allW.add(mode);
						}
					}
					info.setAllMode(allW);
					// 该机头信息必须保存到固件内
					// 必须其工作模式至少包含一个工作模式
					if (info.isSave() && allW.size() > 0) {
						// Areas not saved, or left with no saved modes after filtering, are
						// dropped entirely.
						allArea.add(info);
					}
				}
				// Clearing and refilling the shared list happens only after all entries parsed, so
				// a JSON error midway leaves the previous contents.
				all.clear();
				all.addAll(allArea);
			} else if (code == -1) {
				showTextToast(msg);
				setErrAndNodataLayoutVisable(1);
			} else {
				showTextToast(msg);
				setErrAndNodataLayoutVisable(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
	}

	private void upload() throws JSONException {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// Id "0" marks a new shortcut; editing sends the existing shortcut's id.
		if (isAdd) {
			list.add(new BasicNameValuePair("Id", "0"));
		} else {
			list.add(new BasicNameValuePair("Id", String
					.valueOf(mShortcutInfo.getId())));
		}
		list.add(new BasicNameValuePair("ShortCutName", et_name.getText()
				.toString()));
		list.add(new BasicNameValuePair("FloorId", isAdd ? myApplication.getFloorId()
				+ "" : mFloorId + ""));
		// Sends the grid position, not a colour value; for example, picking the third icon sends
		// "2".
		list.add(new BasicNameValuePair("BGColor", selecteImageId + ""));
		JSONArray jay = new JSONArray();

		// Collects every checked mode across all areas into an array such as [{"Id":5},{"Id":9}],
		// sent as one form field.
		for (int i = 0; i < all.size(); i++) {
			List<AreaWorkMode> mode = all.get(i).getAllMode();
			for (int j = 0; j < mode.size(); j++) {
				if (mode.get(j).isCheck()) {
					JSONObject jo = new JSONObject();
					jo.put("Id", mode.get(j).getId());
					jay.put(jo);
				}
			}
		}
		list.add(new BasicNameValuePair("WorkModeItem", jay.toString()));
		HttpClientUtil.postForm(this, URLConfig.POST_SHORTCUT_SAVE(), list,
				new HttpClientUtil.HttpCallBack() {

					@Override
					public void callBack(Map<String, Object> map) {
						// On a null map the progress dialog is dismissed and the screen stays open
						// so the user can resubmit.
						if (map == null) {
							dissmissProgressDialog();
							return;
						}
						int code = (Integer) map.get("code");
						String msg = (String) map.get("msg");
						dissmissProgressDialog();
						if (code != 0) {
							showTextToast(msg);
						} else {
							// 修改或新增快捷方式成功
							showTextToast(R.string.upload_success);
							// When opened from a group, a new group detail screen is started with
							// the trimmed name and the stored position before this one finishes.
							if (isGroup) {
								Intent intent = new Intent(
										AddShortCutActivity.this,
										ShortCutGroupDetailActivity.class);
								intent.putExtra("name", et_name.getText()
										.toString().trim());
								intent.putExtra("postion", postion);
								startActivity(intent);
							}
							finish();
						}
					}

					@Override
					public void before() {
						showProgressDialog(R.string.running_submit);

					}
				});
	}

	/**
	 * The name is checked only for being empty, so whitespace alone passes; then at least one mode
	 * in any area must be checked.
	 */
	private boolean validate() {
		String name = et_name.getText().toString();
		if (!TextUtils.isEmpty(name)) {
			List<AreaWorkMode> list = new ArrayList<AreaWorkMode>();
			for (int i = 0; i < all.size(); i++) {
				List<AreaWorkMode> mode = all.get(i).getAllMode();
				for (int j = 0; j < mode.size(); j++) {
					if (mode.get(j).isCheck()) {
						list.add(mode.get(j));
					}
				}
			}
			if (list.size() > 0) {
				return true;
			} else {
				showTextToast(R.string.please_selecte_mode);
				return false;
			}
		} else {
			showTextToast(R.string.please_input_name);
			return false;
		}
	}

	/**
	 * Built once on first use and reused afterwards.
	 */
	private void initSelecteImagePop() {
		allImage = SelectImageUtils.getPatternImage();
		View view = LayoutInflater.from(this).inflate(
				R.layout.pop_selecte_image, null);
		MaxGridViewForPop grid = (MaxGridViewForPop) view
				.findViewById(R.id.grid);
		SelecteImagerAdapter imageAdapter = new SelecteImagerAdapter(allImage,
				this, getResources().getStringArray(R.array.moshi_image_str));
		grid.setAdapter(imageAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked grid position becomes the index sent as BGColor, and the button
				// shows the matching image from allImage.
				selecteImageId = position;
				btn_image.setBackgroundResource(allImage.get(position));
				popSelectImage.dismiss();
			}
		});
		popSelectImage = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popSelectImage.setOutsideTouchable(true);
		popSelectImage.setAnimationStyle(R.style.PopupAnimation);
		// A touch reaching the popup's content view clears focus and dismisses it; returning false
		// leaves the event unconsumed.
		popSelectImage.getContentView().setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						popSelectImage.setFocusable(false);
						popSelectImage.dismiss();
						return false;
					}
				});
	}

	private void showSelecteImagePop(View sp) {
		if (popSelectImage == null)
			initSelecteImagePop();
		// Tapping the icon button toggles the popup: it closes if open, otherwise it opens.
		if (popSelectImage.isShowing())
			popSelectImage.dismiss();
		else {
			// Focus is set before showing so the popup can take input; the touch listener clears
			// it again on dismiss.
			popSelectImage.setFocusable(true);
			int[] location = new int[2];
			// The popup's top-left is placed just below the anchor. For example, an anchor at
			// window position (40, 300) with height 120 gives a popup at (40, 420).
			sp.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
			// 在控件下面弹出
		popSelectImage.showAtLocation(sp, Gravity.NO_GRAVITY,
                location[0], location[1] + sp.getHeight());
		}
	}
}
