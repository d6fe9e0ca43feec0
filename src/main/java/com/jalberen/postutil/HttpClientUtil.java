/*
 * Synchronous helpers send GET or form-encoded POST requests through one lazily built Apache
 * HttpClient held in a static field, and two of them add a Basic authorization header. Each
 * returns the body of a 200 response unchanged and turns any other status or exception into an
 * error JSON string from getErrJson. The asynchronous wrappers run one of those helpers inside an
 * HttpAsyncTask and call the callback's before() first. They then pass the returned string to
 * getResult and hand the resulting code/msg/json map to callBack(). A success body is therefore
 * expected to carry the same errCode, msg and data keys, or getResult reports code -2.
 */
package com.jalberen.postutil;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.rentefen.smartlight.utils.Utils;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpClientUtil {
	/**
	 * Created on first use by getHttpClient and then reused by every request helper.
	 */
	private static HttpClient httpclient;
	/**
	 * Both timeouts are in milliseconds: 40000 allows 40 seconds to connect and 40 seconds of
	 * waiting between received data.
	 */
	private static int timeoutConnection = 40000;
	private static int soTimeout = 40000;
	/**
	 * before() runs on the UI thread ahead of the request; callBack() later receives the map built
	 * by getResult, also on the UI thread.
	 */
	public interface HttpCallBack{
		public void before();
		public void callBack(Map<String,Object> result);
	}
	
	private static HttpClient getHttpClient() {

		if(httpclient == null){//如果httpclient没有创建
			// The timeout fields are read only here, so changing them after the first request has
			// no effect on the cached client.
			BasicHttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParameters, soTimeout);
			httpclient = new DefaultHttpClient(httpParameters);
			return httpclient;//返回刚创建的httpclient对象
		}else {
			return httpclient;//直接返回存在httpclient对象 减少申请空间提高效率
		}
	}
	
	public static int LCU_ERR_CODE=-9999;
	
	/**
	 * post请求
	 * @param path
	 * @param params
	 * @return
	 */
	public static String httpPost(String path, List<NameValuePair> params) {
		String result = "";
		// Stays -1 when the failure happens before a status line arrives, for example a malformed
		// URI, so the error JSON then reports errCode -1.
		int code=-1;
		try {
			// 第一步：创建HttpClient对象
			httpclient = getHttpClient();
			// 第二步：创建代表请求的对象,参数是访问的服务器地址
			HttpPost hp = new HttpPost(new URI(path));
			hp.addHeader("Content-Type","application/x-www-form-urlencoded; charset=utf-8"); 
			// Parameters are form-encoded in UTF-8, matching the charset declared in the header
			// above.
			HttpEntity entity  = new UrlEncodedFormEntity(params,"UTF-8");
			hp.setEntity(entity);			
			// 第三步：执行请求，获取服务器发还的相应对象
			HttpResponse hr = httpclient.execute(hp);
			hr.addHeader("Content-Type","application/json; charset=utf-8"); 
			code = hr.getStatusLine().getStatusCode();
			// Only 200 counts as success; any other status, including other 2xx codes, goes
			// through getErrJson.
			if (code == 200) {
				result = EntityUtils.toString(hr.getEntity());
			} else {
				result = EntityUtils.toString(hr.getEntity());
				// An empty error body is replaced by a network-error text ending in the numeric
				// status, so the message is never blank.
				if(TextUtils.isEmpty(result)){
					result = "网络异常！"+hr.getStatusLine().getStatusCode();
				}
				result=getErrJson(result,code);
			}

		} catch (Exception e) {
			// Unlike the other helpers, the exception message is not used here; the fixed text is
			// paired with -1 or with the status already read.
			result = getErrJson("访问服务器异常",code);
		}

		return result;

	}
	/**
	 * 带身份验证的post请求
	 * @param path
	 * @param params
	 * @param Name
	 * @param PSW
	 * @return
	 */
	public static String httpPostForm(String path,List<NameValuePair> params,String Name,String PSW) {
		String result = "";
		// Starts at -3, so a failure before any response differs from the -1 used by the other
		// helpers.
		int code=-3;
		try {
			// 第一步：创建HttpClient对象
			httpclient = getHttpClient();
			// 第二步：创建代表请求的对象,参数是访问的服务器地址
			HttpPost hp = new HttpPost(new URI(path));			
			hp.addHeader("Connection","Keep-Alive");
			// Adds an Authorization header built from Name and PSW, sent with the first request
			// rather than after a challenge.
			hp.addHeader(BasicScheme.authenticate(new UsernamePasswordCredentials(Name, PSW), "UTF-8", false));
			hp.addHeader("Content-Type","application/x-www-form-urlencoded; charset=utf-8"); 
			HttpEntity entity  = new UrlEncodedFormEntity(params,"UTF-8");	
			hp.setEntity(entity);			
			// 第三步：执行请求，获取服务器发还的相应对象
			HttpResponse hr = httpclient.execute(hp);
			hr.addHeader("Content-Type","application/json; charset=utf-8"); 
			code = hr.getStatusLine().getStatusCode();
			Log.e("http",code+"");
			if (code == 200) {
				result = EntityUtils.toString(hr.getEntity());
			} else {
				result = EntityUtils.toString(hr.getEntity());
				if(TextUtils.isEmpty(result)){
					result = "网络异常！"+hr.getStatusLine().getStatusCode();
				}		
				result=getErrJson(result,code);		
			}
		} catch (Exception e) {
			Log.e("http",e.getMessage()+"");
			// The exception message becomes msg; a null or empty message falls back to the generic
			// network-error text.
			result = e.getMessage();
			if(TextUtils.isEmpty(result)){
				result = "网络异常！";
			}		
			result=getErrJson(result,code);
		}

		return result;

	}
	

	/**
	 * Get请求
	 * @param path
	 * @param Name
	 * @param PSW
	 * @return
	 */
	public static String httpGetForm(String path,String Name,String PSW) {
		String result = "";
		int code=-1;
		try {
			// 第一步：创建HttpClient对象
			httpclient = getHttpClient();;
			// 第二步：创建代表请求的对象,参数是访问的服务器地址
			HttpGet hp = new HttpGet(new URI(path));
			// Same Basic authorization header as in httpPostForm.
			hp.addHeader(BasicScheme.authenticate(new UsernamePasswordCredentials(Name, PSW), "UTF-8", false));
			hp.addHeader("Content-Type","application/json; charset=utf-8"); 
			// 第三步：执行请求，获取服务器发还的相应对象
			HttpResponse hr = httpclient.execute(hp);
			code = hr.getStatusLine().getStatusCode();
			if (code == 200) {
				result = EntityUtils.toString(hr.getEntity());
			} else {
				result = EntityUtils.toString(hr.getEntity());
				if(TextUtils.isEmpty(result)){
					result = "网络异常！"+hr.getStatusLine().getStatusCode();
				}
				result=getErrJson(result,code);
			}
		} catch (Exception e) {
			// Same error path as httpPostForm, except that code starts at -1.
			result = e.getMessage();
			if(TextUtils.isEmpty(result)){
				result = "网络异常！";
			}	
			result=getErrJson(result,code);
		}

		return result;

	}


	
	/**
	 * Get请求
	 * @param path
	 * @return
	 */
	public static String httpGet(String path) {
		String result = "";
		int code=-1;
		try {
			// 第一步：创建HttpClient对象
			httpclient = getHttpClient();;
			// 第二步：创建代表请求的对象,参数是访问的服务器地址
			HttpGet hp = new HttpGet(new URI(path));
			hp.addHeader("Content-Type","application/json; charset=utf-8"); 
			// 第三步：执行请求，获取服务器发还的相应对象
			HttpResponse hr = httpclient.execute(hp);
			code = hr.getStatusLine().getStatusCode();
			if (code == 200) {
				result = EntityUtils.toString(hr.getEntity());
			} else {
				result = EntityUtils.toString(hr.getEntity());
				if(TextUtils.isEmpty(result)){
					result = "网络异常！"+hr.getStatusLine().getStatusCode();
				}
				result=getErrJson(result,code);
			}
		} catch (Exception e) {
			result = e.getMessage();
			if(TextUtils.isEmpty(result)){
				result = "网络异常！";
			}
			result=getErrJson(result,code);
		}

		return result;

	}
	
	public static void get(final Context context,final String url,final HttpCallBack callBack)
	{
		HttpAsyncTask task = new HttpAsyncTask(context) {
			@Override
			public Object executeRun(Object... params) {
				// The Context that start() passes in params is not used; only the captured url
				// matters.
				return HttpClientUtil.httpGet(url);
			}
			@Override
			public void executeBefore() {
				
				callBack.before();
			}
			@Override
			public void executeAfter(Object result) {
				// When the background request fails, HttpAsyncTask supplies "", which getResult
				// turns into code -1 and a toast.
				String rs = (String)result;
				Map<String, Object> reSult = getResult(rs, context);
				callBack.callBack(reSult);
			}
		};
		task.start();
	}
	
	public static void getForm(final Context context,final String url,final HttpCallBack callBack)
	{
		HttpAsyncTask task = new HttpAsyncTask(context) {
			@Override
			public Object executeRun(Object... params) {
				// The device's ANDROID_ID serves as the Basic-auth user name, with an empty
				// password.
				String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

				return HttpClientUtil.httpGetForm(url,deviceId,"");
			}
			@Override
			public void executeBefore() {
				
				callBack.before();
			}
			@Override
			public void executeAfter(Object result) {
				String rs = (String)result;
				Map<String, Object> result1 = getResult(rs, context);
				callBack.callBack(result1);
			}
		};
		task.start();
	}
	
	/**
	 * synchronized only serializes building and starting the task; the request itself runs later
	 * on the task's background thread.
	 */
	public static synchronized void postForm(final Context context,final String url,final List<NameValuePair> list,final HttpCallBack callBack)
	{
		HttpAsyncTask task = new HttpAsyncTask(context) {
			@Override
			public Object executeRun(Object... params) {
				String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

				return HttpClientUtil.httpPostForm(url,list,deviceId,"");
			}
			@Override
			public void executeBefore() {
				
				callBack.before();
			}
			@Override
			public void executeAfter(Object result) {
				String rs = (String)result;
				Map<String, Object> result1 = getResult(rs, context);
				callBack.callBack(result1);
			}
		};
		task.start();
	}
	
	public static void post(final Context context,final String url,final List<NameValuePair> list,final HttpCallBack callBack)
	{
		HttpAsyncTask task = new HttpAsyncTask(context) {
			@Override
			public Object executeRun(Object... params) {
				String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);		
				return HttpClientUtil.httpPost(url,list);
			}
			@Override
			public void executeBefore() {				
				callBack.before();
			}
			@Override
			public void executeAfter(Object result) {
				String rs = (String)result;
				Map<String, Object> result1 = getResult(rs, context);
				callBack.callBack(result1);
			}
		};
		task.start();
	}
	
	/**
	 * 解析接口返回json
	 * @param str
	 * @param code
	 * @return
	 */
	public static String getErrJson(String str,int code)
	{
		// For 401 the body is expected to be JSON, and its Message field becomes the text; if
		// parsing fails, the raw body is kept.
		if(code==401)
		{
			try {
				str=new JSONObject(str).getString("Message");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else
			if(code ==500){
				// A 500 body is discarded in favor of a fixed server-error text.
				str="服务器错误！";
			}
		
		// quote() escapes and wraps the text so the result is valid JSON; for example, status 404
		// with body Not found gives {"errCode":404,"msg":"Not found","data":""}.
		return "{\"errCode\":"+code+",\"msg"+"\":"+JSONObject.quote(str)+",\"data"+"\":\"\"}";
	}
	
	/**
	 * 接口返回的数据，转map供统一处理
	 * @param rs
	 * @param context
	 * @return
	 */
	public static Map<String,Object> getResult(String rs,Context context)
	{
		Map<String,Object> map=new HashMap<String,Object>();
		// Empty input, whether from a failed background task or an empty 200 body, is treated as a
		// network failure: code -1 and a toast on the given context.
		if (TextUtils.isEmpty(rs)) {
			map.put("code", -1);
			map.put("msg", "网络异常，请重试！");
			map.put("json", "");
			Utils.showTextToast("网络异常，请重试！", context);
			return map;
		}
		try {
			// Missing keys, a non-integer errCode or non-JSON text all end in the catch with code
			// -2.
			JSONObject jo = new JSONObject(rs);
			int code = jo.getInt("errCode");
			String msg = jo.getString("msg");
			// toString() yields the JSON text of an object or array, and the word null for a JSON
			// null, which the next line maps to ""; for example,
			// {"errCode":0,"msg":"ok","data":null} gives code 0, msg ok and json "".
			String json = jo.get("data").toString();
			if(TextUtils.isEmpty(json)||json.equals("null")) json="";

			map.put("code", code);
			map.put("msg", msg);
			map.put("json", json);
		} catch (Exception e) {
			map.put("code", -2);
			map.put("msg", "数据解析异常！");
			map.put("json", "");
		}
		return map;
	}
	
	
}
