package com.aldato.exception;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Catches an uncaught exception on any thread, writes its stack trace to the log and to
 * crash.log in the app's files, then hands it on to the handler that was there before.
 */
public class UncaughtException implements Thread.UncaughtExceptionHandler {
	public static final String TAG = "UncaughtException";
	public static final String LOG_FILE = "crash.log";
	private static final UncaughtException INSTANCE = new UncaughtException();

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private UncaughtException() {
	}

	public static UncaughtException getInstance() {
		return INSTANCE;
	}

	/** Installs this handler; the context gives the folder that crash.log goes to. */
	public void setContext(Context context) {
		mContext = context.getApplicationContext();
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		Log.e(TAG, "Uncaught on " + thread.getName() + "\n" + trace);
		if (mContext != null) {
			try (FileWriter out = new FileWriter(new File(mContext.getFilesDir(), LOG_FILE), true)) {
				out.write(System.currentTimeMillis() + " " + thread.getName() + "\n" + trace + "\n");
			} catch (IOException e) {
				Log.e(TAG, "crash.log not written", e);
			}
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
