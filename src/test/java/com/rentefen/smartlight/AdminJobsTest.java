/*
 * Robolectric tests of the administrator screens: user approval and roles, per-floor area
 * permissions, phone approval, and database backup, restore, rename and reset. Each test sets up
 * the logged-in administrator state, seeds the backend through api and drives a screen. It then
 * polls the backend with waitFor until the change appears, because replies arrive on other
 * threads. Helpers wrap the backend's list and user lookups, wait for list rows, and confirm the
 * password-protected actions.
 */
package com.rentefen.smartlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.rentefen.smartlight.phoneinfo.BackInfo;
import com.rentefen.smartlight.phoneinfo.UserInfo;
import com.rentefen.smartlight.utils.ErrorCode;
import com.rey.material.widget.Switch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import standin.BackendStandIn;

/** Users, area permissions, phones, backup, restore, rename and reset, from the manager screens. */
public class AdminJobsTest extends AppTestBase {

	private JSONArray list(String path, String... kv) throws Exception {
		// Returns the data array of the reply envelope; a reply without one throws JSONException.
		return api(path, kv).getJSONArray("data");
	}

	private JSONObject findUser(String name) throws Exception {
		JSONArray a = list("/UserInfo/FindAll", "KeyWords", name);
		// FindAll filters by keyword; the first match is taken, and no match gives null.
		return a.length() == 0 ? null : a.getJSONObject(0);
	}

	private int registerUser(String name) throws Exception {
		// Registers straight with the backend using a fixed password, an empty phone and remark,
		// and equipment id 1. It then looks up the new id by name.
		api("/UserInfo/UserRegister", "UserName", name, "Pwd", "secret1", "NickName", name, "Mobilephone", "",
				"Remark", "", "EquipmentId", "1");
		return findUser(name).getInt("Id");
	}

	private ListView listWithRows(final FragmentActivity a, final int rows) {
		ListView list = (ListView) a.findViewById(R.id.list);
		// Waits for the adapter count, then has Robolectric lay out the rows so that getChildAt
		// and item clicks work.
		waitForCount(list, rows);
		shadowOf(list).populateItems();
		return list;
	}

	private ShortCutAndAreaActivity mainScreen(boolean systemUser) {
		sharepf.writeIsSysUser(systemUser);
		// The system-user flag is written before the main screen starts; the first check shows the
		// manager button depends on it.
		return startMain().get();
	}

	@Test
	public void managerScreenOpensTheAdminScreens() {
		loggedInAsAdmin();
		// For a non-system user the manager button is hidden.
		assertEquals(View.GONE, mainScreen(false).findViewById(R.id.btn_manager).getVisibility());
		click(mainScreen(true), R.id.btn_manager);
		ManagerMainActivity m = start(ManagerMainActivity.class, nextScreen());
		int[] buttons = { R.id.btn_user, R.id.btn_device, R.id.btn_build, R.id.btn_beifen, R.id.btn_huanyuan, R.id.btn_chongzhi };
		Class<?>[] screens = { UserManagementActivity.class, DeviceManagementActivity.class, BuildMainActivity.class,
				DataBeiFenActivity.class, DataHuanYuanActivityList.class, DataChongzhiActivity.class };
		// Each button must open its own screen, and only the building screen gets the main extra.
		for (int i = 0; i < buttons.length; i++) {
			click(m, buttons[i]);
			Intent next = nextScreen();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals(buttons[i] == R.id.btn_build, next.hasExtra("main"));
		}
	}

	@Test
	public void approveManageAndDeleteUser() throws Exception {
		loggedInAsAdmin();
		final int id = registerUser("alice");
		UserManagementActivity users = start(UserManagementActivity.class);
		// The row of the new user is picked by id, so the test does not depend on the order of the
		// two rows.
		ListView list = listWithRows(users, 2);
		int row = ((UserInfo) list.getAdapter().getItem(0)).getId() == id ? 0 : 1;
		shadowOf(list).performItemClick(row);
		Intent next = nextScreen();
		assertEquals(UserInfoManagerActivity.class.getName(), next.getComponent().getClassName());

		final UserInfoManagerActivity info = start(UserInfoManagerActivity.class, next);
		((Switch) info.findViewById(R.id.switch_audit)).setChecked(true);
		((Switch) info.findViewById(R.id.switch_manager)).setChecked(true);
		// Flipping the switches saves without any confirm step. The wait ends when the backend
		// reports the user with AuditState 1 and as a system user.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				JSONObject u = findUser("alice");
				return u.getInt("AuditState") == 1 && u.getBoolean("IsSystem");
			}
		});

		// The password reset is confirmed in a material dialog; afterwards the user can log in
		// with the backend's reset password.
		click(info, R.id.btn_repsw);
		clickReyPositive();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return api("/UserInfo/Login", "UserName", "alice", "Pwd", BackendStandIn.RESET_PWD).getInt("errCode") == 0;
			}
		});

		// The delete section is shown because the logged-in administrator is viewing another user.
		assertEquals(View.VISIBLE, info.findViewById(R.id.layout_delete_user).getVisibility());
		click(info, R.id.btn_delete_user);
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		waitForFinish(info);
		assertNull(findUser("alice"));
	}

	@Test
	public void refusedRejectLeavesTheAuditSwitchAsTheServerHasIt() {
		loggedInAsAdmin();
		// Id 99 is a user the backend does not have, so rejecting fails with the backend's
		// message.
		UserInfo gone = new UserInfo();
		gone.setId(99);
		gone.setUserName("erin");
		UserInfoManagerActivity info = start(UserInfoManagerActivity.class,
				new Intent(app, UserInfoManagerActivity.class).putExtra("UserInfo", gone));
		click(info, R.id.btn_no);
		waitFor(toastIs("User 99 does not exist"));
		// The audit switch stays off, as the backend has it, and does not show the refused change.
		assertFalse(((Switch) info.findViewById(R.id.switch_audit)).isChecked());
	}

	@Test
	public void onlyAdministratorDeletesOtherUsers() throws Exception {
		loggedInAsAdmin();
		UserInfo self = new UserInfo();
		self.setUserName(BackendStandIn.ADMIN);
		UserInfo other = new UserInfo();
		other.setUserName("bob");
		Intent i = new Intent(app, UserInfoManagerActivity.class);
		// Viewing the administrator's own entry hides delete.
		assertEquals(View.GONE, start(UserInfoManagerActivity.class, i.putExtra("UserInfo", self))
				.findViewById(R.id.layout_delete_user).getVisibility());
		// With another user stored as the logged-in one, delete is hidden for a third user as
		// well.
		sharepf.writeUser("carol", "secret1", false, false);
		assertEquals(View.GONE, start(UserInfoManagerActivity.class, i.putExtra("UserInfo", other))
				.findViewById(R.id.layout_delete_user).getVisibility());
	}

	@Test
	public void grantAreaPermissionsPerFloor() throws Exception {
		loggedInAsAdmin();
		final int user = registerUser("dave");
		// The user is approved, and three areas are created on floor 1. The test then expects them
		// as rows 0 to 2 in creation order.
		api("/UserInfo/SaveAuditState", "Id", "" + user, "AuditState", "1");
		api("/Area/Save", "Id", "0", "FloorId", "1", "AreaName", "Hall", "BGColor", "0");
		api("/Area/Save", "Id", "0", "FloorId", "1", "AreaName", "Office", "BGColor", "0");
		api("/Area/Save", "Id", "0", "FloorId", "1", "AreaName", "Store", "BGColor", "0");
		UserInfo dave = new UserInfo();
		dave.setId(user);
		Intent i = new Intent(app, BuilderFloorPermissionsActivity.class).putExtra("userInfo", dave);
		BuilderFloorPermissionsActivity floors = start(BuilderFloorPermissionsActivity.class, i);
		final ExpandableListView tree = (ExpandableListView) floors.findViewById(R.id.list);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Only floor 1 exists, so the tree has a single group.
				return tree.getExpandableListAdapter().getGroupCount() == 1;
			}
		});
		tree.expandGroup(0);
		// The child view is built from the adapter and clicked directly, not found among laid-out
		// rows.
		tree.getExpandableListAdapter().getChildView(0, 0, true, null, tree).performClick();
		Intent next = nextScreen();
		assertEquals(AreaPermissionMangerActivity.class.getName(), next.getComponent().getClassName());

		AreaPermissionMangerActivity areas = start(AreaPermissionMangerActivity.class, next);
		ListView list = listWithRows(areas, 3);
		((Switch) list.getChildAt(0).findViewById(R.id.switch_show)).setChecked(true);
		((Switch) list.getChildAt(1).findViewById(R.id.switch_edit)).setChecked(true);
		// With Hall set to view and Office to edit, the right title button saves. The wait ends
		// when Hall's IsView reaches the backend.
		click(areas, R.id.btn_title_right);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return list("/PermissionList/FindAll", "FloorId", "1", "UserId", "" + user).getJSONObject(0)
						.getJSONArray("PermissionList").getJSONObject(0).getBoolean("IsView");
			}
		});
		// What the user then sees in the area list: Hall to view only, Office to edit (and so to view).
		JSONArray seen = list("/Area/FindAreaWorkModeById", "Id", "1", "UserId", "" + user);
		assertTrue(seen.getJSONObject(0).getBoolean("IsView"));
		assertFalse(seen.getJSONObject(0).getBoolean("IsEdit"));
		assertTrue(seen.getJSONObject(1).getBoolean("IsView"));
		assertTrue(seen.getJSONObject(1).getBoolean("IsEdit"));

		// Logged in as dave, the floor shows Hall and Office (and the add cell), not Store.
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_name, "dave");
		type(login, R.id.et_psw, "secret1");
		login.findViewById(R.id.btn_login).performClick();
		// Login goes through the backend, so the next screen is waited for and not read at once.
		assertEquals(ShortCutAndAreaActivity.class.getName(), waitForNextScreen().getComponent().getClassName());
		final ShortCutAndAreaActivity main = start(ShortCutAndAreaActivity.class);
		// Page 1 of the main pager holds the area list.
		main.vPager.setCurrentItem(1);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return cellLabels(main.areaListFragment.getView().findViewById(R.id.classify_view))
						.equals(Arrays.asList("Hall", "Office", "+"));
			}
		});
	}

	@Test
	public void approveAndRemovePhone() throws Exception {
		loggedInAsAdmin();
		// A second phone, added with state 0, joins the phone entry made by loggedInAsAdmin,
		// giving two rows. Row 1 is taken as the new phone.
		backend.addPhone("phone-2", 0);
		DeviceManagementActivity phones = start(DeviceManagementActivity.class);
		ListView list = listWithRows(phones, 2);
		shadowOf(list).performItemClick(1);
		final DeviceInfoManagerActivity phone = start(DeviceInfoManagerActivity.class, nextScreen());
		// Approving makes FindBySN succeed (errCode 0) for that phone.
		click(phone, R.id.btn_ok);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return api("/Equipment/FindBySN", "DeviceId", "phone-2").getInt("errCode") == 0;
			}
		});
		// Deleting asks for confirmation; afterwards the backend no longer knows the phone.
		click(phone, R.id.btn_delete);
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		waitForFinish(phone);
		assertEquals(ErrorCode.EquipmentCode.DeviceInfoNotExist, api("/Equipment/FindBySN", "DeviceId", "phone-2").getInt("errCode"));
	}

	/** Types the password and confirms the hint dialog: the app re-checks it with a login first. */
	private void confirmWithPassword(FragmentActivity a, String pwd) {
		type(a, R.id.et_psw, pwd);
		// The positive button of the hint dialog starts the login check and then the action
		// itself.
		click(a, R.id.btn);
		clickDialog(DialogInterface.BUTTON_POSITIVE);
	}

	/** Waits for the dialog that tells the app will close (its OK ends the process, so it is not pressed). */
	private void waitForQuitDialog(final FragmentActivity a, final int msg) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				// The wait ends only when the latest dialog is showing exactly the given message.
				return d.isShowing() && a.getString(msg).equals(shadowOf(d).getMessage().toString());
			}
		});
	}

	@Test
	public void backUpData() throws Exception {
		loggedInAsAdmin();
		DataBeiFenActivity a = start(DataBeiFenActivity.class);
		// The typed title becomes the backup's BKTitle on the backend.
		type(a, R.id.et_name, "before");
		confirmWithPassword(a, BackendStandIn.ADMIN_PWD);
		waitForQuitDialog(a, R.string.beifen_dialog_msg);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// The backup list is polled until the single backup appears.
				return list("/DbSetting/FindBackUpList").length() == 1;
			}
		});
		assertEquals("before", list("/DbSetting/FindBackUpList").getJSONObject(0).getString("BKTitle"));
	}

	@Test
	public void wrongPasswordStopsBackup() throws Exception {
		loggedInAsAdmin();
		DataBeiFenActivity a = start(DataBeiFenActivity.class);
		// With no password typed, only a toast appears and no dialog is created.
		click(a, R.id.btn);
		assertEquals(a.getString(R.string.please_input_password), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		type(a, R.id.et_name, "never");
		confirmWithPassword(a, "wrong");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "Wrong password".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// After the refusal toast, settle lets any remaining replies run before the checks that
		// the dialog is closed and no backup exists.
		settle();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(0, list("/DbSetting/FindBackUpList").length());
	}

	@Test
	public void restoreBackup() throws Exception {
		loggedInAsAdmin();
		// The backup holds one building, and a second is added after it, so a restore shows as the
		// count dropping back to one.
		api("/DbSetting/Backup", "BKTitle", "one building");
		api("/Building/Save", "Id", "0", "BuildingName", "Building 2");
		DataHuanYuanActivityList backups = start(DataHuanYuanActivityList.class);
		shadowOf(listWithRows(backups, 1)).performItemClick(0);
		DataHuanYuanActivityInfo a = start(DataHuanYuanActivityInfo.class, nextScreen());
		confirmWithPassword(a, BackendStandIn.ADMIN_PWD);
		waitForQuitDialog(a, R.string.huanyuan_dialog_msg);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return list("/Building/FindAll").length() == 1;
			}
		});
	}

	/** A restore the server refuses shows the server's message and no closing dialog. */
	@Test
	public void refusedRestoreShowsServerMessage() throws Exception {
		loggedInAsAdmin();
		BackInfo gone = new BackInfo();
		// The backup file is one the backend does not have, so the restore is refused with its
		// message.
		gone.setBKFile("gone.bak");
		gone.setBKTitle("gone");
		DataHuanYuanActivityInfo a = start(DataHuanYuanActivityInfo.class,
				new Intent(app, DataHuanYuanActivityInfo.class).putExtra("BackInfo", gone));
		confirmWithPassword(a, BackendStandIn.ADMIN_PWD);
		waitFor(toastIs("No backup gone.bak"));
		settle();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void renameBackup() throws Exception {
		loggedInAsAdmin();
		api("/DbSetting/Backup", "BKTitle", "old");
		DataHuanYuanActivityList backups = start(DataHuanYuanActivityList.class);
		// The row's set button opens the rename screen with that backup passed in.
		listWithRows(backups, 1).getChildAt(0).findViewById(R.id.btn_set).performClick();
		Intent next = nextScreen();
		assertEquals("old", ((BackInfo) next.getSerializableExtra("BackInfo")).getBKTitle());
		final DataBeiFenActivityEdit a = start(DataBeiFenActivityEdit.class, next);
		type(a, R.id.et_name, "new");
		confirmWithPassword(a, BackendStandIn.ADMIN_PWD);
		// Renaming ends by closing the screen, with no closing dialog, so the wait is on finish.
		waitForFinish(a);
		assertEquals("new", list("/DbSetting/FindBackUpList").getJSONObject(0).getString("BKTitle"));
	}

	@Test
	public void resetData() throws Exception {
		loggedInAsAdmin();
		// The registered user lets the test show that reset removes other users while keeping the
		// administrator.
		registerUser("erin");
		DataChongzhiActivity a = start(DataChongzhiActivity.class);
		confirmWithPassword(a, BackendStandIn.ADMIN_PWD);
		waitForQuitDialog(a, R.string.chongzhi_dialog_msg);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// After the reset the backend lists no buildings.
				return list("/Building/FindAll").length() == 0;
			}
		});
		assertNull(findUser("erin"));
		assertNotNull(findUser(BackendStandIn.ADMIN));
	}
}
