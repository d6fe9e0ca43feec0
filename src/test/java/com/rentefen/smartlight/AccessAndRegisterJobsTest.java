/*
 * Robolectric tests of the phone-access request and user-registration screens, run against the
 * backend that AppTestBase starts. Each test drives the screen's views and waits for the reply to
 * post a dialog or a toast. It then checks the backend's own view of the result through errCode,
 * which calls the backend directly over HTTP.
 */
package com.rentefen.smartlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.EditText;
import android.widget.TextView;

import com.rentefen.smartlight.utils.ErrorCode;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Requesting access for this phone, and registering a user. */
public class AccessAndRegisterJobsTest extends AppTestBase {

	@Test
	public void requestAccessSendsThisPhoneForApproval() throws Exception {
		// Before the request, the backend does not know this phone's ANDROID_ID.
		assertEquals(ErrorCode.EquipmentCode.DeviceInfoNotExist, errCode("/Equipment/FindBySN", "DeviceId", ANDROID_ID));
		ApplyDevicePermissionActivity a = start(ApplyDevicePermissionActivity.class);
		// The screen fills the device id with ANDROID_ID and the remark with the phone model.
		assertEquals(ANDROID_ID, ((TextView) a.findViewById(R.id.tx_deviceid)).getText().toString());
		assertEquals(Build.MODEL, ((EditText) a.findViewById(R.id.et_remark)).getText().toString());
		a.findViewById(R.id.btn_reg).performClick();
		// dialogShown skips the progress dialog, so the wait ends on the dialog that carries the
		// reply.
		waitFor(dialogShown());
		assertTrue(shadowDialog().getMessage().toString().contains("approve"));
		// After the request the phone is known but waits for approval.
		assertEquals(ErrorCode.EquipmentCode.DeviceInfoNotAudited, errCode("/Equipment/FindBySN", "DeviceId", ANDROID_ID));
	}

	@Test
	public void registerSendsTheNewUserForApproval() throws Exception {
		sharepf.writeDeviceId(1);
		RegistActivity a = start(RegistActivity.class);
		fill(a, "zhang3", "Zhang", "13800000000", "secret1", "secret1");
		a.findViewById(R.id.btn_regist).performClick();
		waitFor(dialogShown());
		// Pressing OK on the result dialog closes the screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(a.isFinishing());
		// registered, not yet approved
		assertEquals(ErrorCode.UserInfoCode.UserNotAudited, errCode("/UserInfo/Login", "UserName", "zhang3", "Pwd", "secret1"));
	}

	@Test
	public void registerRefusesBadFieldsWithoutSending() throws Exception {
		RegistActivity a = start(RegistActivity.class);
		// Each row breaks one field in turn: user name, phone, password, then the repeated
		// password. The toast at the same index in toasts is the refusal expected.
		String[][] cases = {
				{ "abc", "Zhang", "", "secret1", "secret1" },
				{ "zhang3", "Zhang", "23800000000", "secret1", "secret1" },
				{ "zhang3", "Zhang", "", "12345", "12345" },
				{ "zhang3", "Zhang", "", "secret1", "secret2" } };
		int[] toasts = { R.string.yonghuming_err, R.string.phonenumber_err, R.string.mima_err, R.string.mimabuyizhi };
		for (int i = 0; i < cases.length; i++) {
			fill(a, cases[i]);
			a.findViewById(R.id.btn_regist).performClick();
			// settle waits a fixed time because no reply is expected; any request that was sent
			// would still be caught by the final check.
			settle();
			assertEquals(a.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
		}
		// None of the attempts reached the backend: the user name used by the later cases is still
		// unknown there.
		assertEquals(ErrorCode.UserInfoCode.UserNotExist, errCode("/UserInfo/Login", "UserName", "zhang3", "Pwd", "secret1"));
	}

	/**
	 * Values go in field order: user name, nickname, phone, password, repeated password. Passing
	 * fewer than five values throws ArrayIndexOutOfBoundsException.
	 */
	private void fill(RegistActivity a, String... v) {
		int[] ids = { R.id.et_username, R.id.et_nickname, R.id.et_phone, R.id.et_psw, R.id.et_repeat_psw };
		for (int i = 0; i < ids.length; i++) {
			((EditText) a.findViewById(ids[i])).setText(v[i]);
		}
	}

	private Callable<Boolean> dialogShown() {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null
						&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
			}
		};
	}

	private ShadowAlertDialog shadowDialog() {
		return org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** errCode of a call to the backend stand-in, made as the server's other clients would. */
	private int errCode(String path, String... kv) throws Exception {
		return api(path, kv).getInt("errCode");
	}
}
