/*
 * Asks the user whether to rescan and, on yes, posts a rescan request for a GID and LcuId.
 * reScanDialog builds a yes/no dialog through showDialog; its yes handler closes the dialog and
 * calls rescan, which sends the form through HttpClientUtil. A progress dialog opens in before()
 * and closes when the response arrives; a code of 0 triggers callBack.success and a success toast,
 * and any other code shows the server's msg.
 */
package com.rentefen.smartlight.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.rentefen.smartlight.R;
import com.rentefen.smartlight.callBack.ScanSuccessCallBack;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ScanUtils {
	
	
	
	
	/**
	 * 
	 * @Description:  重新扫描  提交请求
	 * @param @param gid
	 * @param @param lcuId
	 * @param @param context
	 * @param @param callBack
	 * @return void
	 */
	private static void rescan(String gid,String lcuId,final Context context,final ScanSuccessCallBack callBack){
		
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("GID", gid));
		list.add(new BasicNameValuePair("LcuId", lcuId));
		// The form fields are named GID and LcuId; the response map is read as an Integer under
		// "code" and a String under "msg".
		HttpClientUtil.postForm(context, URLConfig.POST_RESCAN(), list, new HttpClientUtil.HttpCallBack() {
			
			@Override
			public void callBack(Map<String, Object> map) {
				Utils.dissmissProgressDialog();
				// With a null map only the progress dialog is closed; neither a toast nor
				// callBack.success follows.
				if(map != null){
					int code = (Integer)map.get("code");
					String msg = (String) map.get("msg");
					if(code == 0){
						callBack.success();
						
						Utils.showTextToast(R.string.scan_success_hint, context);
					}else{
						Utils.showTextToast(msg, context);
					}
					
					
				}
				
			}
			
			@Override
			public void before() {
				Utils.showProgressDialog(R.string.running_submit, context);
				
			}
		});
		
	}
	
	
	
	/**
	 * 
	 * @Description:  扫描失败  是否需要重新扫描  弹出一个提示对话框
	 * @param @param gid
	 * @param @param lcuId
	 * @param @param context
	 * @param @param callBack
	 * @return void
	 */
	public static void reScanDialog(final String gid,final String lcuId,final Context context,final ScanSuccessCallBack callBack){
		
		showDialog(Utils.getValueString(context, R.string.rescan_hint),new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				rescan(gid, lcuId,context,callBack);

				Utils.getValueString(context, R.string.rescan_hint);
				
				
			}
		},new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		},context);
		
	}
	
	
	public static void showDialog(String str,DialogInterface.OnClickListener listenleft,DialogInterface.OnClickListener listenright,Context context){
		
		// The positive "yes" button runs listenleft and the negative "no" button runs listenright;
		// a null listener gives a button that only closes the dialog.
		AlertDialog qqDialog = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT).setTitle(Utils.getValueString(context, R.string.hint)).setMessage(str).setPositiveButton(Utils.getValueString(context, R.string.yes),listenleft).setNegativeButton(Utils.getValueString(context, R.string.no), listenright).create();  
		qqDialog.show();
        
	}
	
	

}
