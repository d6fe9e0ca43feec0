/*
 * Drives the floor's area page and the area screens under Robolectric against the backend reached
 * through api, seeding areas and work modes over that API, then clicking, dragging and typing in
 * the activities and checking both the screens and what the backend returns. Areas are made on
 * floor 1 by area() and read back for floor 1 by areas(), so seeding and checks meet on the same
 * floor. The area page is the main activity's second pager tab, and areaPage waits until the grid
 * inside the ClassifyView holds one cell per area plus the add cell before any cell is touched.
 * Drags drop either on the bottom strip, to edit or delete, or on another cell, to reorder.
 */
package com.rentefen.smartlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.anarchy.classify.ClassifyView;
import com.rentefen.smartlight.phoneinfo.AreaInfo;
import com.rentefen.smartlight.phoneinfo.LightInfo;
import com.rentefen.smartlight.utils.AreaSortUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** A floor's areas, their work modes, adding/editing/deleting areas and pushing them to the LCUs. */
public class AreaJobsTest extends AppTestBase {

	@Test
	public void runAnAreaWorkMode() throws Exception {
		// Hall takes light 1; the returned id feeds the later calls and checks.
		int hall = area("Hall", "{\"Gears\":[{\"Id\":1}]}");
		// Marks floor 1's areas as saved, which keeps the submit button hidden at the check below;
		// the same call with OType 4 on the area marks the work modes made so far, so Night, made
		// after it, stays unsaved.
		api("/LcuInfo/GSave", "Id", "1", "OType", "0");
		int work = mode(hall, "Work");
		api("/LcuInfo/GSave", "Id", "" + hall, "OType", "4");
		mode(hall, "Night");
		// One area, so the page waits for two cells: Hall and the add cell.
		ShortCutAndAreaActivity main = areaPage(1);
		assertEquals(View.GONE, main.findViewById(R.id.btn_title_submit).getVisibility());
		// Opening a saved area stores its id on the app before the work-mode screen starts, and
		// that screen is then started without extras.
		cell(main, 0).performClick();
		assertEquals(AllModeActivity.class.getName(), nextScreen().getComponent().getClassName());
		assertEquals("" + hall, app.getAreaId());
		final AllModeActivity a = start(AllModeActivity.class);
		assertEquals("Hall", text(a, R.id.tx_top_title));
		final AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.list);
		waitForCount(grid, 2);
		// Position 1 is Night, made after the push, so running it is refused with a toast;
		// position 0 is Work, which runs and is flagged IsRunning on the backend.
		grid.performItemClick(null, 1, 1);
		assertEquals(a.getString(R.string.moshiweitijiao), ShadowToast.getTextOfLatestToast());
		grid.performItemClick(null, 0, 0);
		waitFor(toastIs(a.getString(R.string.upload_success)));
		assertTrue(modes(hall).getJSONObject(0).getBoolean("IsRunning"));
		assertEquals(work, modes(hall).getJSONObject(0).getInt("Id"));
	}

	/** Coming back to the work modes of an area deleted meanwhile shows the data error and an empty grid. */
	@Test
	public void workModesOfADeletedAreaAreClearedOnReturn() throws Exception {
		int hall = area("Hall", "{\"Gears\":[{\"Id\":1}]}");
		mode(hall, "Work");
		// Login comes after seeding, and the current area is set by hand as the area page would
		// set it.
		loggedInAsAdmin();
		AreaInfo info = new AreaInfo();
		info.setId("" + hall);
		info.setAreaName("Hall");
		app.setAreaInfo(info);
		// The controller is kept so the lifecycle can be driven after the area is deleted.
		ActivityController<AllModeActivity> modes = startKept(AllModeActivity.class, new Intent(app, AllModeActivity.class));
		final AllModeActivity a = modes.get();
		final AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.list);
		waitForCount(grid, 1);
		// The area is deleted behind the open screen, as another client would.
		api("/Area/Delete", "Id", "" + hall);
		// Leaving and coming back runs the restart path, which reloads the modes and meets the
		// deleted area.
		modes.pause().stop().restart().start().resume();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return a.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(a.getString(R.string.string_data_error), text(a, R.id.tx_no_data));
		assertEquals(0, grid.getCount());
	}

	@Test
	public void addAnAreaWithItsLightsAndDriversThenSaveIt() throws Exception {
		// With no areas the only cell is the add cell, so cell 0 opens AddAreaActivity.
		ShortCutAndAreaActivity main = areaPage(0);
		cell(main, 0).performClick();
		Intent next = nextScreen();
		assertEquals(AddAreaActivity.class.getName(), next.getComponent().getClassName());
		// Kept so the picker's result can reach this already open screen through newIntent.
		ActivityController<AddAreaActivity> add = startKept(AddAreaActivity.class, next);
		add.get().findViewById(R.id.btn_add).performClick();
		SelectLightAndInstance_Area_Activity pick = start(SelectLightAndInstance_Area_Activity.class, nextScreen());
		final AdapterView<?> lights = (AdapterView<?>) pick.findViewById(R.id.grid_light);
		// With no areas yet all four lights are free, and two device rows are listed.
		waitForCount(lights, 4);
		check(lights.getAdapter(), 0);
		AdapterView<?> devices = (AdapterView<?>) pick.findViewById(R.id.list_device);
		assertEquals(2, devices.getAdapter().getCount());
		// The device row is built on its own to reach its inner grid and tick its first instance.
		View device = devices.getAdapter().getView(0, null, devices);
		check(((AdapterView<?>) device.findViewById(R.id.grid)).getAdapter(), 0);
		// Confirming finishes the picker and hands the ticked light and instance on in the next
		// intent.
		pick.findViewById(R.id.btn_title_right).performClick();
		assertTrue(pick.isFinishing());
		topOfTask(AddAreaActivity.class);
		add.newIntent(nextScreen());
		// Exactly the one picked light and one picked instance now show in the add screen.
		assertEquals(1, ((AdapterView<?>) add.get().findViewById(R.id.grid_light)).getAdapter().getCount());
		assertEquals(1, ((AdapterView<?>) add.get().findViewById(R.id.grid_instance)).getAdapter().getCount());
		type(add.get(), R.id.et_name, "Office");
		// Saving stores the area with Saved false and moves on to AddAreaListActivity, where the
		// push happens.
		add.get().findViewById(R.id.btn_title_right).performClick();
		waitForFinish(add.get());
		assertEquals(AddAreaListActivity.class.getName(), nextScreen().getComponent().getClassName());
		JSONObject office = areas().getJSONObject(0);
		assertEquals("Office", office.getString("AreaName"));
		assertFalse(office.getBoolean("Saved"));
		// The stored items are light 1 and instance 1, the ones ticked in the picker.
		JSONObject items = api("/Area/FindById", "Id", office.getString("Id")).getJSONObject("data");
		assertEquals(1, items.getJSONArray("GearList").getJSONObject(0).getInt("Id"));
		assertEquals(1, items.getJSONArray("InstanceList").getJSONObject(0).getInt("Id"));

		AddAreaListActivity list = start(AddAreaListActivity.class);
		final AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.list);
		waitForCount(rows, 3); // header, the unsaved area, footer
		// The list's title button pushes the pending areas, after which Saved is true.
		list.findViewById(R.id.btn_title_right).performClick();
		waitForFinish(list);
		assertTrue(areas().getJSONObject(0).getBoolean("Saved"));
	}

	@Test
	public void editingASavedAreaPushesItAgain() throws Exception {
		int hall = area("Hall", "{\"Gears\":[{\"Id\":1}]}");
		// Hall is pushed, so it may be edited.
		api("/LcuInfo/GSave", "Id", "1", "OType", "0");
		ShortCutAndAreaActivity main = areaPage(1);
		// 0.25 of the width drops in the edit half of the bottom strip.
		drag(main, 0, 0.25f);
		AddAreaActivity a = start(AddAreaActivity.class, nextScreen());
		// The editor loads the area's items asynchronously; the name is checked only after its one
		// light shows.
		waitForCount((AdapterView<?>) a.findViewById(R.id.grid_light), 1);
		assertEquals("Hall", text(a, R.id.et_name));
		type(a, R.id.et_name, "Great hall");
		a.findViewById(R.id.btn_title_right).performClick();
		waitForFinish(a);
		JSONObject saved = areas().getJSONObject(0);
		assertEquals("Great hall", saved.getString("AreaName"));
		assertTrue(saved.getBoolean("Saved"));
		// Editing a saved area keeps its id and pushes again, so Saved stays true instead of
		// starting false as a new area does.
		assertEquals(hall, saved.getInt("Id"));
	}

	@Test
	public void deleteASavedAreaByDraggingIt() throws Exception {
		area("Hall", "{\"Gears\":[{\"Id\":1}]}");
		area("Store", "{\"Gears\":[{\"Id\":2}]}");
		// Both areas exist before the push, so both are saved and either may be deleted.
		api("/LcuInfo/GSave", "Id", "1", "OType", "0");
		final ShortCutAndAreaActivity main = areaPage(2);
		// 0.75 of the width drops in the delete half, which asks for confirmation first.
		drag(main, 0, 0.75f);
		assertTrue(dialogText().contains(main.getString(R.string.delete_hint)));
		clickReyPositive();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// Two cells remain: Store and the add cell.
				return grid(main).getAdapter().getItemCount() == 2;
			}
		});
		assertEquals(1, areas().length());
		assertEquals("Store", areas().getJSONObject(0).getString("AreaName"));
		// Light 1 is freed: its AreaId goes back to 0.
		assertEquals(0, api("/Gear/FindById", "Id", "1").getJSONObject("data").getInt("AreaId"));
	}

	@Test
	public void pushPendingAreasToTheLcus() throws Exception {
		// Hall is never pushed, so the submit button shows.
		area("Hall", "{\"Gears\":[{\"Id\":1}]}");
		final ShortCutAndAreaActivity main = areaPage(1);
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_title_submit).getVisibility());
		main.findViewById(R.id.btn_title_submit).performClick();
		waitFor(toastIs(main.getString(R.string.upload_success)));
		assertTrue(areas().getJSONObject(0).getBoolean("Saved"));
		// The button hides only after the upload's reply, so it is polled.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return main.findViewById(R.id.btn_title_submit).getVisibility() == View.GONE;
			}
		});
	}

	/** Unsaved areas can't be opened; saved ones can't be deleted or edited while another is unsaved; unsaved ones can, and once gone the save button hides and saved ones can be edited. */
	@Test
	public void unsavedAreaRules() throws Exception {
		area("Hall", "{\"Gears\":[{\"Id\":1}]}");
		api("/LcuInfo/GSave", "Id", "1", "OType", "0");
		// Hall is pushed before Store is made, so Hall is saved and Store is not.
		area("Store", "{\"Gears\":[{\"Id\":2}]}");
		final ShortCutAndAreaActivity main = areaPage(2);
		// Cell 1 is the unsaved Store, which can't be opened.
		cell(main, 1).performClick();
		assertEquals(main.getString(R.string.area_not_save), ShadowToast.getTextOfLatestToast());
		assertNull(nextScreen());
		// While Store is unsaved, Hall can be neither deleted nor edited; each drop shows the hint
		// and opens nothing.
		drag(main, 0, 0.75f);
		assertEquals(main.getString(R.string.must_save_data_hint), ShadowToast.getTextOfLatestToast());
		drag(main, 0, 0.25f);
		assertEquals(main.getString(R.string.must_save_data_hint), ShadowToast.getTextOfLatestToast());
		assertNull(nextScreen());
		// The unsaved Store itself can still be edited, and deleted after confirming.
		drag(main, 1, 0.25f);
		assertEquals(AddAreaActivity.class.getName(), nextScreen().getComponent().getClassName());
		drag(main, 1, 0.75f);
		clickReyPositive();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return grid(main).getAdapter().getItemCount() == 2;
			}
		});
		assertEquals(1, areas().length());
		assertTrue(areas().getJSONObject(0).getBoolean("Saved"));
		assertEquals(View.GONE, main.findViewById(R.id.btn_title_submit).getVisibility());
		// With Store gone nothing is unsaved, so Hall is editable again.
		drag(main, 0, 0.25f);
		assertEquals(AddAreaActivity.class.getName(), nextScreen().getComponent().getClassName());
	}

	/** The picker lists free items and, when editing, the area's own (checked); search filters by name or SN. */
	@Test
	public void pickerListsFreeAndOwnItems() throws Exception {
		// Hall holds light 1 and instance 2 and Store holds light 2, so a new area sees two of the
		// four lights.
		int hall = area("Hall", "{\"Gears\":[{\"Id\":1}],\"Instances\":[{\"Id\":2}]}");
		area("Store", "{\"Gears\":[{\"Id\":2}]}");
		loggedInAsAdmin();
		final SelectLightAndInstance_Area_Activity add = start(SelectLightAndInstance_Area_Activity.class);
		final AdapterView<?> lights = (AdapterView<?>) add.findViewById(R.id.grid_light);
		waitForCount(lights, 2);
		assertEquals(1, ((AdapterView<?>) add.findViewById(R.id.list_device)).getAdapter().getCount());
		// Editing Hall adds its own light 1 to the free two, listed first and ticked; the device
		// list also grows by one for the area's instance.
		AreaInfo info = new AreaInfo();
		info.setId("" + hall);
		LightInfo mine = new LightInfo();
		mine.setId(1);
		info.setAllLight(Arrays.asList(mine));
		final SelectLightAndInstance_Area_Activity edit = start(SelectLightAndInstance_Area_Activity.class,
				new Intent(app, SelectLightAndInstance_Area_Activity.class).putExtra("AreaInfo", info));
		final AdapterView<?> own = (AdapterView<?>) edit.findViewById(R.id.grid_light);
		waitForCount(own, 3);
		assertTrue(((LightInfo) own.getAdapter().getItem(0)).isCheck());
		assertFalse(((LightInfo) own.getAdapter().getItem(1)).isCheck());
		assertEquals(2, ((AdapterView<?>) edit.findViewById(R.id.list_device)).getAdapter().getCount());
		// "rgbw" matches one light and no device; an empty search brings back all three lights.
		type(edit, R.id.et_search_name, "rgbw");
		edit.findViewById(R.id.btn_search).performClick();
		assertEquals(1, own.getAdapter().getCount());
		assertEquals(0, ((AdapterView<?>) edit.findViewById(R.id.list_device)).getAdapter().getCount());
		type(edit, R.id.et_search_name, "");
		edit.findViewById(R.id.btn_search).performClick();
		assertEquals(3, own.getAdapter().getCount());
	}

	@Test
	public void addAreaNeedsANameAndItems() throws Exception {
		loggedInAsAdmin();
		AddAreaActivity a = start(AddAreaActivity.class);
		a.findViewById(R.id.btn_title_right).performClick();
		assertEquals(a.getString(R.string.toast_no_name), ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_name, "Office");
		a.findViewById(R.id.btn_title_right).performClick();
		// The name check comes first; with a name given, the missing items are reported instead
		// and nothing is stored.
		settle();
		assertEquals(a.getString(R.string.addarea_toast_no_data), ShadowToast.getTextOfLatestToast());
		assertEquals(0, areas().length());
	}

	/** The stored order wins, areas gone since are dropped and new ones go last; a move is stored. */
	@Test
	public void areaOrderIsKeptAcrossLoads() throws Exception {
		// Each stored group holds one area by id: 3, 1, 7 and a blank one.
		AreaSortUtil.save(groups("3", "1", "7", ""), app);
		ShortCutAndAreaActivity main = areaPageWith("A", "B", "C");
		// The expected order assumes ids 1, 2, 3 for A, B, C: stored 3 then 1 gives C, A; 7
		// matches nothing and is dropped; B, not stored, goes after them; the blank last name is
		// the add cell.
		assertEquals(Arrays.asList("C", "A", "B", ""), names(main));
		// An int target picks the cell-to-cell overload: C moves from 0 onto cell 2, giving A, B,
		// C.
		drag(main, 0, 2);
		assertEquals(Arrays.asList("A", "B", "C", ""), names(main));
		// A new page reads the order stored by that move.
		ShortCutAndAreaActivity again = start(ShortCutAndAreaActivity.class);
		again.vPager.setCurrentItem(1);
		waitForCells(again, 4);
		assertEquals(Arrays.asList("A", "B", "C", ""), names(again));
	}

	// ---- helpers

	private int area(String name, String items) throws Exception {
		// Saves a new area (Id 0) on floor 1 for user 1 with the given items JSON; the new id is
		// read from data.id.
		return api("/Area/Save", "Id", "0", "FloorId", "1", "UserId", "1", "AreaName", name, "BGColor", "2", "AreaItems", items)
				.getJSONObject("data").getInt("id");
	}

	private int mode(int area, String name) throws Exception {
		// Saves a new work mode in the area; unlike area(), its id is read from data.Id.
		return api("/WorkMode/Save", "Id", "0", "AreaId", "" + area, "WorkModeName", name, "CMode", "0001", "BGColor", "1")
				.getJSONObject("data").getInt("Id");
	}

	private JSONArray areas() throws Exception {
		// Floor 1's areas with their work modes; tests take index 0 as the first area made.
		return api("/Area/FindAreaWorkModeById", "Id", "1", "UserId", "1").getJSONArray("data");
	}

	private JSONArray modes(int area) throws Exception {
		return api("/WorkMode/FindByAreaId", "AreaId", "" + area).getJSONArray("data");
	}

	/**
	 * Logs in, opens the main activity, turns to the area tab (index 1) and waits for one cell per
	 * area plus the add cell.
	 */
	private ShortCutAndAreaActivity areaPage(int areas) {
		loggedInAsAdmin();
		ShortCutAndAreaActivity main = startMain().get();
		main.vPager.setCurrentItem(1);
		waitForCells(main, areas + 1);
		return main;
	}

	private ShortCutAndAreaActivity areaPageWith(String... names) throws Exception {
		// Empty items, so the areas hold no lights or instances.
		for (String n : names) area(n, "{}");
		return areaPage(names.length);
	}

	private static ClassifyView classify(ShortCutAndAreaActivity main) {
		// Drag coordinates are relative to this view.
		return (ClassifyView) main.areaListFragment.getView().findViewById(R.id.classify_view);
	}

	private static RecyclerView grid(ShortCutAndAreaActivity main) {
		// The grid is taken as the ClassifyView's first child.
		return (RecyclerView) classify(main).getChildAt(0);
	}

	private void waitForCells(final ShortCutAndAreaActivity main, final int n) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Each poll idles the main looper 20 ms so layout can run; requiring childCount as
				// well as itemCount means every cell has a laid-out view, so cell() and names()
				// get a non-null view holder.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				RecyclerView g = grid(main);
				return g.getAdapter().getItemCount() == n && g.getChildCount() == n;
			}
		});
	}

	private static View cell(ShortCutAndAreaActivity main, int i) {
		// Valid only for laid-out positions, which is why waitForCells runs first.
		return grid(main).findViewHolderForAdapterPosition(i).itemView;
	}

	/** Long-presses cell i and drops it at the bottom strip (fraction of the width: edit < 0.5 < delete). */
	private void drag(ShortCutAndAreaActivity main, int i, float zone) {
		ClassifyView cv = classify(main);
		// 5 px above the bottom edge lands in the drop strip; x is a fraction of the width, e.g.
		// 0.25 of a 400 px view drops at x 100.
		dragTo(main, i, cv.getWidth() * zone, cv.getHeight() - 5);
	}

	/** Long-presses cell i and drops it on the middle-edge of cell j (a move, not a merge). */
	private void drag(ShortCutAndAreaActivity main, int i, int j) {
		View target = cell(main, j);
		RecyclerView g = grid(main);
		// The grid's offset is added because cell positions are relative to the grid: with the
		// grid at (0, 50) and an 80 px cell at (200, 100), the drop is at (202, 190).
		dragTo(main, i, g.getLeft() + target.getLeft() + 2, g.getTop() + target.getTop() + target.getHeight() / 2f);
	}

	private void dragTo(ShortCutAndAreaActivity main, int i, float x, float y) {
		dragCell(classify(main), cell(main, i), x, y);
		// Idles 20 ms so the drop's effects run before the caller asserts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	private static List<String> names(ShortCutAndAreaActivity main) {
		// Labels in adapter order; the add cell reads as an empty string.
		List<String> r = new ArrayList<>();
		RecyclerView g = grid(main);
		for (int i = 0; i < g.getAdapter().getItemCount(); i++) {
			r.add(((TextView) g.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.text)).getText().toString());
		}
		return r;
	}

	private static List<List<AreaInfo>> groups(String... ids) {
		// Each id becomes its own one-area group, the shape AreaSortUtil.save takes.
		List<List<AreaInfo>> r = new ArrayList<>();
		for (String id : ids) {
			AreaInfo a = new AreaInfo();
			a.setId(id);
			r.add(new ArrayList<>(Arrays.asList(a)));
		}
		return r;
	}

	private static void check(android.widget.Adapter adapter, int i) {
		// Builds a throwaway row with no parent and clicks its checkbox area; the tick only lasts
		// if the click changes the adapter's item, which the later counts check.
		adapter.getView(i, null, null).findViewById(R.id.layout_cb).performClick();
	}
}
