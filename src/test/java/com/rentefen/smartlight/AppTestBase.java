package com.rentefen.smartlight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jalberen.sharepfs.Sharepf;
import com.rentefen.smartlight.phoneinfo.BuildInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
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
		sharepf.writeUdpAddr("127.0.0.1", backend.getDiscoveryPort());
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

	/** Starts a screen; the host then reports it as the top of the task (BaseMenuActivity reads that). */
	protected <T extends Activity> T start(Class<T> screen, Intent intent) {
		return startKept(screen, intent).get();
	}

	/** Starts a screen whose controller the test keeps (to stop, restart or hand it a new intent). */
	protected static <T extends Activity> ActivityController<T> startKept(Class<T> screen, Intent intent) {
		topOfTask(screen);
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** Starts the main screen with no buildings kept, so that its drawer loads them from the backend. */
	protected ActivityController<ShortCutAndAreaActivity> startMain() {
		app.setAllBuilder(new ArrayList<BuildInfo>());
		return startKept(ShortCutAndAreaActivity.class, new Intent(app, ShortCutAndAreaActivity.class));
	}

	protected static void topOfTask(Class<? extends Activity> screen) {
		Context app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, screen);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	protected void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/** Presses a button (DialogInterface.BUTTON_*) of the latest AlertDialog. */
	protected void clickDialog(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	/** Waits until the list has an adapter with n rows (header and footer views included). */
	protected void waitForCount(final AdapterView<?> list, final int n) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == n;
			}
		});
	}

	/** Rows of a list whose adapter may be wrapped for header/footer views (XListView). */
	protected static ListAdapter rows(AdapterView<?> list) {
		ListAdapter a = (ListAdapter) list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Row i of a list as its adapter binds it (its buttons carry the row's listeners). */
	protected static View row(AdapterView<?> list, int i) {
		return rows(list).getView(i, null, list);
	}

	/** The view of the screen's page (fragment) of that class. */
	protected static View page(FragmentActivity screen, Class<? extends Fragment> page) {
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (page.isInstance(f)) return f.getView();
		}
		throw new AssertionError(page + " is not shown");
	}

	/** Presses the positive button of the latest rey material dialog. */
	protected void clickReyPositive() {
		ShadowDialog.getLatestDialog().findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
		idle();
	}

	/** All texts shown by the latest dialog, one per line. */
	protected static String dialogText() {
		StringBuilder b = new StringBuilder();
		collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), b);
		return b.toString();
	}

	private static void collect(View v, StringBuilder b) {
		if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static Callable<Boolean> toastIs(final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	/** Calls the backend as another client would; returns the envelope. */
	protected JSONObject api(String path, String... kv) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.getHttpPort()
				+ BackendStandIn.BASE + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream os = c.getOutputStream()) {
			os.write(body.toString().getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8")) {
			return new JSONObject(sc.useDelimiter("\\A").next());
		}
	}

	/** Labels of a ClassifyView's cells in order, "+" for the add cell (its label hidden). */
	protected static List<String> cellLabels(View classifyView) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		RecyclerView grid = (RecyclerView) ((ViewGroup) classifyView).getChildAt(0);
		List<String> r = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			TextView label = (TextView) grid.getChildAt(i).findViewById(R.id.text);
			r.add(label.getVisibility() == View.VISIBLE ? label.getText().toString() : "+");
		}
		return r;
	}

	/** Long-presses a cell of a ClassifyView, moves it to (x, y) of the ClassifyView and lets go. */
	protected static void dragCell(ViewGroup classifyView, View cell, float x, float y) {
		View grid = classifyView.getChildAt(0);
		float x0 = grid.getLeft() + (cell.getLeft() + cell.getRight()) / 2f;
		float y0 = grid.getTop() + (cell.getTop() + cell.getBottom()) / 2f;
		touch(classifyView, MotionEvent.ACTION_DOWN, x0, y0);
		cell.performLongClick();
		touch(classifyView, MotionEvent.ACTION_MOVE, x0, y0);
		touch(classifyView, MotionEvent.ACTION_MOVE, x, y);
		touch(classifyView, MotionEvent.ACTION_UP, x, y);
	}

	/** A finger event, after a frame has passed. */
	private static void touch(View v, int action, float x, float y) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen the app asked to open next, or null. */
	protected Intent nextScreen() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** Waits until the app asks to open a screen (replies come back on other threads), and returns it. */
	protected Intent waitForNextScreen() {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(app).peekNextStartedActivity() != null;
			}
		});
		return nextScreen();
	}

	protected void waitForFinish(final Activity a) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}
}
