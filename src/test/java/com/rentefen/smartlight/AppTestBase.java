package com.rentefen.smartlight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.jalberen.sharepfs.Sharepf;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

/**
 * Base of the app's tests: a backend stand-in per test, the app's server address pointed at it,
 * and what the host gives a real phone (an ANDROID_ID, the overlay permission granted by the user).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static final String ANDROID_ID = "a1b2c3d4e5f60718";
	protected BackendStandIn backend;
	protected MyApplication app;
	protected Sharepf sharepf;

	@Before
	public void setUpBackend() {
		backend = BackendStandIn.start(0, 0);
		app = (MyApplication) RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
		ShadowSettings.setCanDrawOverlays(true);
		sharepf = new Sharepf(app);
		sharepf.writeServiceUrl("127.0.0.1:" + backend.getHttpPort());
		sharepf.writeAutoConn(false);
	}

	@After
	public void tearDownBackend() {
		backend.stop();
	}

	/** The state the app keeps after the administrator logged in on an audited phone, on floor 1. */
	protected void loggedInAsAdmin() {
		backend.addPhone(ANDROID_ID, 1);
		sharepf.writeUser(BackendStandIn.ADMIN, BackendStandIn.ADMIN_PWD, false, false);
		sharepf.writeIsSysUser(true);
		sharepf.writeUserDetail("1", BackendStandIn.ADMIN, BackendStandIn.ADMIN, "", "");
		app.setDeviceAudit(true);
		app.setBuildId(1);
		app.setFloorId(1);
	}

	/** Runs the main looper until the condition holds; replies come back on other threads. */
	protected void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("condition not met in 15 s");
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits for the backend's replies (or a fixed pause) and runs what they posted. */
	protected void settle() {
		for (int i = 0; i < 10; i++) {
			idle();
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		idle();
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent(app, screen));
	}

	protected <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen the app asked to open next, or null. */
	protected Intent nextScreen() {
		return shadowOf(app).getNextStartedActivity();
	}
}
