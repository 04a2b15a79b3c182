/*
 * Builds a full-width prompt dialog showing an image, a message, and one confirm button. Outside
 * taps and the back key are both blocked, so only confirm closes it. When status is true, confirm
 * also calls the static listener registered through setOnClickListen. That listener is shared by
 * every dialog and must be set before such a press.
 */
package com.aldato.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldato.c.R;
import com.aldato.data.Common;

/**
 * 退出应用程序对话框
 * 
 */
public class QuitDialog {
	
	/**
	 * One static slot, so the most recent setOnClickListen call applies to all dialogs built here.
	 */
	public static onClickListen mClickListen = null;
	
	/**
	 * 设置按钮监听器
	 * @param listen
	 */
	public static void setOnClickListen(onClickListen listen) {
        mClickListen = listen;
    }
	
	/**
	 * 接口回调
	 */
	public interface onClickListen {
	    void onClick();
	}

	/**
	 * 创建提示对话框，点击按钮后关闭对话框
	 * 
	 * @param context
	 *            Context参数
	 */
	@SuppressLint("InflateParams")
	public static Dialog getListView(final Context context, String content, int id,final boolean status) {
		final Dialog dialog = new Dialog(context,
				R.style.FullScreenDialogTheme);

		dialog.setCanceledOnTouchOutside(false);

		final Window _window = dialog.getWindow();
		_window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = _window.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		_window.setAttributes(lp);

		View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_quit, null);
		((ImageView) view.findViewById(R.id.dialog_head_image)).setImageResource(id);
		
		((Button) view.findViewById(R.id.dialog_head_sure)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With status true a listener must already be registered, otherwise the call fails
				// before dismiss runs.
				if(status) {
					mClickListen.onClick();
				}
    			dialog.dismiss();
    		}
    	});
		
		((TextView) view.findViewById(R.id.dialog_head_content)).setText(content);
		((TextView) view.findViewById(R.id.dialog_head_content)).setTextColor(Color.BLACK);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// 表示按返回键时的操作
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					// Returning true consumes the back key, so the dialog stays open.
					return true;
				}
				return false;
			}
		});
		
		((RelativeLayout) view.findViewById(R.id.RelativeLayout1))
		.getBackground().setAlpha(40);
		dialog.setContentView(view);

		// Runs after setContentView, on the inflated root cast to RelativeLayout.
		Common.changeViewSize((RelativeLayout) view);
		
		return dialog;
	}

	public static void setTextContent() {
		
	}
}
