package com.aldato.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldato.c.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What a user sees and does on the app's screens. */
public final class Screens {
	private static final List<ActivityController<?>> OPEN = new ArrayList<>();

	private Screens() {
	}

	/** Starts a screen as the launcher would. */
	public static <T extends Activity> ActivityController<T> start(Class<T> screen) {
		return track(Robolectric.buildActivity(screen).setup());
	}

	private static <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
		OPEN.add(controller);
		return controller;
	}

	/** Closes every screen a test opened, newest first, as leaving the app would. */
	public static void closeAll() {
		for (int i = OPEN.size() - 1; i >= 0; i--) {
			if (!OPEN.get(i).get().isDestroyed()) {
				OPEN.get(i).pause().stop().destroy();
			}
		}
		OPEN.clear();
	}

	/** The text of the newest dialog that shows a notice. */
	public static String notice() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			TextView content = (TextView) shown.get(i).findViewById(R.id.dialog_head_content);
			if (content != null) {
				return content.getText().toString();
			}
		}
		return null;
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static void tap(Activity activity, int id) {
		View view = activity.findViewById(id);
		if (!view.performClick()) {
			throw new AssertionError("nothing happened on tapping " + activity.getResources().getResourceEntryName(id));
		}
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The screen the activity opened last, or null. */
	public static String nextScreen(Activity activity) {
		Intent next = shadowOf(activity).peekNextStartedActivity();
		return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
	}

	/** Opens the screen the activity started last, as Android would. */
	public static <T extends Activity> T follow(Activity activity, Class<T> screen) {
		return open(activity, screen).get();
	}

	public static <T extends Activity> ActivityController<T> open(Activity activity, Class<T> screen) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next == null || !screen.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected " + screen.getSimpleName() + " but got " + next);
		}
		return track(Robolectric.buildActivity(screen, next).setup());
	}

	/** Taps key number `key` of row `row` of the newest key-board dialog. */
	public static void key(int listId, int row, int key) {
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(listId);
		View rowView = list.getAdapter().getView(row, null, list);
		int[] keys = { R.id.keyboard_en_item_one, R.id.keyboard_en_item_two, R.id.keyboard_en_item_thre };
		rowView.findViewById(keys[key]).performClick();
	}

	/** Turns a number picker to the value, as a user's fling would: its listener hears it. */
	public static void pick(net.simonvt.numberpicker.NumberPicker picker, int value) {
		try {
			java.lang.reflect.Method set = picker.getClass().getDeclaredMethod("setValueInternal", int.class, boolean.class);
			set.setAccessible(true);
			set.invoke(picker, value, true);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Pulls the list up from its end and lets go, as a user asking for more does. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void pullUp(com.handmark.pulltorefresh.library.PullToRefreshBase list) {
		try {
			Class<?> base = com.handmark.pulltorefresh.library.PullToRefreshBase.class;
			java.lang.reflect.Field mode = base.getDeclaredField("mCurrentMode");
			mode.setAccessible(true);
			mode.set(list, com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_END);
			java.lang.reflect.Field listener = base.getDeclaredField("mOnRefreshListener");
			listener.setAccessible(true);
			((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener) listener.get(list)).onRefresh(list);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits out the app's guard against taps that come too fast one after another. */
	public static void slowly() {
		try {
			Thread.sleep(1100);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Taps the button of the newest dialog that says the label. */
	public static void choose(String label) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (int id : new int[] { R.id.dialog_head_sure, R.id.dialog_head_cancel }) {
			TextView button = (TextView) dialog.findViewById(id);
			if (button != null && label.contentEquals(button.getText())) {
				button.performClick();
				return;
			}
		}
		throw new AssertionError("no button " + label);
	}

	/** Taps the newest notice's confirm button. */
	public static void confirm() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			View sure = shown.get(i).findViewById(R.id.dialog_head_sure);
			if (sure != null) {
				sure.performClick();
				return;
			}
		}
		throw new AssertionError("no notice to confirm");
	}
}
