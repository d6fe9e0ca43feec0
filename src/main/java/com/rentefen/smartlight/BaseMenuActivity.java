/*
 * Abstract base activity that puts a drawer with an expandable building-and-floor menu and a user
 * popup around whatever content a subclass adds. onCreate binds the views, initBase attaches an
 * adapter to the shared allBulider list, and setBaseListen wires the clicks. onStart reuses the
 * building list cached in MyApplication or requests it with getMenuBuildData. That request is
 * parsed by setData, and setErrAndNodataLayoutVisable switches the loading, error and no-data
 * overlays. The popup's items lead to profile screens, language selection, logout or process exit,
 * and the class also offers shared toast and progress-dialog helpers.
 */
package com.rentefen.smartlight;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentefen.smartlight.adapter.BaseMenuAdapter;
import com.rentefen.smartlight.adapter.BaseMenuBuildAdapter;
import com.rentefen.smartlight.phoneinfo.BuildInfo;
import com.rentefen.smartlight.phoneinfo.FloorInfo;
import com.rentefen.smartlight.phoneinfo.LcuInfo;
import com.rentefen.smartlight.utils.DisplayUtil;
import com.rentefen.smartlight.utils.PreferenceUtil;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;
import com.jalberen.sharepfs.Sharepf;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jalberen.view.MaxListViewForPop;

/**
 * 这个类只是为了在主页面基础上增加menu，其他的功能没有添加。继承此类的Activity可以使用menu
 * 
 *
 */
public abstract class BaseMenuActivity extends FragmentActivity {

	// 加载状态：加载中、网络错误、无数据、成功、数据错误
	private static final int STATE_ONLOADING = 0;
	/**
	 * These values are read only by the switch in setErrAndNodataLayoutVisable; any other value
	 * hits its default branch and leaves every overlay as it was.
	 */
	private static final int STATE_INTERNET_ERROR = 1;
	private static final int STATE_NODATA = 2;
	private static final int STATE_SUCCESS = 3;
	private static final int STATE_DATA_ERROR = 4;

	public DrawerLayout drawerlayout;
	private ExpandableListView  base_list;
	private Toast toast = null;
	private ProgressDialog progressDialog;
	private TextView tx_username;
	private LinearLayout layout_user;
	/**
	 * The adapter is built with this exact list reference in initBase, so setData and bulidChange
	 * clear and refill it in place instead of assigning a new list.
	 */
	List<BuildInfo> allBulider ;
	Sharepf sharepf;

	BaseMenuBuildAdapter menuBuildadapter;
	private TextView tx_no_data;
	private LinearLayout layout_internet_err;
	private LinearLayout layout_no_data;
	private LinearLayout layout_loading;
	public MyApplication myApplication;
	Button btn_manager,btn_neterr;
	/**
	 * Class name of the top activity of the first running task, captured in initBase and handed to
	 * the menu adapter.
	 */
	String className;
	protected int EMEPTY_INT = -1;	
	Dialog qqDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menubulid_base);
		sharepf = new Sharepf(this);
		myApplication = MyApplication.getInstance();
		// Registers with the application-wide activity list; onDestroy undoes this with
		// finishActivity.
		myApplication.addActivity(this);
		layout_user = (LinearLayout) findViewById(R.id.layout_user);
		btn_manager = (Button) findViewById(R.id.btn_manager);
		btn_neterr = (Button) findViewById(R.id.btn_neterr) ;
		drawerlayout = (DrawerLayout) findViewById(R.id.drawerlayout);
		base_list = (ExpandableListView) findViewById(R.id.base_list);
		tx_username = (TextView) findViewById(R.id.tx_username);
		tx_no_data = (TextView) findViewById(R.id.tx_no_data);
		btn_neterr = (Button) findViewById(R.id.btn_neterr);
		layout_internet_err = (LinearLayout) findViewById(R.id.layout_internet_err);
		layout_no_data = (LinearLayout) findViewById(R.id.layout_no_data);
		layout_loading = (LinearLayout) findViewById(R.id.layout_loading);
		// initBase and setBaseListen dereference base_list, drawerlayout and the buttons, so they
		// must run after the findViewById calls above.
		initBase();
		setBaseListen();
		// switchLanguage writes through PreferenceUtil, so this init has to happen before any
		// subclass can call it.
		PreferenceUtil.init(this);

	}
	private void setBaseListen() {
		btn_manager.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				drawerlayout.closeDrawers();
				Intent intent = new Intent(BaseMenuActivity.this,ManagerMainActivity.class);
				startActivity(intent);
				
			}
		});
		base_list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
				// Accordion behaviour: expanding one group collapses every other one, so with 3
				// buildings, expanding index 1 collapses 0 and 2 and only one floor list is open
				// at a time.
				for (int i = 0; i <  menuBuildadapter.getGroupCount(); i++) {
					  if (groupPosition !=i) {
						  base_list.collapseGroup(i);
					}
				}
				
			}
		});
		layout_user.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showUserDialog();
				
			}
		});
		btn_neterr.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The retry button on the network-error overlay simply reissues the whole building
				// request.
				getMenuBuildData();
				
			}
		});
		
	}
	private void initBase() {
	    ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);   
	    // Takes the first entry of the running-task list and its top activity; its class name is
	    // what the adapter receives.
	    ActivityManager.RunningTaskInfo cinfo = am.getRunningTasks(1).get(0);
	    ComponentName component = cinfo.topActivity;
	    className = component.getClassName();	    
	    allBulider = new ArrayList<BuildInfo>();
	    menuBuildadapter = new BaseMenuBuildAdapter(allBulider, this,drawerlayout, className);	    
	    base_list.setAdapter(menuBuildadapter);
	    
	   
		
	}
	
	/**
	 * 显示提示框
	 * 
	 * @param msg
	 *            提示的内容
	 */
	public void showProgressDialog(String msg) {
		// One ProgressDialog is created lazily and reused, and each call resets style and message
		// before showing it. Because it is not cancelable, callers must call
		// dissmissProgressDialog to remove it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		}
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	public void showProgressDialog(int id) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		}
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getResString(id));
		progressDialog.show();
	}

	/**
	 * 隐藏提示框
	 * 
	 */
	public void dissmissProgressDialog() {
		if (progressDialog != null) {

			progressDialog.dismiss();
		}
	}

	public void showTextToast(String msg) {

		// A single Toast is reused, so rapid calls replace the visible text instead of queueing
		// new toasts; it uses the application context rather than the activity.
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), msg,
					Toast.LENGTH_LONG);
		} else {
			toast.setText(msg);

		}

		toast.show();
	}

	

	public void showTextToast(int msg) {
		// Same reuse as the String overload, after resolving the resource id to text.
		String info = getResources().getString(msg);
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), info,
					Toast.LENGTH_LONG);
		} else {
			toast.setText(info);

		}

		toast.show();
	}

	/**
	 * 
	 * @param lcuBean
	 * @return 该LCU是否已连接
	 */
	public boolean isTcpConnection(LcuInfo lcuBean) {

		return myApplication.isLcuConnected(lcuBean);

	}

	/**
	 * 
	 * @return 当前LCU是否已连接
	 */
	public boolean isTcpConnection() {

		// Checks whichever LCU MyApplication currently holds as its selected one.
		return myApplication.isLcuConnected(myApplication.getLcuInfo());

	}

	public View addView(int layoutId) {
		LinearLayout baseLayout = (LinearLayout) findViewById(R.id.base_layout);
		// Inflating with the parent but attachToRoot false applies base_layout's layout params,
		// then the view is added explicitly and returned so the subclass can look up its children.
		View view = LayoutInflater.from(this).inflate(layoutId, baseLayout,
				false);
		baseLayout.addView(view);
		return view;

	}

	/**
	 * 给子类继承，进行添加界面
	 * 
	 * @param layoutId
	 */
	public abstract View addLayout(int layoutId);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		myApplication.finishActivity(this);
	}
	private void getMenuBuildData() {

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("KeyWords", ""));
		list.add(new BasicNameValuePair("PageIndex", "1"));
		// An empty keyword with page 1 and a page size of 10000 asks for the whole building list
		// in a single response.
		list.add(new BasicNameValuePair("PageSize", "10000"));
		HttpClientUtil.postForm(this, URLConfig.GetAllBuildingAndFloor(), list,
				new HttpClientUtil.HttpCallBack() {

					@Override
					public void callBack(Map<String, Object> map) {
						if (map == null) {
							// A null result map is treated as a network failure.
							setErrAndNodataLayoutVisable(STATE_INTERNET_ERROR);
						} else {

							// Code 0 means success, -1 a network error, and any other code a data
							// error. On success the overlays are cleared first and setData then
							// picks the final state from the parsed count.
							int code = (Integer) (map.get("code"));
							String msg = (String) (map.get("msg"));
							if (code == 0) {
								setErrAndNodataLayoutVisable(STATE_SUCCESS);

								try {
									// Concatenating with "" turns a missing value into the text
									// "null", which is why the check below compares against that
									// string as well as emptiness.
									String jstr = map.get("json") + "";
									if (!TextUtils.isEmpty(jstr)
											&& !jstr.equals("null")) {
										setData(jstr);
									} else {
										setErrAndNodataLayoutVisable(STATE_NODATA);
									}

								} catch (Exception e) {
									e.printStackTrace();
								}

							} else if (code == -1) {
								setErrAndNodataLayoutVisable(STATE_INTERNET_ERROR);
							} else {
								setErrAndNodataLayoutVisable(STATE_DATA_ERROR);
							}

						}

					}

					@Override
					public void before() {
						// Runs before the request is sent, so the loading overlay shows until
						// callBack replaces it.
						setErrAndNodataLayoutVisable(STATE_ONLOADING);
					}
				});

	}
	      protected void  setData(String jstr){
	      
	      try {
			  
				// Expected shape, e.g.
				// [{"Id":1,"BuildingName":"A","Floors":[{"Id":5,"FloorName":"F1"}]}], yields one
				// BuildInfo with id 1 and name A holding FloorInfo("F1","5"). The floor id is
				// stored as a string.
				allBulider.clear();
				JSONArray jsw = new JSONArray(jstr);
				for (int i = 0; i < jsw.length(); i++) {
					BuildInfo info = new BuildInfo();
					JSONObject jo = jsw.getJSONObject(i);
					info.setId(jo.getInt("Id"));
					info.setName(jo.getString("BuildingName"));
					List<FloorInfo> floors = new ArrayList<FloorInfo>();
					JSONArray jy = jo.getJSONArray("Floors");
					for (int j = 0; j < jy.length(); j++) {		
						JSONObject jItem = jy.getJSONObject(j);
						floors.add(new FloorInfo(jItem.getString("FloorName"), jItem.getInt("Id")+""));
					}
					info.setFloors(floors);
					allBulider.add(info);
				}
				
				// The application receives a copy, so a later clear() on allBulider (for example
				// in bulidChange, which is fed the cached list) cannot empty the cached data.
				myApplication.setAllBuilder(new ArrayList<BuildInfo>(allBulider));
				if (allBulider.size()>0) {
					setErrAndNodataLayoutVisable(STATE_SUCCESS);
				}else {
					setErrAndNodataLayoutVisable(STATE_NODATA);
				}
				menuBuildadapter.notifyDataSetChanged();
				
              
			} catch (JSONException e) {
				// A JSON error leaves any buildings parsed before it in allBulider and shows the
				// data-error overlay. The cached list in MyApplication is not updated on this
				// path.
				e.printStackTrace();
				menuBuildadapter.notifyDataSetChanged();
				setErrAndNodataLayoutVisable(STATE_DATA_ERROR);
			}
      
	    }
	private void setErrAndNodataLayoutVisable(int state) {
		// Data error and no data share layout_no_data and differ only in its text; success hides
		// all three overlays.
		switch (state) {
		case STATE_ONLOADING:
			layout_loading.setVisibility(View.VISIBLE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.GONE);
			break;
		case STATE_INTERNET_ERROR:
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.VISIBLE);
			layout_no_data.setVisibility(View.GONE);
			break;
		case STATE_DATA_ERROR:
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.VISIBLE);
			tx_no_data.setText(getResources().getString(
					R.string.string_data_error));
			break;
		case STATE_NODATA:
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.VISIBLE);
			tx_no_data.setText(getResources()
					.getString(R.string.string_no_data));
			break;
		case STATE_SUCCESS:
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}
	
	/**
	 * 注销或者退出确认框
	 */
    private void showCanleDialog(final int id){
    	String msg = "";
    	// id is the popup position: 2 asks to log out and 3 asks to exit. Any other id leaves the
    	// message empty, and the positive button then only dismisses.
    	switch (id) {
		case 2:
			msg = getResString(R.string.want_login_out);
			break;
		case 3:
			msg =  getResString(R.string.want_exit);
			break;
		default:
			break;
		}
    	SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
			@Override
			protected void onBuildDone(com.rey.material.app.Dialog dialog) {
				// Stretches the dialog to the full width of the screen.
				dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}

			@Override
			public void onPositiveActionClicked(DialogFragment fragment) {
				super.onPositiveActionClicked(fragment);	
				// The dialog is dismissed before logout or exit runs, since both of those end this
				// activity.
				fragment.dismiss();
				if (id==2) {
					BaseMenuActivity.this.cancel();
				}else if(id == 3){
					BaseMenuActivity.this.exit();
				}				
			}

			@Override
			public void onNegativeActionClicked(DialogFragment fragment) {
				super.onNegativeActionClicked(fragment);
			}
		};

		builder.message(msg).title(getResString(R.string.hint))
        .positiveAction(getResString(R.string.yes))
        .negativeAction(getResString(R.string.no));

		DialogFragment fragment = DialogFragment.newInstance(builder);
		// Shown through the support fragment manager with an empty tag.
		fragment.show(getSupportFragmentManager(), "");	
    }
    
    /**
     * 注销登录
     */
    private void cancel(){
    	// Logout finishes this screen, overwrites the stored login and user details in Sharepf
    	// with empty values and false flags, then opens LoginActivity.
    	finish();
		Sharepf shar = new Sharepf(this);
		shar.writeUser("", "", false, false);
		shar.writeUserDetail("", "", "", "", "");
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
    }
    
    /**
     * 退出应用
     */
    private void exit(){
    	// Exit tells the application to exit, brings up the home screen, finishes, then kills this
    	// process and calls System.exit, so nothing after these calls runs.
    	MyApplication.getInstance().exit();
		Intent intent = new Intent(Intent.ACTION_MAIN);  
        intent.addCategory(Intent.CATEGORY_HOME);  
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        startActivity(intent);  

        finish();
        android.os.Process.killProcess(android.os.Process.myPid()); 
        System.exit(0);
    } 
	public void bulidChange(List<BuildInfo> all){
		// Refills the adapter's own list in place so the adapter sees the new buildings after
		// notifyDataSetChanged.
		allBulider.clear();
		allBulider.addAll(all);
		menuBuildadapter.notifyDataSetChanged();		
	}
    @Override
    protected void onStart() {
    	super.onStart();
    	 // Rechecked on every start, so a change in the stored system-user flag shows or hides the
    	 // manager button when the user returns to this screen.
    	 boolean manager = sharepf.readSysUser();
    	 if (manager) {	
    		 btn_manager.setVisibility(View.VISIBLE);
		}else{	
			btn_manager.setVisibility(View.GONE);
		}
    	 String name = sharepf.readUserDetail().get("NickName");
    	  tx_username.setText(name);
           List<BuildInfo> appBuilder = myApplication.getAllBuilder();
           // A null or empty cached list triggers a network fetch; otherwise the cache fills the
           // menu with no request.
           if (appBuilder!=null&&appBuilder.size()>=1) {        	   
        	   bulidChange(appBuilder);
		}else{
			getMenuBuildData();
		}
    }
    
    public String getResString(int id){
		String msg = getResources().getString(id); 
		return msg;
    	
    }
    
	/**
	 * 切换系统语言
	 * **/
	protected void switchLanguage(String language) {
		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// Only "en" selects English; every other value falls back to simplified Chinese. The
		// chosen code is then saved under "language".
		if (language.equals("en")) {
			config.locale = Locale.ENGLISH;
		} else {
			config.locale = Locale.SIMPLIFIED_CHINESE;
		}
		
		resources.updateConfiguration(config, dm);
		PreferenceUtil.commitString("language", language);

	}
	
	AlertDialogCommon userDialog;
    /**
     * 显示或隐藏用户菜单弹出框
     */
    void showUserDialog() {
        // The popup is built lazily on the first click and positioned top-left: x is 20 dp, and y
        // is the height of layout_user plus 30 dp, both converted by DisplayUtil.dip2px. Later
        // clicks only toggle it between shown and dismissed.
        if (userDialog==null){
            View view =inituserDialog();
            userDialog = new AlertDialogCommon(this,view );
            Window dialogWindow = userDialog.getWindow();
            
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.TOP|Gravity.LEFT);
            int w= DisplayUtil.dip2px(this, 20);
            lp.x = w; // 新位置X坐标
            int layoutheight = layout_user.getHeight();
            
            lp.y = layoutheight+DisplayUtil.dip2px(this, 30); // 新位置Y坐标

            dialogWindow.setAttributes(lp);
            userDialog.showDialog();

        }else{
            if(userDialog.isShowing()){
                userDialog.dismiss();
            }else{
                userDialog.showDialog();
            }
        }
    }
    private View inituserDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_popwindow,null);

        MaxListViewForPop list = (MaxListViewForPop) view.findViewById(R.id.amorpm);

        // The order of this list defines the positions the click switch relies on: 0 modify user,
        // 1 change password, 2 logout, 3 exit, 4 language. Positions 2 and 3 are also passed on as
        // the ids that showCanleDialog checks.
        List<String> all = new ArrayList<>();
        all.add(getResString(R.string.modify_userinfo));
        all.add(getResString(R.string.change_password));
        all.add(getResString(R.string.login_out));
        all.add(getResString(R.string.exit));
        all.add(getResString(R.string.language_str));
        BaseMenuAdapter adapter = new BaseMenuAdapter(this, all);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               
            	// The popup and drawer are closed before acting, so they are already gone when
            	// another screen or a confirm dialog appears.
            	userDialog.dismiss();    
            	drawerlayout.closeDrawers();
                switch (position) {
				case 0:
					Intent intent = new Intent(getApplicationContext(), ModifyUserActivity.class);		
					startActivity(intent);
					break;
				case 1:
					Intent intent1 = new Intent(getApplicationContext(), ResetPasswordActivity.class);		
					startActivity(intent1);	
					break;
				case 2:
					showCanleDialog(position);
					break;
				case 3:
					showCanleDialog(position);
					break;
				case 4:
					Intent intent4 = new Intent(getApplicationContext(), LanguageMainActicity.class);		
					startActivity(intent4);	
					// After opening the language screen this activity finishes.
					finish();
					
					break;

				default:
					break;
				}
            }
        });

        return view;
    }
    /**
     * Dialog themed with R.style.dialog that shows a caller-supplied view. Only the (Context,
     * View) constructor stores a view.
     */
    public class AlertDialogCommon extends Dialog {
		private View rootView;
		private Context context;

		public AlertDialogCommon(Context context, boolean flag,
				DialogInterface.OnCancelListener listener) {
			super(context, flag, listener);
		}

		public AlertDialogCommon(Context context, View view) {
			super(context, R.style.dialog);
			this.context = context;
			this.rootView = view;
		}

		public void init() {

			setContentView(rootView);
		}

		public void showDialog() {
			// show runs before init, so the content view is set on a dialog that is already
			// showing.
			show();
			init();
		}

		public View getView() {

			return this.rootView;
		}

	}

	public interface LcuConnectionSuccess {
		void lcuConnectionSuccess();
	}

	/**
	 * Callback pair for a two-choice prompt, with one method for the negative choice and one for
	 * the positive.
	 */
	public interface TCPConntionErrDialogListen {
		void onNegative();

		void onPositive();
	}
}
