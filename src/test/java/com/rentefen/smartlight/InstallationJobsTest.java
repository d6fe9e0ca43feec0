/*
 * Exercises the installation screens: the building and floor lists, floor creation with LCU
 * selection, and the LCU, light, device and instance editors. Each result is checked both on
 * screen and by reading the backend back through its API. Tests log in as administrator, start or
 * keep activities and click through them. They then wait for backend state or adapter contents to
 * change rather than reading them at once. Controllers are kept where one screen hands its result
 * to another through a new intent. editLight and save let the light tests open an editor for one
 * gear and block until a field is stored.
 */
package com.rentefen.smartlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rentefen.smartlight.phoneinfo.BuildInfo;
import com.rentefen.smartlight.phoneinfo.DeviceInfo;
import com.rentefen.smartlight.phoneinfo.LcuInfo;
import com.rentefen.smartlight.phoneinfo.LightInfo;
import com.rentefen.smartlight.utils.JsonUtils;

import org.jalberen.view.CustomDialog;
import org.jalberen.view.MySliderView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Buildings, floors and their LCUs; an LCU's lights, devices and instances. */
public class InstallationJobsTest extends AppTestBase {

	/** The data of the backend's reply, read as another client would. */
	private Object data(String path, String... kv) throws Exception {
		// Returns the data field of the reply; callers cast it to the JSON type they expect.
		return api(path, kv).get("data");
	}

	private JSONArray buildings() throws Exception {
		// Empty keywords list every building.
		return (JSONArray) data("/Building/FindAll", "KeyWords", "");
	}

	@Test
	public void buildingsAreAddedRenamedAndDeleted() throws Exception {
		loggedInAsAdmin();
		BuildMainActivity a = start(BuildMainActivity.class, new Intent(app, BuildMainActivity.class).putExtra("main", true));
		ListView list = (ListView) a.findViewById(R.id.list);
		// The backend starts with one building.
		waitForCount(list, 1);

		a.findViewById(R.id.btn_top_add).performClick();
		// Add opens a popup whose name field and save button are found on the same activity.
		type(a, R.id.et_pop_name, "Annex");
		a.findViewById(R.id.btn_pop_save).performClick();
		waitForCount(list, 2);
		// The new building is second in the backend's list.
		assertEquals("Annex", buildings().getJSONObject(1).getString("BuildingName"));

		// Edit mode must be on before a row's edit and delete buttons are used.
		a.findViewById(R.id.btn_top_edit).performClick();
		row(list, 1).findViewById(R.id.item_group_edit).performClick();
		assertEquals("Annex", text(a, R.id.et_pop_name));
		type(a, R.id.et_pop_name, "North wing");
		a.findViewById(R.id.btn_pop_save).performClick();
		// The rename is awaited on the backend because the save does not complete within the
		// click.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return buildings().getJSONObject(1).getString("BuildingName").equals("North wing");
			}
		});

		row(list, 1).findViewById(R.id.item_group_delete).performClick();
		// idle lets the confirmation dialog appear before its positive button is clicked.
		idle();
		clickReyPositive();
		waitForCount(list, 1);
		assertEquals(1, buildings().length());
	}

	@Test
	public void floorGetsTheLcusPickedForItIsRenamedAndDeleted() throws Exception {
		loggedInAsAdmin();
		// A kept controller lets this screen be paused and stopped, then resumed later while other
		// screens run in between.
		ActivityController<BuildMainActivity> main = startKept(BuildMainActivity.class, new Intent(app, BuildMainActivity.class));
		BuildMainActivity a = main.get();
		ListView list = (ListView) a.findViewById(R.id.list);
		waitForCount(list, 1);

		// The add button of the first building opens the floor form, and the main screen is
		// stopped as it would be behind it.
		row(list, 0).findViewById(R.id.item_group_add).performClick();
		main.pause().stop();
		ActivityController<AddFloorAndLcuActivity> add = startKept(AddFloorAndLcuActivity.class, nextScreen());
		type(add.get(), R.id.et_name, "Floor 2");
		add.get().findViewById(R.id.btn_add).performClick();
		SelectLCUActivity select = start(SelectLCUActivity.class, nextScreen());
		// The LCU grid is the second child of the list container.
		final GridView grid = (GridView) ((ViewGroup) select.findViewById(R.id.list)).getChildAt(1);
		// Two LCUs are offered for the new floor; the backend read below shows that row 0 is LCU
		// 2.
		waitForCount(grid, 2);
		row(grid, 0).performClick();
		select.findViewById(R.id.btn_title_right).performClick();
		assertTrue(select.isFinishing());
		// Delivers the selector's result intent to the kept floor form, which then lists the one
		// chosen LCU.
		add.newIntent(nextScreen());
		assertEquals(1, ((GridView) add.get().findViewById(R.id.list)).getAdapter().getCount());
		add.get().findViewById(R.id.btn_title_right).performClick();
		final AddFloorAndLcuActivity added = add.get();
		// The floor form finishes once the floor is stored.
		waitForFinish(added);
		JSONArray floors = buildings().getJSONObject(0).getJSONArray("Floors");
		assertEquals("Floor 2", floors.getJSONObject(1).getString("FloorName"));
		// The new floor got Id 2, and LCU 2 is recorded on it.
		JSONArray lcus = (JSONArray) data("/Floors/FindLcuByFloorId", "Id", "2");
		assertEquals("LCU 2", lcus.getJSONObject(0).getString("LcuName"));

		// Restarting the main screen reloads the building, which now has two floors.
		main.restart().start().resume();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((BuildInfo) list.getAdapter().getItem(0)).getFloors().size() == 2;
			}
		});
		ListView floorList = (ListView) row(list, 0).findViewById(R.id.grid);
		// Tapping floor 2's row opens the edit form, which loads its one LCU.
		row(floorList, 1).findViewById(R.id.layout).performClick();
		ActivityController<AddFloorAndLcuActivity> editing = startKept(AddFloorAndLcuActivity.class, nextScreen());
		final AddFloorAndLcuActivity edit = editing.get();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((GridView) edit.findViewById(R.id.list)).getAdapter().getCount() == 1;
			}
		});
		// LCU 2, now on this floor, is no longer offered but stays chosen beside the free LCU 3.
		edit.findViewById(R.id.btn_add).performClick();
		// The selector offers two LCUs: the free LCU 3 and, at position 1, LCU 2, which the floor
		// already has.
		SelectLCUActivity again = start(SelectLCUActivity.class, nextScreen());
		final GridView grid2 = (GridView) ((ViewGroup) again.findViewById(R.id.list)).getChildAt(1);
		waitForCount(grid2, 2);
		assertEquals("LCU 2", ((LcuInfo) grid2.getAdapter().getItem(1)).getLcuName());
		again.findViewById(R.id.btn_title_right).performClick();
		// Passing the selection back and renaming the floor keeps LCU 2 on it, as the backend read
		// after the save confirms.
		editing.newIntent(nextScreen());
		type(edit, R.id.et_name, "Floor 2b");
		edit.findViewById(R.id.btn_title_right).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return buildings().getJSONObject(0).getJSONArray("Floors").getJSONObject(1).getString("FloorName").equals("Floor 2b");
			}
		});

		assertEquals("LCU 2", ((JSONArray) data("/Floors/FindLcuByFloorId", "Id", "2")).getJSONObject(0).getString("LcuName"));

		// The selected floor 1 goes; back then selects the first floor left.
		a.findViewById(R.id.btn_top_edit).performClick();
		row(floorList, 0).findViewById(R.id.item_delete).performClick();
		idle();
		clickReyPositive();
		// Deleting the selected floor resets the app's floor id to -1.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return app.getFloorId() == -1;
			}
		});
		assertEquals(1, buildings().getJSONObject(0).getJSONArray("Floors").length());
		// Back then selects the remaining floor, Id 2, and opens the main screen.
		a.onBackPressed();
		assertEquals(2, app.getFloorId());
		assertEquals(ShortCutAndAreaActivity.class.getName(), nextScreen().getComponent().getClassName());
	}

	private JSONObject gear(int id) throws Exception {
		return (JSONObject) data("/Gear/FindById", "Id", String.valueOf(id));
	}

	@Test
	public void floorsLcusLightsDevicesAndInstancesAreShownSearchedAndEdited() throws Exception {
		loggedInAsAdmin();
		// Features is set on gear 2 before any screen loads the gear data.
		api("/Gear/Save", "Id", "2", "Features", "0009");
		BuildMainActivity main = start(BuildMainActivity.class);
		ListView list = (ListView) main.findViewById(R.id.list);
		waitForCount(list, 1);
		// The device-list button of the first floor opens that LCU's lights and devices.
		row((ListView) row(list, 0).findViewById(R.id.grid), 0).findViewById(R.id.btn_device_list).performClick();
		final DeviceListActivity d = start(DeviceListActivity.class, nextScreen());
		final GridView lights = (GridView) d.findViewById(R.id.grid_light);
		final ListView devices = (ListView) d.findViewById(R.id.list_device);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Four lights and two devices come from the first LCU.
				return lights.getAdapter().getCount() == 4 && devices.getAdapter().getCount() == 2;
			}
		});
		final TextView lcu = (TextView) d.findViewById(R.id.tx_lcu);
		// The LCU label is its name followed by its address in parentheses.
		assertEquals("LCU 1(02:00:00:00:00:01)", lcu.getText().toString());

		// A search for rgbw keeps one light and no device, and the empty device list shows its
		// no-data view.
		type(d, R.id.et_search_name, "rgbw");
		d.findViewById(R.id.btn_search).performClick();
		assertEquals(1, lights.getAdapter().getCount());
		assertEquals(0, devices.getAdapter().getCount());
		assertEquals(View.VISIBLE, d.findViewById(R.id.nodata2).getVisibility());
		// Upper-case BUTTON still finds the Button panel, so the search ignores case.
		type(d, R.id.et_search_name, "BUTTON");
		d.findViewById(R.id.btn_search).performClick();
		assertEquals(0, lights.getAdapter().getCount());
		assertEquals("Button panel", ((DeviceInfo) devices.getAdapter().getItem(0)).getDeviceName());
		// An empty search restores both full lists before the editors are used.
		type(d, R.id.et_search_name, "");
		d.findViewById(R.id.btn_search).performClick();

		d.findViewById(R.id.btn_lcu_edit).performClick();
		EditLcuActivity editLcu = start(EditLcuActivity.class, nextScreen());
		assertEquals("3", ((TextView) editLcu.findViewById(R.id.tx_pop_lcu_cfcs)).getText().toString());
		// The version text joins two labels with major version 1 and revision 0.
		assertEquals(app.getString(R.string.zhubanbenhao) + 1 + app.getString(R.string.xiudingbanbenhao) + 0, text(editLcu, R.id.tx_pop_lcu_sv));
		type(editLcu, R.id.et_pop_lcu, "Main LCU");
		((MySliderView) editLcu.findViewById(R.id.pos_lcu_mlzxcs)).setValue(40);
		// Slider value 40 is saved as four-digit hex 0028 in ExecuteTimeout, and Retry is saved as
		// 0003, matching the 3 shown.
		editLcu.findViewById(R.id.btn_lcu_save).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The LCU label changes once the save has come back.
				return lcu.getText().toString().startsWith("Main LCU");
			}
		});
		JSONObject saved = ((JSONArray) data("/Floors/FindLcuByFloorId", "Id", "1")).getJSONObject(0);
		assertEquals("0028", saved.getString("ExecuteTimeout"));
		assertEquals("0003", saved.getString("Retry"));

		lights.performItemClick(null, 0, 0);
		// Light row 0 is gear 1, whose name is read back below.
		EditLightActivity light = start(EditLightActivity.class, waitForNextScreen());
		// The recognition request must report success before the light is renamed.
		light.findViewById(R.id.btn_win_recognition).performClick();
		waitFor(toastIs(app.getString(R.string.qingqiuchenggong)));
		type(light, R.id.et_pop_light, "Hall");
		light.findViewById(R.id.btn_win_save).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((LightInfo) lights.getAdapter().getItem(0)).getGearName().equals("Hall");
			}
		});
		assertEquals("Hall", gear(1).getString("GearName"));

		// Device row 1's name opens its editor; its mode and controller fields must show the
		// asserted texts and its IEC 62386 field must not be empty.
		row(devices, 1).findViewById(R.id.text).performClick();
		EditDeviceActivity device = start(EditDeviceActivity.class, nextScreen());
		assertEquals(app.getString(R.string.biaozhunmoshi), text(device, R.id.tx_pop_device_yxms));
		assertEquals(app.getString(R.string.nothing), text(device, R.id.tx_pop_device_yykzqcz));
		assertNotEquals(app.getString(R.string.nodata), text(device, R.id.tx_pop_device_iec62386));
		type(device, R.id.et_pop_device, "Hall sensor");
		device.findViewById(R.id.btn_device_save).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((DeviceInfo) devices.getAdapter().getItem(1)).getDeviceName().equals("Hall sensor");
			}
		});

		((GridView) row(devices, 1).findViewById(R.id.grid)).performItemClick(null, 0, 0);
		// The first instance of device row 1 is instance Id 2 on the backend.
		EditInstanceActivity instance = start(EditInstanceActivity.class, waitForNextScreen());
		type(instance, R.id.et_pop_instance, "Door");
		instance.findViewById(R.id.btn_instance_save).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((DeviceInfo) devices.getAdapter().getItem(1)).getAllInstanceInfo().get(0).getInstanceName().equals("Door");
			}
		});
		assertEquals("Door", ((JSONObject) data("/Instance/FindById", "Id", "2")).getString("InstanceName"));

		// A rescan ends the device list, whose content then changes.
		lights.performItemClick(null, 1, 0);
		final EditLightActivity rescan = start(EditLightActivity.class, waitForNextScreen());
		String no = app.getString(R.string.no_str);
		// The features text has one line per feature, with no_str before those the gear lacks and
		// an empty line after the third.
		assertEquals(app.getString(R.string.zhichifuzaicuowuchaxun) + "\n" + app.getString(R.string.zhichimenxiantiaojie) + "\n" + no
				+ app.getString(R.string.zhichiguzhangqiehuan) + "\n\n" + no + app.getString(R.string.zhichixitonggonglvceliang) + "\n"
				+ no + app.getString(R.string.zhichiwulixuanze) + "\n", text(rescan, R.id.tx_light_7_tz));
		// Confirming the scan dialog starts the rescan.
		rescan.findViewById(R.id.btn_scan).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Each poll moves the main looper clock on by 500 ms so delayed work runs; both
				// the editor and the device list must end.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
				return rescan.isFinishing() && d.isFinishing();
			}
		});
	}

	/** EditLightActivity as the device list opens it for gear id. */
	private EditLightActivity editLight(int id) throws Exception {
		// The light extra is the gear's backend JSON converted by JsonUtils.getLight, and lcuId is
		// fixed at 1.
		return start(EditLightActivity.class, new Intent(app, EditLightActivity.class)
				.putExtra("light", JsonUtils.getLight(gear(id))).putExtra("lcuId", 1));
	}

	private MySliderView slider(Activity a, int id) {
		return (MySliderView) a.findViewById(id);
	}

	/** Saves and returns the gear as the backend then holds it, once key has the value. */
	private JSONObject save(Activity a, final int id, final String key, final String value) throws Exception {
		// The click only starts the save; the loop polls the backend until key holds value, then
		// returns a fresh read for further checks.
		a.findViewById(R.id.btn_win_save).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return gear(id).getString(key).equals(value);
			}
		});
		return gear(id);
	}

	@Test
	public void lightSaveSendsTheFieldsOfItsTypeAsFourDigitHex() throws Exception {
		loggedInAsAdmin();
		// Gear 1 is the LED; every saved value is four-digit upper-case hex, for example level 100
		// saved as 0064.
		EditLightActivity led = editLight(1);
		((RadioButton) led.findViewById(R.id.pop_rdo_tgqx_1)).setChecked(true);
		((RadioButton) led.findViewById(R.id.pop_rdo_yn)).setChecked(true);
		slider(led, R.id.pop_pos_kstgsj).setValue(8);
		slider(led, R.id.pop_pos_sj).setValue(100);
		// Waiting for MoveLight 00C8, which is 200, shows the save has landed before the other
		// fields are read.
		JSONObject g = save(led, 1, "MoveLight", "00C8");
		assertEquals("0001", g.getString("DimmingCurve"));
		assertEquals("0064", g.getString("Actual"));
		assertEquals("0080", g.getString("OMode"));
		assertEquals("0007", g.getString("RateMove"));
		assertEquals("00FE", g.getString("Full"));

		// Gear 2 takes a different set of fields; FaultLocking 001E marks that its save has
		// landed.
		EditLightActivity relay = editLight(2);
		slider(relay, R.id.pop_pos_gzfbsj).setValue(3);
		slider(relay, R.id.pop_pos_sxjtmx).setValue(255);
		g = save(relay, 2, "FaultLocking", "001E");
		assertEquals("00FF", g.getString("UplinkSwitch"));
		assertEquals("0000", g.getString("DownBreak"));

		// Colour temperature: the coolest must stay above the warmest (2800 K), 65535 means "not set".
		EditLightActivity ct = editLight(3);
		// A coolest value equal to the warmest, 2800, is refused with zl_zn_err.
		slider(ct, R.id.pop_pos_light_8_sw_zlsw).setValue(2800);
		ct.findViewById(R.id.btn_win_save).performClick();
		assertEquals(app.getString(R.string.zl_zn_err), ShadowToast.getTextOfLatestToast());
		slider(ct, R.id.pop_pos_light_8_sw_zlsw).setValue(6000);
		slider(ct, R.id.pop_pos_light_8_sw_sjsw).setValue(5000);
		slider(ct, R.id.pop_pos_light_8_sw_jdsw).setValue(8001);
		// 5000 K is awaited as 1388 and 6000 K comes back as 1770; FaultColorTemp 0AF0 is 2800,
		// and ChargingColorTemp FFFF is the not-set 65535.
		g = save(ct, 3, "ActualColorTemp", "1388");
		assertEquals("FFFF", g.getString("ChargingColorTemp"));
		assertEquals("0AF0", g.getString("FaultColorTemp"));
		assertEquals("1770", g.getString("CoolColorTemp"));
		assertEquals("1964", g.getString("PhysicsCoolColorTemp"));

		// RGBW: a picked colour gets white 00 and each 255 channel is sent as 254.
		EditLightActivity rgbw = editLight(4);
		// The colour field opens a picker dialog with a hex input.
		rgbw.findViewById(R.id.tx_light_8_rgb_sjscz_bg).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) picker.findViewById(R.id.et_color)).setText("FF8000");
		picker.findViewById(R.id.btn_confirm).performClick();
		// FF8000 becomes FE, 80, 00 plus white 00, giving FE800000, while ChargingColor stays
		// FFFFFF00.
		g = save(rgbw, 4, "ActualColor", "FE800000");
		assertEquals("FFFFFF00", g.getString("ChargingColor"));
	}

	/** With no physical minimum on record, tapping the actual level opens its input box and takes the typed level. */
	@Test
	public void actualLevelIsTypedInWhenThePhysicalMinimumIsUnknown() throws Exception {
		loggedInAsAdmin();
		// An empty PhysicalMinimum is stored for gear 1 before the editor loads it.
		api("/Gear/Save", "Id", "1", "PhysicalMinimum", "");
		EditLightActivity led = editLight(1);
		assertEquals(app.getString(R.string.nodata), text(led, R.id.tx_light_wlzxld));
		led.findViewById(R.id.tx_sj).performClick();
		// CustomDialog exposes its edit field statically, so the level is typed into the open
		// input box.
		CustomDialog.getEdit().setText("100");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		assertEquals("100", text(led, R.id.tx_sj));
	}

	/** Colour temperature with no physical coldest and warmest on record: both show 65535 with their note and are saved as FFFF. */
	@Test
	public void emptyPhysicalColourTemperatureBoundsShowAndSaveAsNotSet() throws Exception {
		loggedInAsAdmin();
		// Both physical bounds of gear 3 are cleared before the editor reads them.
		api("/Gear/Save", "Id", "3", "PhysicsCoolColorTemp", "", "PhysicsWarmColorTemp", "");
		EditLightActivity ct = editLight(3);
		assertEquals("65535", text(ct, R.id.tx_light_8_sw_wlzlsw));
		assertEquals("65535", text(ct, R.id.tx_light_8_sw_wlznsw));
		assertEquals(View.VISIBLE, ct.findViewById(R.id.tx_light_8_sw_wlzlsw_msg).getVisibility());
		assertEquals(View.VISIBLE, ct.findViewById(R.id.tx_light_8_sw_wlznsw_msg).getVisibility());
		// Saving stores PhysicsCoolColorTemp as FFFF, and PhysicsWarmColorTemp must be FFFF too.
		assertEquals("FFFF", save(ct, 3, "PhysicsCoolColorTemp", "FFFF").getString("PhysicsWarmColorTemp"));
	}
}
