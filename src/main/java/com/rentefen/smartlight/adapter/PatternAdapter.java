/*
 * Binds a list of PatternInfo records to an expandable list in which every group has exactly one
 * child. A group row shows the work mode name and an open button that, for a saved pattern, posts
 * its Id to the work-mode execute endpoint and toasts the reply. The child row shows either a
 * scene name or a nested per-day list, chosen by the parsed CMode, plus labels for switch slots 1
 * to 4. Edit and delete taps in the child are passed by group position to the
 * OnPatternDeleteListen. The list is held by reference, so later changes to it appear only after
 * the adapter is notified.
 */
package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentefen.smartlight.R;
import com.rentefen.smartlight.phoneinfo.GroupInfo;
import com.rentefen.smartlight.phoneinfo.PatternInfo;
import com.rentefen.smartlight.phoneinfo.PatternWeekItemInfo;
import com.rentefen.smartlight.utils.Methods;
import com.rentefen.smartlight.utils.OnPatternDeleteListen;
import com.rentefen.smartlight.utils.Utils;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.jalberen.view.NoScrollListView;

public class PatternAdapter extends BaseExpandableListAdapter {

	/**
	 * Shared with the caller; both group and child rows index into it by group position.
	 */
	private List<PatternInfo> all;
	private Context context;
	/**
	 * Receives edit and delete requests; this adapter never changes the list itself.
	 */
	OnPatternDeleteListen listen;

	public PatternAdapter(List<PatternInfo> all, Context context,
			OnPatternDeleteListen listen) {
		super();
		this.all = all;
		this.context = context;
		this.listen = listen;
	}

	@Override
	public int getGroupCount() {
		return all.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every pattern has exactly one child, which holds all of its detail, so getChild returns
		// the same PatternInfo as getGroup.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return all.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return all.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which shift when a pattern is removed, so they cannot be
		// reported as stable.
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A null convertView means nothing can be recycled, so the layout is inflated and its
		// views are looked up once and cached in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_pattern_fixandweek_group, null);
			holder = new ViewHolder();

			holder.tx_item_pname = (TextView) convertView
					.findViewById(R.id.tx_item_pname);
			holder.btn_open = (Button) convertView.findViewById(R.id.btn_open);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Final so the click listener below can capture the pattern bound to this row.
		final PatternInfo info = all.get(groupPosition);

		holder.tx_item_pname.setText(info.getWorkModeName());

		// The listener is set again on every bind because a recycled row would otherwise still act
		// on the position it showed before.
		holder.btn_open.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Execution is sent only for a pattern marked saved; otherwise a hint toast asks
				// the user to save first.
				if (info.isSaved()) {
					execute(groupPosition);
				} else {
					Utils.showTextToast(R.string.must_save_data_hint, context);
				}
			}
		});

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_pattern_child_weekandfix, null);
			holder = new ViewHolder();

			holder.btn_delete = (ImageButton) convertView
					.findViewById(R.id.btn_delete);
			holder.btn_edit = (ImageButton) convertView
					.findViewById(R.id.btn_edit);

			holder.tx_item_scene = (TextView) convertView
					.findViewById(R.id.tx_item_scene);

			holder.tx_switch_1 = (TextView) convertView
					.findViewById(R.id.tx_switch_1);
			holder.tx_switch_2 = (TextView) convertView
					.findViewById(R.id.tx_switch_2);
			holder.tx_switch_3 = (TextView) convertView
					.findViewById(R.id.tx_switch_3);
			holder.tx_switch_4 = (TextView) convertView
					.findViewById(R.id.tx_switch_4);
			holder.layout_fix = (LinearLayout) convertView
					.findViewById(R.id.layout_fix);
			holder.list_week = (NoScrollListView) convertView
					.findViewById(R.id.list_week);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final PatternInfo info = all.get(groupPosition);

		// A parsed CMode of 1 selects the fixed layout with a scene name; any other value, such as
		// 2, hides it and shows the per-day list instead.
		if (Methods.hexStrToNumber(info.getCMode()) == 1) {
			holder.tx_item_scene.setText(info.getSceneName());
			holder.layout_fix.setVisibility(View.VISIBLE);
			holder.list_week.setVisibility(View.GONE);
		} else {
			// A new WeekAdapter is built on each bind because the recycled nested list may still
			// hold another pattern's days.
			WeekAdapter adapter = new WeekAdapter(info.getAllWeekItem());
			holder.list_week.setAdapter(adapter);
			holder.layout_fix.setVisibility(View.GONE);
			holder.list_week.setVisibility(View.VISIBLE);
		}

		// Keys 1 to 4 pick which switch label to fill; other keys are ignored by the default
		// branch.
		Map<Integer, GroupInfo> map = info.getSelectSwitch();

		Set<Integer> key = map.keySet();

		for (Integer integer : key) {

			GroupInfo gf = map.get(integer);

			switch (integer) {
			case 1:

				// TextUtils.isEmpty treats null and "" alike, so a slot with no group name shows
				// its "no data" string; otherwise the slot prefix is joined to the name.
				if (TextUtils.isEmpty(gf.getGroupName())) {
					holder.tx_switch_1.setText(Utils.getValueString(context,
							R.string.switch_nodata_1));
				} else {
					holder.tx_switch_1.setText(Utils.getValueString(context,
							R.string.switch_1) + gf.getGroupName());
				}

				break;
			case 2:

				if (TextUtils.isEmpty(gf.getGroupName())) {
					holder.tx_switch_2.setText(Utils.getValueString(context,
							R.string.switch_nodata_2));
				} else {
					holder.tx_switch_2.setText(Utils.getValueString(context,
							R.string.switch_2) + gf.getGroupName());
				}

				break;
			case 3:

				if (TextUtils.isEmpty(gf.getGroupName())) {
					holder.tx_switch_3.setText(Utils.getValueString(context,
							R.string.switch_nodata_3));
				} else {
					holder.tx_switch_3.setText(Utils.getValueString(context,
							R.string.switch_3) + gf.getGroupName());
				}

				break;
			case 4:

				if (TextUtils.isEmpty(gf.getGroupName())) {
					holder.tx_switch_4.setText(Utils.getValueString(context,
							R.string.switch_nodata_4));
				} else {
					holder.tx_switch_4.setText(Utils.getValueString(context,
							R.string.switch_4) + gf.getGroupName());
				}

				break;
			default:
				break;
			}
		}

		holder.btn_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tapped group position is passed on, so the listener must read the current
				// list to find the pattern.
				listen.edit(groupPosition);
			}
		});

		holder.btn_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listen.delete(groupPosition);
			}
		});

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		// Child rows are not selectable; all interaction goes through their buttons.
		return false;
	}

	/**
	 * One holder type serves both layouts; a group row fills only the name and open button, a
	 * child row only the rest.
	 */
	class ViewHolder {

		TextView tx_item_pname;
		Button btn_open;
		ImageButton btn_edit, btn_delete;
		LinearLayout layout_fix;
		TextView tx_item_scene;
		TextView tx_switch_1, tx_switch_2, tx_switch_3, tx_switch_4;
		NoScrollListView list_week;

	}

	/**
	 * Inner class so it can inflate rows with the outer adapter's context.
	 */
	class WeekAdapter extends BaseAdapter {

		List<PatternWeekItemInfo> allWeekItem;

		public WeekAdapter(List<PatternWeekItemInfo> allWeekItem) {
			super();
			this.allWeekItem = allWeekItem;
		}

		@Override
		public int getCount() {
			return allWeekItem.size();
		}

		@Override
		public Object getItem(int position) {
			return allWeekItem.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderWeek holder;

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_list_week, null);
				holder = new ViewHolderWeek();

				holder.tx_week = (TextView) convertView
						.findViewById(R.id.tx_child_week);
				holder.tx_schedule = (TextView) convertView
						.findViewById(R.id.tx_child_schedule);
				holder.image = (ImageView) convertView.findViewById(R.id.image);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolderWeek) convertView.getTag();
			}

			PatternWeekItemInfo info = allWeekItem.get(position);

			holder.tx_week.setText(info.getWeekName());
			holder.tx_schedule.setText(info.getScheduleName());

			// The icon is chosen by row position, not by item content, so positions 0 to 6 each
			// get their own drawable and later rows get none set here.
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

		class ViewHolderWeek {
			TextView tx_week, tx_schedule;
			ImageView image;

		}

	}

	/**
	 * Sends the pattern's Id as a form field; before() toasts that submission is running, and
	 * callBack dismisses the progress dialog and reads the reply.
	 */
	private void execute(int position) {
		List<NameValuePair> list = new ArrayList<>();
		list.add(new BasicNameValuePair("Id", String.valueOf(all.get(position)
				.getId())));

		HttpClientUtil.postForm(context, URLConfig.POST_WORKMODE_EXECUTE(),
				list, new HttpClientUtil.HttpCallBack() {

					@Override
					public void callBack(Map<String, Object> map) {
						Utils.dissmissProgressDialog();

						// Expects the reply map to hold an Integer under "code"; unboxing a
						// missing value would throw.
						int code = (Integer) map.get("code");
						String msg = (String) map.get("msg");

						// Code 0 means success and shows the local success string; any other code
						// shows the server's msg text.
						if (code == 0) {
							Utils.showTextToast(R.string.upload_success,
									context);
						} else {
							Utils.showTextToast(msg, context);
						}

					}

					@Override
					public void before() {
						Utils.showTextToast(R.string.running_submit, context);
					}
				});
	}

}
