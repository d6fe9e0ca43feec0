package com.rentefen.smartlight;

import android.widget.EditText;

import com.rentefen.smartlight.command.CommandDataListener;
import com.rentefen.smartlight.command.TcpConnectListener;
import com.rentefen.smartlight.command.group.ReceivedData;
import com.rentefen.smartlight.socket.TCPServer;
import com.rey.material.widget.Slider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import standin.LcuStandIn;

/** The LCU test bench (TestActivity) against the LCU stand-in, and the TCP link it runs on. */
public class LcuBenchJobTest extends AppTestBase {
	private LcuStandIn lcu;

	@Before
	public void setUpLcu() throws Exception {
		lcu = LcuStandIn.start(0, 3003);
		// The bench takes this stored address when it connects.
		sharepf.writeTestLcuUrl("127.0.0.1:" + lcu.getTcpPort());
	}

	@After
	public void tearDownLcu() {
		lcu.stop();
	}

	@Test
	public void benchFindsLcuConnectsQueriesAndDims() {
		final TestActivity bench = start(TestActivity.class);
		// Before any connection, Stop and a non-number in the level field do nothing.
		bench.findViewById(R.id.stopButton).performClick();
		((EditText) bench.findViewById(R.id.testEdit)).setText("abc");
		// Both clicks come before any connection and must change nothing.
		bench.findViewById(R.id.testOkbutton).performClick();
		bench.findViewById(R.id.udpButton).performClick();
		lcu.startAnnouncing();
		final String heard = "127.0.0.1:" + lcu.getTcpPort() + "  LCUmark:ffff";
		waitFor(() -> ShadowLog.getLogsForTag("UDP").stream().anyMatch(l -> l.msg.equals(heard)));
		lcu.stopAnnouncing();

		// The LCU query goes out on connect; its reply's DALI count is what the bench prints.
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// The bench prints the DALI count to standard output, so output is captured here and
		// restored in finally even on failure.
		System.setOut(new PrintStream(out, true));
		try {
			bench.findViewById(R.id.testbutton).performClick();
			// \R splits on any line break, so only a whole line reading 4 matches.
			waitFor(() -> Arrays.asList(out.toString().split("\\R")).contains("4"));
		} finally {
			System.setOut(stdout);
		}

		((Slider) bench.findViewById(R.id.slider)).setValue(128, false);
		// The slider sends 128 for address 0, 0, and the typed 200 follows through the OK button.
		waitFor(() -> lcu.getLevel(0, 0) == 128);
		((EditText) bench.findViewById(R.id.testEdit)).setText("200");
		bench.findViewById(R.id.testOkbutton).performClick();
		waitFor(() -> lcu.getLevel(0, 0) == 200);
	}

	@Test
	public void connectionEndsWhenLcuCloses() {
		// A one-element array lets the anonymous listener set the flag.
		final boolean[] connected = {false};
		final TCPServer tcp = new TCPServer(new CommandDataListener() {
			@Override
			public void onCommandDataReceived(ReceivedData receivedData) {
			}
		}, new TcpConnectListener() {
			@Override
			public void sendNullError() {
			}

			@Override
			public void onConnected() {
				connected[0] = true;
			}

			@Override
			public void onConnectError() {
			}
		});
		tcp.ConnectToServer("127.0.0.1", lcu.getTcpPort());
		waitFor(() -> connected[0]);
		lcu.stop();
		waitFor(() -> !tcp.isConnected());
	}
}
