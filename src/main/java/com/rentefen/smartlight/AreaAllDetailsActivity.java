/*
 * Shows one area's pages (GroupFragment, SceneFragment, ScheduleFragment, PatternFragment) in a
 * NoScrollViewPager, and a RadioGroup picks the page. The checked radio id drives four things: the
 * pager page, the OType that submit posts, which fragment reloads after a successful save, and
 * which add screen topBtnRightListen opens. The four switches use the same order, radio_btn1 to
 * radio_btn4 matching pages 0 to 3, so that order must stay the same across the file.
 * btn_title_right2, the submit button, is visible only while the current page's fragment reports
 * isHaveNotSaved. Fragments can ask for that check again through setSaveVisable.
 */
package com.rentefen.smartlight;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentefen.smartlight.adapter.MyFragmentPagerAdapter;
import com.rentefen.smartlight.fragment.GroupFragment;
import com.rentefen.smartlight.fragment.PatternFragment;
import com.rentefen.smartlight.fragment.SceneFragment;
import com.rentefen.smartlight.fragment.ScheduleFragment;
import com.rentefen.smartlight.utils.LcuSaveToast;
import com.rentefen.smartlight.utils.UploadLcuUtils;
import com.rey.material.widget.Button;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.jalberen.view.NoScrollViewPager;

public class AreaAllDetailsActivity extends BaseMenuActivity {
	boolean isWeek = false;

	private ArrayList<Fragment> fragmentsList;
	NoScrollViewPager vPager;

	/**
	 * Rows shown by DrawListAdapter; each TypeInfo carries a name and a check flag.
	 */
	private List<TypeInfo> allType;
	/**
	 * Set back to null by dialogOnclicListener whichever dialog button is pressed.
	 */
	private AlertDialog.Builder infoNotMatchBuilder;
	private LinearLayout layout_back;
	private TextView tx_top_title;
	private ImageView image_back;
	private ImageView btn_title_right;
	public Button btn_title_right2;
	public LinearLayout layout_pop;
	public RelativeLayout main;
	private RadioGroup rGroup;
	
	private GroupFragment lightGroupListFragment;
	private SceneFragment sceneFragment;
	private ScheduleFragment scheduleFragment;
	private PatternFragment patternFragment;
	/**
	 * Holds the radio id last reported to the change listener, starting at radio_btn1.
	 */
	int radioButtonid;


	/**
	 * findView must run before setListen, because setListen attaches listeners to views and
	 * fragments that findView assigns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View mView = addLayout(R.layout.activity_allareadetails);
		findView(mView);
		setListen();

	}

	/**
	 * The first tab is checked before the listener is attached, so this initial check does not
	 * call setCurrentItem; findView has already put the pager on page 0.
	 */
	private void setListen() {
		rGroup.check(R.id.radio_btn1);
		radioButtonid=R.id.radio_btn1;
		rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				radioButtonid = checkedId;
				// Maps each radio id to its pager index, for example radio_btn3 to page 2; any
				// other id leaves the page as it is.
				switch (checkedId) {
				case R.id.radio_btn1:
					vPager.setCurrentItem(0);
					break;
				case R.id.radio_btn2:
					vPager.setCurrentItem(1);
					break;
				case R.id.radio_btn3:
					vPager.setCurrentItem(2);
					break;
				case R.id.radio_btn4:
					vPager.setCurrentItem(3);
					break;
				}
			}
		});
		btn_title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				topBtnRightListen();
			}
		});
		btn_title_right2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each of the four tabs leads to submit, which reads the checked tab again to
				// choose OType; with no listed tab checked, nothing is posted.
				switch (rGroup.getCheckedRadioButtonId()) {
				case R.id.radio_btn1:
					submit();
					break;
				case R.id.radio_btn2:
					submit();
					break;
				case R.id.radio_btn3:
					submit();
					break;
				case R.id.radio_btn4:
					submit();
					break;
				}
			}
		});
		layout_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AreaAllDetailsActivity.this.finish();
			}
		});
	}

	/**
	 * Posts the current area id and an OType of "1" to "4" taken from the checked tab, for example
	 * radio_btn2 gives OType "2". If none of the four tabs is checked, only Id is sent.
	 */
	private void submit() {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("Id", myApplication.getAreaId()));
		switch (rGroup.getCheckedRadioButtonId()) {
		case R.id.radio_btn1:
			param.add(new BasicNameValuePair("OType", "1"));
			break;
		case R.id.radio_btn2:
			param.add(new BasicNameValuePair("OType", "2"));
			break;
		case R.id.radio_btn3:
			param.add(new BasicNameValuePair("OType", "3"));
			break;
		case R.id.radio_btn4:
			param.add(new BasicNameValuePair("OType", "4"));
			break;
		}
		HttpClientUtil.postForm(this, URLConfig.POST_LCUINFO_SAVE(), param,
				new HttpClientUtil.HttpCallBack() {
					@Override
					public void before() {
						showProgressDialog(R.string.running_submit);
					}

					@Override
					public void callBack(Map<String, Object> mapResult) {
						dissmissProgressDialog();
						// The casts expect the callback map to hold an Integer under "code" and a
						// String under "msg".
						int code = (Integer) mapResult.get("code");
						String msg = (String) mapResult.get("msg");
						// Both code 0 and LCU_ERR_CODE follow the success path; LcuSaveToast
						// receives the whole result map to decide what to show.
						if (code == 0 || code == HttpClientUtil.LCU_ERR_CODE) {
							LcuSaveToast.show(AreaAllDetailsActivity.this,
									mapResult, R.string.upload_success);
							// Only the fragment for the tab that is checked now is reloaded. The
							// first tab also runs UploadLcuUtils.saveArea_Lcu before the groups
							// are fetched again.
							switch (rGroup.getCheckedRadioButtonId()) {
							case R.id.radio_btn1:
								UploadLcuUtils.saveArea_Lcu(AreaAllDetailsActivity.this);
								lightGroupListFragment.getGroupData();
								break;
							case R.id.radio_btn2:
								sceneFragment.getData();
								break;
							case R.id.radio_btn3:
								scheduleFragment.requestNetworkData();
								break;
							case R.id.radio_btn4:
								patternFragment.getData();
								break;
							}
						} else {
							showTextToast(msg);
						}
					}

				});
	}

	/**
	 * Creates each fragment once and keeps it in a field, so the same instances are shared by the
	 * pager, setBtnTitleRight, submit and topBtnRightListen. The order they are added to
	 * fragmentsList defines page indexes 0 to 3.
	 */
	private void findView(View mView) {
		rGroup = (RadioGroup) mView.findViewById(R.id.main_radiogroup);
		vPager = (NoScrollViewPager) mView.findViewById(R.id.vPager);

		layout_pop = (LinearLayout) mView.findViewById(R.id.layout_pop);
		main = (RelativeLayout) mView.findViewById(R.id.main);
		layout_back = (LinearLayout) mView.findViewById(R.id.layout_back);
		tx_top_title = (TextView) mView.findViewById(R.id.tx_top_title);
		image_back = (ImageView) mView.findViewById(R.id.image_back);
		btn_title_right= (ImageView) mView.findViewById(R.id.btn_title_right);
		btn_title_right2 = (Button)mView.findViewById(R.id.btn_title_right2);
		
		layout_back.setVisibility(View.VISIBLE);
		image_back.setVisibility(View.VISIBLE);
		tx_top_title.setText(myApplication.getAreaInfo().getAreaName());
		
		lightGroupListFragment = new GroupFragment();
		sceneFragment = new SceneFragment();
		scheduleFragment = new ScheduleFragment();
		patternFragment = new PatternFragment();
		
		fragmentsList = new ArrayList<Fragment>();
		fragmentsList.add(lightGroupListFragment);
		fragmentsList.add(sceneFragment);
		fragmentsList.add(scheduleFragment);
		fragmentsList.add(patternFragment);
		
		MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentsList);
		vPager.setAdapter(fragmentPagerAdapter);
		vPager.setCurrentItem(0);
		vPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Sets the submit button's visibility for page 0 right after the adapter is attached.
		setBtnTitleRight(0);
		btn_title_right.setVisibility(View.VISIBLE);

	}

	/**
	 * Checks the current page again each time the activity becomes visible, so the submit button
	 * follows changes made while another activity was in front.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		setBtnTitleRight(vPager.getCurrentItem());
	}
	
	/**
	 * Acts only when id is the page now shown; for example, if page 2 calls this while page 0 is
	 * visible, nothing changes.
	 */
	public void setSaveVisable(int id){
		if(id == vPager.getCurrentItem()){
			setBtnTitleRight(id);
		}
	}

	/**
	 * Shows btn_title_right2 when the fragment at index has unsaved changes and hides it
	 * otherwise; an index outside 0 to 3 leaves it unchanged.
	 */
	private void setBtnTitleRight(int index) {
		switch (index) {
		case 0:
			if(lightGroupListFragment.isHaveNotSaved()){
				btn_title_right2.setVisibility(View.VISIBLE);
			}else{
				btn_title_right2.setVisibility(View.GONE);
			}
			break;
		case 1:
			if(sceneFragment.isHaveNotSaved()){
				btn_title_right2.setVisibility(View.VISIBLE);
			}else{
				btn_title_right2.setVisibility(View.GONE);
			}
			break;
		case 2:
			if(scheduleFragment.isHaveNotSaved()){
				btn_title_right2.setVisibility(View.VISIBLE);
			}else{
				btn_title_right2.setVisibility(View.GONE);
			}
			break;
		case 3:
			if(patternFragment.isHaveNotSaved()){
				btn_title_right2.setVisibility(View.VISIBLE);
			}else{
				btn_title_right2.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	public View addLayout(int layout) {
		return addView(layout);
	}

	/**
	 * A name plus a check flag, read by DrawListAdapter to set each row's text and colour.
	 */
	class TypeInfo {

		public TypeInfo(String name, boolean check) {
			super();
			this.name = name;
			this.check = check;
		}

		public TypeInfo() {
		}

		private String name;
		private boolean check;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public boolean isCheck() {
			return check;
		}

		public void setCheck(boolean check) {
			this.check = check;
		}

	}

	class DrawListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return allType.size();
		}

		@Override
		public Object getItem(int arg0) {
			return allType.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Inflates item_draw_layout fresh on every call instead of reusing view. Checked entries
		 * get main_color_uncheck and the rest get text_color.
		 */
		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			view = LayoutInflater.from(AreaAllDetailsActivity.this).inflate(
					R.layout.item_draw_layout, null);
			TextView tx = (TextView) view.findViewById(R.id.item_name);
			tx.setText(allType.get(position).getName());
			if (allType.get(position).isCheck()) {
				tx.setTextColor(getResources()
						.getColor(R.color.main_color_uncheck));
			} else {
				tx.setTextColor(getResources().getColor(R.color.text_color));
			}
			return view;
		}
	}

	/**
	 * Only page selection matters here: it keeps the submit button in step with the page; the
	 * scroll callbacks do nothing.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int index) {
			setBtnTitleRight(index);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	/**
	 * Does nothing unless btn_title_right is shown. For each tab it opens the matching list
	 * activity when that fragment has unsaved changes, and the matching add activity otherwise.
	 */
	private void topBtnRightListen() {
		boolean b = btn_title_right.isShown();
		Intent intent = new Intent();
		if (b) {
			switch (rGroup.getCheckedRadioButtonId()) {
			case R.id.radio_btn1:
				// 分组
				if(lightGroupListFragment.isHaveNotSaved()){
					intent.setClass(this, AddGroupListActivity.class);
					startActivity(intent);
				}else{
					intent.setClass(this, AddGroupActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.radio_btn2:
				// 场景
				if(lightGroupListFragment.isHaveNotSaved()){
					showTextToast(R.string.qingxianbaocunfenzu);
				}else{
					if(sceneFragment.isHaveNotSaved()){
						intent.setClass(this, AddSceneListActivity.class);
						startActivity(intent);
					}else{
						intent.setClass(this, AddSceneActivity.class);
						startActivity(intent);
					}
				}
				break;
			case R.id.radio_btn3:
				// 计划
				if(scheduleFragment.isHaveNotSaved()){
					intent.setClass(this, AddScheduleListActivity.class);
					startActivity(intent);
				}else{
					intent.setClass(this, AddScheduleActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.radio_btn4:
				// 模式
				if(patternFragment.isHaveNotSaved()){
					intent.setClass(this, AddPatternListActivity.class);
					startActivity(intent);
				}else{
					intent.setClass(this, AddPatternActivity.class);
					startActivity(intent);
				}
				break;
			}
		}
	}
	
	/**
	 * All three dialog buttons behave the same way: they dismiss the dialog and drop the stored
	 * builder.
	 */
	DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				dialog.dismiss();
				infoNotMatchBuilder = null;
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				infoNotMatchBuilder = null;
				break;
			case DialogInterface.BUTTON_NEUTRAL:
				dialog.dismiss();
				infoNotMatchBuilder = null;
				break;
			}
		}
	};

}
