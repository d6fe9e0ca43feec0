/*
 * Lets the user pick a saved schedule for each row of a weekday list. Tapping a row's schedule
 * text loads the current area's schedules on the first tap and opens a popup list under that text
 * on later taps. Choosing an entry writes its name and id into the row's item. all and allGroup
 * are static, so each new adapter replaces both for every instance. getScheduleId reads the
 * selections from the most recently built adapter.
 */
package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentefen.smartlight.MyApplication;
import com.rentefen.smartlight.R;
import com.rentefen.smartlight.phoneinfo.PatternWeekItemInfo;
import com.rentefen.smartlight.phoneinfo.ScheduleInfo;
import com.rentefen.smartlight.utils.Utils;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jalberen.view.MaxListViewForPop;

public class AddPatternWeekAdapter extends BaseAdapter {

	/**
	 * Static, so the list from the last constructor call is the one getScheduleId reads.
	 */
	private static List<PatternWeekItemInfo> all;
	private Context con;
	private static List<ScheduleInfo> allGroup;// 查询当前子区域的所有预案

	/**
	 * Becomes true after any code 0 reply, even one with no data. After that, taps open the popup
	 * straight from the cached list instead of fetching again.
	 */
	boolean isGetSchedule = false;

	public AddPatternWeekAdapter(List<PatternWeekItemInfo> list,
			Context context) {
		all = list;
		con = context;
		// Each construction replaces the shared schedule cache with a new empty list.
		allGroup = new ArrayList<ScheduleInfo>();
	}

	@Override
	public int getCount() {
		return all.size();
	}

	@Override
	public Object getItem(int position) {
		return all.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(con).inflate(
					R.layout.item_add_week, null);
			holder.tx_week = (TextView) convertView
					.findViewById(R.id.tx_child_week);
			holder.tx_schedule = (TextView) convertView
					.findViewById(R.id.tx_child_schedule);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PatternWeekItemInfo info = all.get(position);
		holder.tx_week.setText(info.getWeekName());
		holder.tx_schedule.setText(info.getScheduleName());
		// A final copy so the click listener can use this row's TextView as the popup anchor.
		final TextView text = holder.tx_schedule;
		holder.tx_schedule.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMachineType(text, position);
			}
		});

		// Positions 0 to 6 each get their own icon. Any other position keeps whatever image the
		// recycled view already showed.
		switch (position) {
		case 0:
			holder.image.setImageResource(R.drawable.icon_moshi_zhouri);
			break;
		case 1:
			holder.image.setImageResource(R.drawable.icon_moshi_zhouyi);
			break;
		case 2:
			holder.image.setImageResource(R.drawable.icon_moshiia_zhouer);
			break;
		case 3:
			holder.image.setImageResource(R.drawable.icon_moshi_zhousan);
			break;
		case 4:
			holder.image.setImageResource(R.drawable.icon_moshi_zhousi);
			break;
		case 5:
			holder.image.setImageResource(R.drawable.icon_moshi_zhouwu);
			break;
		case 6:
			holder.image.setImageResource(R.drawable.icon_moshi_zhouliu);
			break;

		default:
			break;
		}

		return convertView;
	}

	class ViewHolder {
		TextView tx_week;
		TextView tx_schedule;
		ImageView image;
	}

	/**
	 * Built lazily on the first display and then reused for every row.
	 */
	private PopupWindow popselect;
	MaxListViewForPop list;

	private void initMachineTypePopWindow(View sp) {
		LayoutInflater layoutInflater = LayoutInflater.from(con);
		View view = layoutInflater.inflate(R.layout.layout_popwindow, null);
		// Kept in a field so showMachineType can set a fresh item listener on each tap.
		this.list = (MaxListViewForPop) view.findViewById(R.id.amorpm);
		PopScheduleAdapter adapter = new PopScheduleAdapter(allGroup, con);
		list.setAdapter(adapter);

		// The width comes from the anchor's layout params, so a MATCH_PARENT or WRAP_CONTENT
		// constant there passes straight through.
		popselect = new PopupWindow(view, sp.getLayoutParams().width,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popselect.setOutsideTouchable(true);
		popselect.setAnimationStyle(R.style.PopupAnimation);
		// Any touch on the popup content closes it. Returning false leaves the event unconsumed.
		popselect.getContentView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popselect.setFocusable(false);
				popselect.dismiss();
				return false;
			}
		});
	}

	private void showMachineType(final View sp, final int id) {
		// Before the first fetch, the tap only starts the request; parsingData calls back here
		// once the data is ready.
		if (!isGetSchedule) {
			requestNetworkData(MyApplication.getInstance().getAreaId(), sp, id);
		} else {
			if (popselect == null) {
				initMachineTypePopWindow(sp);
			}
			// Set again on each tap so the pick goes to the row tapped now (id), not the one that
			// built the popup.
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					popselect.dismiss();
					// arg2 indexes allGroup directly, which is the same sorted list the popup
					// adapter shows.
					ScheduleInfo sc = allGroup.get(arg2);

					all.get(id).setScheduleName(sc.getScheduleName());
					all.get(id).setScheduleId(String.valueOf(sc.getId()));

					notifyDataSetChanged();
				}
			});
			// Tapping while the popup is open closes it instead of opening it again.
			if (popselect != null && popselect.isShowing()) {
				popselect.dismiss();
			} else {
				popselect.setFocusable(true);
				int[] location = new int[2];
				// Opens just below the anchor: for example, an anchor at window y 400 with height
				// 60 places the popup at y 460.
				sp.getLocationInWindow(location);
				popselect.showAtLocation(sp, Gravity.NO_GRAVITY, location[0],
						location[1] + sp.getHeight());
			}
		}
	}

	/**
	 * 请求网络数据
	 */
	private void requestNetworkData(String AreaId, final View sp, final int id) {
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		BasicNameValuePair p = new BasicNameValuePair("AreaId",
				MyApplication.getInstance().getAreaId());
		data.add(p);
		// Page 1 with a size of 10000 asks for all schedules in one response.
		p = new BasicNameValuePair("PageIndex", "1");
		data.add(p);
		p = new BasicNameValuePair("PageSize", "10000");
		data.add(p);
		HttpClientUtil.postForm(con,
				URLConfig.GET_SCHEDULELIST_BY_AREAID(), data,
				new HttpClientUtil.HttpCallBack() {

					@Override
					public void callBack(Map<String, Object> map) {
						// Closes the progress dialog from before() before the reply is handled.
						Utils.dissmissProgressDialog();
						if (map != null) {
							parsingData(map, sp, id);
						} else {
							Utils.showTextToast(R.string.get_data_fail_again,
									con);
						}
					}

					@Override
					public void before() {
						Utils.showProgressDialog(R.string.get_data_running,
								con);
					}
				});
	}

	private void parsingData(Map<String, Object> map, final View sp,
			final int id) {
		try {
			int code = (Integer) map.get("code");
			String msg = (String) map.get("msg");
			if (code == 0) {
				allGroup.clear();
				// The cache is cleared and the flag set before the payload is checked, so an empty
				// reply still counts as fetched.
				isGetSchedule = true;
				String data = (String) map.get("json");
				// Handles both an empty string and the literal text "null" as no data; the popup
				// is then not opened.
				if (TextUtils.isEmpty(data) || data.equals("null")) {
					Utils.showTextToast(R.string.nodata, con);
					return;
				}
				JSONArray jsw = new JSONArray(data);
				for (int i = 0; i < jsw.length(); i++) {
					JSONObject json = jsw.getJSONObject(i);
					ScheduleInfo info = new ScheduleInfo();
					info.setSaved(json.getBoolean("Saved"));
					info.setId(json.getInt("Id"));
					info.setScheduleName(json.getString("ScheduleName"));
					// Only entries with Saved true are offered, though all the fields are read
					// first.
					if (json.getBoolean("Saved")) {
						allGroup.add(info);
					}
				}
				// Sorting relies on ScheduleInfo being Comparable; the order is defined there.
				Collections.sort(allGroup);
				// Calls showMachineType again, which now takes the popup branch because the flag
				// is set.
				showMachineType(sp, id);
			} else {
				Utils.showTextToast(msg, con);
			}
		} catch (JSONException e) {
			// On a parse error the flag and the list are reset so the next tap fetches again; the
			// popup is not opened.
			isGetSchedule = false;
			allGroup.clear();
			Utils.showTextToast(R.string.get_data_fail_again, con);
			e.printStackTrace();
		}
	}

	/**
	 * Static, so it reads the list of the most recently constructed adapter; position must lie
	 * within that list.
	 */
	public static String getScheduleId(int position) {
		String Str = new String();
		Str = all.get(position).getScheduleId();
		return Str;
	}
}
