/*
 * Covers an area's settings screen and the group and scene editors behind it, under Robolectric
 * against the backend reached through api. Before each test one area holding four lights and three
 * instances is saved on floor 1 and set on the app as the current area in edit mode, so screens
 * started without extras work on it, and the area field keeps its id. Groups and scenes are seeded
 * over the backend, optionally marked as pushed with LcuInfo/GSave, then the screens are clicked
 * and typed into and the results read back through call, which fails the test on any nonzero
 * errCode. Scene preview levels are read from backend.preview for the area.
 */
package com.rentefen.smartlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentefen.smartlight.fragment.GroupFragment;
import com.rentefen.smartlight.fragment.SceneFragment;
import com.rentefen.smartlight.phoneinfo.AreaInfo;
import com.rentefen.smartlight.phoneinfo.GroupInfo;
import com.rentefen.smartlight.phoneinfo.InstanceWorkModeInfo;
import com.rey.material.widget.Switch;

import org.jalberen.view.CustomDialog;
import org.jalberen.view.NoScrollViewPager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An area's settings, its light and instance groups, and its scenes with live preview. */
public class AreaSettingsJobsTest extends AppTestBase {
	/**
	 * Set in editableArea; every group, scene and lookup in a test uses it.
	 */
	private int area;

	/** Calls the backend as another client would; returns the reply's data. */
	private JSONObject call(String path, String... kv) throws Exception {
		JSONObject r = api(path, kv);
		// The whole reply is the failure message, so a refused call shows the backend's own
		// reason.
		assertEquals(r.toString(), 0, r.getInt("errCode"));
		// Null when data is absent or not an object, so array replies are read through api
		// instead.
		return r.optJSONObject("data");
	}

	/** An area holding lights 1-4 (LED, switch, colour temperature, RGBW) and instances 1-3, opened as the main screen does. */
	@Before
	public void editableArea() throws Exception {
		loggedInAsAdmin();
		// The area's id is read from data.Id here.
		area = call("/Area/Save", "Id", "0", "FloorId", "1", "AreaName", "Room", "BGColor", "0", "UserId", "1", "AreaItems",
				"{\"Gears\":[{\"Id\":1},{\"Id\":2},{\"Id\":3},{\"Id\":4}],\"Instances\":[{\"Id\":1},{\"Id\":2},{\"Id\":3}]}").getInt("Id");
		// Pushes floor 1's areas, so the room starts saved.
		call("/LcuInfo/GSave", "Id", "1", "OType", "0");
		// Stored on the app so screens started without extras find this area.
		AreaInfo info = new AreaInfo();
		info.setId(String.valueOf(area));
		info.setAreaName("Room");
		info.setIsEdit(true);
		app.setAreaInfo(info);
	}

	private int group(String name, String gType, String detail, String members, boolean saved) throws Exception {
		// Saves a new group of the given kind with members as JSON; with saved true, GSave with
		// OType 1 on the area marks the area's groups so far as pushed.
		int id = call("/Group/Save", "Id", "0", "GroupName", name, "AreaId", String.valueOf(area), "GType", gType,
				"DetialType", detail, "ObjectId", members).getInt("Id");
		if (saved) {
			call("/LcuInfo/GSave", "Id", String.valueOf(area), "OType", "1");
		}
		return id;
	}

	private String next() {
		// Throws if no screen was started, so tests expecting none check nextScreen directly.
		return nextScreen().getComponent().getClassName();
	}

	@Test
	public void settingsOpenFromTheAreaWithTabsAddAndSave() throws Exception {
		// The work-mode screen's title button opens the settings.
		start(AllModeActivity.class).findViewById(R.id.btn_title_right).performClick();
		assertEquals(AreaAllDetailsActivity.class.getName(), next());
		// An unsaved group makes the save button appear once the screen has loaded.
		final int id = group("Lamps", "0", "6", "[{\"Id\":1}]", false);

		final AreaAllDetailsActivity a = start(AreaAllDetailsActivity.class);
		final View save = a.findViewById(R.id.btn_title_right2);
		waitFor(() -> save.getVisibility() == View.VISIBLE);
		// With a group unsaved, add on the groups tab leads to the list of new groups.
		a.findViewById(R.id.btn_title_right).performClick();
		assertEquals(AddGroupListActivity.class.getName(), next());

		a.findViewById(R.id.radio_btn2).performClick();
		assertEquals(1, ((NoScrollViewPager) a.findViewById(R.id.vPager)).getCurrentItem());
		// On the scenes tab, adding is refused while a group is unsaved.
		a.findViewById(R.id.btn_title_right).performClick();
		assertEquals(app.getString(R.string.qingxianbaocunfenzu), ShadowToast.getTextOfLatestToast());
		assertNull(nextScreen());

		a.findViewById(R.id.radio_btn1).performClick();
		// Saving uploads; the button hides when the reply comes and the group reads Saved.
		save.performClick();
		waitFor(() -> save.getVisibility() == View.GONE);
		assertTrue(call("/Group/FindById", "Id", String.valueOf(id)).getBoolean("Saved"));
		// With nothing unsaved, add opens the editors directly: the group editor on the first tab,
		// the scene editor on the second.
		a.findViewById(R.id.btn_title_right).performClick();
		assertEquals(AddGroupActivity.class.getName(), next());
		a.findViewById(R.id.radio_btn2).performClick();
		a.findViewById(R.id.btn_title_right).performClick();
		assertEquals(AddSceneActivity.class.getName(), next());
	}

	@Test
	public void lightGroupFromPickedLightsThenDeletedFromTheNewGroups() throws Exception {
		// Kept so the picker's result arrives through newIntent.
		ActivityController<AddGroupActivity> edit = startKept(AddGroupActivity.class, new Intent(app, AddGroupActivity.class));
		final AddGroupActivity g = edit.get();
		g.findViewById(R.id.btn_add).performClick();
		final SelecteGroupActivity pick = start(SelecteGroupActivity.class, nextScreen());
		final AdapterView<?> lights = (AdapterView<?>) pick.findViewById(R.id.grid_light);
		waitForCount(lights, 4);
		// Ticks the first light row.
		row(lights, 0).findViewById(R.id.layout_cb).performClick();
		pick.findViewById(R.id.btn_title_right).performClick();
		edit.newIntent(nextScreen());

		type(g, R.id.et_name, "Lamps");
		g.findViewById(R.id.btn_title_right).performClick();
		waitForFinish(g);
		assertEquals(AddGroupListActivity.class.getName(), next());
		// Id 1 is the id this test expects for the first group it makes.
		JSONObject saved = call("/Group/FindById", "Id", "1");
		assertEquals("Lamps", saved.getString("GroupName"));
		assertEquals(0, saved.getInt("GType"));
		assertEquals(6, saved.getInt("DetialType"));
		assertEquals(1, saved.getJSONArray("Items").getJSONObject(0).getInt("Id"));

		final AddGroupListActivity list = start(AddGroupListActivity.class);
		final AdapterView<?> groups = (AdapterView<?>) list.findViewById(R.id.list);
		waitFor(() -> rows(groups).getCount() == 1);
		// Deleting asks for confirmation; idle lets the dialog show before its positive button is
		// clicked.
		row(groups, 0).findViewById(R.id.item_group_delete).performClick();
		idle();
		clickReyPositive();
		waitFor(() -> rows(groups).getCount() == 0);
		// The area's Groups array is empty, so the delete reached the backend.
		assertEquals(0, call("/Area/FindById", "Id", String.valueOf(area)).getJSONArray("Groups").length());
	}

	@Test
	public void instanceGroupSendsItsTypeWorkModeAndGlobalFlag() throws Exception {
		ActivityController<AddGroupActivity> edit = startKept(AddGroupActivity.class, new Intent(app, AddGroupActivity.class));
		AddGroupActivity g = edit.get();
		// Instance row 2 alone offers three work modes.
		pickInstance(edit, 2, -1);
		assertEquals(3, workModes(g).size());
		// Another instance type gets its own work modes in the picker.
		pickInstance(edit, 1, 2);
		assertEquals(Arrays.asList(app.getString(R.string.instance_mode_3_0000_str), app.getString(R.string.instance_mode_3_0001_str)),
				workModes(g));

		// A detector group gets the first work mode unless another is picked; the global switch is on.
		assertEquals(app.getString(R.string.instance_mode_3_0000_str),
				((TextView) g.findViewById(R.id.tx_work_mode)).getText().toString());
		((Switch) g.findViewById(R.id.switche)).setChecked(true);
		type(g, R.id.et_name, "Sensors");
		g.findViewById(R.id.btn_title_right).performClick();
		waitForFinish(g);
		JSONObject saved = call("/Group/FindById", "Id", "1");
		// Row 1 is instance 2; WorkMode holds the first mode's code and IsGlobal holds "0001" from
		// the switch.
		assertEquals(2, saved.getInt("GType"));
		assertEquals(3, saved.getInt("DetialType"));
		assertEquals("0000", saved.getString("WorkMode"));
		assertEquals("0001", saved.getString("IsGlobal"));
		assertEquals(2, saved.getJSONArray("Items").getJSONObject(0).getInt("Id"));

		// Editing the saved group keeps its fields and, as it was uploaded, uploads the area's groups again.
		call("/LcuInfo/GSave", "Id", String.valueOf(area), "OType", "1");
		// GroupInfo's second argument is the group id; the editor loads the group from the
		// backend, so the name is polled.
		Intent modify = new Intent(app, AddGroupActivity.class).putExtra("group", new GroupInfo("", "1"));
		final AddGroupActivity e = start(AddGroupActivity.class, modify);
		final EditText name = (EditText) e.findViewById(R.id.et_name);
		waitFor(() -> "Sensors".equals(name.getText().toString()));
		assertTrue(((Switch) e.findViewById(R.id.switche)).isChecked());
		name.setText("Sensors 2");
		e.findViewById(R.id.btn_title_right).performClick();
		waitForFinish(e);
		saved = call("/Group/FindById", "Id", "1");
		assertEquals("Sensors 2", saved.getString("GroupName"));
		assertEquals("0001", saved.getString("IsGlobal"));
		// Saved stays true, showing the edit was uploaded.
		assertTrue(saved.getBoolean("Saved"));
	}

	/** An instance group whose type is written with a letter in hex (temperature, 0E) is saved from its editor. */
	@Test
	public void instanceGroupOfLetterHexTypeIsSavedFromItsEditor() throws Exception {
		// DetialType 14 is written 0E in hex.
		int id = group("Thermo", "2", "14", "[{\"Id\":1}]", false);
		Intent modify = new Intent(app, AddGroupActivity.class).putExtra("group", new GroupInfo("", String.valueOf(id)));
		final AddGroupActivity e = start(AddGroupActivity.class, modify);
		final EditText name = (EditText) e.findViewById(R.id.et_name);
		waitFor(() -> "Thermo".equals(name.getText().toString()));
		name.setText("Thermo 2");
		e.findViewById(R.id.btn_title_right).performClick();
		waitForFinish(e);
		JSONObject saved = call("/Group/FindById", "Id", String.valueOf(id));
		assertEquals("Thermo 2", saved.getString("GroupName"));
		// The type survives the editor's load and save unchanged as 14.
		assertEquals(14, saved.getInt("DetialType"));
	}

	/** Picks instance row on (and takes row off out of the picked ones, unless -1) in the group's picker. */
	private void pickInstance(ActivityController<AddGroupActivity> edit, int on, int off) {
		// Each pick opens a new picker from the editor's add button.
		edit.get().findViewById(R.id.btn_add).performClick();
		SelecteGroupActivity pick = start(SelecteGroupActivity.class, nextScreen());
		// The instance tab is chosen once the picker has loaded, as a user sees it.
		waitForCount((AdapterView<?>) pick.findViewById(R.id.grid_light), 4);
		// Switches to the instance tab.
		pick.findViewById(R.id.btn_right_main).performClick();
		final AdapterView<?> instances = (AdapterView<?>) pick.findViewById(R.id.grid_instance);
		waitForCount(instances, 3);
		// Unticking first leaves only row on picked.
		if (off >= 0) row(instances, off).findViewById(R.id.layout_cb).performClick();
		row(instances, on).findViewById(R.id.layout_cb).performClick();
		pick.findViewById(R.id.btn_title_right).performClick();
		// Hands the picks back to the kept editor.
		edit.newIntent(nextScreen());
	}

	/** The work modes that the group's picker offers, opened and closed again by its row. */
	private List<String> workModes(AddGroupActivity g) {
		// The first click opens the popup; the second below closes it, so each call reads a newly
		// opened list.
		g.findViewById(R.id.tx_work_mode).performClick();
		// The list inside the app's latest popup holds InstanceWorkModeInfo items.
		ListView modes = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.amorpm);
		List<String> r = new ArrayList<>();
		for (int i = 0; i < modes.getCount(); i++) r.add(((InstanceWorkModeInfo) modes.getItemAtPosition(i)).getMsg());
		g.findViewById(R.id.tx_work_mode).performClick();
		return r;
	}

	@Test
	public void sceneWithLevelsAndColourPreviewedLiveSavedByDoneThenDeleted() throws Exception {
		// Lamps holds light 1 and is pushed; the editor lists four rows, with RGBW at 2 and the
		// Lamps group at 3.
		group("Lamps", "0", "6", "[{\"Id\":1}]", true);
		final AddSceneActivity s = start(AddSceneActivity.class);
		final AdapterView<?> list = (AdapterView<?>) s.findViewById(R.id.list);
		waitForCount(list, 4);
		type(s, R.id.et_name, "Evening");
		View rgbw = row(list, 2), lamps = row(list, 3);

		s.findViewById(R.id.btn_scene_preview).performClick();
		waitFor(() -> text(s, R.id.tx_top_title).equals(app.getString(R.string.scene_preview)));
		// Entering preview starts the group's level at all zeros.
		assertEquals("00000000", level(backend.preview(area), 3));

		lamps.findViewById(R.id.edit).performClick();
		// A value that is not a number is refused with a hint, and the dialog stays open.
		CustomDialog.getEdit().setText("abc");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		assertEquals("请输入数值！", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The value is sent as 8 hex digits: 500 = 0x1F4, so 000001F4.
		CustomDialog.getEdit().setText("500");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> level(backend.preview(area), 3).equals("000001F4"));
		rgbw.findViewById(R.id.tx_light_color).performClick();
		android.app.AlertDialog colour = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) colour.findViewById(R.id.et_color)).setText("FF8000");
		colour.findViewById(R.id.btn_confirm).performClick();
		// FF8000 typed for the RGBW row appears in the preview as FE800000.
		waitFor(() -> level(backend.preview(area), 2).equals("FE800000"));

		// Back, then Cancel: leaving preview later by its own button keeps the screen open.
		s.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		s.findViewById(R.id.btn_scene_preview).performClick();
		waitFor(() -> text(s, R.id.btn_scene_preview).equals(app.getString(R.string.scene_preview)));
		assertFalse(s.isFinishing());
		s.findViewById(R.id.btn_scene_preview).performClick();
		waitFor(() -> text(s, R.id.btn_scene_preview).equals(app.getString(R.string.exit_scene_preview)));

		// Done saves the scene, clears the preview record and opens the list of new scenes.
		s.findViewById(R.id.btn_title_right).performClick();
		waitForFinish(s);
		assertNull(backend.preview(area));
		assertEquals(AddSceneListActivity.class.getName(), next());
		// Scene 1 holds both previewed values; row 3 is flagged as a group, and row 1 has 0AF00000
		// without being edited here.
		JSONArray items = call("/Scene/FindById", "AreaId", String.valueOf(area), "Id", "1").getJSONArray("SceneItems");
		assertEquals("FE800000", level(items, 2));
		assertEquals("000001F4", level(items, 3));
		assertTrue(items.getJSONObject(3).getBoolean("IsGear_Group"));
		assertEquals("0AF00000", level(items, 1));

		final AddSceneListActivity added = start(AddSceneListActivity.class);
		final AdapterView<?> scenes = (AdapterView<?>) added.findViewById(R.id.list);
		waitFor(() -> rows(scenes).getCount() == 1);
		row(scenes, 0).findViewById(R.id.item_group_delete).performClick();
		idle();
		clickReyPositive();
		waitFor(() -> rows(scenes).getCount() == 0);
		// Read through api, since the data is an array.
		assertEquals(0, api("/Scene/FindByAreaId", "AreaId", String.valueOf(area)).getJSONArray("data").length());
	}

	private void deleteRow(ExpandableListView list, int group) {
		// Builds a new group row and clicks its delete button, which works through the adapter's
		// listener.
		list.getExpandableListAdapter().getGroupView(group, false, null, list).findViewById(R.id.item_group_delete).performClick();
	}

	@Test
	public void savedGroupIsDeletedOnlyWhenNoGroupIsUnsavedThenUploaded() throws Exception {
		group("Lamps", "0", "6", "[{\"Id\":1}]", true);
		// Lamps is pushed and Sensors is not.
		group("Sensors", "2", "3", "[{\"Id\":2}]", false);
		AreaAllDetailsActivity a = start(AreaAllDetailsActivity.class);
		View page = page(a, GroupFragment.class);
		final ListView all = (ListView) page.findViewById(R.id.list_all);
		// Four lights in the all view; the instance view shows three.
		waitForCount(all, 4);
		page.findViewById(R.id.layout_all_instance).performClick();
		assertEquals(3, all.getAdapter().getCount());
		page.findViewById(R.id.layout_group_light).performClick();
		final ExpandableListView groups = (ExpandableListView) page.findViewById(R.id.list);
		assertEquals(2, groups.getExpandableListAdapter().getGroupCount());

		// Saved Lamps (row 0) can't be deleted while Sensors is unsaved.
		deleteRow(groups, 0);
		assertEquals(app.getString(R.string.must_save_data_hint), ShadowToast.getTextOfLatestToast());
		// Unsaved Sensors can, after confirming.
		deleteRow(groups, 1);
		idle();
		clickReyPositive();
		waitFor(toastIs(app.getString(R.string.delete_success_refreshing)));
		// Clicking the group view again reloads the list.
		page.findViewById(R.id.layout_group_light).performClick();
		final ExpandableListView left = (ExpandableListView) page.findViewById(R.id.list);
		waitFor(() -> left.getExpandableListAdapter().getGroupCount() == 1);
		// With nothing unsaved, the saved Lamps can go, and its deletion is uploaded.
		deleteRow(left, 0);
		idle();
		clickReyPositive();
		waitFor(toastIs(app.getString(R.string.upload_success_refreshing)));
		assertEquals(0, call("/Area/FindById", "Id", String.valueOf(area)).getJSONArray("Groups").length());
	}

	@Test
	public void savedSceneOpensToItsItemsIsEditedAndDeletedWithUpload() throws Exception {
		// One item for light 1 at level 00000064, which is 100 in decimal; GSave with OType 2
		// marks the scene pushed.
		call("/Scene/Save", "Id", "0", "AreaId", String.valueOf(area), "SceneName", "Night", "SceneItems",
				"[{\"Gear_Group\":\"1\",\"IsGear_Group\":false,\"Occupy_Group\":\"0\",\"Rotary_Group\":\"0\","
						+ "\"Switch_Group\":\"0\",\"Light_Group\":\"0\",\"Level\":\"00000064\"}]");
		call("/LcuInfo/GSave", "Id", String.valueOf(area), "OType", "2");
		AreaAllDetailsActivity a = start(AreaAllDetailsActivity.class);
		a.findViewById(R.id.radio_btn2).performClick();
		final ExpandableListView scenes = (ExpandableListView) page(a, SceneFragment.class).findViewById(R.id.list);
		waitFor(() -> scenes.getExpandableListAdapter().getGroupCount() == 1);
		scenes.expandGroup(0);
		waitFor(() -> scenes.getExpandableListAdapter().getChildrenCount(0) == 1);
		// The child row shows the level in decimal, ending in 100.
		assertTrue(((TextView) scenes.getExpandableListAdapter().getChildView(0, 0, true, null, scenes)
				.findViewById(R.id.tx_level)).getText().toString().endsWith("100"));

		// Edit on the scene's row opens the editor for this scene.
		scenes.getExpandableListAdapter().getGroupView(0, true, null, scenes).findViewById(R.id.item_group_edit).performClick();
		final AddSceneActivity s = start(AddSceneActivity.class, nextScreen());
		final AdapterView<?> list = (AdapterView<?>) s.findViewById(R.id.list);
		waitForCount(list, 4);
		View led = row(list, 0);
		// Row 0 is light 1 showing 100.
		assertEquals("100", ((TextView) led.findViewById(R.id.edit)).getText().toString());
		// add raises it by one: 101 = 0x65, stored as 00000065.
		led.findViewById(R.id.add).performClick();
		s.findViewById(R.id.btn_title_right).performClick();
		waitForFinish(s);
		JSONObject scene = call("/Scene/FindById", "AreaId", String.valueOf(area), "Id", "1");
		// Editing a saved scene uploads again, so Saved stays true.
		assertTrue(scene.getBoolean("Saved"));
		assertEquals("00000065", level(scene.getJSONArray("SceneItems"), 0));

		// Deleting a saved scene uploads, hence the upload_success toast.
		deleteRow(scenes, 0);
		idle();
		clickReyPositive();
		waitFor(() -> scenes.getExpandableListAdapter().getGroupCount() == 0);
		assertEquals(app.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());
	}

	private static String level(JSONArray items, int i) throws Exception {
		return items.getJSONObject(i).getString("Level");
	}
}
