/*
 * Robolectric tests of background pieces: the connectivity service's toast when the network drops,
 * the crash handler's log file and its hand-on to the earlier default handler, manifest routing of
 * an outside refresh broadcast, and the list picker's colours and write-back into its button.
 */
package com.aldato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.aldato.c.R;
import com.aldato.dialog.KSListView;
import com.aldato.exception.UncaughtException;
import com.aldato.net.NetworkStateService;
import com.aldato.pay.WCatRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The background parts. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {

	@Test
	public void theNetworkServiceTellsWhenTheNetworkIsLost() {
		android.app.Application app = RuntimeEnvironment.getApplication();
		// The service is created first so it is listening when the broadcast below is sent.
		Robolectric.buildService(NetworkStateService.class).create();
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// A disconnected wifi network becomes the active one before the broadcast, so the service
		// finds no connection when it checks.
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Broadcasts are delivered through the main looper; idling runs the receiver before the
		// toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("网络错误，请检查网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theCrashHandlerLogsAndHandsOn() throws Exception {
		AtomicReference<Throwable> handedOn = new AtomicReference<>();
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		// setContext is expected to install its own handler that forwards to the default in place
		// before it, so this recording lambda goes in first.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.set(e));
		try {
			UncaughtException.getInstance().setContext(RuntimeEnvironment.getApplication());
			RuntimeException crash = new RuntimeException("boom");
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
			assertSame(crash, handedOn.get());
			File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), UncaughtException.LOG_FILE);
			// The log is read back as UTF-8 from the app's files directory and must contain the
			// crash message.
			assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("boom"));
		} finally {
			// Puts the runner's handler back so the replaced default does not reach later tests.
			Thread.setDefaultUncaughtExceptionHandler(previous);
		}
	}

	@Test
	public void weChatsRefreshBroadcastFromAnotherAppReachesItsReceiver() {
		List<ResolveInfo> receivers = RuntimeEnvironment.getApplication().getPackageManager()
				.queryBroadcastReceivers(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"), 0);
		// Only the first matching receiver is checked; it must also be exported, because this
		// action is sent by another app.
		assertEquals(WCatRegister.class.getName(), receivers.get(0).activityInfo.name);
		assertTrue(receivers.get(0).activityInfo.exported);
	}

	@Test
	public void theListPickerPutsThePickedItemIntoItsButton() {
		android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		Button button = new Button(host);
		Dialog picker = KSListView.getListView(host, button, new String[] { "京", "沪", "粤" });
		picker.show();
		ListView list = (ListView) picker.findViewById(R.id.listView_list);
		shadowOf(Looper.getMainLooper()).idle();
		// The rows' black text stands on a light background.
		TextView row = (TextView) list.getChildAt(0);
		// The background comes from the list's grandparent and must be a ColorDrawable or the cast
		// fails; luminance above 0.5 counts as light.
		int background = ((ColorDrawable) ((View) list.getParent().getParent()).getBackground()).getColor();
		assertTrue(row.getCurrentTextColor() == Color.BLACK && Color.luminance(background) > 0.5f);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals("沪", button.getText().toString());
		assertTrue(!picker.isShowing());
	}
}
