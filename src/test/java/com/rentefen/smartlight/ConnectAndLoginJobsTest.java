package com.rentefen.smartlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.rentefen.smartlight.service.DeleteService;
import com.rey.material.widget.CheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.UncheckedIOException;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.BackendStandIn;

/** Starting and connecting, setting the server address, and logging in. */
public class ConnectAndLoginJobsTest extends AppTestBase {

	@Test
	public void startDiscoversTheServerChecksThePhoneAndLogsInAutomatically() throws Exception {
		approvedUser("zhang3", "secret1");
		backend.addPhone(ANDROID_ID, 1);
		sharepf.writeUser("zhang3", "secret1", true, true);
		sharepf.writeServiceUrl("");
		sharepf.writeAutoConn(true);
		wifiConnected();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The package's launcher intent must resolve to InitActicity, so the start below is the
		// one a user would get.
		assertEquals(InitActicity.class.getName(), launcher.getComponent().getClassName());
		start(InitActicity.class, launcher);
		// the start also runs the delete queue (its SQLite table), which re-arms itself every 30 min
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(DeleteService.class.getName(), service.getComponent().getClassName());
		// The started intent is only recorded, so the delete service is created and given a start
		// command by hand; that is what schedules the alarm checked next.
		Robolectric.buildService(DeleteService.class, service).create().startCommand(0, 1);
		assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
		assertEquals(ShortCutAndAreaActivity.class.getName(), nextScreenName());
		assertEquals("127.0.0.1:" + backend.getHttpPort(), sharepf.readServiceUrl());
		// Auto-connect was set before the start and must be cleared after it.
		assertFalse(sharepf.isAutoConn());
		assertEquals(1, sharepf.readDeviceId());
		// UserId 2 is the user approvedUser registered, since approvedUser approves Id 2.
		assertEquals("2", sharepf.readUserDetail().get("UserId"));
		assertEquals(1, app.getFloorId());
		assertEquals(1, app.getAllBuilder().size());
	}

	@Test
	public void startSendsAnUnknownPhoneToRequestAccessAndAPendingOneToLogin() {
		// No phone is registered yet, so the start must open the access request and show the
		// not-registered toast.
		start(InitActicity.class);
		assertEquals(ApplyDevicePermissionActivity.class.getName(), nextScreenName());
		assertEquals("This device is not registered", ShadowToast.getTextOfLatestToast());

		// State 0 registers the phone without approval; the start then shows a dialog instead of
		// moving on, and its positive button leads to login with the device still unaudited.
		backend.addPhone(ANDROID_ID, 0);
		InitActicity a = start(InitActicity.class);
		waitFor(dialogShown());
		assertEquals(a.getString(R.string.device_no_audit), shadowOf(dialog()).getMessage().toString());
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(LoginActivity.class.getName(), nextScreenName());
		assertFalse(app.isDeviceAudit());
	}

	@Test
	public void administratorIsNeverRememberedNorLoggedInAutomatically() {
		backend.addPhone(ANDROID_ID, 1);
		// Administrator credentials saved with both remember and auto-login set must still be
		// ignored by the start and the login form.
		sharepf.writeUser(BackendStandIn.ADMIN, BackendStandIn.ADMIN_PWD, true, true);
		start(InitActicity.class);
		assertEquals(LoginActivity.class.getName(), nextScreenName());
		LoginActivity a = start(LoginActivity.class);
		assertEquals("", text(a, R.id.et_name));
		assertFalse(check(a, R.id.cb_autologin).isChecked());
		type(a, BackendStandIn.ADMIN, BackendStandIn.ADMIN_PWD);
		// For the administrator, clicking either box leaves it unticked and shows the
		// admin_not_auto toast.
		a.findViewById(R.id.cb_autologin).performClick();
		a.findViewById(R.id.cb_rememberpsw).performClick();
		assertFalse(check(a, R.id.cb_autologin).isChecked() || check(a, R.id.cb_rememberpsw).isChecked());
		assertEquals(a.getString(R.string.admin_not_auto), ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.btn_login).performClick();
		assertEquals(ShortCutAndAreaActivity.class.getName(), nextScreenName());
		Map<String, Object> user = sharepf.readUser();
		assertEquals(false, user.get("loginIsAuto"));
		assertEquals(false, user.get("loginIsRemember"));
		// Logging in as the administrator stores the user with both flags false and marks it as
		// the system user.
		assertTrue(sharepf.readSysUser());
	}

	@Test
	public void loginRemembersTheUserAndOpensTheFirstFloor() throws Exception {
		approvedUser("zhang3", "secret1");
		// Without the device audit flag the login is refused, as the next test shows.
		app.setDeviceAudit(true);
		LoginActivity a = start(LoginActivity.class);
		type(a, "zhang3", "secret1");
		a.findViewById(R.id.cb_autologin).performClick();
		// Ticking auto-login ticks remember-password as well.
		assertTrue(check(a, R.id.cb_rememberpsw).isChecked());
		a.findViewById(R.id.btn_login).performClick();
		assertEquals(ShortCutAndAreaActivity.class.getName(), nextScreenName());
		Map<String, Object> user = sharepf.readUser();
		assertEquals("zhang3", user.get("loginName"));
		assertEquals(true, user.get("loginIsAuto"));
		assertEquals("2", sharepf.readUserDetail().get("UserId"));
		assertFalse(sharepf.readSysUser());
		assertEquals(1, app.getFloorId());
		assertTrue(a.isFinishing());
	}

	@Test
	public void loginRefusesAWrongPasswordAndAnUnapprovedPhone() throws Exception {
		approvedUser("zhang3", "secret1");
		LoginActivity a = start(LoginActivity.class);
		type(a, "zhang3", "secret1");
		a.findViewById(R.id.btn_login).performClick();
		// settle lets the refused click finish before the toast is read.
		settle();
		assertEquals(a.getString(R.string.not_login), ShadowToast.getTextOfLatestToast());

		app.setDeviceAudit(true);
		type(a, "zhang3", "wrong1");
		a.findViewById(R.id.btn_login).performClick();
		// The wrong-password toast is waited for; afterwards no screen may open and no user name
		// may be stored.
		waitFor(toastIs("Wrong password"));
		assertNull(nextScreen());
		assertEquals("", sharepf.readUser().get("loginName"));
	}

	@Test
	public void changeServerStoresTheTypedAddressAndStartConnectsThere() {
		// The second backend needs a four-digit port because a three-digit one such as 808 is
		// rejected with port_err below.
		BackendStandIn other = startOnFourDigitPort();
		try {
			other.addPhone(ANDROID_ID, 1);
			// Five cached addresses: storing a new one drops the oldest, a:1001, and appends the
			// new address, so five entries remain.
			sharepf.writeServiceCacheUrl("a:1001,b:1002,c:1003,d:1004,e:1005");
			ChangeServerActivity a = start(ChangeServerActivity.class);
			((EditText) a.findViewById(R.id.et_url)).setText("127.0.0.1");
			((EditText) a.findViewById(R.id.et_port)).setText("808");
			a.findViewById(R.id.btn_connect).performClick();
			assertEquals(a.getString(R.string.port_err), ShadowToast.getTextOfLatestToast());
			String url = "127.0.0.1:" + other.getHttpPort();
			((EditText) a.findViewById(R.id.et_port)).setText("" + other.getHttpPort());
			a.findViewById(R.id.btn_connect).performClick();
			// idle runs the connect so its confirmation dialog exists before the positive button
			// is clicked.
			idle();
			clickDialog(DialogInterface.BUTTON_POSITIVE);
			Intent init = nextScreen();
			assertEquals(InitActicity.class.getName(), init.getComponent().getClassName());
			assertEquals(url, sharepf.readServiceUrl());
			assertEquals("b:1002,c:1003,d:1004,e:1005," + url, sharepf.readServiceCacheUrl());
			// Started with the stored address, InitActicity finds the phone approved on the second
			// backend and goes to login with the device audited.
			start(InitActicity.class, init);
			assertEquals(LoginActivity.class.getName(), nextScreenName());
			assertTrue(app.isDeviceAudit());
		} finally {
			// Stops the second backend even when an assertion failed.
			other.stop();
		}
	}

	@Test
	public void loginPopupSwitchesToACachedAddressAndForgetsTheLogin() {
		sharepf.writeServiceCacheUrl("10.0.0.9:8080");
		sharepf.writeUser("zhang3", "secret1", true, true);
		LoginActivity a = start(LoginActivity.class);
		a.findViewById(R.id.layout_url).performClick();
		ListView list = (ListView) a.popWindow.getContentView().findViewById(R.id.amorpm);
		assertEquals(3, list.getAdapter().getCount());
		// Position 1 is the cached address, as the next check shows; picking it stores it, clears
		// the saved login and restarts at InitActicity.
		list.performItemClick(null, 1, 1);
		assertEquals("10.0.0.9:8080", sharepf.readServiceUrl());
		assertEquals("", sharepf.readUser().get("loginName"));
		assertEquals(InitActicity.class.getName(), nextScreenName());
	}

	/**
	 * Assumes the newly registered user gets Id 2, which is the Id approved here and the UserId
	 * the tests expect.
	 */
	private void approvedUser(String name, String pwd) throws Exception {
		api("/UserInfo/UserRegister", "UserName", name, "Pwd", pwd, "NickName", name);
		api("/UserInfo/SaveAuditState", "Id", "2", "AuditState", "1");
	}

	/**
	 * Tries ports from 5100 upward until one can be bound; a taken port throws
	 * UncheckedIOException, and the loop only ends by returning.
	 */
	private BackendStandIn startOnFourDigitPort() {
		for (int port = 5100;; port++) {
			try {
				return BackendStandIn.start(port, 0);
			} catch (UncheckedIOException e) {
				// taken; try the next one
			}
		}
	}

	/**
	 * Reports a connected Wi-Fi network to the app through Robolectric's ConnectivityManager
	 * shadow.
	 */
	private void wifiConnected() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/**
	 * Class name of the next started screen, after waiting for one.
	 */
	private String nextScreenName() {
		return waitForNextScreen().getComponent().getClassName();
	}

	private Callable<Boolean> dialogShown() {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The null check comes first because no alert dialog may have been shown yet.
				return dialog() != null && dialog().isShowing();
			}
		};
	}

	private AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void type(LoginActivity a, String name, String pwd) {
		((EditText) a.findViewById(R.id.et_name)).setText(name);
		((EditText) a.findViewById(R.id.et_psw)).setText(pwd);
	}

	private CheckBox check(LoginActivity a, int id) {
		return (CheckBox) a.findViewById(id);
	}
}
