/*
 * Builds a full-screen, untitled notice dialog showing an image resource, a text and one confirm
 * button, which outside taps cannot close. Confirming always dismisses it. When status is true,
 * confirming first calls the static onClickListen, which then must be set through setOnClickListen
 * beforehand.
 */
package com.aldato.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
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

public class NoticeDialog {
	public static void setTextContent(){
		
	}
	/**
	 * Shared by every dialog from this class; the latest setOnClickListen call wins.
	 */
	public static onClickListen mClickListen=null;
	
	public static void setOnClickListen(onClickListen listen){
		mClickListen=listen;
	}
	
	public interface onClickListen{
		public void onClick();
	}
	@SuppressLint("InflateParams")
	public static Dialog getListView(Context context,String content,int imageid,boolean status) {
		Dialog dialog = new Dialog(context, R.style.myDialogTheme);
		dialog.setCanceledOnTouchOutside(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_notice, null);
		
		((ImageView)view.findViewById(R.id.dialog_head_image)).setImageResource(imageid);
		((Button)view.findViewById(R.id.dialog_head_sure)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback runs before dismissal and only for dialogs built with status true.
				if (status) {
					mClickListen.onClick();
				}
				dialog.dismiss();
			}
		});
		
		// For either of two fixed content strings the confirm button's text turns black; the
		// content text below is black in every case. A null content skips both checks.
		if (content != null && content.equals("未支付成功！")) {
			((Button)view.findViewById(R.id.dialog_head_sure)).setTextColor(Color.BLACK);
		}else if (content != null && content.equals("支付失败")) {
			((Button)view.findViewById(R.id.dialog_head_sure)).setTextColor(Color.BLACK);
		}
		
		((TextView)view.findViewById(R.id.dialog_head_content)).setText(content);
		((TextView)view.findViewById(R.id.dialog_head_content)).setTextColor(Color.BLACK);
		dialog.setContentView(view);

		Common.changeViewSize((RelativeLayout)view);
		return dialog;
	}
}
