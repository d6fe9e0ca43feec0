/*
 * Shows one floor's areas in a drag-and-drop ClassifyView and handles editing and deleting them.
 * On every onStart it posts the floor id and user id, turns each returned JSON object into a
 * one-item AreaInfo list, reorders the lists with AreaSortUtil and appends an unnamed placeholder.
 * The callbacks built in setListen are handed to the adapter; they decide what may be dragged or
 * dropped, show the edit bar and route edit and delete taps. isHsaNotSaved records whether any
 * loaded area is unsaved; it gates edits and deletes of saved areas, picks the screen in
 * spikAddArea and toggles the host's save button. The host activity is cast to
 * ShortCutAndAreaActivity, so any other host throws ClassCastException.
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

import com.anarchy.classify.ClassifyView;
import com.anarchy.classify.adapter.CanMergeItemCallBack;
import com.anarchy.classify.util.CanDragBack;
import com.anarchy.classify.util.CanDropOverBack;
import com.anarchy.classify.util.MainEditBack;
import com.anarchy.classify.util.MergeBack;
import com.rentefen.smartlight.AddAreaActivity;
import com.rentefen.smartlight.AddAreaListActivity;
import com.rentefen.smartlight.MyApplication;
import com.rentefen.smartlight.R;
import com.rentefen.smartlight.ShortCutAndAreaActivity;
import com.rentefen.smartlight.adapter.AreaListAdapter2;
import com.rentefen.smartlight.phoneinfo.AreaInfo;
import com.rentefen.smartlight.utils.AreaSortUtil;
import com.rentefen.smartlight.utils.LcuSaveToast;
import com.rentefen.smartlight.utils.Utils;
import com.rey.material.app.Dialog;
import com.rey.material.app.SimpleDialog;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AreaListFragment2 extends Fragment {

	/**
	 * Kept across view recreation so the layout is inflated and wired only once; onDestroyView
	 * detaches it so it can be returned again.
	 */
	private View rootView;

	/**
	 * Each inner list holds one AreaInfo at index 0, as parsingData builds them, and the code
	 * reads get(0) throughout. It is given to the adapter in init and afterwards only changed in
	 * place, each time followed by notifyDataSetChanged.
	 */
	List<List<AreaInfo>> all;

	AreaListAdapter2 adapter;

	private LinearLayout layout_loading, layout_no_data, layout_internet_err;

	private TextView tx_no_data;

	private Button btn_neterr;

	/**
	 * Reset at the start of getData and set to true by parsingData when any area comes back with
	 * Saved false.
	 */
	boolean isHsaNotSaved = false;

	boolean isShowDelete;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
						Bundle savedInstanceState) {
		// The order matters: findView must run first because setListen uses btn_neterr, and
		// setListen must run before init because init passes canDragBack and canDropOverBack to
		// the adapter constructor, which would otherwise receive null.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_arealist_2, null);
			findView(rootView);
			setListen();
			init();
		}
		return rootView;
	}

	ClassifyView classify_view;

	private void init(){
		all = new ArrayList<List<AreaInfo>>();
		adapter = new AreaListAdapter2(all, null, getActivity(),classify_view,canDragBack,canDropOverBack);
		classify_view.setAdapter(adapter);
		classify_view.setMainEditBack(mainEditBack);
		adapter.setCanMergeItemCallBack(canMergeItemCallBack);
		adapter.setMergeBack(mergeBack);
	}

	MergeBack mergeBack;

	MainEditBack mainEditBack;

	CanMergeItemCallBack canMergeItemCallBack;

	CanDragBack canDragBack;

	CanDropOverBack canDropOverBack;

	LinearLayout layout_bottom_left,layout_bottom_right;

	private void setListen(){
		// onMoved stores the current order through AreaSortUtil after a drag; onMerged does
		// nothing.
		mergeBack = new MergeBack() {
			@Override
			public void onMoved() {
				AreaSortUtil.save(all,getContext());
			}

			@Override
			public void onMerged(int obj, int targ) {

			}
		};
		mainEditBack = new MainEditBack() {
			@Override
			public void showEdit(int position) {
				// The edit bar appears only for areas whose IsEdit flag is true.
				List<AreaInfo> areaInfo = all.get(position);
				AreaInfo bean = areaInfo.get(0);
				if (bean.isIsEdit()){
					layout_edit.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void edit(int position) {
				areaEdit(position);
			}

			@Override
			public void dissmissEdit() {
				layout_edit.setVisibility(View.GONE);
			}

			@Override
			public void delete(int position) {
				areaDelete(position);
			}

			@Override
			public void moveLeft(int position) {
				// During a drag the bottom zone under the item is highlighted and the other is
				// cleared; moveOut clears both.
				layout_bottom_left.setBackgroundColor(getResources().getColor(R.color.main_color_check));
				layout_bottom_right.setBackgroundColor(getResources().getColor(R.color.transparent));
			}

			@Override
			public void moveRight(int position) {
				layout_bottom_left.setBackgroundColor(getResources().getColor(R.color.transparent));
				layout_bottom_right.setBackgroundColor(getResources().getColor(R.color.main_color_check));
			}

			@Override
			public void moveOut() {
				layout_bottom_left.setBackgroundColor(getResources().getColor(R.color.transparent));
				layout_bottom_right.setBackgroundColor(getResources().getColor(R.color.transparent));
			}
		};

		// Merging is refused in every case, so areas are never grouped together.
		canMergeItemCallBack = new CanMergeItemCallBack() {
			@Override
			public boolean canMergeItem(int obj1, int obj2) {
				return false;
			}
		};
		btn_neterr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getData();
			}
		});
		canDragBack = new CanDragBack() {
			@Override
			public boolean canDragSub(int position) {
				return true;
			}

			@Override
			public boolean canDragMain(int position) {
				// The placeholder has no name, so it cannot be dragged.
				List<AreaInfo> areaInfo = all.get(position);
				AreaInfo bean = areaInfo.get(0);
				return !TextUtils.isEmpty(bean.getAreaName());
			}
		};
		canDropOverBack = new CanDropOverBack() {
			@Override
			public boolean subOver(int obj, int targ) {
				return true;
			}

			@Override
			public boolean mainOver(int obj, int targ) {
				// A drop onto the last index, where the placeholder sits, is refused; with 4
				// entries a drop on target 3 fails. Together with canDragMain this keeps the
				// placeholder last.
				return targ!=all.size()-1;
			}
		};
	}

	private void findView(View view) {
		layout_bottom_right = (LinearLayout) view
				.findViewById(R.id.layout_bottom_right);
		layout_bottom_left = (LinearLayout) view
				.findViewById(R.id.layout_bottom_left);
		layout_edit = (LinearLayout) view
				.findViewById(R.id.layout_edit);
		classify_view = (ClassifyView) view
				.findViewById(R.id.classify_view);
		tx_no_data = (TextView) view.findViewById(R.id.tx_no_data);
		btn_neterr = (Button) view.findViewById(R.id.btn_neterr);
		layout_internet_err = (LinearLayout) view
				.findViewById(R.id.layout_internet_err);
		layout_no_data = (LinearLayout) view.findViewById(R.id.layout_no_data);
		layout_loading = (LinearLayout) view.findViewById(R.id.layout_loading);
		// All status layouts start hidden until a request begins.
		setErrAndNodataLayoutVisable(3);
	}

	LinearLayout layout_edit;

	/**
	 * 默认 param=0;显示加载中页面 =1:显示设备或网络错误页面 =2:显示没有数据页面 =3：都不显示
	 * */
	private void setErrAndNodataLayoutVisable(int param) {
		// Case 4 also shows the no-data layout, but with the data-error text. Any value other than
		// 0 to 4 leaves visibility unchanged.
		switch (param) {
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
			case 4:
				layout_loading.setVisibility(View.GONE);
				layout_internet_err.setVisibility(View.GONE);
				layout_no_data.setVisibility(View.VISIBLE);
				tx_no_data.setText(getResources().getString(
						R.string.string_data_error));
				break;
			case 3:
				layout_loading.setVisibility(View.GONE);
				layout_internet_err.setVisibility(View.GONE);
				layout_no_data.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reloads every time the fragment starts, for example after returning from
		// AddAreaActivity.
		getData();
	}

	/**
	 * 获取数据
	 */
	public void getData() {
		// The reset reaches the host through before(), which hides the save button until the new
		// result is parsed.
		isHsaNotSaved = false;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String id = String.valueOf(MyApplication.getInstance().getFloorId());
		params.add(new BasicNameValuePair("Id", id));
		String userId = Utils.getUserId(getActivity());
		params.add(new BasicNameValuePair("UserId", userId));
		HttpClientUtil.postForm(getActivity(),
				URLConfig.GET_AREA_BY_FLOORID(), params,
				new HttpClientUtil.HttpCallBack() {
					@Override
					public void callBack(Map<String, Object> data) {
						if (data != null) {
							parsingData(data);
						} else {
							setErrAndNodataLayoutVisable(1);
						}
					}

					@Override
					public void before() {
						// 数据还未全部保存完
						((ShortCutAndAreaActivity) getActivity())
								.setShowSaveBtn(isHsaNotSaved);
						setErrAndNodataLayoutVisable(0);
					}
				});
	}

	/**
	 * 解析
	 * */
	protected void parsingData(Map<String, Object> data) {
		List<List<AreaInfo>> allArea = new ArrayList<>();
		try {
			// A missing or non-Integer code throws here and is caught below, skipping straight to
			// the placeholder step.
			int code = (Integer) data.get("code");
			String msg = (String) data.get("msg");
			if (code == 0) {
				setErrAndNodataLayoutVisable(3);
				String dataJson = (String) data.get("json");
				boolean showDelete = ((ShortCutAndAreaActivity) getActivity())
						.isAreaEdit();
				JSONArray array = new JSONArray(dataJson);
				// Any missing key throws JSONException. Because all is cleared only after the
				// loop, a failure leaves the previous contents in place, although isHsaNotSaved
				// may already be true.
				for (int i = 0; i < array.length(); i++) {
					List<AreaInfo> oneList = new ArrayList<>();
					JSONObject object = (JSONObject) array.get(i);
					AreaInfo info = new AreaInfo();
					info.setId(String.valueOf(object.getInt("Id")));
					info.setAreaName(object.getString("AreaName"));
					info.setRgb(object.getString("BGColor"));
					info.setSave(object.getBoolean("Saved"));
					info.setIsEdit(object.getBoolean("IsEdit"));
					info.setShow(object.getBoolean("IsView"));
					// Every area takes its delete mode from the host's current edit state.
					info.setShowDelete(showDelete);
					oneList.add(info);
					allArea.add(oneList);
					if (!info.isSave()) {
						isHsaNotSaved = true;
					}
				}
				List<List<AreaInfo>> allDatas = AreaSortUtil.getAreaSort(getActivity(),allArea);
				// The contents are replaced in place instead of assigning a new list.
				all.clear();
				all.addAll(allDatas);
			} else if (code == -1) {
				// Both non-zero codes show the network-error layout.
				setErrAndNodataLayoutVisable(1);
			} else {
				setErrAndNodataLayoutVisable(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty placeholder with no name is appended after a parse, including error paths, unless
		// the list already ends with one. The drag and drop rules above keep it last.
		if (all.isEmpty() || !TextUtils.isEmpty(all.get(all.size() - 1).get(0).getAreaName())) {
			List<AreaInfo> addList = new ArrayList<>();
			AreaInfo addInfo = new AreaInfo();
			// Marked saved so the placeholder never counts as unsaved when deleteArea recounts.
			addInfo.setSave(true);
			addList.add(addInfo);
			all.add(addList);
		}
		// The save button reflects the state after this parse, including the error paths.
		adapter.notifyDataSetChanged();
		((ShortCutAndAreaActivity) getActivity())
				.setShowSaveBtn(isHsaNotSaved);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Without this the cached root would still have its old parent, and adding it to a new
		// container would throw IllegalStateException.
		if (rootView != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
	}

	/**
	 * 布置区域
	 * */
	public void spikAddArea() {
		// With unsaved areas pending it opens the list screen; otherwise it opens the single-area
		// screen.
		if (isHsaNotSaved) {
			Intent intent = new Intent(getActivity(), AddAreaListActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), AddAreaActivity.class);
			startActivity(intent);
		}
	}


	public boolean isHsaNotSaved() {
		return isHsaNotSaved;
	}

	public void setHsaNotSaved(boolean isHsaNotSaved) {
		this.isHsaNotSaved = isHsaNotSaved;
	}

	public boolean isShowDelete() {
		return isShowDelete;
	}

	public void setShowDelete(boolean isShowDelete) {
		this.isShowDelete = isShowDelete;
	}

	/**
	 * 提示是否删除
	 * */
	Dialog deleteDialog;

	/**
	 * The guard prevents a second dialog while one is showing. flag is passed on to deleteArea to
	 * decide whether a floor save follows.
	 */
	private void deleteDialog(final int idStr, final boolean flag) {
		if (deleteDialog == null || !deleteDialog.isShowing()) {
			Dialog.Builder builder = new SimpleDialog.Builder(
					R.style.SimpleDialogLight) {
				@Override
				protected void onBuildDone(Dialog dialog) {
					dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
				}
			};
			((SimpleDialog.Builder) builder)
					.message(
							Utils.getValueString(getActivity(),
									R.string.delete_hint))
					.title(Utils.getValueString(getActivity(), R.string.hint))
					.positiveAction(
							Utils.getValueString(getActivity(), R.string.yes))
					.negativeAction(
							Utils.getValueString(getActivity(), R.string.no));
			deleteDialog = builder.build(getContext());
			deleteDialog.canceledOnTouchOutside(false);
			deleteDialog.negativeActionClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteDialog.dismiss();
				}
			});
			deleteDialog.positiveActionClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteDialog.dismiss();
					deleteArea(idStr, flag);
				}
			});
			deleteDialog.show();
		}
	}

	/**
	 * 删除区域
	 * */
	private void deleteArea(final int id, final boolean flag) {
		List<NameValuePair> list = new ArrayList<>();
		// id is a position in all; the area's own Id is what gets sent.
		list.add(new BasicNameValuePair("Id", all.get(id).get(0).getId()));
		HttpClientUtil.postForm(getActivity(),
				URLConfig.POST_AREA_DELETE(), list, new HttpClientUtil.HttpCallBack() {
					@Override
					public void callBack(Map<String, Object> data) {
						int code = (int) data.get("code");
						String msg = (String) data.get("msg");
						if (code == 0) {
							// For a saved area (flag true) the entry is removed only after submit
							// succeeds. Otherwise it is removed now and isHsaNotSaved is
							// recomputed from the rest; deleting the only unsaved area turns it
							// false and hides the save button.
							if (flag) {
								submit(id);
							} else {
								Utils.dissmissProgressDialog();
								all.remove(id);
								isHsaNotSaved = false;
								for (List<AreaInfo> one : all) {
									if (!one.get(0).isSave()) {
										isHsaNotSaved = true;
									}
								}
								((ShortCutAndAreaActivity) getActivity())
										.setShowSaveBtn(isHsaNotSaved);
								adapter.notifyDataSetChanged();
							}
						} else {
							// The progress dialog opened in before() closes on every path here
							// except the flag-true branch, where submit's callback closes it.
							Utils.dissmissProgressDialog();
							Utils.showTextToast(msg, getActivity());
						}
					}

					@Override
					public void before() {
						Utils.showProgressDialog(R.string.running_submit,
								getActivity());
					}
				});
	}

	/**
	 * 提交删除
	 * */
	private void submit(final int id) {
		// Saves the floor with OType "0" after a server-side delete. Both code 0 and LCU_ERR_CODE
		// count as success: LcuSaveToast receives the whole response, and the entry at position id
		// is removed.
		List<NameValuePair> list = new ArrayList<>();
		list.add(new BasicNameValuePair("Id", String.valueOf(MyApplication
				.getInstance().getFloorId())));
		list.add(new BasicNameValuePair("OType", "0"));
		HttpClientUtil.postForm(getActivity(),
				URLConfig.POST_LCUINFO_SAVE(), list, new HttpClientUtil.HttpCallBack() {
					@Override
					public void callBack(Map<String, Object> data) {
						Utils.dissmissProgressDialog();
						int code = (int) data.get("code");
						String msg = (String) data.get("msg");
						if (code == 0 || code == HttpClientUtil.LCU_ERR_CODE) {
							LcuSaveToast.show(getActivity(), data,
									R.string.upload_success);
							all.remove(id);
							adapter.notifyDataSetChanged();
						} else {
							Utils.showTextToast(msg, getActivity());
						}
					}

					@Override
					public void before() {
					}
				});
	}

	/**
	 * Only areas with IsEdit true can be deleted. A saved area is refused with a hint while
	 * unsaved areas are pending; an unsaved area is deleted without the follow-up floor save.
	 */
	private void areaDelete(int id) {
		List<AreaInfo> list = all.get(id);
		AreaInfo areaInfo = list.get(0);
		if (areaInfo.isIsEdit()) {
			if (areaInfo.isSave()) {
				if (isHsaNotSaved) {
					Utils.showTextToast(R.string.must_save_data_hint,getContext());
				} else {
					deleteDialog(id, true);
				}
			} else {
				deleteDialog(id, false);
			}
		}
	}

	/**
	 * Uses the same gating as areaDelete, then opens AddAreaActivity with the area passed as the
	 * "Area" extra.
	 */
	private void areaEdit(int id) {
		List<AreaInfo> list = all.get(id);
		AreaInfo areaInfo = list.get(0);

		if (areaInfo.isIsEdit()) {
			if (areaInfo.isSave()) {
				if (isHsaNotSaved) {
					Utils.showTextToast(R.string.must_save_data_hint,
							getActivity());
				} else {
					Intent intent = new Intent(getActivity(),
							AddAreaActivity.class);
					intent.putExtra("Area", areaInfo);
					startActivity(intent);
				}
			} else {
				Intent intent = new Intent(getActivity(), AddAreaActivity.class);
				intent.putExtra("Area", areaInfo);
				startActivity(intent);
			}
		}
	}

}
