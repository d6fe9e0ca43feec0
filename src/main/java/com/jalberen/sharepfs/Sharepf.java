/*
 * Stores and reads back the app's saved settings in one private SharedPreferences file that every
 * method shares through the same handle. Each write method opens an editor, puts its values under
 * fixed string keys and commits, and its matching read method uses the same keys, returning a
 * fixed default when nothing has been stored. Login credentials, user details, the LCU and area
 * records, several integer IDs, raw JSON strings and server and UDP addresses are kept this way.
 * Grouped values such as the login, LCU and area records are written together in one commit.
 */
package com.jalberen.sharepfs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.rentefen.smartlight.phoneinfo.AreaInfo;
import com.rentefen.smartlight.phoneinfo.LcuInfo;

import java.util.HashMap;
import java.util.Map;

public class Sharepf {

	/**
	 * The single preferences handle shared by every method, set once in the constructor.
	 */
	private SharedPreferences sp;
	private static final String spfName="rentefen_smartlight";

	
	public Sharepf(Context c) {
		
		// MODE_PRIVATE limits the file to this app, and every Sharepf built from any Context opens
		// the same named file, so separate instances see each other's committed writes.
		this.sp = c.getSharedPreferences(spfName, Context.MODE_PRIVATE);
		
	}
	
	public void writeUser(String name ,String pwd,boolean isRemember,boolean isAuto){
		
		Editor e=sp.edit();
		e.putString("loginName", name);
		e.putString("loginPwd", pwd);
		e.putBoolean("loginIsRemember", isRemember);
		e.putBoolean("loginIsAuto", isAuto);
		
		// commit writes the batch synchronously on the calling thread, so name, password and both
		// flags become visible together.
		e.commit();
		
	}
	
	
	/**
	 * Changes only loginPwd and leaves the name and both flags from writeUser as they were.
	 */
	public void updateUserPsw(String pwd){
		
		Editor e=sp.edit();
		e.putString("loginPwd", pwd);
		e.commit();
		
	}
	/**
	 * Uses the same keys as writeUser, so the booleans come back boxed as Boolean and the callers
	 * must cast; unwritten entries read as empty strings and false.
	 */
	public Map<String, Object> readUser(){
		
		Map<String, Object> map=new HashMap<String, Object>();
		
		map.put("loginName", sp.getString("loginName", ""));
		map.put("loginPwd", sp.getString("loginPwd", ""));
		map.put("loginIsAuto", sp.getBoolean("loginIsAuto", false));
		map.put("loginIsRemember", sp.getBoolean("loginIsRemember", false));
		
		return map;
		
	}
	
	/**
	 * The mobiephone argument is stored under "Mobilephone", which is the key readUserDetail
	 * reads.
	 */
	public void writeUserDetail(String user_id,String username,String nickname, String mobiephone,String remark){
		
		Editor e=sp.edit();
		e.putString("UserId", user_id);
		e.putString("NickName", nickname);
		e.putString("Mobilephone", mobiephone);
		e.putString("UserName", username);
		e.putString("UserRemark", remark);
		e.commit();
		
	}
	
	/**
	 * Rewrites only nickname, phone and remark, and leaves UserId and UserName from
	 * writeUserDetail untouched.
	 */
	public void updateUserDetail(String nickName, String mobilePhone,String remark){
		Editor e=sp.edit();
		e.putString("NickName", nickName);
		e.putString("Mobilephone", mobilePhone);
		e.putString("UserRemark", remark);
		e.commit();
	}
	
public Map<String, String> readUserDetail(){
		
		Map<String, String> map=new HashMap<String, String>();
		
		map.put("UserId", sp.getString("UserId", ""));
		map.put("NickName", sp.getString("NickName", ""));
		map.put("Mobilephone", sp.getString("Mobilephone", ""));
		map.put("UserName", sp.getString("UserName", ""));
		map.put("UserRemark", sp.getString("UserRemark", ""));
		return map;
		
	}

/**
 * Flattens an LcuInfo into lcu-prefixed keys: id and DALI count as ints and the rest as strings,
 * with getLcuId kept under "lcuTcpId"; a null info fails on the first getter before anything is
 * committed.
 */
public void writeLcuInfo(LcuInfo info){
	
	Editor e=sp.edit();
	e.putInt("lcuWebId", info.getId());
	e.putString("lcuTcpId", info.getLcuId());
	e.putString("lcuPwd", info.getPwd());
	e.putString("lcuIP", info.getIP());
	e.putString("lcuMac", info.getMac());
	e.putString("lcuPort", info.getLcuPort());
	e.putInt("lcuDaliCount", info.getDaliCount());
	e.putString("lcuRetry", info.getRetry());
	e.putString("lcuExecuteTimeout", info.getExecuteTimeout());
	e.putString("lcuLinkFreeTime", info.getLinkFreeTime());
	e.putString("lcuResponseTimeout", info.getResponseTimeout());
	e.putString("lcuGTIN", info.getGTIN());
	e.putString("lcuHV", info.getHV());
	e.putString("lcuPN", info.getPN());
	e.putString("lcuSN", info.getSN());
	e.putString("lcuSV", info.getSV());
	e.commit();
}

/**
 * Builds a new LcuInfo from the keys writeLcuInfo uses, so if nothing was ever written the result
 * has id and DALI count 0 and empty strings elsewhere.
 */
public LcuInfo readLcuInfo()
{
	LcuInfo info=new LcuInfo();
	
	info.setId(sp.getInt("lcuWebId", 0));
	info.setDaliCount(sp.getInt("lcuDaliCount", 0));
	info.setExecuteTimeout(sp.getString("lcuExecuteTimeout", ""));
	info.setGTIN(sp.getString("lcuGTIN", ""));
	info.setHV(sp.getString("lcuHV", ""));
	info.setLcuId(sp.getString("lcuTcpId", ""));
	info.setIP(sp.getString("lcuIP", ""));
	info.setLcuPort(sp.getString("lcuPort", ""));
	info.setLinkFreeTime(sp.getString("lcuLinkFreeTime",""));
	info.setMac(sp.getString("lcuMac", ""));
	info.setPN(sp.getString("lcuPN", ""));
	info.setPwd(sp.getString("lcuPwd", ""));
	info.setResponseTimeout(sp.getString("lcuResponseTimeout", ""));
	info.setRetry(sp.getString("lcuRetry", ""));
	info.setSN(sp.getString("lcuSN", ""));
	info.setSV(sp.getString("lcuSV", ""));
	return info;
}


/**
 * getAreaSN is stored under "AreaLcuId", and readArea maps that key back through setAreaSN.
 */
public void writeArea(AreaInfo info){
	
	Editor e=sp.edit();
	e.putString("AreaId", info.getId());
	e.putString("AreaLcuId", info.getAreaSN());
	e.putString("AreaName", info.getAreaName());
	e.putString("AreaRgb", info.getRgb());
	e.putString("AreaGid", info.getGid());
	e.putString("AreaColorId", info.getColorId());
	e.commit();
}

public AreaInfo readArea()
{
	AreaInfo info=new AreaInfo();
	
	info.setId(sp.getString("AreaId", ""));
	info.setAreaSN(sp.getString("AreaLcuId", ""));
	info.setAreaName(sp.getString("AreaName", ""));
	info.setRgb(sp.getString("AreaRgb", ""));
	info.setGid(sp.getString("AreaGid", ""));
	info.setColorId(sp.getString("AreaColorId", ""));
	return info;
}


public void writeFloorID(int ID){
	
	Editor e=sp.edit();
	e.putInt("floorId", ID);
	e.commit();
}

/**
 * Returns -1 when no floor ID has been stored.
 */
public int readFloorID(){
	return sp.getInt("floorId", -1);
}

/**
 * Kept under its own key, separate from floorId, so the two floor IDs never overwrite each other.
 */
public void writeDeviceFloorID(int ID){
	
	Editor e=sp.edit();
	e.putInt("deviceFloorId", ID);
	e.commit();
}

public int readDeviceFloorID(){
	return sp.getInt("deviceFloorId", -1);
	
}

public void writeIsSysUser(boolean isSysUser){
	
	Editor e=sp.edit();
	e.putBoolean("SysUser", isSysUser);
	e.commit();
}

public boolean readSysUser(){
	
	return sp.getBoolean("SysUser", false);
}


public void writeBuildID(int ID){
	
	Editor e=sp.edit();
	e.putInt("buildId", ID);
	e.commit();
}

/**
 * Returns -1 when no build ID has been stored.
 */
public int readBuildID(){
	return sp.getInt("buildId", -1);
}

public void writeServiceUrl(String serviceUrl) {
		
	Editor e=sp.edit();
	e.putString("ServiceUrl", serviceUrl);
	e.commit();
}

public String readServiceUrl(){
	return sp.getString("ServiceUrl", "");
}


public void writeParentAreaID(int ID){
	
	Editor e=sp.edit();
	e.putInt("ParentAreaID", ID);
	e.commit();
}

public int readParentAreaID(){
	// Returns -1 when no parent area ID has been stored.
	return sp.getInt("ParentAreaID", -1);
}

/**
 * Overwrites the keys with empty strings instead of removing them, so later reads return the same
 * empty values as for unset keys. The login flags, UserName, UserRemark, the LCU and area records,
 * the IDs and the URLs are left unchanged.
 */
public void cleanAllData(){
	
	Editor e=sp.edit();
	e.putString("loginName", "");
	e.putString("loginPwd", "");
	e.putString("UserId", "");
	e.putString("Pwd", "");
	e.putString("NickName", "");
	e.putString("Mobilephone", "");
	e.commit();
	
	
}

public void writeDeviceId(int deviceId){
	
	Editor e=sp.edit();
	e.putInt("DeviceId", deviceId);
	e.commit();
	
}

public int readDeviceId(){
	
	// Defaults to 0, whereas the floor, build and parent area IDs default to -1.
	return sp.getInt("DeviceId", 0);
	
}

/**
 * The JSON is kept as an opaque string and is neither parsed nor checked here.
 */
public void writePermissionAreaJson(String str){
	Editor e=sp.edit();
	e.putString("PermissionAreaJson", str);
	e.commit();
}

public String readPermissionAreaJson(){
	
	return sp.getString("PermissionAreaJson", "");
}

public void writeShortCutJson(String str){
	Editor e=sp.edit();
	e.putString("ShortCutJson", str);
	e.commit();
}

public String readShortCutJson(){
	
	return sp.getString("ShortCutJson", "");
}

/**
 * Stored under "SortAreaJson", which readAreaJson reads back.
 */
public void writeAreaJson(String str){
	Editor e=sp.edit();
	e.putString("SortAreaJson", str);
	e.commit();
}
public String readAreaJson(){
	
	return sp.getString("SortAreaJson", "");
}

public void writeUpdateServerIp(String ip){
	Editor e=sp.edit();
	e.putString("UpdateServerIp", ip);
	e.commit();
}

public String readUpdateServerIp(){
	
	return sp.getString("UpdateServerIp", "");
}

public void writeAutoConn(boolean isAuto){
	Editor e=sp.edit();
	e.putBoolean("isAutoConn", isAuto);
	e.commit();
}

/**
 * Defaults to true, so auto-connect stays on until writeAutoConn(false) is called.
 */
public boolean isAutoConn(){
	
	return sp.getBoolean("isAutoConn", true);
}

public void writeServiceCacheUrl(String serviceUrl) {
	Editor e=sp.edit();
	e.putString("ServiceCacheUrl", serviceUrl);
	e.commit();
}
public String readServiceCacheUrl(){
	return sp.getString("ServiceCacheUrl", "");
}

/**
 * Address and port are committed together but read back by two separate methods.
 */
public void writeUdpAddr(String addr, int port) {
	Editor e=sp.edit();
	e.putString("UdpAddr", addr);
	e.putInt("UdpPort", port);
	e.commit();
}
public String readUdpAddr(){
	// Without a stored address this returns the IPv4 limited broadcast address.
	return sp.getString("UdpAddr", "255.255.255.255");
}
public int readUdpPort(){
	// Returns this fixed port when none has been stored.
	return sp.getInt("UdpPort", 3033);
}

/** The LCU that TestActivity connects to, as "ip:port". */
public void writeTestLcuUrl(String lcuUrl) {
	Editor e=sp.edit();
	e.putString("TestLcuUrl", lcuUrl);
	e.commit();
}
public String readTestLcuUrl(){
	// Returns this fixed address when nothing has been written.
	return sp.getString("TestLcuUrl", "192.168.9.144:5050");
}
}
