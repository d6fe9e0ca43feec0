/*
 * Fragment that loads one area's work patterns from the server, turns each JSON entry into a
 * PatternInfo with four switch groups and seven weekday scene items, and shows them in an
 * expandable list. A single state code switches between the loading, network-error and no-data
 * panels. onStart calls getData, and its callback feeds parsingData, which refills the shared
 * allMode list behind the adapter. Delete and edit callbacks from the adapter refuse to act on a
 * saved pattern while any unsaved one exists. Deleting runs through a confirm dialog, then
 * deleteFromServer, then sometimes submit, and every outcome ends by reloading through getData.
 */
package com.rentefen.smartlight.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentefen.smartlight.AddPatternActivity;
import com.rentefen.smartlight.AreaAllDetailsActivity;
import com.rentefen.smartlight.MyApplication;
import com.rentefen.smartlight.R;
import com.rentefen.smartlight.adapter.PatternAdapter;
import com.rentefen.smartlight.phoneinfo.GroupInfo;
import com.rentefen.smartlight.phoneinfo.PatternInfo;
import com.rentefen.smartlight.phoneinfo.PatternWeekItemInfo;
import com.rentefen.smartlight.utils.LcuSaveToast;
import com.rentefen.smartlight.utils.OnPatternDeleteListen;
import com.rentefen.smartlight.utils.Utils;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jalberen.view.XExpandableListView;

public class PatternFragment extends Fragment {

	private View rootView;
	private Button btn_neterr;
	private TextView tx_no_data;
	private LinearLayout layout_internet_err;
	private LinearLayout layout_no_data;
	private LinearLayout layout_loading;
	private XExpandableListView list_fixed;
	/**
	 * The adapter is built on this same list object, so the code changes it in place with clear
	 * and add and then calls notifyDataSetChanged, and never replaces it.
	 */
	List<PatternInfo> allMode;
	PatternAdapter adapter;
	 boolean isUpdateNum =  true;

	/**
	 * The page index stays at 1 and the page size is 10000, so one request brings the whole list;
	 * pull-to-load is also turned off.
	 */
	private int pageIndex = 1;
	private int pageSize = 10000;

	/**
	 * The retry button on the network-error panel shows the loading panel again and repeats the
	 * request.
	 */
	private View.OnClickListener listen = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_neterr:// 重新连接网络
				setErrAndNodataLayoutVisable(0);// 请等待
				getData();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is cached, so inflation, findView and init run only once per fragment instance;
		// later calls return the same view, which onDestroyView has taken off its old parent.
		if (rootView == null) {
			rootView = inflater.inflate(
					R.layout.fragment_pattern_fixedandweek, null);
			findView(rootView);
			// init must come after findView because it attaches the adapter to list_fixed.
			init();
			// 首先显示"请等待"页面
			setErrAndNodataLayoutVisable(0);
			// 关闭刷新和加载更多
			list_fixed.setPullLoadEnable(false);
			list_fixed.setPullRefreshEnable(false);
		}

		return rootView;
	}

	private void init() {
		allMode = new ArrayList<PatternInfo>();
		// Both callbacks get a position in allMode, not a server Id.
		adapter = new PatternAdapter(allMode, getActivity() ,  new OnPatternDeleteListen() {
			
			@Override
			public void delete(int item) {
 
				// A saved pattern may be deleted only when no pattern is unsaved. For example,
				// with [saved, unsaved], deleting position 0 only shows the must-save hint. An
				// unsaved pattern goes to the dialog with flag false.
				if(allMode.get(item).isSaved()){//删除一条保存的数据
					boolean isAnyNewData = false;
					for (int i = 0; i < allMode.size(); i++) {
						
						PatternInfo info = allMode.get(i);
						if(!info.isSaved()){
							isAnyNewData = true;
							break;
						}
					}
					if(isAnyNewData){
						Utils.showTextToast(R.string.must_save_data_hint, getActivity());
						return;
					}
					// flag true makes a successful server delete go on to submit(), which saves
					// the area.
					deleteDialog(item,true);
					
				}else{
					deleteDialog(item,false);
				}
				
			}
			
			@Override
			public void edit(int item) {
				// Same unsaved-data gate as delete. Both branches open AddPatternActivity with the
				// PatternInfo put into the intent as an extra.
				if(allMode.get(item).isSaved()){//编辑一条保存的数据
					boolean isAnyNewData = false;
					for (int i = 0; i < allMode.size(); i++) {
						
						PatternInfo info = allMode.get(i);
						if(!info.isSaved()){
							isAnyNewData = true;
							break;
						}
					}
					if(isAnyNewData){
						Utils.showTextToast(R.string.must_save_data_hint, getActivity());
						return;
					}
					Intent intent = new Intent(getActivity(),AddPatternActivity.class);
					intent.putExtra("pattern", allMode.get(item));
					startActivity(intent);
					
				}else{
					Intent intent = new Intent(getActivity(),AddPatternActivity.class);
					intent.putExtra("pattern", allMode.get(item));
					startActivity(intent);
				}
			}
		});
		list_fixed.setAdapter(adapter);

	}

	private void findView(View root) {
		btn_neterr = (Button) root.findViewById(R.id.btn_neterr);
		tx_no_data = (TextView) root.findViewById(R.id.tx_no_data);
		layout_internet_err = (LinearLayout) root
				.findViewById(R.id.layout_internet_err);
		layout_no_data = (LinearLayout) root.findViewById(R.id.layout_no_data);
		layout_loading = (LinearLayout) root.findViewById(R.id.layout_loading);
		list_fixed = (XExpandableListView) root.findViewById(R.id.list_fixed);
		btn_neterr.setOnClickListener(listen);

		// onCreateView turns pull refresh and pull load off a second time after init.
		list_fixed.setPullRefreshEnable(false);
		list_fixed.setPullLoadEnable(false);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The cached rootView must leave its old parent, or the next onCreateView would return a
		// view that already has a parent, and Android throws IllegalStateException when it is
		// added again.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			parent.removeView(rootView);
		}
	}

	/**
	 * Posts the current area id with the fixed paging values. A null result map means the request
	 * failed and shows the network-error panel; any other map goes to parsingData.
	 */
	public void getData() {

		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("AreaId", MyApplication.getInstance()
				.getAreaId()));
		data.add(new BasicNameValuePair("PageIndex", pageIndex + ""));
		data.add(new BasicNameValuePair("PageSize", pageSize + ""));
		HttpClientUtil.postForm(getActivity(),
				URLConfig.GET_PATTERNLIST_BY_AREAID(), data,
				new HttpClientUtil.HttpCallBack() {

					@Override
					public void before() {
					}

					@Override
					public void callBack(Map<String, Object> map) {

						if (map != null) {
							parsingData(map);
						} else {
							setErrAndNodataLayoutVisable(1);
						}
					}
				});

	}

	/**
	 * 根据状态显示控件
	 * 
	 * @param state
	 *            0 是加载中 1是网络错误 2是无数据 3成功 4 数据错误
	 */
	private void setErrAndNodataLayoutVisable(int state) {
		// States 2 and 4 share the no-data panel and differ only in its text. State 3 hides all
		// three panels so the list shows. Any other value leaves visibility as it was.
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
			break;// 网络错误
		case 2:
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.VISIBLE);

			tx_no_data.setText(getResources().getString(R.string.string_no_data));
			break;// 没有数据
		case 3:
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.GONE);
			break; // 成功
		case 4:
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.VISIBLE);
			tx_no_data.setText(getResources()
					.getString(R.string.string_data_error));
			break;
		}
	}

	private void parsingData(Map<String, Object> map) {

		try {
			// Clearing first means old patterns disappear even when the response turns out to be
			// an error.
			allMode.clear();
			adapter.notifyDataSetChanged();
			int code = (Integer) map.get("code");
			String msg = (String) map.get("msg");
			if (code == 0) {
				list_fixed.stopLoadMore();
				list_fixed.stopRefresh();
				String json = (String) map.get("json");
				// An empty body or the literal text "null" counts as no data. The early return
				// skips the shared tail, so setSaveVisable(3) is called here as well.
				if (TextUtils.isEmpty(json) || json.equals("null")) {
					setErrAndNodataLayoutVisable(2);
					((AreaAllDetailsActivity) getActivity()).setSaveVisable(3);
					return;
				}
				JSONArray jsonArray = new JSONArray(json);
				// This state is only provisional; the check after the loop uses allMode's size
				// instead. Example: an array of two objects, neither with CMode, first sets state
				// 3, then state 2 once the loop has added nothing.
				if (jsonArray.length() > 0) {
					setErrAndNodataLayoutVisable(3);
				} else {
					setErrAndNodataLayoutVisable(2);
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);

					PatternInfo info = new PatternInfo();
					 
					// Only objects that carry CMode become patterns; the rest are skipped without
					// notice.
					if (jsonObject.has("CMode")) {
						// Keys 1 to 4 each pair a ModeSwitchN name with its value.
						Map<Integer, GroupInfo> selectSwitch = new HashMap<Integer, GroupInfo>();
						info.setId(jsonObject.getInt("Id"));
						info.setWorkModeName(jsonObject.getString("WorkModeName"));
						// The pattern's scene name and id are both taken from the Sunday fields.
						info.setSceneName(jsonObject.getString("SundayName"));
						info.setSceneId(jsonObject.getInt("Sunday"));
						info.setCMode(jsonObject.getString("CMode"));
						info.setSunday(jsonObject.getString("Sunday"));
						info.setSundayName(jsonObject.getString("SundayName"));
						info.setSaved(jsonObject.getBoolean("Saved"));
						info.setBGColor(jsonObject.getString("BGColor"));
						// 场景内开关动作 设置 key 1 2 3 4
						selectSwitch.put(1, new GroupInfo(
								jsonObject.getString("ModeSwitch1Name"), jsonObject
										.getString("ModeSwitch1")));
						selectSwitch.put(2, new GroupInfo(
								jsonObject.getString("ModeSwitch2Name"), jsonObject
										.getString("ModeSwitch2")));
						selectSwitch.put(3, new GroupInfo(
								jsonObject.getString("ModeSwitch3Name"), jsonObject
										.getString("ModeSwitch3")));
						selectSwitch.put(4, new GroupInfo(
								jsonObject.getString("ModeSwitch4Name"), jsonObject
										.getString("ModeSwitch4")));
						info.setSelectSwitch(selectSwitch);
 
						// Items are added in order from Sunday to Saturday. Each value is read
						// with get(...) plus "", so a number or a string both become text, and the
						// label is a localized day name.
						List<PatternWeekItemInfo> allWeekItem = new ArrayList<PatternWeekItemInfo>();
						allWeekItem.add(new PatternWeekItemInfo(jsonObject
								.get("Sunday") + "", Utils.getValueString(getActivity(), R.string.sunday), jsonObject
								.getString("SundayName")));
						allWeekItem.add(new PatternWeekItemInfo(jsonObject
								.get("Monday") + "", Utils.getValueString(getActivity(), R.string.monday), jsonObject
								.getString("MondayName")));
						allWeekItem.add(new PatternWeekItemInfo(jsonObject
								.get("Tuesday") + "",	Utils.getValueString(getActivity(), R.string.tuesday), jsonObject
								.getString("TuesdayName")));
						allWeekItem.add(new PatternWeekItemInfo(jsonObject
								.get("Wednesday") + "", Utils.getValueString(getActivity(), R.string.wednesday), jsonObject
								.getString("WednesdayName")));
						allWeekItem.add(new PatternWeekItemInfo(jsonObject
								.get("Thursday") + "", Utils.getValueString(getActivity(), R.string.thursday), jsonObject
								.getString("ThursdayName")));
						allWeekItem.add(new PatternWeekItemInfo(jsonObject
								.get("Friday") + "", Utils.getValueString(getActivity(), R.string.friday), jsonObject
								.getString("FridayName")));
						allWeekItem.add(new PatternWeekItemInfo(jsonObject
								.get("Saturday") + "", Utils.getValueString(getActivity(), R.string.saturday), jsonObject
								.getString("SaturdayName")));
						info.setAllWeekItem(allWeekItem);
						allMode.add(info);
					}
				}
				adapter.notifyDataSetChanged();
				if (allMode.size() <= 0) {
					setErrAndNodataLayoutVisable(2);
				} else {
					setErrAndNodataLayoutVisable(3);
				}
			} else if (code == -1) {
				setErrAndNodataLayoutVisable(1);
			} else {
				setErrAndNodataLayoutVisable(1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// When JSON parsing fails partway, the patterns added before the failure stay in
			// allMode and appear after this notify, under the data-error text. In every branch
			// that does not return early, setSaveVisable(3) then runs on the host, which must be
			// an AreaAllDetailsActivity.
			adapter.notifyDataSetChanged();
			setErrAndNodataLayoutVisable(4);
		}
		((AreaAllDetailsActivity) getActivity()).setSaveVisable(3);
	}
 
	@Override
	public void onStart() {
		super.onStart();
		// Refetching on every start reloads the list after returning from AddPatternActivity.
		getData();
	}

	// 判断是否有未保存的模式
	public boolean isHaveNotSaved() {
		// Returns false when allMode is null or empty, and true as soon as one unsaved pattern is
		// found.
		boolean isAnyNewData = false;
		if (allMode != null) {
			for (int i = 0; i < allMode.size(); i++) {
				PatternInfo info = allMode.get(i);
				if (!info.isSaved()) {
					isAnyNewData = true;
					break;
				}
			}
 
		}

		return isAnyNewData;

	}
	
	/**
	 * id is a position in allMode. It is only read when the user confirms, so the list must not
	 * change while the dialog is open.
	 */
	private void deleteDialog(final int id,final boolean flag) {
		Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
			@Override
			protected void onBuildDone(Dialog dialog) {
				// Makes the dialog full width.
				dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}

			@Override
			public void onPositiveActionClicked(DialogFragment fragment) {
				super.onPositiveActionClicked(fragment);
				// Only the positive button sends the delete; the negative one just closes the
				// dialog.
				deleteFromServer(id,flag);
			}

			@Override
			public void onNegativeActionClicked(DialogFragment fragment) {
				super.onNegativeActionClicked(fragment);
			}
		};
		((SimpleDialog.Builder) builder).message(
				Utils.getValueString(getActivity(), R.string.delete_hint)).title(
				Utils.getValueString(getActivity(), R.string.hint)).positiveAction(
				Utils.getValueString(getActivity(), R.string.yes)).negativeAction(
				Utils.getValueString(getActivity(), R.string.no));

		DialogFragment fragment = DialogFragment.newInstance(builder);
		fragment.show(getFragmentManager(), "");
	}
	
	private void deleteFromServer(int id,final boolean flag){
		// The position is turned into the pattern's server Id, which is the only field sent.
		PatternInfo info = allMode.get(id);
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("Id",info.getId()+""));
		HttpClientUtil.postForm(getActivity(),
				URLConfig.POST_DELETE_PATTERN(), list, new HttpClientUtil.HttpCallBack() {

					@Override
					public void before() {
						// This progress dialog is closed in every branch below except a flag-true
						// success, where submit's callback closes it.
						Utils.showProgressDialog(R.string.running_submit, getActivity());
					}

					@Override
					public void callBack(Map<String, Object> map) {
						if(map != null){
							int code = (Integer) map.get("code");
							String msg = (String) map.get("msg");
							if(code==0){
								// A deleted saved pattern needs the area save step; an unsaved one
								// only needs a toast and a reload.
								if(flag){
									submit();
								}else{
									Utils.dissmissProgressDialog();
									Utils.showTextToast(R.string.upload_success,getActivity());
									getData();
								}

							}else{
								Utils.dissmissProgressDialog();
								// The server's own message is shown for a nonzero code.
								Utils.showTextToast(msg, getActivity());
							}
						}else{
							Utils.dissmissProgressDialog();
							Utils.showTextToast(R.string.upload_fail,getActivity());
						}
					}
   
				});	
	}
	
	
	private void submit() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// The area id goes out under the key "Id", with OType "4".
		list.add(new BasicNameValuePair("Id", MyApplication.getInstance()
				.getAreaId()));
		list.add(new BasicNameValuePair("OType", "4"));
		HttpClientUtil.postForm(getActivity(), URLConfig.POST_LCUINFO_SAVE(),
				list, new HttpClientUtil.HttpCallBack() {

					@Override
					public void before() {

					}

					@Override
					public void callBack(Map<String, Object> map) {
						// Closes the progress dialog left open by deleteFromServer before any
						// result is handled.
						Utils.dissmissProgressDialog();
						if (map == null) {
							getData();
							Utils.showTextToast(R.string.upload_fail, getActivity());
							return;
						}
						int code = (Integer) map.get("code");
						String msg = (String) map.get("msg");

						// The list is reloaded whatever the code.
						getData();

						// Code 0 and LCU_ERR_CODE are both handled by LcuSaveToast with the
						// success text. Any other code shows the hint to set and then save.
						if (code == 0 || code == HttpClientUtil.LCU_ERR_CODE) {
 
							LcuSaveToast.show(getActivity(), map, R.string.upload_success);
						} else {
							Utils.showTextToast(R.string.set_success_please_save, getActivity());
						}

					}
				});
	}

 
	
}
