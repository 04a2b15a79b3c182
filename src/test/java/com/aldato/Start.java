package com.aldato;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.aldato.c.KSMain;
import com.aldato.data.Common;
import com.aldato.support.Device;
import com.aldato.support.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Starts the app as a phone would: the server replacement on 127.0.0.1, KSMain launched, the
 * permissions granted and a GPS fix supplied (the device's part). It lets the start route, prints
 * the screen it reaches and saves a picture of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws IOException, ClassNotFoundException {
		TestServer.SERVER.reset();
		Device.grantPermissions();
		Activity main = Robolectric.buildActivity(KSMain.class).setup().get();
		TestServer.await(() -> Common.SCREEN_WIDTH != 0
				&& !shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(main).getNextStartedActivity();
		Activity reached = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		if (Common.UserPre.getBoolean("user_flag", false)) {
			Device.gpsFix(39.9087, 116.4575);
		}
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("reached " + reached.getClass().getName());

		View screen = reached.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File file = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved to " + file.getAbsolutePath());
	}
}
