/*
 * Activity that shows an editable sheet for one LCU passed in the launching intent. It fills the
 * sliders and labels from that LCU's hex-encoded fields, then lets the user change the three
 * timeouts by dragging a slider or typing into a dialog, and pick a retry count from a popup.
 * Saving posts every value as a hex string to the server. On success it replaces the held LcuInfo
 * with the parsed reply, plays the closing animation that finishes the activity, and broadcasts
 * "EDIT_DEVICE" with type "lcu". Closing without saving broadcasts type "cancel" instead.
 */
package com.rentefen.smartlight;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rentefen.smartlight.lcu.state.LcuVersionUtil;
import com.rentefen.smartlight.phoneinfo.LcuInfo;
import com.rentefen.smartlight.phoneinfo.PopSelectInfo;
import com.rentefen.smartlight.utils.JsonUtils;
import com.rentefen.smartlight.utils.Methods;
import com.rentefen.smartlight.utils.PopWindowUtil;
import com.rey.material.widget.Button;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.jalberen.view.CustomDialog;
import org.jalberen.view.MySliderView;

public class EditLcuActivity extends BaseActivity{
	ScrollView scroll_lcu;
    MySliderView pos_lcu_mlxycs,pos_lcu_mlzxcs,pos_lcu_llkxsj;	
    TextView tx_lukxsj,tx_mlxycs,tx_mlzxcs,tx_lcu_mlxycs,tx_lcu_mlzxcs,tx_lcu_llkxsj;
	TextView tx_pop_lcu_cfcs,tx_pop_lcu_dallnum,tx_pop_lcu_pn,tx_pop_lcu_sn,tx_pop_lcu_gtin,tx_pop_lcu_hv,tx_pop_lcu_sv;
	Button btn_lcu_close,btn_lcu_save;
	EditText et_pop_lcu;
	LinearLayout layout_pop,layout_lcu;
	/**
	 * Retry counts offered by the retry popup; their decimal strings "2" to "5" become the option
	 * labels.
	 */
	int[] eFilter = {2,3,4,5};	
	Button btn_lcu_close_top;
	Intent intent;
	private Animation bottom_pop_in,bottom_pop_out,alphaIn,alphaOut;
	CustomDialog myDialog;
	/**
	 * The LCU being edited, read from the intent extra "lcu". After a successful save it is
	 * replaced by the server's reply, and that object is what the broadcast carries.
	 */
	LcuInfo selectLcu;
	private PopWindowUtil popRetry;
    /**
     * Mirrors each slider's integer value into its matching text label, so the label always shows
     * the number that editLcu will hex-encode.
     */
    MySliderView.OnChangeListener onPositionChangelisten = new MySliderView.OnChangeListener() {

		@Override
		public void onChanged(MySliderView s, int value) {
			switch (s.getId()) {
			case R.id.pos_lcu_mlxycs:
				tx_lcu_mlxycs.setText(value+"");
				break;
			case R.id.pos_lcu_mlzxcs:
				tx_lcu_mlzxcs.setText(value+"");
				break;
			case R.id.pos_lcu_llkxsj:
				tx_lcu_llkxsj.setText(value+"");
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Both close buttons play the closing animation and broadcast "cancel". The bottom one also
	 * calls finish() at once instead of waiting for the animation's end handler.
	 */
	private View.OnClickListener listen = new View.OnClickListener() {
    	
        public void onClick(View v) {            
            switch (v.getId()) {
			case R.id.btn_lcu_close_top:
				closeLcuPopupWindow();
				sendCloseBroadCast();
				break;
			case R.id.tx_pop_lcu_cfcs:
				showRetryPop();
				break;
			case R.id.btn_lcu_close:
				closeLcuPopupWindow();
				sendCloseBroadCast();
				finish();
				break;
			case R.id.btn_lcu_save:
				editLcu();
				break;
			default:
				break;
			}
        }
    };
    
    /**
     * Order matters: findView binds views and reads the LCU, init loads the animations, and only
     * then can showLcuPop fill the views and start the enter animation.
     */
    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.dialog_edit_lcu);
    	findView();
    	init();
    	setPosTextClickListen();
    	showLcuPop();
	}
    
    private void init() {
    	bottom_pop_in = AnimationUtils.loadAnimation(this, R.anim.bottom_pop_in);
    	bottom_pop_out = AnimationUtils.loadAnimation(this, R.anim.bottom_pop_out);
    	alphaOut = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
    	alphaIn = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
	}

	/**
	 * The LCU extra is read before any view is filled. If "lcu" is absent, selectLcu is null and
	 * showLcuPop throws on its first getter.
	 */
	private void findView(){
    	intent = getIntent();
    	selectLcu = (LcuInfo) intent.getSerializableExtra("lcu");
    	layout_pop = (LinearLayout) findViewById(R.id.layout_pop);
    	layout_lcu = (LinearLayout) findViewById(R.id.layout_lcu);
    	initLcuPopwindow();
    }
	
	private void initLcuPopwindow(){
		tx_mlxycs = (TextView) findViewById(R.id.tx_mlxycs);//响应超时单位    	
    	tx_mlzxcs = (TextView) findViewById(R.id.tx_mlzxcs);//执行超时单位 
    	tx_lukxsj = (TextView) findViewById(R.id.tx_lukxsj);//空闲联接时间单位
    	
    	btn_lcu_close_top = (Button) findViewById(R.id.btn_lcu_close_top);
    	scroll_lcu= (ScrollView) findViewById(R.id.scroll_lcu);
    	
    	et_pop_lcu = (EditText) findViewById(R.id.et_pop_lcu);//名称
    	
		pos_lcu_mlxycs = (MySliderView) findViewById(R.id.pos_lcu_mlxycs);//命令响应超时
		pos_lcu_mlzxcs = (MySliderView) findViewById(R.id.pos_lcu_mlzxcs);//命令执行超时
		pos_lcu_llkxsj = (MySliderView) findViewById(R.id.pos_lcu_llkxsj);//空闲连接时间
		
		tx_lcu_mlxycs = (TextView) findViewById(R.id.tx_lcu_mlxycs);//命令响应超时
		tx_lcu_mlzxcs = (TextView) findViewById(R.id.tx_lcu_mlzxcs);//命令执行超时
		tx_lcu_llkxsj = (TextView) findViewById(R.id.tx_lcu_llkxsj);//空闲连接时间
		
		tx_pop_lcu_cfcs = (TextView) findViewById(R.id.tx_pop_lcu_cfcs);
		tx_pop_lcu_dallnum = (TextView) findViewById(R.id.tx_pop_lcu_dallnum);
		tx_pop_lcu_pn = (TextView) findViewById(R.id.tx_pop_lcu_pn);
		tx_pop_lcu_sn = (TextView) findViewById(R.id.tx_pop_lcu_sn);
		tx_pop_lcu_gtin = (TextView) findViewById(R.id.tx_pop_lcu_gtin);
		tx_pop_lcu_hv = (TextView) findViewById(R.id.tx_pop_lcu_hv);
		tx_pop_lcu_sv = (TextView) findViewById(R.id.tx_pop_lcu_sv);
		btn_lcu_close = (Button) findViewById(R.id.btn_lcu_close);
		btn_lcu_save = (Button) findViewById(R.id.btn_lcu_save);
		
		pos_lcu_llkxsj.setOnChangeListener(onPositionChangelisten);
		pos_lcu_mlxycs.setOnChangeListener(onPositionChangelisten);
		pos_lcu_mlzxcs.setOnChangeListener(onPositionChangelisten);
		btn_lcu_save.setOnClickListener(listen);
		btn_lcu_close.setOnClickListener(listen);
		btn_lcu_close_top.setOnClickListener(listen);
		tx_pop_lcu_cfcs.setOnClickListener(listen);
	}
	
	/**
	 * Builds the popup once, on first use, with option indexes 0 to 3 anchored to the retry label,
	 * then reuses it on later taps. editLcu later parses the retry count back from that label's
	 * text.
	 */
	private void showRetryPop(){        
        if(popRetry == null){
        	List<PopSelectInfo> allPop = new ArrayList<PopSelectInfo>();
            for(int i=0;i< eFilter.length;i++){
            	PopSelectInfo info = new PopSelectInfo(i , eFilter[i]+"" , 0f);
            	allPop.add(info);
            }
            popRetry = new PopWindowUtil(this , tx_pop_lcu_cfcs , allPop);
        	popRetry.showPop();
        }else{
        	popRetry.showPop();
        }
    }
	
	@SuppressWarnings("deprecation")
	private void showLcuPop(){
    	scroll_lcu.scrollTo(0, 0);
    	et_pop_lcu.setText(selectLcu.getLcuName());
		String llkx = selectLcu.getLinkFreeTime();// 空闲联接时间
		String mlxy = selectLcu.getResponseTimeout();// 响应超时
		String mlzx = selectLcu.getExecuteTimeout();// 执行超时
		showSilderValue(pos_lcu_llkxsj, llkx, 1, tx_lcu_llkxsj, "s",30);
		showSilderValue(pos_lcu_mlxycs, mlxy, 1, tx_lcu_mlxycs, "s",3);
		showSilderValue(pos_lcu_mlzxcs, mlzx, 1, tx_lcu_mlzxcs, "s",20);
		tx_pop_lcu_dallnum.setText(selectLcu.getDaliCount()+"");
		tx_pop_lcu_pn.setText(Methods.hexStrToString(selectLcu.getPN()));// PN
		tx_pop_lcu_sn.setText(selectLcu.getSN());
		tx_pop_lcu_gtin.setText(Methods.hexStrToBigNumber(selectLcu.getGTIN())+"");// GTIN
		tx_pop_lcu_cfcs.setText(Methods.hexStrToNumber(selectLcu.getRetry())+"");// 重发次数
		tx_pop_lcu_hv.setText(LcuVersionUtil.getLcuHVVersionAndSVersion(selectLcu.getHV()));// HV
		tx_pop_lcu_sv.setText(LcuVersionUtil.getLcuHVVersionAndSVersion(selectLcu.getSV()));
        showLCUAnim();
    }
	
	/**
	 * The dimmed backdrop fades in while the sheet slides up from the bottom; both start visible
	 * so the animations have something to draw.
	 */
	private void showLCUAnim(){
		layout_pop.setVisibility(View.VISIBLE);
    	layout_pop.startAnimation(alphaIn);
    	layout_lcu.setVisibility(View.VISIBLE);
    	layout_lcu.startAnimation(bottom_pop_in);
	}
	
    /**
     * The end listener is set on the shared bottom_pop_out animation, so the views are hidden and
     * finish() runs only after the slide-out completes.
     */
    private void closeLcuPopupWindow() {
    	layout_pop.startAnimation(alphaOut);
    	layout_lcu.startAnimation(bottom_pop_out);
    	bottom_pop_out.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				layout_lcu.setVisibility(View.GONE);
            	layout_pop.setVisibility(View.GONE);
            	finish();
			}
		});
    }
    
    /**
     * With an empty hexValue and defaultValue 30, the slider gets 30/num, which is 30 at num 1,
     * and the label reads "30". The label shows num1 before the division by num.
     */
    private void showSilderValue(MySliderView silder,String hexValue,int num,TextView text,String endStr,int defaultValue){
    	int num1 = defaultValue;
    	if(!TextUtils.isEmpty(hexValue)){
    		num1 = Methods.hexStrToNumber(hexValue);
    	}
    	silder.setValue(num1/num);
		text.setText(String.valueOf(num1));
	}
    
    /**
     * Each slider value is hex-encoded, and the retry label text must be a decimal integer or
     * parseInt throws before any request is sent. The callback's before() shows the progress
     * dialog; callBack hides it, and only code 0 counts as success.
     */
    public void editLcu() {
			String llkxsj = getSliderVaiue(pos_lcu_llkxsj, 1);
			String mlxycs = getSliderVaiue(pos_lcu_mlxycs,1);
			String mlzxcs = getSliderVaiue(pos_lcu_mlzxcs,1);
			String cfcs = Methods.numberToHexStr(Integer.parseInt(tx_pop_lcu_cfcs.getText().toString()));
			List<NameValuePair> list=new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("Id", String.valueOf(selectLcu.getId())));
			list.add(new BasicNameValuePair("LcuId", selectLcu.getLcuId()));
			String name = et_pop_lcu.getText().toString();
			list.add(new BasicNameValuePair("LcuName", name));
			list.add(new BasicNameValuePair("ResponseTimeout", mlxycs));
			list.add(new BasicNameValuePair("ExecuteTimeout", mlzxcs));
			list.add(new BasicNameValuePair("LinkFreeTime", llkxsj));
			list.add(new BasicNameValuePair("Retry", cfcs));
			HttpClientUtil.postForm(this, URLConfig.POST_UPDATE_LCU_INFO(), list, new HttpClientUtil.HttpCallBack() {
				@Override
				public void callBack(Map<String, Object> map) {
					
					dissmissProgressDialog();//关闭菊花图
					if (map!=null) {
						int code=(Integer) map.get("code");
						String msg=(String) map.get("msg");
						if (code == 0) {
							
							showTextToast(R.string.modify_success);
							try {
								// If the reply JSON fails to parse, selectLcu keeps the pre-edit
								// object, but the close and the "lcu" broadcast still go ahead.
								selectLcu = JsonUtils.getLcu(new JSONObject((String) map.get("json")));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							closeLcuPopupWindow();
							sendBroadCast();
						}else{
							showTextToast(msg);
						}
					}else{
						// A null map means the request produced no usable result, so a generic
						// upload-failure message is shown.
						showTextToast(R.string.upload_fail);
					}
				}
				@Override
				public void before() {
					showProgressDialog(R.string.running_submit);
				}						
			});
	}
	/**
	 * Multiplies the slider value by num before hex-encoding. With num 1, a slider at 30 sends
	 * numberToHexStr(30).
	 */
	private String getSliderVaiue(MySliderView silde , int num){
    	int value = silde.getValue();
    	return Methods.numberToHexStr(value*num);
    }
    /**
     * Tells listeners of "EDIT_DEVICE" that this LCU changed and passes the updated LcuInfo under
     * "lcu".
     */
    public void sendBroadCast() {
			Intent intent = new Intent();
			intent.putExtra("lcu", selectLcu);
			intent.putExtra("type", "lcu");
			intent.setAction("EDIT_DEVICE");
			sendBroadcast(intent);
	}
    /**
     * Same action as the save broadcast, but type "cancel" and no LCU, so listeners can tell an
     * abandoned edit from a saved one.
     */
    public void sendCloseBroadCast() {
			Intent intent = new Intent();
			intent.putExtra("type", "cancel");
			intent.setAction("EDIT_DEVICE");
			sendBroadcast(intent);
	}
    
    /**
     * Back is ignored, so the sheet can only close through its buttons or a successful save, each
     * of which sends a broadcast.
     */
    @Override
    public void onBackPressed() {
    }
    
    /*LCU SLIDER TEXT监听*/
	View.OnClickListener posTextClickListen = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			posTextListen(v);
		}
	};
	
	/**
	 * Tapping a slider's number label opens a dialog for typing an exact value instead of
	 * dragging.
	 */
	private void setPosTextClickListen(){
		tx_lcu_mlxycs.setOnClickListener(posTextClickListen);
		tx_lcu_mlzxcs.setOnClickListener(posTextClickListen);
		tx_lcu_llkxsj.setOnClickListener(posTextClickListen);
	}

	/**
	 * Allowed typed ranges, with step 1: response timeout 2 to 60, execute timeout 16 to 60, idle
	 * link time 20 to 120. The unit label is passed in for display in the dialog.
	 */
	private void posTextListen(View tx) {
		switch (tx.getId()) {
		case R.id.tx_lcu_mlxycs:
			showPosDialog(false, pos_lcu_mlxycs, 1 , 60, 2, tx_mlxycs);
			break;
		case R.id.tx_lcu_mlzxcs:
			showPosDialog(false, pos_lcu_mlzxcs, 1 , 60, 16, tx_mlzxcs);
			break;
		case R.id.tx_lcu_llkxsj:
			showPosDialog(false, pos_lcu_llkxsj, 1 , 120, 20, tx_lukxsj);
			break;
		default:
			break;
		}
	}

	/**
	 * The dialog is prefilled with the slider value times step. Confirm rejects empty, non-numeric
	 * or out-of-range input with a toast and dismisses only on a valid value.
	 */
	private void showPosDialog(boolean isFloat, final MySliderView pos,
			final float step, final float max, final int min, final TextView tx) {
		// Clearing focus from the name field first keeps its cursor from competing with the
		// dialog's input.
		et_pop_lcu.clearFocus();
		String msg = null;
		if(isFloat){
			msg = (pos.getValue() * step)+"";
		}else{
			msg = (int) (pos.getValue() * step)+"";
		}
		myDialog = new CustomDialog.Builder(this)

		.setTitle("提示").setMessage(msg)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String ms = CustomDialog.getEdit().getText().toString();
								if(TextUtils.isEmpty(ms)){
									showTextToast("请输入数值！");
								}else{
									float num;
									try {
										num = Float.parseFloat(ms);
									} catch (NumberFormatException e) {
										showTextToast("请输入数值！");
										return;
									}
									if(num > max || num < min){
										showTextToast("数值超出范围！");
									}else{
										// The slider takes num/step cast to int, so typing 12.7
										// with step 1 sets 12.
										pos.setValue((int)(num /step));
										dialog.dismiss();
									}
								}
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
		CustomDialog.getTxLeft().setText(tx.getText().toString());
		myDialog.show();
		// Puts the cursor after the prefilled number so typing appends to it.
		CustomDialog.getEdit().setSelection(CustomDialog.getEdit().getText().toString().length());
		// After a 100 ms delay, once the dialog is showing, the soft keyboard is toggled from the
		// timer thread. The timer cancels itself after this single run.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
				timer.cancel();
			}
		}, 100);
	}

}
