/*
 * Drives the schedule and work-mode screens under Robolectric against the backend reached through
 * api, then reads back what was stored with FindByAreaId posts. setUpArea logs in as admin, pins
 * the default zone to GMT+08:00, creates the Hall area with one Morning scene and puts that area
 * on the app object, and restoreZone puts the old zone back. Each test walks an Add screen, then
 * its list screen, then a tab of the area details page. Helpers pick popup rows and time wheels,
 * and post fails the test on any nonzero errCode.
 */
package com.rentefen.smartlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentefen.smartlight.fragment.PatternFragment;
import com.rentefen.smartlight.fragment.ScheduleFragment;
import com.rentefen.smartlight.phoneinfo.AreaInfo;
import com.rentefen.smartlight.phoneinfo.PatternInfo;
import com.wheel.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;


/**
 * Schedules of scenes by time, and fixed and weekly work modes, from their Add screens to
 * the area's schedule and work-mode tabs, against the backend stand-in. The phone runs at UTC+8.
 */
public class ScheduleAndWorkModeJobsTest extends AppTestBase {
	/**
	 * Default zone saved before each test so that restoreZone can put it back; otherwise later
	 * tests in the same JVM would also run at UTC+8.
	 */
	private TimeZone zone;
	/**
	 * Ids the backend gave the Hall area and its Morning scene; stored items are compared against
	 * them.
	 */
	private int area, scene;

	@Before
	public void setUpArea() throws Exception {
		loggedInAsAdmin();
		zone = TimeZone.getDefault();
		// A fixed offset makes the clock conversion deterministic: 07:30:15 local must come out as
		// 23:30:15 UTC.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
		// This reply is read with a lowercase "id" key, while saved reads "Id".
		area = ((JSONObject) post("/Area/Save", "Id", "0", "FloorId", "1", "AreaName", "Hall", "AreaItems",
				"{\"Instances\":[1]}")).getInt("id");
		// Uploaded with OType 2, so the scene popup lists Morning at row 0, which pickInPopup(0)
		// selects later.
		scene = saved(2, "/Scene/Save", "SceneName", "Morning", "SceneItems", "[]");
		AreaInfo info = new AreaInfo();
		info.setId(String.valueOf(area));
		info.setAreaName("Hall");
		// The screens are started without an intent naming the area, so they get it from the app
		// object, and this must be set before any of them start.
		app.setAreaInfo(info);
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void scheduleIsAddedModifiedAndDeleted() throws Exception {
		final AddScheduleActivity add = start(AddScheduleActivity.class);
		settle();
		// btn_add opens the row window whose scene popup, time dialog and btn_win_save are used
		// next.
		click(add, R.id.btn_add);
		click(add, R.id.tx_pop_scene);
		pickInPopup(0);
		pickTime(add, 7, 30, 15);
		click(add, R.id.btn_win_save);
		((EditText) add.findViewById(R.id.et_name)).setText("Workday");
		click(add, R.id.btn_title_right);
		waitFor(add::isFinishing);
		// 07:30:15 at UTC+8 is 23:30:15 UTC of the day before, 84615 s
		JSONObject item = schedule().getJSONArray("Items").getJSONObject(0);
		// The existing figure of 84615 s is 0x14A87, padded to eight hex digits.
		assertEquals("00014A87", item.getString("Clock"));
		assertEquals(scene, item.getInt("Id"));

		// nextScreen is the intent the finished Add screen launched, so the list opens with what
		// Add passed on.
		final AddScheduleListActivity list = start(AddScheduleListActivity.class, nextScreen());
		final ListView rows = list.findViewById(R.id.list);
		waitFor(() -> rows(rows).getCount() == 1);
		row(rows, 0).findViewById(R.id.item_group_edit).performClick();
		ModifyScheduleActivity modify = start(ModifyScheduleActivity.class, nextScreen());
		settle();
		View first = row(modify.findViewById(R.id.list), 0);
		// The list converts back to local time: 84615 s UTC plus 8 h wraps past midnight to
		// 07:30:15.
		assertEquals("07:30:15", ((TextView) first.findViewById(R.id.tx_time)).getText().toString());
		first.performClick();
		// 08:00:00 at UTC+8 is 00:00:00 UTC, so the stored Clock below is zero.
		pickTime(modify, 8, 0, 0);
		click(modify, R.id.btn_win_save);
		click(modify, R.id.btn_title_right);
		waitFor(modify::isFinishing);
		assertEquals("00000000", schedule().getJSONArray("Items").getJSONObject(0).getString("Clock"));

		// Saving from the list sets the schedule's Saved flag, which the next assertion reads.
		list.findViewById(R.id.btn_title_right).performClick();
		waitFor(list::isFinishing);
		assertTrue(schedule().getBoolean("Saved"));
		AreaAllDetailsActivity details = start(AreaAllDetailsActivity.class);
		// radio_btn3 switches the details page to the ScheduleFragment tab.
		click(details, R.id.radio_btn3);
		final ExpandableListView tab = page(details, ScheduleFragment.class).findViewById(R.id.list);
		waitFor(() -> tab.getExpandableListAdapter().getGroupCount() == 1);
		ExpandableListAdapter groups = tab.getExpandableListAdapter();
		// Child (0,0) is the only row of the only schedule; it shows the edited time.
		assertEquals("08:00:00", ((TextView) groups.getChildView(0, 0, true, null, tab)
				.findViewById(R.id.tx_time)).getText().toString());
		groups.getGroupView(0, false, null, tab).findViewById(R.id.item_group_delete).performClick();
		// idle lets the confirm dialog appear before clickReyPositive presses its positive button.
		idle();
		clickReyPositive();
		waitFor(() -> tab.getExpandableListAdapter().getGroupCount() == 0);
		assertEquals(0, ((JSONArray) post("/Schedule/FindByAreaId", "AreaId", "" + area)).length());
	}

	@Test
	public void scheduleNeedsNameRowsAndScenes() throws Exception {
		AddScheduleActivity add = start(AddScheduleActivity.class);
		settle();
		// Each refused save is fixed one step at a time to reach the next toast: first the name,
		// then a row, then a scene for that row.
		click(add, R.id.btn_title_right);
		assertEquals(app.getString(R.string.qingshururichengmingcheng), ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_name)).setText("Empty");
		click(add, R.id.btn_title_right);
		assertEquals(app.getString(R.string.qingtianjiachangjing), ShadowToast.getTextOfLatestToast());
		click(add, R.id.btn_add);
		// Saving the row window with no scene picked gives the choose-scene toast.
		click(add, R.id.btn_win_save);
		assertEquals(app.getString(R.string.qingxuanzechangjing), ShadowToast.getTextOfLatestToast());
		settle();
		// None of the refused attempts reached the backend.
		assertEquals(0, ((JSONArray) post("/Schedule/FindByAreaId", "AreaId", "" + area)).length());
	}

	@Test
	public void fixedModeIsCreatedRunAndDeleted() throws Exception {
		// The group is uploaded with OType 1, so the switch popup lists it at row 1, as the
		// ModeSwitch1 check confirms.
		int group = saved(1, "/Group/Save", "GroupName", "Door", "GType", "2", "DetialType", "1", "ObjectId", "[1]");
		final AddPatternActivity add = start(AddPatternActivity.class);
		click(add, R.id.tx_pop_scene);
		settle();
		pickInPopup(0);
		click(add, R.id.tx_switch_1);
		settle();
		pickInPopup(1);
		((EditText) add.findViewById(R.id.et_name)).setText("Meeting");
		click(add, R.id.btn_title_right);
		waitFor(add::isFinishing);
		JSONObject mode = mode();
		assertEquals("0001", mode.getString("CMode"));
		assertEquals(scene, mode.getInt("Sunday"));
		// The scene lands in Sunday, while Monday, Saturday and ModeSwitch2 stay 0; summing them
		// checks all three at once.
		assertEquals(0, mode.getInt("Monday") + mode.getInt("Saturday") + mode.getInt("ModeSwitch2"));
		assertEquals(group, mode.getInt("ModeSwitch1"));

		final AddPatternListActivity list = start(AddPatternListActivity.class, nextScreen());
		final ListView rows = list.findViewById(R.id.list);
		waitFor(() -> rows(rows).getCount() == 1);
		list.findViewById(R.id.btn_title_right).performClick();
		waitFor(list::isFinishing);
		AreaAllDetailsActivity details = start(AreaAllDetailsActivity.class);
		click(details, R.id.radio_btn4);
		final ExpandableListView tab = page(details, PatternFragment.class).findViewById(R.id.list_fixed);
		waitFor(() -> tab.getExpandableListAdapter().getGroupCount() == 1);
		ExpandableListAdapter modes = tab.getExpandableListAdapter();
		// btn_open sits on the group header, and the run only shows on the backend, so IsRunning
		// is polled.
		modes.getGroupView(0, false, null, tab).findViewById(R.id.btn_open).performClick();
		waitFor(() -> mode().getBoolean("IsRunning"));
		// In this tab, delete sits on the child row, not on the group header as in the schedule
		// tab.
		modes.getChildView(0, 0, true, null, tab).findViewById(R.id.btn_delete).performClick();
		idle();
		clickReyPositive();
		waitFor(() -> tab.getExpandableListAdapter().getGroupCount() == 0);
		assertEquals(0, ((JSONArray) post("/WorkMode/FindByAreaId", "AreaId", "" + area)).length());
	}

	@Test
	public void weeklyModeNeedsAScheduleEachDayAndKeepsThemWhenEdited() throws Exception {
		// Saved in this order, Workday is row 0 and Weekend is row 1 of the schedule popup.
		int[] schedules = { saved(3, "/Schedule/Save", "ScheduleName", "Workday", "ScheduleItems", "[]"),
				saved(3, "/Schedule/Save", "ScheduleName", "Weekend", "ScheduleItems", "[]") };
		AddPatternActivity add = start(AddPatternActivity.class);
		click(add, R.id.pattern_week);
		((EditText) add.findViewById(R.id.et_name)).setText("Office");
		// Saving before any day has a schedule is refused with this toast.
		click(add, R.id.btn_title_right);
		assertEquals(app.getString(R.string.please_selecte_schedule), ShadowToast.getTextOfLatestToast());
		ListView days = add.findViewById(R.id.list);
		// Rows 0 and 6 are Sunday and Saturday, as the assertions below show, and get Weekend; the
		// five other rows get Workday.
		for (int day = 0; day < 7; day++) {
			row(days, day).findViewById(R.id.tx_child_schedule).performClick();
			settle();
			pickInPopup(day == 0 || day == 6 ? 1 : 0);
		}
		click(add, R.id.btn_title_right);
		waitFor(add::isFinishing);
		JSONObject mode = mode();
		assertEquals("0002", mode.getString("CMode"));
		assertEquals(schedules[1], mode.getInt("Sunday"));
		assertEquals(schedules[0], mode.getInt("Wednesday"));
		assertEquals(schedules[1], mode.getInt("Saturday"));

		// startKept keeps the controller so the list can be stopped while the edit runs and
		// restarted afterwards.
		ActivityController<AddPatternListActivity> list = startKept(AddPatternListActivity.class, nextScreen());
		final ListView rows = list.get().findViewById(R.id.list);
		waitFor(() -> rows(rows).getCount() == 1);
		row(rows, 0).findViewById(R.id.item_group_edit).performClick();
		// Mirrors the list going into the background while the edit screen is in front.
		list.pause().stop();
		AddPatternActivity edit = start(AddPatternActivity.class, nextScreen());
		assertEquals(app.getString(R.string.modify_weekmode),
				((TextView) edit.findViewById(R.id.tx_top_title)).getText().toString());
		((EditText) edit.findViewById(R.id.et_name)).setText("Office 2");
		click(edit, R.id.btn_title_right);
		waitFor(edit::isFinishing);
		JSONObject edited = mode();
		assertEquals("Office 2", edited.getString("WorkModeName"));
		// Same Id: the edit updated the mode instead of adding one, and the untouched days kept
		// their schedules.
		assertEquals(mode.getInt("Id"), edited.getInt("Id"));
		assertEquals(schedules[0], edited.getInt("Monday"));
		// Editing does not mark the mode Saved.
		assertFalse(edited.getBoolean("Saved"));
		// On return the list must show the new name, so it reloads from the backend on restart.
		list.restart().resume();
		waitFor(() -> rows(rows).getCount() == 1 && ((PatternInfo) rows(rows).getItem(0)).getWorkModeName().equals("Office 2"));
	}

	private JSONObject schedule() throws Exception {
		// Index 0 is the area's first schedule; each test here creates only one schedule for the
		// area.
		return ((JSONArray) post("/Schedule/FindByAreaId", "AreaId", "" + area)).getJSONObject(0);
	}

	private JSONObject mode() throws Exception {
		return ((JSONArray) post("/WorkMode/FindByAreaId", "AreaId", "" + area)).getJSONObject(0);
	}

	private void pickInPopup(int position) {
		// Every popup used here holds its list under R.id.amorpm.
		ListView list = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.amorpm);
		// Clicks through the adapter's own view for that position, and idle lets the click handler
		// run.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** Turns the wheels of the time dialog and confirms it. */
	private void pickTime(Activity screen, int hour, int minute, int second) {
		click(screen, R.id.btn_pop_selecte_time);
		// The time dialog is the latest AlertDialog shown after btn_pop_selecte_time.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) dialog.findViewById(R.id.hourwheel)).setCurrentItem(hour);
		((WheelView) dialog.findViewById(R.id.minutewheel)).setCurrentItem(minute);
		((WheelView) dialog.findViewById(R.id.secondwheel)).setCurrentItem(second);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Saves an item of the area and uploads that kind (GSave OType) so that pickers offer it. */
	private int saved(int oType, String path, String... fields) throws Exception {
		// "Id" "0" and the area id go first as name/value pairs, then the caller's fields; every
		// new item in these tests is sent with Id 0.
		String[] all = new String[fields.length + 4];
		System.arraycopy(new String[] { "Id", "0", "AreaId", "" + area }, 0, all, 0, 4);
		System.arraycopy(fields, 0, all, 4, fields.length);
		// Save replies are read with a capital "Id".
		int id = ((JSONObject) post(path, all)).getInt("Id");
		post("/LcuInfo/GSave", "Id", "" + area, "OType", "" + oType);
		return id;
	}

	private Object post(String path, String... fields) throws Exception {
		JSONObject reply = api(path, fields);
		// A nonzero errCode fails with the server's msg as the message; data may be an object or
		// an array, so callers cast it.
		assertEquals(reply.optString("msg"), 0, reply.getInt("errCode"));
		return reply.get("data");
	}
}
