/*
 * Shows the scenes of one scene group over a blurred copy of a bitmap held by the application, and
 * lets the user run, reorder, edit or delete them. onCreate binds the views, then builds the
 * callback objects, then init hands those callbacks to a ShortCutGroupDetailAdapter on the
 * ClassifyView and loads the group from the server by its group id. Each load fills listData in
 * server order and fills all in the order ShortCutSortUtil returns. It then appends an empty
 * placeholder entry and rewraps every entry as a one-item list in showData for the view. Editing
 * and deleting work only when the preferences report a system user, and deleting the last scene
 * also deletes the group and leaves the screen.
 */
package com.rentefen.smartlight;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anarchy.classify.ClassifyView;
import com.anarchy.classify.adapter.CanMergeItemCallBack;
import com.anarchy.classify.util.CanDragBack;
import com.anarchy.classify.util.CanDropOverBack;
import com.anarchy.classify.util.MainEditBack;
import com.anarchy.classify.util.MergeBack;
import com.rentefen.smartlight.utils.DisplayUtil;
import com.rentefen.smartlight.adapter.ShortCutGroupDetailAdapter;
import com.rentefen.smartlight.callBack.EditShortCutGroupCallBack;
import com.rentefen.smartlight.callBack.ShortCallBack;
import com.rentefen.smartlight.phoneinfo.ShortcutInfoAndGroup;
import com.rentefen.smartlight.utils.FastBlur;
import com.rentefen.smartlight.utils.ShortCutSortUtil;
import com.rentefen.smartlight.utils.Utils;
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

/***
 * 情景模式中 应用界面 组的点击 进入的界面
 * 
 *
 */
public class ShortCutGroupDetailActivity extends BaseActivity {
	/**
	 * Receives the blurred background, and its left and top offsets shift the blur canvas.
	 */
	private LinearLayout rootView;
	private TextView tx_top_title, tx_no_data;
	/**
	 * layout_bottom_left and layout_bottom_right are the drag targets coloured by moveLeft,
	 * moveRight and moveOut; layout_edit is shown by showEdit and hidden by dissmissEdit.
	 */
	private LinearLayout layout_loading, layout_back, layout_bottom_left,
			layout_bottom_right, layout_internet_err,layout_no_data,layout_edit;
	private Button btn_neterr;
	private ClassifyView classify_view;
	private ShortCutGroupDetailAdapter newAdapter;
	/**
	 * Scenes in the order the server sent them, without the placeholder; cleared on each parse and
	 * handed to the group editor as the child list.
	 */
	List<ShortcutInfoAndGroup> listData = new ArrayList<ShortcutInfoAndGroup>();
	/**
	 * One single-item list per entry of all, in the same order, so once data has loaded the last
	 * inner list holds the placeholder.
	 */
	private List<List<ShortcutInfoAndGroup>> showData;
	/**
	 * Read through readSysUser, which gates the editor, the edit bar, editing and deleting.
	 */
	private Sharepf shar;
	/**
	 * Kept so that a second delete request is ignored while the dialog is still open.
	 */
	Dialog deleteDialog;
	// 当前显示的情景模式组
	private ShortcutInfoAndGroup shortGroup;
	/**
	 * These callback fields stay null until setListen runs; init then passes them to the adapter
	 * and the ClassifyView.
	 */
	MergeBack mergeBack;
	EditShortCutGroupCallBack editShortCutGroupCallBack;
	CanMergeItemCallBack canMergeItemCallBack;
	ShortCallBack shortCallBack;
	/**
	 * Sorted scenes plus the trailing placeholder, so index all.size() - 1 is the slot the drop
	 * checks refuse.
	 */
	List<ShortcutInfoAndGroup> all;
	CanDragBack canDragBack; // 是否可拖动
	CanDropOverBack canDropOverBack; // 是否可放下

	MainEditBack mainEditBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_shortcut_group_details);
		findView();
		// setListen must run before init, because init passes the callback fields to the adapter;
		// in the reverse order the adapter would get null callbacks.
		setListen();
		init();
	}

	private void init() {
		showData = new ArrayList<List<ShortcutInfoAndGroup>>();
		shar = new Sharepf(this);
		all = new ArrayList<ShortcutInfoAndGroup>();
		Intent intent = getIntent();
		// blur reads rootView, so findView has to run before this.
		blur(myApplication.getBitmap());
		shortGroup = (ShortcutInfoAndGroup) intent
				.getSerializableExtra("shortcutGroup");
		newAdapter = new ShortCutGroupDetailAdapter(showData, null, this,
				classify_view, canDragBack, canDropOverBack);
		newAdapter.setCanMergeItemCallBack(canMergeItemCallBack);
		newAdapter.setShortCallBack(shortCallBack);
		newAdapter.setEditShortCutCallBack(editShortCutGroupCallBack);
		newAdapter.setMergeBack(mergeBack);
		classify_view.setAdapter(newAdapter);
		classify_view.setMainEditBack(mainEditBack);
		tx_top_title.setText(shortGroup.getGroupName());
		getData();
	}

	private void setListen() {
		mergeBack = new MergeBack() {

			@Override
			public void onMoved() {
				// Saves the displayed order after a drag as one new record per scene, carrying the
				// current group id and the scene id. The loop skips the last inner list, the
				// placeholder: with three scenes showData has four lists, so i runs from 0 to 2
				// and three records are saved. New records are built because initClassifyVeiw set
				// the group id of the shown items to 0.
				List<ShortcutInfoAndGroup> data = new ArrayList<ShortcutInfoAndGroup>();
				for (int i = 0; i < showData.size() - 1; i++) {// 制作排序样本(组)
					ShortcutInfoAndGroup info = new ShortcutInfoAndGroup();
					info.setGroupId(shortGroup.getGroupId());
					info.setId(showData.get(i).get(0).getId());
					data.add(info);
				}
				ShortCutSortUtil.saveGroupDetils(data,ShortCutGroupDetailActivity.this);
			}

			@Override
			public void onMerged(int from, int to) {
			}

		};
		editShortCutGroupCallBack = new EditShortCutGroupCallBack() {

			@Override
			public void onEditShortCutGroupCallBack() {
				// Only a system user may open the editor; anyone else gets the R.string.wuquanxian
				// toast.
				if (shar.readSysUser()) {
					Intent intent = new Intent(ShortCutGroupDetailActivity.this,
							SelecteShoutCutActivity.class);
					// The editor receives the group with its scenes in server order, not in the
					// displayed order.
					shortGroup.setChildList(listData);
					intent.putExtra("shortGroup", shortGroup);
					startActivity(intent);
				} else {
					showTextToast(R.string.wuquanxian);
				}

			}
		};
		
		shortCallBack = new ShortCallBack() {
			
			@Override
			public void start(int shortId) {
				// Runs the tapped scene at once by its id.
				startShortCut(shortId);
			}

			@Override
			public void groupDetils(ShortcutInfoAndGroup info) {
			}
		};
		canDropOverBack = new CanDropOverBack() {
			@Override
			public boolean subOver(int from, int to) { // 不能放到最后的(+)项上
				// Refuses any drop onto the last index, the placeholder. With three scenes all has
				// size 4, so a drop at index 3 is rejected and indexes 0 to 2 are allowed.
				if (to == all.size() - 1) {
					return false;
				}
				return true;
			}

			@Override
			public boolean mainOver(int from, int to) { // 不能放到最后的(+)项上
				// Same rule as subOver, applied at the main level.
				if (to == all.size() - 1) {
					return false;
				}
				return true;
			}
		};
		
		canDragBack = new CanDragBack() {
			@Override
			public boolean canDragSub(int outer) {
				return true;
			}

			@Override
			public boolean canDragMain(int outer) {// 有名称的项可拖动（(+)项不可拖动）
				// Only entries with a name can be dragged; the placeholder is built with the
				// no-arg constructor and never given a name, and a scene whose name came back
				// empty also stays put.
				ShortcutInfoAndGroup info = showData.get(outer).get(0);
				return !TextUtils.isEmpty(info.getName());
			}
		};
		
		canMergeItemCallBack = new CanMergeItemCallBack() {
			@Override
			public boolean canMergeItem(int from, int to) {
				// Merging is always refused, so entries can be reordered but never combined.
				return false;
			}
		};

		mainEditBack = new MainEditBack() {
			@Override
			public void showEdit(int position) {
				// The edit bar appears only for a system user, but dissmissEdit hides it for
				// anyone.
				if (shar.readSysUser()) {
					layout_edit.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void edit(int postion) {
				if (shar.readSysUser()) {
					// The position indexes showData, and both edit and delete read the first entry
					// of that inner list.
					editShortcutAndGroup(postion);
				}
			}

			@Override
			public void dissmissEdit() {
				layout_edit.setVisibility(View.GONE);
			}

			@Override
			public void delete(int postion) {
				if (shar.readSysUser()) {
					deleteShortcutAndGroup(postion);
				}
			}

			// 编辑时拖到左侧区域
			@Override
			public void moveLeft(int postion) {
				// Colours the left zone and clears the right one, so at most one zone is marked;
				// moveOut clears both.
				layout_bottom_left
						.setBackgroundColor(getResources().getColor(
								R.color.main_color_check));
				layout_bottom_right.setBackgroundColor(getResources().getColor(
						R.color.transparent));
			}

			// 编辑时拖到右侧区域
			@Override
			public void moveRight(int postion) {
				layout_bottom_left.setBackgroundColor(getResources().getColor(
						R.color.transparent));
				layout_bottom_right
						.setBackgroundColor(getResources().getColor(
								R.color.main_color_check));
			}

			@Override
			public void moveOut() {
				layout_bottom_left.setBackgroundColor(getResources().getColor(
						R.color.transparent));
				layout_bottom_right.setBackgroundColor(getResources().getColor(
						R.color.transparent));
			}
		};
		
		btn_neterr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry after an error reloads the whole group.
				getData();
			}
		});
		layout_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through onBackPressed, so the back arrow also reopens
				// ShortCutAndAreaActivity.
				onBackPressed();
			}
		});
	}

	private void findView() {
		tx_top_title = (TextView) findViewById(R.id.tx_top_title);
		tx_top_title.setVisibility(View.VISIBLE);
		layout_bottom_right = (LinearLayout) findViewById(R.id.layout_bottom_right);
		layout_bottom_left = (LinearLayout) findViewById(R.id.layout_bottom_left);
		layout_edit = (LinearLayout) findViewById(R.id.layout_edit);
		classify_view = (ClassifyView) findViewById(R.id.classify_view);
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		rootView = (LinearLayout) findViewById(R.id.rootView);

		tx_no_data = (TextView) findViewById(R.id.tx_no_data);
		btn_neterr = (Button) findViewById(R.id.btn_neterr);
		layout_internet_err = (LinearLayout) findViewById(R.id.layout_internet_err);
		layout_no_data = (LinearLayout) findViewById(R.id.layout_no_data);
		layout_loading = (LinearLayout) findViewById(R.id.layout_loading);
		setErrAndNodataLayoutVisable(3);
	}

	/**
	 * 执行情景模式
	 * 
	 * @param id
	 */
	private void startShortCut(int id) {
		// Posts the scene id with the current user id. The progress dialog opened in before is
		// closed first; code 0 shows a success toast and reloads the group, and any other code
		// shows the server message.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("Id", String.valueOf(id)));
		list.add(new BasicNameValuePair("UserId", Utils
				.getUserId(ShortCutGroupDetailActivity.this)));
		HttpClientUtil.postForm(ShortCutGroupDetailActivity.this,
				URLConfig.POST_SHORTCUT_EXECUTE(), list,
				new HttpClientUtil.HttpCallBack() {
					@Override
					public void callBack(Map<String, Object> map) {
						dissmissProgressDialog();
						int code = (Integer) map.get("code");
						String msg = (String) map.get("msg");
						if (code == 0) {
							showTextToast(R.string.upload_success);
							getData();
						} else {
							showTextToast(msg);
						}
					}

					@Override
					public void before() {
						showProgressDialog(R.string.running_start);
					}
				});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The editor hands back the saved group; it replaces shortGroup so "+" opens it renamed.
		if (intent.hasExtra("mShortGroup")) {
			shortGroup = (ShortcutInfoAndGroup) intent
					.getSerializableExtra("mShortGroup");
			tx_top_title.setText(shortGroup.getGroupName());
		}
		// Reloads every time the activity gets a new intent, whether or not a new group came with
		// it.
		getData();
	}

	/**
	 * 高斯模糊处理
	 * 
	 * @param bkg
	 */
	@SuppressLint("NewApi")
	private void blur(Bitmap bkg) {
		// Builds an overlay one twentieth of the screen size, with 90 dp removed from the height,
		// draws the bitmap scaled into it, blurs it with radius 2 and sets it as the rootView
		// background. On a 1080 by 1920 screen where dip2px gives 270 px, the overlay is 54 by 82
		// pixels, since 1650 / 20 = 82.5 is truncated.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int widths = wm.getDefaultDisplay().getWidth();
		int heights = wm.getDefaultDisplay().getHeight()
				- DisplayUtil.dip2px(this, 90);

		float scaleFactor = 20;
		float radius = 2;

		Bitmap overlay = Bitmap.createBitmap(
				(int) (widths / scaleFactor),
				(int) (heights / scaleFactor), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		// The translation is divided by the same factor as the scale, so the offset is in overlay
		// pixels.
		canvas.translate(-rootView.getLeft() / scaleFactor, -rootView.getTop()
				/ scaleFactor);
		canvas.scale(1 / scaleFactor, 1 / scaleFactor);
		Paint paint = new Paint();
		// Bitmap filtering smooths the 1/20 downscale before the blur.
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bkg, 0, 0, paint);
		overlay = FastBlur.doBlur(overlay, (int) radius, true);
		Drawable imagebakground = new BitmapDrawable(getResources(), overlay);
		// setBackground exists from API 16; older devices use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16) {
			rootView.setBackground(imagebakground);
		} else {
			rootView.setBackgroundDrawable(imagebakground);
		}
	}

	@Override
	public void onBackPressed() {
		// Back does not just pop this screen: it starts ShortCutAndAreaActivity with the shortcut
		// extra and finishes. The same exit is used after the group is deleted.
		Intent intent = new Intent(this, ShortCutAndAreaActivity.class);
		intent.putExtra("shortcut", "shortcut");
		startActivity(intent);
		finish();
	}

	/**
	 * 拉取数据
	 */
	private void getData() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// Sends only the group id; before switches to the loading layout, and a null result shows
		// the network error layout.
		list.add(new BasicNameValuePair("Id", shortGroup.getGroupId()+""));
		HttpClientUtil.postForm(ShortCutGroupDetailActivity.this,
				URLConfig.POST_SHORTCUT_FIND_BY_GROUPID(), list,
				new HttpClientUtil.HttpCallBack() {
					@Override
					public void callBack(Map<String, Object> map) {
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

	/**
	 * 解析数据
	 * 
	 * @param map
	 */
	protected void parsingData(Map<String, Object> map) {
		// Both lists are cleared first, so repeated loads do not duplicate entries.
		all.clear();
		listData.clear();
		int code = (Integer) map.get("code");
		String msg = (String) map.get("msg");
		switch (code) {
		case 0:
			String data = (String) map.get("json");
			// Empty json or the literal text null counts as no data and shows the no-data layout.
			if (!TextUtils.isEmpty(data) && !data.equals("null")) {
				setErrAndNodataLayoutVisable(3);
				try {
					JSONArray jay = new JSONArray(data);
					for (int j = 0; j < jay.length(); j++) {
						JSONObject jj = jay.getJSONObject(j);
						ShortcutInfoAndGroup item = new ShortcutInfoAndGroup();
						item.setId(jj.getInt("Id"));
						item.setName(jj.getString("ShortCutName"));
						item.setIsRunning(jj.getBoolean("IsRunning"));
						item.setBGColor(jj.get("BGColor").toString());
						item.setGroupId(shortGroup.getGroupId());
						all.add(item);		
						listData.add(item);
					}
				} catch (JSONException e) {
					// Entries parsed before the bad object are kept and still shown, because
					// sorting and the placeholder step run after the catch.
					setErrAndNodataLayoutVisable(1);
				}
				// Sorting returns a new list, and the placeholder is added after it so it stays
				// last.
				all = ShortCutSortUtil.getGroupDeatilsSort(all,this);
				all.add(new ShortcutInfoAndGroup()); // +号
				initClassifyVeiw();
			} else {
				setErrAndNodataLayoutVisable(2);
			}
			break;
		// -1 and every other nonzero code show the same network error layout.
		case -1:
			setErrAndNodataLayoutVisable(1);
			break;
		default:
			setErrAndNodataLayoutVisable(1);
			break;
		}
	}

	/**
	 * 设置错误布局和没有数据布局
	 * 
	 * @param state
	 */
	private void setErrAndNodataLayoutVisable(int state) {
		// States 0, 1, 2 and 4 each show exactly one overlay, and state 3 shows none. States 2 and
		// 4 share the no-data layout with different texts, and any other value leaves visibility
		// unchanged.
		switch (state) {
		case 0:// 加载中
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
		case 3:// 正常显示
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.GONE);
			break;
		case 4:// 其他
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
	 * 初始化样式
	 */
	private void initClassifyVeiw() {
		// Every entry, the placeholder included, gets group id 0; the scene objects are the same
		// ones held in listData.
		showData.clear();
		for (int i = 0; i < all.size(); i++) {
			List<ShortcutInfoAndGroup> list = new ArrayList<ShortcutInfoAndGroup>();
			all.get(i).setGroupId(0);
			list.add(all.get(i));
			showData.add(list);
		}
		// The whole list is rebuilt, so the full view is refreshed.
		newAdapter.notifyDataSetChanged();
	}

	/**
	 * 编辑时删除
	 * 
	 * @param postion
	 */
	private void deleteShortcutAndGroup(int postion) {
		// Deleting from this entry always removes a single scene, never the group.
		List<ShortcutInfoAndGroup> list = showData.get(postion);
		ShortcutInfoAndGroup info = list.get(0);
		deleteDialog(info.getId(), false);
	}

	private void deleteDialog(final int id,final boolean isGroup) {
		// A request is ignored while a dialog is showing; a dismissed dialog is replaced by a new
		// one.
		if (deleteDialog != null) {
			if (deleteDialog.isShowing()) {
				return;
			}
		}
		deleteDialog = new AlertDialog.Builder(ShortCutGroupDetailActivity.this, AlertDialog.THEME_HOLO_LIGHT)
				.setTitle(getResString(R.string.hint))
				.setMessage(Utils.getValueString(ShortCutGroupDetailActivity.this, R.string.delete_hint))
				.setPositiveButton(Utils.getValueString(ShortCutGroupDetailActivity.this, R.string.yes), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								deleteDialog.dismiss();
								// Uses the id and flag captured when the dialog was built.
								deleteShortcut(id,isGroup);
							}
						})
				.setNegativeButton(Utils.getValueString(ShortCutGroupDetailActivity.this, R.string.no),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								deleteDialog.dismiss();
							}
						}).create();
		// A touch outside does not close the dialog; only the buttons or the back key do.
		deleteDialog.setCanceledOnTouchOutside(false);
		deleteDialog.show();

	}

	/**
	 * 删除
	 * 
	 * @param id
	 * @param isGroup
	 */
	private void deleteShortcut(final int id, final boolean isGroup) {
		String url;
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// Both branches send the id under the same key, and only the endpoint differs.
		if (isGroup) {
			list.add(new BasicNameValuePair("Id", String.valueOf(id)));
			url = URLConfig.POST_SHORTCUT_GROUP_DELETE();
		} else {
			list.add(new BasicNameValuePair("Id", String.valueOf(id)));
			url = URLConfig.POST_SHORTCUT_DELETE();
		}
		HttpClientUtil.postForm(ShortCutGroupDetailActivity.this, url, list,
				new HttpClientUtil.HttpCallBack() {
					@Override
					public void callBack(Map<String, Object> map) {
						int code = (Integer) map.get("code");
						String msg = (String) map.get("msg");
						if (code == 0) {
							if (isGroup) { // 删除分组成功后返回
								Utils.dissmissProgressDialog();
								onBackPressed();
							} else {// 删除情景成功
								// A size of 2 means one scene plus the placeholder, so deleting
								// that scene leaves the group empty and the group is deleted too.
								// The progress dialog stays up through that second request. With
								// three or more lists the group is just reloaded.
								if (showData.size() <= 2) {// 组中只有一项情景就删除该组,否则拉取数据并显示
									deleteShortcut(shortGroup.getGroupId(),
											true);
								} else {
									Utils.dissmissProgressDialog();
									getData();
								}

							}
						} else {
							Utils.dissmissProgressDialog();
							Utils.showTextToast(msg,
									ShortCutGroupDetailActivity.this);
						}
					}

					@Override
					public void before() {
						Utils.showProgressDialog(R.string.running_submit,
								ShortCutGroupDetailActivity.this);
					}
				});
	}

	/**
	 * 编辑时编辑情景
	 * 
	 * @param postion
	 */
	private void editShortcutAndGroup(int postion) {
		// Opens AddShortCutActivity with the tapped scene under the ShortcutInfo extra.
		ShortcutInfoAndGroup info = showData.get(postion).get(0);
		Intent intent = new Intent(
				ShortCutGroupDetailActivity.this,
				AddShortCutActivity.class);
		intent.putExtra("ShortcutInfo", info);
		startActivity(intent);
	}
}
