/*
 * Builds a full-screen, untitled loading dialog whose spinning RotateLoading view is already
 * started and which outside taps cannot close. When status is true, releasing the back key calls
 * the shared onLoadDialogListen. The key event is not consumed, so the dialog's own back handling
 * still runs after the callback.
 */
package com.aldato.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.aldato.c.R;
import com.aldato.data.Common;
import com.aldato.view.RotateLoading;

public class LoadDialog {
	@SuppressLint("InflateParams")
	public static Dialog getListView(Context context,boolean status) {
		Dialog dialog = new Dialog(context, R.style.myDialogTheme);
		dialog.setCanceledOnTouchOutside(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_loading, null);

		RotateLoading rotateloading = (RotateLoading) view.findViewById(R.id.dialog_loadding_rotateLoading);
		rotateloading.start();
		dialog.setOnKeyListener(new OnKeyListener() {  
		    @Override  
		    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

		        // Checking ACTION_UP fires the listener once per press rather than on both down
		        // and up. With status true, mDialogListen must be set before the user presses
		        // back.
		        if (status && keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_UP) {
					mDialogListen.onKeyBackListen();
                }
		        return false;
		    }  
		});
		
		dialog.setContentView(view);

		Common.changeViewSize((RelativeLayout)view);
		return dialog;
	}
	/**
	 * Static, so a listener set through any instance applies to every dialog this class builds.
	 */
	static onLoadDialogListen mDialogListen=null;
	
	/**
	 * An instance method writing a static field, so an instance is needed just to register the
	 * listener.
	 */
	public void setOnLoadDialogListen(onLoadDialogListen listen){
		mDialogListen=listen;
	}
	
	public interface onLoadDialogListen{
		public void onKeyBackListen();
	}
}
