package com.jalberen.postutil;

import com.rentefen.smartlight.MyApplication;

/**
 * Holds only static members, so callers use it without an instance, as in URLConfig.login().
 */
public class URLConfig {

	public static String APPVURL=null;
	
	// 注册设备申请
	public static String POST_REGISTER_DEVICE() {
		return getUrl() + "/Equipment/Save";
	}

	/** 登陆 */
	public static String login() {
		return getUrl() + "/UserInfo/Login";
	}
	
	public static String APPLY_PERMISSION_DEVICE() {
		// Shares the /Equipment controller with the device save and audit endpoints and differs
		// only in the action segment.
		return getUrl() + "/Equipment/FindBySN";
	}

	/** 注册 */
	public static String register() {
		return getUrl() + "/UserInfo/UserRegister";
	}

//用户更新
	public static String UserUpdate() {
		return getUrl() + "/UserInfo/Update";
	}
	//用户修改密码
	public static String ChangePwd() {
		return getUrl() + "/UserInfo/ChangePwd";
	}
	/** 获取工程树 */
	public static String GetAllBuildingAndFloor() {
		return getUrl() + "/Building/FindAll";
	}

	/** 添加或编辑楼座 */
	public static String BUIILD_ADD_OR_EDIT() {
		return getUrl() + "/Building/Save";
	}
	/** 根据ID查询楼座信息 */
	public static String BUILD_FIND_BY_ID() {
		return getUrl() + "/Building/FindById";
	}

	/** 添加或编辑楼层 */
	public static String Floor_ADD_OR_EDIT() {
		return getUrl() + "/Floors/Save";
	}

	/** 删除楼座 */
	public static String BUILD_DELETE() {
		return getUrl() + "/Building/Delete";
	}

	/** 删除楼层 */
	public static String Floor_DELETE() {
		return getUrl() + "/Floors/Delete";
	}
	/** 获取楼层中全部未分区的LCU */
	public static String FindLcuByFloorId() {
		return getUrl() + "/Floors/FindLcuByFloorId";
	}
	/** LCU映射 */
	public static String LcuMappiing() {
		return getUrl() + "/Floors/LcuMapping";
	}
	/** 获取全部映射LCU */
	public static String FindAllLcu() {
		return getUrl() + "/LcuInfo/FindAll";
	}
	/** 根据楼层id得到区域 */
	public static String GET_AREA_BY_FLOORID() {
		return getUrl() + "/Area/FindAreaWorkModeById";
	}
	/** 修改盒子信息 */
	public static String POST_UPDATE_LCU_INFO() {
		// /LcuInfo/Save here and /LcuInfo/GSave in POST_LCUINFO_SAVE are two separate paths, so
		// choosing the wrong method sends the request to a different server action.
		return getUrl() + "/LcuInfo/Save";
	}
	/** 根据ID查询灯具信息 */
	public static String FIND_LIGHT_BY_ID() {
		return getUrl()+"/Gear/FindById";
	}
	/** 根据盒子Id找到灯具信息 */
	public static String FIND_INSTANCE_BY_ID() {
		return getUrl()+"/Instance/FindById";
	}
	/** 修改灯具信息 */
	public static String POST_UPDATE_LIGHT_INFO() {
		return getUrl() + "/Gear/Save";
	}
	/** 查询灯具信息 */
	public static String POST_Discriminate() {
		return getUrl() + "/LcuInfo/Discriminate";
	}
	/** 新增或添加灯具 */
	public static String POST_INSTANCE_SAVE() {
		return getUrl() + "/Instance/Save";
	}
	/** 新增或添加设备信息 */
	public static String POST_DEVICE_SAVE() {
		return getUrl() + "/Device/Save";
	}
	/** 根据楼层ID得到全部设备信息 */
	public static String POST_FindAllByFloorId() {
		return getUrl() + "/Floors/FindAllByFloorId";
	}
	/** 添加或编辑区域 */
	public static String POST_AREA_SAVE() {
		return getUrl() + "/Area/Save";
	}
	/** 根据Id得到区域 */
	public static String POST_AREA_FIND_BY_ID() {
		return getUrl() + "/Area/FindById";
	}
	/** 根据楼层Id得到区域 */
	public static String POST_FIND_AREA_BY_FLOODID() {
		return getUrl() + "/Area/FindAreasByFloorId";
	}
	/** 添加或编辑分组 */
	public static String POST_GROUP_SAVE() {
		return getUrl() + "/Group/Save";
	}
	/** 根据id得到分组 */
	public static String POST_GROUP_FIND_BY_ID() {
		return getUrl() + "/Group/FindById";
	}
	/** 删除分组 */
	public static String POST_DELETE_GROUP() {
		return getUrl() + "/Group/Delete";
	}
	/** 编辑LCU信息 */
	public static String POST_LCUINFO_SAVE() {
		// Not interchangeable with POST_UPDATE_LCU_INFO, which targets /LcuInfo/Save.
		return getUrl() + "/LcuInfo/GSave";
	}
	/** 删除区域 */
	public static String POST_AREA_DELETE() {
		return getUrl() + "/Area/Delete";
	}
	/** 根据区域ID获取场景 */
	public static String POST_FIND_SCENE_BY_ID() {
		// Produces exactly the same string as GET_SCENELIST_BY_AREAID, so callers of either reach
		// one endpoint, and editing one path leaves the other unchanged.
		return getUrl() + "/Scene/FindByAreaId";
	}
	/** 根据区域ID获取工作模式 */
	public static String POST_FIND_PATTERN_BY_ID() {
		// Same URL as GET_PATTERNLIST_BY_AREAID.
		return getUrl() + "/WorkMode/FindByAreaId";
	}
	/** 根据区域ID获取定时管理 */
	public static String POST_FIND_SCHEDULE_BY_ID() {
		// Same URL as GET_SCHEDULELIST_BY_AREAID.
		return getUrl() + "/Schedule/FindByAreaId";
	}
	/** 添加或编辑定时管理 */
	public static String POST_ADD_SCHEDULE() {
		return getUrl() + "/Schedule/Save";
	}
	/** 添加或编辑工作模式 */
	public static String POST_ADD_WorkMode() {
		return getUrl() + "/WorkMode/Save";
	}
	/** 添加或编辑场景 */
	public static String POST_ADD_Scene() {
		return getUrl() + "/Scene/Save";
	}
	/** 删除场景 */
	public static String POST_DELETE_SECENE() {
		return getUrl() + "/Scene/Delete";
	}
	/** 删除定时 */
	public static String POST_DELETE_SCHEDULES() {
		return getUrl() + "/Schedule/Delete";
	}
	/** 删除工作模式 */
	public static String POST_DELETE_PATTERN() {
		return getUrl() + "/WorkMode/Delete";
	}
	/** 根据区域ID以及场景模式查询分组 */
	public static String FindByAreaIdAndType() {
		return getUrl() + "/Group/FindByAreaIdAndType";
	}
	/** 添加或编辑快捷入口 */
	public static String POST_SHORTCUT_SAVE() {
		return getUrl() + "/ShortCut/Save";
	}
	/** 查询快捷方式 */
	public static String POST_SHORTCUT_FINDALL() {
		return getUrl() + "/ShortCut/FindAll";
	}
	/** 快捷方式执行 */
	public static String POST_SHORTCUT_EXECUTE() {
		return getUrl() + "/ShortCut/Execute";
	}
	/** 快捷方式保存到分组 */
	public static String POST_SHORTCUT_SAVE_GROUP() {
		return getUrl() + "/ShortCut/SaveToGroup";
	}
	/** 独立预览 */
	public static String Scene_Priview() {
		return getUrl() + "/Scene/Preview";
	}
	/** 删除快捷方式 */
	public static String POST_SHORTCUT_DELETE() {
		// Path strings must match the server routes character for character, so this one keeps
		// /ShortCut/Deleted as written, and the single-item variant below uses
		// /ShortCut/GroupDeleted.
		return getUrl() + "/ShortCut/Deleted";
	}
	/** 删除单个快捷方式 */
	public static String POST_SHORTCUT_GROUP_DELETE() {
		return getUrl() + "/ShortCut/GroupDeleted";
	}
	/** 根据id查询快捷方式 */
	public static String POST_SHORTCUT_FIND_BY_ID() {
		return getUrl() + "/ShortCut/FindById";
	}
	
	public static String GET_SCENELIST_BY_AREAID() {
		// Duplicate of POST_FIND_SCENE_BY_ID; both methods return an identical string.
		return getUrl() + "/Scene/FindByAreaId";
	}
	
	public static String GET_SCENE_BY_ID() {
		return getUrl() + "/Scene/FindById";
	}
	public static String GET_SCHEDULELIST_BY_AREAID() {
		return getUrl() + "/Schedule/FindByAreaId";
	}
	
	public static String GET_PATTERNLIST_BY_AREAID() {
		return getUrl() + "/WorkMode/FindByAreaId";
	}
	
	public static String POST_WORKMODE_EXECUTE() {
		return getUrl() + "/WorkMode/Execute";
	}
	
	public static String POST_USERINFO_FINDALL(){
		return getUrl() + "/UserInfo/FindAll";
	}
	
	public static String POST_USERINFO_SaveAuditState(){
		return getUrl() + "/UserInfo/SaveAuditState";
	}
	
	public static String POST_USERINFO_SavePrivilege(){
		return getUrl() + "/UserInfo/SavePrivilege";
	}
	
	public static String POST_USERINFO_SaveIsSystem(){
		// Returns the same URL as POST_USERINFO_SAVE_IS_SYSTEM, so either name reaches
		// /UserInfo/SaveIsSystem.
		return getUrl() + "/UserInfo/SaveIsSystem";
	}
	
	public static String POST_USERINFO_UpdateDelete(){
		return getUrl() + "/UserInfo/UpdateDelete";
	}
	
	public static String POST_USERINFO_Delete(){
		return getUrl() + "/UserInfo/Delete";
	}
	
	public static String POST_EQUIPMENT_FINDALL(){
		return getUrl() + "/Equipment/FindAll";
	}
	
	public static String POST_EQUIPMENT_SaveAuditState(){
		return getUrl() + "/Equipment/SaveAuditState";
	}
	
	public static String POST_EQUIPMENT_Delete(){
		return getUrl() + "/Equipment/Delete";
	}
	
	public static String GET_INSTANCE_AND_GEAR_BY_LCUID(){
		return getUrl() + "/LcuInfo/FindAllById";
	}
	
	public static String GET_PERMISSION_LIST_FINDALL(){
		return getUrl() + "/PermissionList/FindAll";
	}
	
	public static String POST_SET_PERMISSION_LIST(){
		return getUrl() + "/PermissionList/SaveDataPerimssion";
	}
	/**
	 * The DbSetting methods from here down share the /DbSetting controller and differ only in the
	 * final action segment.
	 */
	public static String POST_DBSETTING_RESET(){
		return getUrl() + "/DbSetting/Reset";
	}
	
	public static String POST_DBSETTING_BACK_LIST(){
		return getUrl() + "/DbSetting/FindBackUpList";
	}
	
	public static String POST_DBSETTING_RESTORE(){
		return getUrl() + "/DbSetting/Restore";
	}
	
	public static String POST_DBSETTING_BACKUP(){
		return getUrl() + "/DbSetting/Backup";
	}
	
	public static String POST_DBSETTING_EDIT(){
		return getUrl() + "/DbSetting/Edit";
	}
	
	public static String POST_DBSETTING_STATUS(){
		// Shares the /DbSetting base with POST_DBSETTING_RESTORE above and points at the
		// /FindRestoreStatus action.
		return getUrl() + "/DbSetting/FindRestoreStatus";
	}
	
	public static String POST_RESET_PSW(){
		return getUrl() + "/UserInfo/ResetPassword";
	}
	
	public static String POST_USERINFO_SAVE_IS_SYSTEM(){
		// Identical result to POST_USERINFO_SaveIsSystem.
		return getUrl() + "/UserInfo/SaveIsSystem";//设置管理员权限
	}
	/**根据格式化分组ID查询快捷方式**/
	public static String POST_SHORTCUT_FIND_BY_GROUPID(){
		return getUrl() +"/ShortCut/FindByGroupId";
	}
	/**重分配**/
	public static String POST_RESCAN(){
		// Lives under /LcuInfo like the other LCU endpoints and uses the Distribution action.
		return getUrl()+"/LcuInfo/Distribution";
	}
	/**
	 * Private, so every endpoint goes through this single builder, and changing the scheme or
	 * context path here changes all URLs at once.
	 */
	private static String getUrl() {
		
		return "http://"+MyApplication.getInstance().getServiceIp()+"/SmartLightResteasy/rest";
	}

}
