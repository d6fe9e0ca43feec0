/*
 * Drives the shortcut page of ShortCutAndAreaActivity under Robolectric with taps and drags on its
 * ClassifyView cells, and checks the floor's shortcuts on the backend through floor(). seed
 * creates an area and a work mode on floor 1 and uploads both. shortcut and group add items
 * through api before openMain starts the page. Cells are found by label, and drags aim at a cell's
 * middle or left edge, or at the bottom-left zone (which opens editing) or the bottom-right zone
 * (which asks to delete). back replays returning to the page, and storedOrder tests
 * ShortCutSortUtil on its own with lists built by cells(int[][]).
 */
package com.rentefen.smartlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.anarchy.classify.ClassifyView;
import com.rentefen.smartlight.phoneinfo.ShortcutInfoAndGroup;
import com.rentefen.smartlight.utils.ShortCutSortUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/** Running, creating, editing, grouping, reordering and deleting shortcuts on the shortcut page and its screens. */
public class ShortcutJobsTest extends AppTestBase {
	/**
	 * The work mode every shortcut here runs; createsThenEditsAShortcut checks that the edited
	 * shortcut still points to it.
	 */
	private int mode;
	/**
	 * Set by openMain and kept so that back can drive the page's lifecycle.
	 */
	private ActivityController<ShortCutAndAreaActivity> main;

	/** Floor 1 gets an area with one work mode, both saved to the LCU, as a shortcut needs. */
	@Before
	public void seed() throws Exception {
		loggedInAsAdmin();
		// Here the Area/Save reply is read with a capital "Id".
		int area = api("/Area/Save", "Id", "0", "FloorId", "1", "UserId", "1", "AreaName", "Hall", "BGColor", "1",
				"AreaItems", "{}").getJSONObject("data").getInt("Id");
		mode = api("/WorkMode/Save", "Id", "0", "AreaId", "" + area, "WorkModeName", "Day", "CMode", "0001",
				"BGColor", "2").getJSONObject("data").getInt("Id");
		// Floor 1 is uploaded with OType 0 and the area with OType 4.
		api("/LcuInfo/GSave", "Id", "1", "OType", "0");
		api("/LcuInfo/GSave", "Id", "" + area, "OType", "4");
	}

	@Test
	public void runsAShortcutAndAGroupMember() throws Exception {
		shortcut("A");
		group("G", shortcut("B"), shortcut("C"));
		ShortCutAndAreaActivity m = openMain();
		// G is a single cell holding B and C; "+" is the add cell and comes last in every list
		// checked here.
		waitCells(m, "A", "G", "+");
		cell(m, "A").performClick();
		// A lone cell runs its shortcut, and the upload-success toast shows the run went through.
		waitFor(() -> app.getString(R.string.upload_success).equals(ShadowToast.getTextOfLatestToast()));
		// Only A is marked "*", meaning IsRunning on the server.
		assertEquals("[A*] G[B,C]", floor());

		// A group cell opens its detail screen instead of running anything.
		cell(m, "G").performClick();
		idle();
		ShortCutGroupDetailActivity d = start(ShortCutGroupDetailActivity.class, nextScreen());
		assertNotNull(d.findViewById(R.id.rootView).getBackground());
		waitCells(d, "B", "C", "+");
		cell(d, "C").performClick();
		// After C runs, A is no longer marked as running.
		waitFor(() -> floor().equals("[A] G[B,C*]"));
	}

	@Test
	public void createsThenEditsAShortcut() throws Exception {
		ShortCutAndAreaActivity m = openMain();
		waitCells(m, "+");
		cell(m, "+").performClick();
		AddShortCutActivity add = start(AddShortCutActivity.class, nextScreen());
		ListView modes = (ListView) add.findViewById(R.id.list);
		// Tapping Hall expands the area to show its modes; Day's checkbox is fetched here so its
		// state can be read after the row tap.
		tapRow(modes, "Hall");
		CheckBox day = (CheckBox) row(modes, "Day").findViewById(R.id.cb);
		add.findViewById(R.id.btn_image).performClick();
		((GridView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.grid))
				.performItemClick(null, 3, 3);
		((EditText) add.findViewById(R.id.et_name)).setText("Morning");
		row(modes, "Day").performClick();
		assertTrue(day.isChecked());
		add.findViewById(R.id.btn_title_right).performClick();
		waitFor(add::isFinishing);
		assertEquals("[Morning]", floor());
		JSONObject saved = api("/ShortCut/FindAll", "Id", "1").getJSONArray("data").getJSONObject(0)
				.getJSONArray("GroupItems").getJSONObject(0);
		assertEquals("3", saved.getString("BGColor"));

		back();
		waitCells(m, "Morning", "+");
		// Dropping on the bottom-left zone reopens AddShortCutActivity for this shortcut.
		dragToZone(m, "Morning", true);
		AddShortCutActivity edit = start(AddShortCutActivity.class, nextScreen());
		modes = (ListView) edit.findViewById(R.id.list);
		tapRow(modes, "Hall");
		// The edit screen comes up with the saved mode already ticked.
		assertTrue(((CheckBox) row(modes, "Day").findViewById(R.id.cb)).isChecked());
		((EditText) edit.findViewById(R.id.et_name)).setText("Evening");
		edit.findViewById(R.id.btn_title_right).performClick();
		waitFor(edit::isFinishing);
		assertEquals("[Evening]", floor());
		// The edit kept the shortcut's id and its link to the seeded mode.
		assertEquals(mode, api("/ShortCut/FindById", "Id", "" + saved.getInt("Id")).getJSONObject("data")
				.getJSONArray("WorkModes").getJSONObject(0).getInt("Id"));
	}

	@Test
	public void groupsRenamesTakesOutReordersAndDeletes() throws Exception {
		shortcut("A");
		shortcut("B");
		shortcut("C");
		ShortCutAndAreaActivity m = openMain();
		waitCells(m, "A", "B", "C", "+");
		// Dropped on the middle of B, A merges with it into a new group with the unnamed title,
		// which is placed after C.
		dragOnto(m, "A", "B", true);
		String unnamed = app.getString(R.string.weimingming);
		waitCells(m, "C", unnamed, "+");
		assertEquals("[C] " + unnamed + "[A,B]", floor());

		// The group sent to the edit zone opens SelecteShoutCutActivity listing all three
		// shortcuts.
		dragToZone(m, unnamed, true);
		SelecteShoutCutActivity pick = start(SelecteShoutCutActivity.class, nextScreen());
		GridView grid = (GridView) pick.findViewById(R.id.list);
		waitFor(() -> grid.getCount() == 3);
		((EditText) pick.findViewById(R.id.et_name)).setText("Night");
		// Tapping A, a member, takes it out of the group, which is renamed Night.
		row(grid, "A").performClick();
		pick.findViewById(R.id.btn_title_right).performClick();
		waitFor(pick::isFinishing);
		// Ungrouped shortcuts sit in a group with an empty name; freed A now comes before C.
		assertEquals("[A,C] Night[B]", floor());

		back();
		waitCells(m, "A", "C", "Night", "+");
		// Dropped near A's left edge instead of its middle, Night moves in front of A rather than
		// merging.
		dragOnto(m, "Night", "A", false);
		waitCells(m, "Night", "A", "C", "+");
		// The new order still holds after the page reloads on return.
		back();
		waitCells(m, "Night", "A", "C", "+");

		// The bottom-right zone asks for confirmation before C is deleted.
		dragToZone(m, "C", false);
		clickReyPositive();
		waitCells(m, "Night", "A", "+");

		cell(m, "Night").performClick();
		idle();
		// Kept so that newIntent can later deliver the rename result to this detail screen.
		ActivityController<ShortCutGroupDetailActivity> detail = startKept(ShortCutGroupDetailActivity.class, nextScreen());
		ShortCutGroupDetailActivity d = detail.get();
		waitCells(d, "B", "+");
		cell(d, "+").performClick();
		// Parcelled so the rename screen works on copies of the extras, not the detail screen's
		// objects.
		SelecteShoutCutActivity rename = start(SelecteShoutCutActivity.class, parcelled(nextScreen()));
		waitForCount((GridView) rename.findViewById(R.id.list), 2);
		((EditText) rename.findViewById(R.id.et_name)).setText("Late");
		rename.findViewById(R.id.btn_title_right).performClick();
		waitForFinish(rename);
		// The rename comes back to the detail screen as a new intent, which must update its title.
		detail.newIntent(nextScreen());
		assertEquals("Late", text(d, R.id.tx_top_title));
		cell(d, "+").performClick();
		// Reopening the rename screen shows Late, so the detail screen passes on the new name.
		assertEquals("Late", text(start(SelecteShoutCutActivity.class, parcelled(nextScreen())), R.id.et_name));
		waitCells(d, "B", "+");
		dragToZone(d, "B", false);
		// In the detail screen, deleting uses a plain AlertDialog, pressed directly.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(d::isFinishing);
		// Deleting the group's last shortcut deletes the group too, and its progress dialog goes with the screen.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("[A]", floor());
	}

	/** The add cell is never dragged or dropped on; groups and non-system users never merge. */
	@Test
	public void cellsThatMayBeDraggedAndMerged() throws Exception {
		shortcut("A");
		group("G", shortcut("B"));
		ShortCutAndAreaActivity m = openMain();
		waitCells(m, "A", "G", "+");
		// Sending "+" to the delete zone opens no dialog at all.
		dragToZone(m, "+", false);
		assertNull(ShadowDialog.getLatestDialog());
		dragOnto(m, "A", "+", true);
		waitCells(m, "A", "G", "+");
		// A dropped on "+" neither moves nor merges, and no shortcut JSON gets stored.
		assertEquals("", sharepf.readShortCutJson());

		// A group dropped on a cell's middle only moves in front of it and does not merge.
		dragOnto(m, "G", "A", true);
		waitCells(m, "G", "A", "+");
		settle();
		assertEquals("[A] G[B]", floor());

		// As a non-system user, merging and deleting are both refused, and the server keeps the
		// same shortcuts.
		sharepf.writeIsSysUser(false);
		dragOnto(m, "A", "G", true);
		waitCells(m, "A", "G", "+");
		dragToZone(m, "A", false);
		settle();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals("[A] G[B]", floor());
	}

	/** A reload that the server refuses leaves only the add cell on the shortcut page, not the old cells. */
	@Test
	public void failedReloadLeavesOnlyTheAddCell() throws Exception {
		shortcut("A");
		ShortCutAndAreaActivity m = openMain();
		waitCells(m, "A", "+");
		// With floor 1 gone, the reload that runs on return is refused by the server.
		api("/Floors/Delete", "Id", "1");
		back();
		settle();
		assertEquals(Arrays.asList("+"), cells(m));
	}

	/** The stored order keeps known cells and group members in place, drops gone ones, appends new ones. */
	@Test
	public void storedOrder() {
		// Saved order: 5[2,3], 1, 9, and the add cell. The fresh list has 1, 4, 5[2,3,6] and 7[8].
		// 5 and 1 keep their saved places, 6 joins the end of group 5, 9 is dropped, then 7[8] and
		// 4 follow.
		ShortCutSortUtil.save(cells(new int[][] {{5, 2, 3}, {0, 1}, {0, 9}, {}}), app, true);
		List<List<ShortcutInfoAndGroup>> fresh = cells(new int[][] {{0, 1}, {0, 4}, {5, 2, 3, 6}, {7, 8}});
		assertEquals("5:2,3,6 0:1 7:8 0:4", text(ShortCutSortUtil.getShortCutSort(app, fresh)));

		// A saved member order of 6,3,2 overrides the fresh 2,3,6, both in the detail list and
		// inside the page order.
		ShortCutSortUtil.saveGroupDetils(cells(new int[][] {{5, 6, 3, 2}}).get(0), app);
		List<ShortcutInfoAndGroup> members = cells(new int[][] {{5, 2, 3, 6}}).get(0);
		assertEquals("5:6,3,2", text(Arrays.asList(ShortCutSortUtil.getGroupDeatilsSort(members, app))));
		assertEquals("5:6,3,2 0:1", text(ShortCutSortUtil.getShortCutSort(app, cells(new int[][] {{0, 1}, {5, 2, 3, 6}}))));
		// A cell saved with ids 1 and 9 gives back only 1, the one still present.
		ShortCutSortUtil.save(cells(new int[][] {{0, 1, 9}, {}}), app, true);
		assertEquals("0:1", text(ShortCutSortUtil.getShortCutSort(app, cells(new int[][] {{0, 1}}))));
	}

	/** The intent as the next screen gets it on a phone: through a parcel, so its extras are copies. */
	private static Intent parcelled(Intent intent) {
		Parcel p = Parcel.obtain();
		try {
			intent.writeToParcel(p, 0);
			// Rewinds the parcel so reading starts where writing began; recycle in finally runs
			// even if reading throws.
			p.setDataPosition(0);
			return Intent.CREATOR.createFromParcel(p);
		} finally {
			p.recycle();
		}
	}

	/** Rows {groupId, ids...}; an empty row is the add cell. */
	private static List<List<ShortcutInfoAndGroup>> cells(int[][] rows) {
		List<List<ShortcutInfoAndGroup>> r = new ArrayList<>();
		for (int[] row : rows) {
			List<ShortcutInfoAndGroup> cell = new ArrayList<>();
			// Math.max(…, 2) makes an empty row still yield one item with group 0 and id 0. Other
			// rows yield one item per id after the leading group id.
			for (int i = 1; i < Math.max(row.length, 2); i++) {
				ShortcutInfoAndGroup s = new ShortcutInfoAndGroup();
				s.setGroupId(row.length == 0 ? 0 : row[0]);
				s.setId(row.length == 0 ? 0 : row[i]);
				cell.add(s);
			}
			r.add(cell);
		}
		return r;
	}

	private static String text(List<List<ShortcutInfoAndGroup>> cells) {
		StringBuilder b = new StringBuilder();
		for (List<ShortcutInfoAndGroup> cell : cells) {
			// Each cell becomes "group:id,id", with the group taken from its first item and cells
			// separated by spaces; {{5,2,3},{0,1}} gives "5:2,3 0:1".
			b.append(b.length() == 0 ? "" : " ").append(cell.get(0).getGroupId()).append(':');
			for (int i = 0; i < cell.size(); i++) b.append(i == 0 ? "" : ",").append(cell.get(i).getId());
		}
		return b.toString();
	}

	private ShortCutAndAreaActivity openMain() {
		main = startMain();
		return main.get();
	}

	/** Back on the shortcut page from another screen. */
	private void back() {
		// Replays the lifecycle of leaving the page for another screen and coming back, which
		// reloads the cells.
		main.pause().stop().restart().start().resume();
	}

	private ViewGroup classify(Activity a) {
		// On the main activity the cells live in the shortcut fragment; other screens are searched
		// from the whole window.
		View root = a instanceof ShortCutAndAreaActivity ? ((ShortCutAndAreaActivity) a).shortcutFragment.getView()
				: a.getWindow().getDecorView();
		return (ClassifyView) root.findViewById(R.id.classify_view);
	}

	/** Labels of the cells in order, "+" for the add cell. */
	private List<String> cells(Activity a) {
		return cellLabels(classify(a));
	}

	private void waitCells(Activity a, String... labels) {
		waitFor(() -> cells(a).equals(Arrays.asList(labels)));
	}

	private View cell(Activity a, String label) {
		// Child 0 of ClassifyView is its RecyclerView, and a label's place in cells(a) is used as
		// the child index.
		return ((RecyclerView) classify(a).getChildAt(0)).getChildAt(cells(a).indexOf(label));
	}

	private void dragOnto(Activity a, String from, String to, boolean middle) {
		View target = cell(a, to), grid = classify(a).getChildAt(0);
		// Coordinates are in ClassifyView's space: the grid's offset plus the target's horizontal
		// centre, or 2 px in from its left edge when middle is false, and always the target's
		// vertical centre.
		drag(a, from, grid.getLeft() + (middle ? (target.getLeft() + target.getRight()) / 2f : target.getLeft() + 2),
				grid.getTop() + (target.getTop() + target.getBottom()) / 2f);
	}

	private void dragToZone(Activity a, String from, boolean edit) {
		ViewGroup cv = classify(a);
		// 10 px in from the left edge for the edit zone, from the right edge otherwise, and always
		// 10 px above the bottom.
		drag(a, from, edit ? 10 : cv.getWidth() - 10, cv.getHeight() - 10);
	}

	private void drag(Activity a, String from, float x, float y) {
		dragCell(classify(a), cell(a, from), x, y);
	}

	/** The row of a list or grid whose text view shows label, once it is there. */
	private View row(ViewGroup list, String label) {
		View[] found = new View[1];
		waitFor(() -> {
			// Each poll advances the main looper by 20 ms so the rows can lay out; if several rows
			// match, the last one wins.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			for (int i = 0; i < list.getChildCount(); i++) {
				TextView t = (TextView) list.getChildAt(i).findViewById(R.id.text);
				CheckBox cb = (CheckBox) list.getChildAt(i).findViewById(R.id.cb);
				// A row matches on its R.id.text label or on its checkbox label.
				if (t != null && label.equals(t.getText().toString()) || cb != null && label.equals(cb.getText().toString()))
					found[0] = list.getChildAt(i);
			}
			return found[0] != null;
		});
		return found[0];
	}

	private void tapRow(ListView list, String label) {
		View v = row(list, label);
		int position = list.getPositionForView(v);
		// Passes the row's real position and id, so the list's item listener runs just as for a
		// tap.
		list.performItemClick(v, position, list.getItemIdAtPosition(position));
	}

	private int shortcut(String name) throws Exception {
		return api("/ShortCut/Save", "Id", "0", "ShortCutName", name, "FloorId", "1", "BGColor", "1",
				"WorkModeItem", "[{\"Id\":" + mode + "}]").getJSONObject("data").getInt("Id");
	}

	private void group(String name, int... ids) throws Exception {
		JSONArray members = new JSONArray();
		// Member ids are sent as strings.
		for (int id : ids) members.put(new JSONObject().put("Id", "" + id));
		api("/ShortCut/SaveToGroup", "Id", "0", "GroupName", name, "ShortCuts", members.toString());
	}

	/** The floor's shortcuts as the server keeps them: "GroupName[Name,...]", running ones with "*". */
	private String floor() throws Exception {
		// FindAll with Id 1 returns floor 1's groups, with ungrouped shortcuts in a group whose
		// name is empty.
		JSONArray groups = api("/ShortCut/FindAll", "Id", "1").getJSONArray("data");
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < groups.length(); i++) {
			JSONArray items = groups.getJSONObject(i).getJSONArray("GroupItems");
			b.append(i == 0 ? "" : " ").append(groups.getJSONObject(i).getString("GroupName")).append('[');
			for (int j = 0; j < items.length(); j++) {
				JSONObject s = items.getJSONObject(j);
				b.append(j == 0 ? "" : ",").append(s.getString("ShortCutName")).append(s.getBoolean("IsRunning") ? "*" : "");
			}
			b.append(']');
		}
		return b.toString();
	}
}
