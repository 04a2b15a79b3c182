/*
 * Shows a text-entry dialog whose cancel and confirm labels come from the caller. Confirm passes
 * the field's text to the static onSureListen and then closes the dialog. Cancel hides the
 * keyboard and closes the dialog. A one-shot Timer toggles the soft keyboard 300 ms after the
 * dialog is built, so the keyboard appears without a tap on the field.
 */
package com.aldato.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldato.c.R;
import com.aldato.data.Common;

import java.util.Timer;
import java.util.TimerTask;

public class EditDialog {
	/**
	 * Static and shared by every dialog built here; it must be set before confirm is pressed.
	 */
	public static onSureListen mSureClick = null;
	public interface onSureListen {
		public void onClick(String mStr);
	}
	public static void setonSureListen(onSureListen listen) {
		mSureClick = listen;
	}
	@SuppressLint("InflateParams")
	public static Dialog getListView(final Context context,String canString,String surString) {
		final Dialog dialog = new Dialog(context, R.style.myDialogTheme);
		dialog.setCanceledOnTouchOutside(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.dialog_password, null);
		((Button) view.findViewById(R.id.dialog_head_sure)).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener receives the text before dismiss runs; an empty field
						// passes "".
						mSureClick.onClick(((TextView)view.findViewById(R.id.dialog_head_content)).getText().toString());
						dialog.dismiss();
					}
		});
		((Button) view.findViewById(R.id.dialog_head_cancel)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Uses the field's window token to hide the keyboard before closing, so the
				// keyboard does not stay up after the dialog is gone.
				imm.hideSoftInputFromWindow(((EditText) view.findViewById(R.id.dialog_head_content)).getApplicationWindowToken(),0);
				dialog.dismiss();
			}
		});
		((Button) view.findViewById(R.id.dialog_head_cancel)).setText(canString);
		((Button) view.findViewById(R.id.dialog_head_sure)).setText(surString);
		 // The Timer runs its task once on its own background thread after 300 ms; timer.cancel()
		 // then ends that thread.
		 final Timer timer = new Timer();
		 timer.schedule(new TimerTask(){  
	            @Override  
	            public void run() {  
	                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE); 
	                // toggleSoftInput flips the keyboard's state, so this shows the keyboard only
	                // if it is hidden at that moment.
	                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//显示键盘
	                timer.cancel();
	            }  
	        }, 300);  
		dialog.setContentView(view);
		// The root of dialog_password must be a RelativeLayout for this cast.
		Common.changeViewSize((RelativeLayout)view);
		Common.changeViewSize((RelativeLayout)view);
		return dialog;
	}
}
