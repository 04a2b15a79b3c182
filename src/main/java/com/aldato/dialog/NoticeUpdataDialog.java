/*
 * Builds a full-screen notice dialog with an image, a text and a confirm button, which the user
 * can leave only by confirming. Outside taps are disabled and the back key is swallowed.
 * Confirming calls the static OnNoticeClick and then dismisses, so setOnNoticeClick must run
 * before the button is pressed.
 */
package com.aldato.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldato.c.R;
import com.aldato.data.Common;

public class NoticeUpdataDialog {
	/**
	 * One listener shared by every dialog from this class.
	 */
	public static OnNoticeClick mSureClick = null;

	public static void setOnNoticeClick(OnNoticeClick listen) {
		mSureClick = listen;
	}

	public static Dialog getListView(Context context, String content,
			int imageid) {
		final Dialog dialog = new Dialog(context, R.style.myDialogTheme);
		dialog.setCanceledOnTouchOutside(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_notice, null);

		((ImageView) view.findViewById(R.id.dialog_head_image))
				.setImageResource(imageid);
		((Button) view.findViewById(R.id.dialog_head_sure))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener runs while the dialog is still showing, since dismissal
						// comes after it.
						mSureClick.onClick();
						dialog.dismiss();
					}
				});

		dialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Returning true for every back-key event, down and up alike, consumes it, so back
				// never cancels this dialog.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;

			}

		});
		((TextView) view.findViewById(R.id.dialog_head_content))
				.setText(content);

		dialog.setContentView(view);

		Common.changeViewSize((RelativeLayout) view);
		return dialog;
	}

	public interface OnNoticeClick {
		void onClick();
	}
}
