package com.rentefen.smartlight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.jalberen.sharepfs.Sharepf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import standin.BackendStandIn;

/**
 * The README's start command (not a test: surefire runs it only when named):
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * Starts the backend stand-in, points the app's server discovery at it, launches the manifest's
 * launcher activity on this phone (approved by the stand-in as an administrator would), follows the
 * screens the app opens until none follows, prints the screen reached and saves
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		BackendStandIn backend = BackendStandIn.start(0, 0);
		try {
			Application app = RuntimeEnvironment.getApplication();
			String androidId = "5ea1f00d0a0b0c0d";
			Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
			backend.addPhone(androidId, 1);
			new Sharepf(app).writeUdpAddr("127.0.0.1", backend.getDiscoveryPort());
			ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
			// the user allows "draw over other apps" in the system settings
			ShadowSettings.setCanDrawOverlays(true);
			System.out.println("Backend stand-in: http://127.0.0.1:" + backend.getHttpPort() + BackendStandIn.BASE
					+ " (login " + BackendStandIn.ADMIN + " / " + BackendStandIn.ADMIN_PWD + ")");

			Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity screen = null;
			while (next != null && next.getComponent() != null) {
				System.out.println("Screen: " + next.getComponent().getShortClassName());
				screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class), next).setup().get();
				next = waitForNextScreen(app);
			}
			if (next != null) {
				System.out.println("The app closed itself.");
			}
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("Dialog: " + shadowOf(dialog).getMessage());
			}
			View decor = screen.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			File png = new File("target/start-screen.png");
			try (OutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Reached " + screen.getClass().getSimpleName() + "; screenshot " + png.getAbsolutePath());
		} finally {
			backend.stop();
		}
	}

	/** The next screen the app opens within 10 s (discovery asks every 5 s), or null. */
	private Intent waitForNextScreen(Application app) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}
}
