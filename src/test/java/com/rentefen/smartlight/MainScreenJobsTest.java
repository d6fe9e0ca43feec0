package com.rentefen.smartlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentefen.smartlight.utils.PreferenceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.concurrent.Callable;

import standin.BackendStandIn;

/** The main screen's user menu and building/floor drawer. */
public class MainScreenJobsTest extends AppTestBase {

	@Test
	public void editMyProfile() throws Exception {
		ModifyUserActivity a = start(ModifyUserActivity.class, menuItem(0, ModifyUserActivity.class));
		// The profile form shows the logged-in administrator's user name.
		assertEquals(BackendStandIn.ADMIN, text(a, R.id.tx_username));
		type(a, R.id.et_nickname, "Boss");
		type(a, R.id.et_phone, "13800000000");
		type(a, R.id.et_remark, "night shift");
		a.findViewById(R.id.btn_regist).performClick();
		// The form finishes after the save; the nickname is then read from the local detail and
		// the other fields from the backend.
		waitForFinish(a);
		assertEquals("Boss", sharepf.readUserDetail().get("NickName"));
		JSONObject u = api("/UserInfo/FindAll", "KeyWords", BackendStandIn.ADMIN).getJSONArray("data").getJSONObject(0);
		assertEquals("13800000000", u.getString("Mobilephone"));
		assertEquals("night shift", u.getString("Remark"));
	}

	@Test
	public void changeMyPassword() throws Exception {
		ResetPasswordActivity a = start(ResetPasswordActivity.class, menuItem(1, ResetPasswordActivity.class));
		fillPasswords(a, "wrong1", "secret9", "secret9");
		a.findViewById(R.id.btn_submit).performClick();
		// A wrong old password is refused and the form stays open.
		waitFor(toastIs("Old password is wrong"));
		assertFalse(a.isFinishing());
		fillPasswords(a, BackendStandIn.ADMIN_PWD, "secret9", "secret9");
		a.findViewById(R.id.btn_submit).performClick();
		waitForFinish(a);
		assertEquals(a.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
		// errCode 0 for the new password confirms the change reached the backend.
		assertEquals(0, api("/UserInfo/Login", "UserName", BackendStandIn.ADMIN, "Pwd", "secret9").getInt("errCode"));
	}

	@Test
	public void passwordFormIsCheckedBeforeSending() throws Exception {
		loggedInAsAdmin();
		ResetPasswordActivity a = start(ResetPasswordActivity.class, new Intent(app, ResetPasswordActivity.class));
		// Each case pairs with the toast at the same index: empty old password, empty new
		// password, too-short new 12345, empty confirmation, and a confirmation that differs.
		String[][] cases = { { "", "secret9", "secret9" }, { "x", "", "" }, { "x", "12345", "12345" }, { "x", "secret9", "" },
				{ "x", "secret9", "secret8" } };
		int[] toasts = { R.string.please_input_password, R.string.please_input_new_password, R.string.newpsw_err,
				R.string.shuruquerenmima, R.string.mimabuyizhi };
		for (int i = 0; i < cases.length; i++) {
			fillPasswords(a, cases[i]);
			a.findViewById(R.id.btn_submit).performClick();
			// settle lets each click's checks run before its toast is read.
			settle();
			assertEquals(a.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
		}
		// The original password still works, so none of the five cases changed it.
		assertEquals(0, api("/UserInfo/Login", "UserName", BackendStandIn.ADMIN, "Pwd", BackendStandIn.ADMIN_PWD).getInt("errCode"));
	}

	@Test
	public void logOutClearsTheUserAndOpensLogin() throws Exception {
		ShortCutAndAreaActivity main = mainScreen();
		// Entry 2 is log out, which asks for confirmation first.
		pickUserMenu(main, 2);
		assertTrue(dialogText().contains(main.getString(R.string.want_login_out)));
		clickReyPositive();
		assertTrue(main.isFinishing());
		assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
		// Logging out clears the stored UserId to an empty string.
		assertEquals("", sharepf.readUserDetail().get("UserId"));
	}

	/** Exit kills the process (killProcess + System.exit), which would end the test JVM: checked up to its confirmation. */
	@Test
	public void exitAsksForConfirmation() throws Exception {
		ShortCutAndAreaActivity main = mainScreen();
		pickUserMenu(main, 3);
		assertTrue(dialogText().contains(main.getString(R.string.want_exit)));
		assertFalse(main.isFinishing());
	}

	@Test
	public void switchLanguageFromUserMenu() throws Exception {
		LanguageMainActicity a = start(LanguageMainActicity.class, menuItem(4, LanguageMainActicity.class));
		// Chinese is marked as current before the switch.
		assertEquals(View.VISIBLE, a.findViewById(R.id.image_zh).getVisibility());
		a.findViewById(R.id.layout_english).performClick();
		// The choice is stored as en, the app locale switches, and strings resolve in English.
		assertEquals("en", PreferenceUtil.getString("language", "zh"));
		assertEquals(Locale.ENGLISH, app.getResources().getConfiguration().locale);
		assertEquals("Log out", app.getString(R.string.login_out));
		assertEquals(ShortCutAndAreaActivity.class.getName(), nextScreen().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void switchFloorFromDrawer() throws Exception {
		// Id 0 saves a new floor in building 1 before login, so the drawer loads two floors and
		// the new one gets Id 2.
		api("/Floors/Save", "Id", "0", "BuildingId", "1", "FloorName", "Floor 2", "LcuIds", "[]");
		loggedInAsAdmin();
		ShortCutAndAreaActivity main = startMain().get();
		final ExpandableListView tree = (ExpandableListView) main.findViewById(R.id.base_list);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return tree.getExpandableListAdapter().getGroupCount() == 1;
			}
		});
		// The manager button shows for the administrator.
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_manager).getVisibility());
		tree.expandGroup(0);
		// The child view of group 0 holds the floor grid, and its view at position 1 is the new
		// floor.
		GridView floors = (GridView) tree.getExpandableListAdapter().getChildView(0, 0, true, null, tree).findViewById(R.id.gridview);
		View floor2 = floors.getAdapter().getView(1, null, floors);
		assertEquals("Floor 2", ((TextView) floor2.findViewById(R.id.tx_floor_grid_item)).getText().toString());
		floor2.findViewById(R.id.tx_floor_grid_item).performClick();
		// Tapping it selects floor 2 of building 1 and restarts the main screen.
		assertEquals(2, app.getFloorId());
		assertEquals(1, app.getBuildId());
		assertTrue(main.isFinishing());
		assertEquals(ShortCutAndAreaActivity.class.getName(), nextScreen().getComponent().getClassName());
		assertEquals(2, app.getAllBuilder().get(0).getFloors().size());
	}

	/** The drawer that loaded the buildings itself still shows them after another screen was on top. */
	@Test
	public void drawerKeepsBuildingsAfterReturning() throws Exception {
		loggedInAsAdmin();
		ActivityController<ShortCutAndAreaActivity> c = startMain();
		final ExpandableListView tree = (ExpandableListView) c.get().findViewById(R.id.base_list);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return tree.getExpandableListAdapter().getGroupCount() == 1;
			}
		});
		// A full stop and restart must not empty the drawer or the app's building list.
		c.pause().stop().restart().start().resume();
		assertEquals(1, tree.getExpandableListAdapter().getGroupCount());
		assertEquals(1, app.getAllBuilder().size());
	}

	/** An unreachable server gives code -3, which the drawer shows as a data error. */
	@Test
	public void drawerShowsDataErrorWhenServerIsDown() throws Exception {
		loggedInAsAdmin();
		// As a non-system user the manager button is hidden.
		sharepf.writeIsSysUser(false);
		// With the backend stopped, the drawer's load cannot reach the server.
		backend.stop();
		ShortCutAndAreaActivity main = startMain().get();
		assertEquals(View.GONE, main.findViewById(R.id.btn_manager).getVisibility());
		final View drawer = (View) main.findViewById(R.id.base_list).getParent();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return drawer.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(main.getString(R.string.string_data_error), ((TextView) drawer.findViewById(R.id.tx_no_data)).getText().toString());
		assertEquals(0, ((ExpandableListView) main.findViewById(R.id.base_list)).getExpandableListAdapter().getGroupCount());
	}

	// ---- helpers

	/** Opens the main screen, picks user-menu item, and returns the screen the app opened. */
	private Intent menuItem(int item, Class<? extends Activity> expected) {
		ShortCutAndAreaActivity main = mainScreen();
		pickUserMenu(main, item);
		Intent next = nextScreen();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	private ShortCutAndAreaActivity mainScreen() {
		loggedInAsAdmin();
		return startMain().get();
	}

	private void pickUserMenu(ShortCutAndAreaActivity main, int item) {
		main.findViewById(R.id.layout_user).performClick();
		ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.amorpm);
		// The menu must hold five entries; item is the position clicked.
		assertEquals(5, menu.getAdapter().getCount());
		menu.performItemClick(null, item, item);
		// idle runs what the click posts, such as the confirmation dialog or the next screen.
		idle();
	}

	/**
	 * Needs at least three values, in the order old, new and confirmation.
	 */
	private void fillPasswords(Activity a, String... v) {
		type(a, R.id.et_psw, v[0]);
		type(a, R.id.et_newpsw, v[1]);
		type(a, R.id.et_repsw, v[2]);
	}
}
