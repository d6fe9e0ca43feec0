/*
 * Shows the current floor's shortcuts in a drag-and-merge grid loaded from the server. Each grid
 * cell is a list of ShortcutInfoAndGroup: either one ungrouped shortcut (groupId 0) or the members
 * of a group. The last cell is a blank entry appended by createAddItem. init hands the callbacks
 * built in setListen to ShortCutAdapter. Merging uploads a group save, moving saves the sort
 * order, and a long press opens the edit bar whose two buttons edit or delete the selected cell.
 * Each server change ends in getData, which rebuilds `all` from the response.
 */
package com.rentefen.smartlight.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anarchy.classify.ClassifyView;
import com.anarchy.classify.adapter.CanMergeItemCallBack;
import com.anarchy.classify.util.CanDragBack;
import com.anarchy.classify.util.CanDropOverBack;
import com.anarchy.classify.util.LongClickListen;
import com.anarchy.classify.util.MainEditBack;
import com.anarchy.classify.util.MergeBack;
import com.anarchy.classify.util.SubItemMoveFinishBack;
import com.balysv.materialripple.MaterialRippleLayout;
import com.rentefen.smartlight.AddShortCutActivity;
import com.rentefen.smartlight.MyApplication;
import com.rentefen.smartlight.R;
import com.rentefen.smartlight.SelecteShoutCutActivity;
import com.rentefen.smartlight.ShortCutAndAreaActivity;
import com.rentefen.smartlight.ShortCutGroupDetailActivity;
import com.rentefen.smartlight.adapter.ShortCutAdapter;
import com.rentefen.smartlight.callBack.ShortCallBack;
import com.rentefen.smartlight.phoneinfo.ShortcutInfoAndGroup;
import com.rentefen.smartlight.utils.ShortCutSortUtil;
import com.rentefen.smartlight.utils.Utils;
import com.rey.material.app.Dialog;
import com.rey.material.app.SimpleDialog;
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

public class ShortcutFragment3 extends Fragment {
	private View rootView;
	private TextView tx_no_data;

	private LinearLayout layout_loading;
	private LinearLayout layout_no_data;
	private LinearLayout layout_internet_err;
	private Button btn_neterr;

	/**
	 * Grid model: the outer list holds cells in display order and each inner list holds a cell's
	 * members. The adapter receives this same list in init, so clear and addAll here change what
	 * the adapter shows.
	 */
	private List<List<ShortcutInfoAndGroup>> all;
	/**
	 * Set true by showItemEdit and cleared by getData and unShowDelete. It is read by callers
	 * through isShowDelete().
	 */
	boolean isShowDelete;
	ShortCutAdapter adapter;
	ClassifyView classify_view;
	MergeBack mergeBack;
	SubItemMoveFinishBack subItemMoveFinishBack;
	LongClickListen longClickListen;
	CanMergeItemCallBack canMergeItemCallBack;
	ShortCallBack shortCutCallBack;
	/**
	 * Cell picked by the last long press via showDelete. Null means nothing is selected, so the
	 * bottom buttons do nothing.
	 */
	List<ShortcutInfoAndGroup> editShortcut;
	CanDragBack canDragBack;
	CanDropOverBack canDropOverBack;
	MaterialRippleLayout layout_bottom_left, layout_bottom_right;
	Sharepf shar;
	LinearLayout layout_edit;
	ImageView edit, delete;
	MainEditBack mainEditBack;
	Dialog deleteDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, so inflating and wiring happen only on
		// the first call. onDestroyView detaches it so it can be returned into a new container.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_shortcut_3, null);
			findView(rootView);
			// setListen must run before init, because init passes the callback fields to the
			// adapter and they would still be null otherwise.
			setListen();
			init();
		}

		return rootView;
	}

	private void setListen() {
		layout_bottom_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (editShortcut != null)
					editShortcutAndGroup(editShortcut);
			}
		});
		layout_bottom_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (editShortcut != null)
					deleteShortcutAndGroup(editShortcut);
			}
		});
		// A cell may be merged into another only if it holds a single ungrouped shortcut and
		// shar.readSysUser() returns true. For example, a cell with one item of groupId 0
		// qualifies, while a two-member group does not.
		canMergeItemCallBack = new CanMergeItemCallBack() {

			@Override
			public boolean canMergeItem(int selectedPosition, int targetPosition) {
				List<ShortcutInfoAndGroup> list = all.get(selectedPosition);
				return list.size() == 1 && list.get(0).getGroupId() == 0
						&& shar.readSysUser();
			}
		};
		mergeBack = new MergeBack() {

			@Override
			public void onMerged(int selectedPosition, int targetPosition) {
				List<ShortcutInfoAndGroup> shortCuts = null;
				// When the dragged cell came from before the target, the cell is read at
				// targetPosition - 1. For example, selected 2 and target 5 read index 4; a drag
				// from later reads targetPosition itself.
				if (selectedPosition < targetPosition) {
					shortCuts = all.get(targetPosition - 1);
				} else if (targetPosition < selectedPosition) {
					shortCuts = all.get(targetPosition);
				}
				// A first member with groupId 0 means the target was an ungrouped shortcut, so
				// upload creates a new group. Otherwise the members are saved into the existing
				// group.
				if (shortCuts.get(0).getGroupId() == 0) {
					upload(shortCuts, true);
				} else {
					upload(shortCuts, false);
				}
			}

			@Override
			public void onMoved() {
				// Stores the current order of `all` through ShortCutSortUtil after a cell is
				// moved.
				ShortCutSortUtil.save(all, getContext(), true);
			}

		};
		subItemMoveFinishBack = new SubItemMoveFinishBack() {

			@Override
			public void subItemFinish() {
				// Appends a fresh blank add cell once a sub item has finished moving out of a
				// group.
				createAddItem();

			}

			@Override
			public List subItemmoved(List mData, Object item, int page) {
				ShortcutInfoAndGroup info = (ShortcutInfoAndGroup) item;
				info.setGroupId(0);
				List<ShortcutInfoAndGroup> list = new ArrayList();
				list.add(info);
				mData.remove(mData.size() - 1);
				mData.add(list);
				return mData;
			}
		};
		shortCutCallBack = new ShortCallBack() {

			@Override
			public void start(int id) {
				startShortCut(id);
			}

			@Override
			public void groupDetils(ShortcutInfoAndGroup info) {
				// The group is stored first because the handler reads selecteGroupInfo later.
				// Message 999 makes the handler call spik, which takes the snapshot and posts a
				// second message that opens the detail page.
				selecteGroupInfo = info;
				Message msg = new Message();
				msg.what = 999;
				handler.sendMessage(msg);
			}
		};
		canDropOverBack = new CanDropOverBack() {

			@Override
			public boolean subOver(int selectedPosition, int targetPosition) {
				// Neither a sub item nor a main cell may be dropped onto the last cell, which is
				// the blank add cell.
				return targetPosition != all.size() - 1;
			}

			@Override
			public boolean mainOver(int selectedPosition, int targetPosition) {
				return targetPosition != all.size() - 1;
			}
		};
		longClickListen = new LongClickListen() {

			@Override
			public void onLongSubClicklisten(int position) {
			}

			@Override
			public void onLongMainClicklisten(int position) {
				// The blank add cell has neither a name nor a group name, so a long press on it is
				// ignored. canDragMain uses the same test to keep it from being dragged.
				ShortcutInfoAndGroup info = all.get(position).get(0);
				if (!TextUtils.isEmpty(info.getName())
						|| !TextUtils.isEmpty(info.getGroupName())) {
					showItemEdit(position);
				}
			}
		};
		canDragBack = new CanDragBack() {

			@Override
			public boolean canDragSub(int position) {
				return true;
			}

			@Override
			public boolean canDragMain(int position) {
				ShortcutInfoAndGroup info = all.get(position).get(0);
				return !TextUtils.isEmpty(info.getName())
						|| !TextUtils.isEmpty(info.getGroupName());
			}
		};

	}

	@Override
	public void onStart() {
		super.onStart();
		// Reloads every time the fragment starts, so returning from the edit pages shows the
		// server's current data.
		getData();
	}

	public void getData() {
		// Clears the edit bar and selection first, because the reload replaces every cell and an
		// old selection would point at a stale list.
		layout_edit.setVisibility(View.GONE);
		isShowDelete = false;
		editShortcut = null;
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("Id", String.valueOf(MyApplication
				.getInstance().getFloorId())));
		HttpClientUtil.postForm(getActivity(),
				URLConfig.POST_SHORTCUT_FINDALL(), list,
				new HttpClientUtil.HttpCallBack() {
					@Override
					public void callBack(Map<String, Object> map) {
						// A null map is treated as a failed request and shows the network-error
						// layout. before() shows the loading layout while the request runs.
						if (map != null) {
							parsingData(map);
						} else {
							setErrAndNodataLayoutVisable(1);
						}
					}

					@Override
					public void before() {
						setErrAndNodataLayoutVisable(0);
					}
				});

	}

	protected void parsingData(Map<String, Object> map) {
		// `all` is reset to just the blank cell before parsing. If the response holds no data, the
		// method returns with only that cell and the no-data layout.
		all.clear();
		createAddItem();
		final List<List<ShortcutInfoAndGroup>> newData = new ArrayList();
		((ShortCutAndAreaActivity) getActivity()).isShortCutEdit();
		int code = (int) map.get("code");
		String s = (String) map.get("msg");
		if (code == 0) {
			String data = (String) map.get("json");
			// The literal text "null" is treated the same as an empty body.
			if (TextUtils.isEmpty(data) || data.equals("null")) {
				setErrAndNodataLayoutVisable(2);
				return;
			}
			// State 3 hides all three overlays so the grid itself shows.
			setErrAndNodataLayoutVisable(3);
			try {
				JSONArray jaw = new JSONArray(data);
				for (int i = 0; i < jaw.length(); i++) {
					JSONObject jo = (JSONObject) jaw.get(i);
					// An object with a non-zero Id is a group: all its GroupItems become one cell
					// sharing that groupId and GroupName, and a group with no items is dropped. An
					// object with Id 0 turns each of its items into a separate single-item cell
					// whose groupId is not set here.
					if (jo.getInt("Id") != 0) {
						List<ShortcutInfoAndGroup> list = new ArrayList<ShortcutInfoAndGroup>();
						String groupName = jo.getString("GroupName");
						int groupId = jo.getInt("Id");
						JSONArray jay = jo.getJSONArray("GroupItems");
						for (int j = 0; j < jay.length(); j++) {
							JSONObject jj = jay.getJSONObject(j);
							ShortcutInfoAndGroup item = new ShortcutInfoAndGroup();
							item.setGroupId(groupId);
							item.setGroupName(groupName);
							item.setId(jj.getInt("Id"));
							item.setName(jj.getString("ShortCutName"));
							item.setIsRunning(jj.getBoolean("IsRunning"));
							item.setBGColor(jj.get("BGColor").toString());

							list.add(item);
						}
						if (list.size() > 0) {
							newData.add(list);

						}
					} else {
						JSONArray jay = jo.getJSONArray("GroupItems");
						for (int j = 0; j < jay.length(); j++) {
							List<ShortcutInfoAndGroup> list = new ArrayList<ShortcutInfoAndGroup>();

							ShortcutInfoAndGroup item = new ShortcutInfoAndGroup();
							JSONObject jj = jay.getJSONObject(j);
							item.setId(jj.getInt("Id"));
							item.setName(jj.getString("ShortCutName"));
							item.setIsRunning(jj.getBoolean("IsRunning"));
							item.setBGColor(jj.get("BGColor").toString());
							list.add(item);
							newData.add(list);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// newData is passed through ShortCutSortUtil.getShortCutSort, and its result replaces
			// `all`. A new blank cell is then appended so it stays last.
			List<List<ShortcutInfoAndGroup>> allDatas = ShortCutSortUtil
					.getShortCutSort(getActivity(), newData);
			all.clear();
			all.addAll(allDatas);
			createAddItem();
		} else if (code == -1) {
			setErrAndNodataLayoutVisable(1);
		} else {
			setErrAndNodataLayoutVisable(1);
		}
	}

	/**
	 * Creates the preference helper that canMergeItem and showItemEdit read. The adapter is given
	 * the same `all` instance that parsingData later fills.
	 */
	private void init() {
		shar = new Sharepf(getActivity());
		all = new ArrayList<List<ShortcutInfoAndGroup>>();
		adapter = new ShortCutAdapter(all, longClickListen, getActivity(),
				classify_view, canDragBack, canDropOverBack);
		classify_view.setAdapter(adapter);
		adapter.setShortCallBack(shortCutCallBack);
		adapter.setSubItemMoveFinishBack(subItemMoveFinishBack);
		adapter.setMergeBack(mergeBack);
		adapter.setCanMergeItemCallBack(canMergeItemCallBack);
		classify_view.setMainEditBack(mainEditBack);

	}

	private void findView(View view) {
		layout_bottom_right = (MaterialRippleLayout) view
				.findViewById(R.id.layout_bottom_right);
		layout_bottom_left = (MaterialRippleLayout) view
				.findViewById(R.id.layout_bottom_left);
		layout_edit = (LinearLayout) view.findViewById(R.id.layout_edit);
		tx_no_data = (TextView) view.findViewById(R.id.tx_no_data);
		btn_neterr = (Button) view.findViewById(R.id.btn_neterr);
		layout_internet_err = (LinearLayout) view
				.findViewById(R.id.layout_internet_err);
		layout_no_data = (LinearLayout) view.findViewById(R.id.layout_no_data);
		layout_loading = (LinearLayout) view.findViewById(R.id.layout_loading);
		classify_view = (ClassifyView) view.findViewById(R.id.classify_view);
		// The retry button on the error layout reruns getData.
		btn_neterr.setOnClickListener(listen);
	}

	private OnClickListener listen = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_neterr:
				getData();
				break;
			}
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes the cached rootView from its old parent so the next onCreateView can attach it
		// to a new container.
		if (null != rootView) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
	}

	private void setErrAndNodataLayoutVisable(int state) {
		switch (state) {
		case 0:// 正在加载
			layout_loading.setVisibility(View.VISIBLE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.GONE);
			break;
		case 1:// 网络错误
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.VISIBLE);
			layout_no_data.setVisibility(View.GONE);
			break;
		case 2:// 无数据
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.VISIBLE);
			tx_no_data.setText(getResources().getString(R.string.string_no_data));
			break;
		// State 3 is plain content with every overlay hidden. State 4 shows the no-data panel with
		// the data-error text instead. Any other value changes nothing.
		case 3:
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.GONE);

			break;
		case 4:
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.VISIBLE);
			tx_no_data.setText(getResources().getString(R.string.string_data_error));
			break;

		default:
			break;

		}
	}

	/**
	 * Only the first member of each cell gets the delete flag: true for the cell at position,
	 * false for all the others. That cell also becomes editShortcut. notifyMain then redraws the
	 * main grid.
	 */
	public void showDelete(boolean flag, int position) {
		for (int i = 0; i < all.size(); i++) {
			List<ShortcutInfoAndGroup> items = all.get(i);
			if (position == i) {
				items.get(0).setShowDelete(true);
				editShortcut = items;
			} else {
				items.get(0).setShowDelete(false);
			}
		}
		adapter.notifyMain();
	}

	/**
	 * Runs the shortcut on the server, sending its id and the user id. On success it shows a toast
	 * and reloads so the grid shows fresh running states; on failure it shows the server's
	 * message.
	 */
	private void startShortCut(int id) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("Id", String.valueOf(id)));
		list.add(new BasicNameValuePair("UserId", Utils
				.getUserId(getActivity())));
		HttpClientUtil.postForm(getActivity(), URLConfig.POST_SHORTCUT_EXECUTE(),
				list, new HttpClientUtil.HttpCallBack() {

					@Override
					public void callBack(Map<String, Object> map) {
						Utils.dissmissProgressDialog();
						int code = (int) map.get("code");
						String msg = (String) map.get("msg");
						if (code == 0) {
							Utils.showTextToast(R.string.upload_success,
									getActivity());
							getData();
						} else {
							Utils.showTextToast(msg, getActivity());
						}
					}

					@Override
					public void before() {
						Utils.showProgressDialog(R.string.starting,
								getActivity());
					}

				});
	}

	public boolean isShowDelete() {
		return isShowDelete;
	}

	/**
	 * Always hides the edit bar and drops the selection. The per-item flags are cleared on every
	 * member, and the grid redrawn, only if an edit was showing.
	 */
	public void unShowDelete() {
		layout_edit.setVisibility(View.GONE);
		editShortcut = null;
		if (isShowDelete) {
			for (int i = 0; i < all.size(); i++) {
				List<ShortcutInfoAndGroup> items = all.get(i);
				for (int j = 0; j < items.size(); j++) {
					items.get(j).setShowDelete(false);
				}
			}
			isShowDelete = false;
			adapter.notifyMain();
		}
	}

	private void deleteDialog(final int id, final boolean isGroup) {
		// A new dialog is built only when none is showing, so repeated taps on delete do not stack
		// dialogs.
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
					.message(Utils.getValueString(getActivity(),
							R.string.delete_hint))
					.title(Utils.getValueString(getActivity(), R.string.hint))
					.positiveAction(
							Utils.getValueString(getActivity(), R.string.yes))
					.negativeAction(
							Utils.getValueString(getActivity(), R.string.no));

			deleteDialog = builder.build(getContext());
			deleteDialog.canceledOnTouchOutside(false);
			deleteDialog.negativeActionClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteDialog.dismiss();
				}
			});
			deleteDialog.positiveActionClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismisses the dialog before sending the request. id and isGroup are the
					// values captured when the dialog was built.
					deleteDialog.dismiss();
					deleteArea(id, isGroup);
				}
			});
			deleteDialog.show();
		}
	}

	/**
	 * isGroup picks the group-delete or the shortcut-delete endpoint; both send the id under "Id".
	 * Success reloads the grid, and failure shows the server's message.
	 */
	private void deleteArea(int id, boolean isGroup) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		String url;
		if (isGroup) {
			list.add(new BasicNameValuePair("Id", String.valueOf(id)));
			url = URLConfig.POST_SHORTCUT_GROUP_DELETE();
		} else {
			list.add(new BasicNameValuePair("Id", String.valueOf(id)));
			url = URLConfig.POST_SHORTCUT_DELETE();

		}
		HttpClientUtil.postForm(getActivity(), url, list,
				new HttpClientUtil.HttpCallBack() {

					@Override
					public void callBack(Map<String, Object> map) {
						int code = (int) map.get("code");
						String msg = (String) map.get("msg");
						if (code == 0) {
							Utils.dissmissProgressDialog();
							getData();
						} else {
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
	 * A ShortcutInfoAndGroup with no name or group name marks the add cell, which canDragMain and
	 * the long-press handler use to tell it apart from real cells.
	 */
	private void createAddItem() {
		List<ShortcutInfoAndGroup> addItem = new ArrayList<ShortcutInfoAndGroup>();
		ShortcutInfoAndGroup info = new ShortcutInfoAndGroup();
		addItem.add(info);
		all.add(addItem);
		adapter.notifyDataSetChanged();
	}

	private boolean showItemEdit(int position) {
		boolean shown = false;
		// The edit bar opens only when shar.readSysUser() is true and the pressed cell is not the
		// last one. The return value tells whether it opened.
		if (shar.readSysUser() && position != all.size() - 1) {
			isShowDelete = true;
			showDelete(isShowDelete, position);
			layout_edit.setVisibility(View.VISIBLE);
			shown = true;
		}
		return shown;
	}

	// Captures the current screen as a bitmap before opening the group detail page
	private void spik() {
		rootView.buildDrawingCache();
		bmp = rootView.getDrawingCache();
		// This message keeps the default what value, so the handler takes its else branch and
		// opens the detail page with the bitmap just captured.
		Message msg = new Message();
		handler.sendMessage(msg);
	}

	Bitmap bmp;
	ShortcutInfoAndGroup selecteGroupInfo;
	/**
	 * Two-step flow on the main thread. Message 999 captures the snapshot through spik, and the
	 * message spik posts then starts ShortCutGroupDetailActivity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 999) {
				spik();
			} else {
				Intent intent = new Intent(getActivity(),
						ShortCutGroupDetailActivity.class);
				intent.putExtra("shortcutGroup", selecteGroupInfo);
				// The snapshot is handed over through the application singleton, not through the
				// intent.
				MyApplication.getInstance().setBitmap(bmp);
				startActivity(intent);
			}
		}

	};

	/**
	 * Saves a group. With isAdd true the Id sent is "0" and the name is the weimingming string.
	 * Otherwise one Id pair and the group name come from each member whose groupId is non-zero.
	 */
	private void upload(final List<ShortcutInfoAndGroup> shortAll,
			final boolean isAdd) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		String groupName = "";
		if (isAdd) {
			list.add(new BasicNameValuePair("Id", "0"));
			groupName = Utils
					.getValueString(getActivity(), R.string.weimingming);
		} else {

			for (int i = 0; i < shortAll.size(); i++) {
				if (shortAll.get(i).getGroupId() != 0) {
					list.add(new BasicNameValuePair("Id", String.valueOf(shortAll.get(i).getGroupId())));
					groupName = shortAll.get(i).getGroupName();
				}
			}
		}
		if (isAdd) {
			list.add(new BasicNameValuePair("GroupName", Utils.getValueString(getActivity(), R.string.weimingming)));
		} else {
			list.add(new BasicNameValuePair("GroupName", groupName));
		}

		// ShortCuts carries every member id as a string, for example ids 5 and 9 become
		// [{"Id":"5"},{"Id":"9"}].
		JSONArray jay = new JSONArray();
		for (int i = 0; i < shortAll.size(); i++) {
			JSONObject json = new JSONObject();
			try {
				json.put("Id", String.valueOf(shortAll.get(i).getId()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jay.put(json);
		}
		list.add(new BasicNameValuePair("ShortCuts", jay.toString()));
		HttpClientUtil.postForm(getActivity(), URLConfig.POST_SHORTCUT_SAVE_GROUP(),
				list, new HttpClientUtil.HttpCallBack() {

					@Override
					public void callBack(Map<String, Object> map) {
						Utils.dissmissProgressDialog();
						int code = (int) map.get("code");
						String msg = (String) map.get("msg");
						// Both branches reload, so after a failed save the grid returns to the
						// server's state and does not keep the local merge.
						if (code == 0) {
							getData();

						} else {
							Utils.showTextToast(msg, getActivity());
							getData();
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
	 * Same decision as the list overload below, but the cell is looked up by its index in `all`.
	 */
	private void deleteShortcutAndGroup(int position) {
		List<ShortcutInfoAndGroup> list = all.get(position);
		ShortcutInfoAndGroup info = list.get(0);
		if (info.getGroupId() == 0) {
			deleteDialog(info.getId(), false);
		} else {
			deleteDialog(info.getGroupId(), true);
		}
	}

	/**
	 * The first member decides what is deleted. groupId 0 deletes that single shortcut by its own
	 * id; anything else deletes the whole group by groupId.
	 */
	private void deleteShortcutAndGroup(List<ShortcutInfoAndGroup> list) {
		ShortcutInfoAndGroup info = list.get(0);
		if (info.getGroupId() == 0) {
			deleteDialog(info.getId(), false);
		} else {
			deleteDialog(info.getGroupId(), true);
		}
	}

	private void editShortcutAndGroup(int position) {
		ShortcutInfoAndGroup info = all.get(position).get(0);
		if (info.getGroupId() == 0) {
			Intent intent = new Intent(getActivity(), AddShortCutActivity.class);
			intent.putExtra("ShortcutInfo", info);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(),
					SelecteShoutCutActivity.class);
			info.setChildList(all.get(position));
			intent.putExtra("shortGroup", info);
			intent.putExtra("main", true);
			startActivity(intent);
		}
	}

	/**
	 * An ungrouped shortcut opens AddShortCutActivity with its info. For a group, the whole cell
	 * is attached as the child list of its first member, and "main" true is passed to
	 * SelecteShoutCutActivity.
	 */
	private void editShortcutAndGroup(List<ShortcutInfoAndGroup> list) {
		ShortcutInfoAndGroup info = list.get(0);
		if (info.getGroupId() == 0) {
			Intent intent = new Intent(getActivity(), AddShortCutActivity.class);
			intent.putExtra("ShortcutInfo", info);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(),
					SelecteShoutCutActivity.class);
			info.setChildList(list);
			intent.putExtra("shortGroup", info);
			intent.putExtra("main", true);
			startActivity(intent);
		}
	}

}
