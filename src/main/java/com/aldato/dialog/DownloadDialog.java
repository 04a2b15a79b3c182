/*
 * Shows a progress dialog with a caller-chosen icon and message, and keeps the dialog and its
 * ProgressBar in static fields so other code can update it through setProgress or close it through
 * onDestroy. getListView must run before either of those methods. A later call replaces both
 * references, so only the newest dialog can be updated or closed this way.
 */
package com.aldato.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldato.c.R;
import com.aldato.data.Common;

public class DownloadDialog {
	static Dialog dialog;
	private static ProgressBar mProgress;
	public static Dialog getListView(final Context context,String content,int imageid) {
		dialog = new Dialog(context, R.style.myDialogTheme);
		// Outside touches do not close it; the key listener below also blocks back, so the dialog
		// closes only through setProgress or onDestroy.
		dialog.setCanceledOnTouchOutside(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.updata, null);
		((ImageView) view.findViewById(R.id.dialog_head_image)).setImageResource(imageid);
		((TextView) view.findViewById(R.id.dialog_head_content)).setText(content);
		mProgress = (ProgressBar) view.findViewById(R.id.update_progress);
		dialog.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Consumes the back key; other keys get default handling.
				if (keyCode == KeyEvent.KEYCODE_BACK){
					return true;
				}
				return false;
			}
		});;
		dialog.setContentView(view);
		// The root of the updata layout must be a RelativeLayout for this cast.
		Common.changeViewSize((RelativeLayout)view);
		return dialog;
	}
	
	public static void setProgress(int index){
		mProgress.setProgress(index);
		// Closes only when the value is exactly 99; for example, 98 keeps the dialog shown.
		if(index == 99){
			dialog.dismiss();
		}
	}
	
	public static void onDestroy(){
		dialog.dismiss();
	}
}
