/*
 * Builds a full-screen, untitled two-button confirmation dialog from dialog_aler that shows a
 * message and an image, and returns it unshown for the caller to show. One button only dismisses
 * the dialog. The other first runs the static OnSureClick callback, which setOnSureClick must have
 * set beforehand. Every dialog built here shares that callback, so the last one set wins.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldato.c.R;
import com.aldato.data.Common;

public class AlerDialog
{
	public static OnSureClick mSureClick = null;

	public interface OnSureClick
	{
		void onClick();
	}

	/**
	 * 此方法为取消和确认
	 */
	@SuppressLint("InflateParams")
	public static Dialog getListView(Context pContext, int pInt, String pString,
			String pString2, String pString3)
	{
		final Dialog dialog = new Dialog(pContext, R.style.myDialogTheme);
		// Touches outside the dialog do not close it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去标题
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		View pview = ((LayoutInflater) pContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_aler, null);
		// For either of the two fixed messages, pString2 labels the cancel button and pString3 the
		// sure button, and the sure button runs the callback. For any other message the labels
		// swap, both texts turn black, and the cancel button runs the callback. A null pString
		// throws here.
		if (pString.equals("\u6ce8\u9500\u7528\u6237") || pString.equals("\u5982\u679c\u60a8\u5728\u9884\u7ea65\u5206\u949f\u540e\u53d6\u6d88\uff0c\u5c06\u4f1a\u6709\u53d6\u6d88\u8d39\u7528"))
		{
			((Button) pview.findViewById(R.id.dialog_head_cancel))
					.setText(pString2);
			((Button) pview.findViewById(R.id.dialog_head_sure))
					.setText(pString3);
			((Button) pview.findViewById(R.id.dialog_head_sure))
					.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							// The callback runs before dismiss, so it still sees the dialog open;
							// with no callback set this throws NullPointerException and the dialog
							// stays open.
							mSureClick.onClick();
							dialog.dismiss();
						}

					});
			((Button) pview.findViewById(R.id.dialog_head_cancel))
					.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							dialog.dismiss();
						}

					});
		} else
		{
			((Button) pview.findViewById(R.id.dialog_head_cancel))
					.setText(pString3);
			((Button) pview.findViewById(R.id.dialog_head_sure))
					.setText(pString2);
			((Button) pview.findViewById(R.id.dialog_head_cancel))
					.setTextColor(pContext.getResources().getColor(
							R.color.black));
			((Button) pview.findViewById(R.id.dialog_head_sure))
					.setTextColor(pContext.getResources().getColor(
							R.color.black));
			((Button) pview.findViewById(R.id.dialog_head_sure))
					.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							dialog.dismiss();
						}

					});
			((Button) pview.findViewById(R.id.dialog_head_cancel))
					.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							mSureClick.onClick();
							dialog.dismiss();
						}

					});
		}

		((TextView) pview.findViewById(R.id.dialog_head_content))
				.setText(pString);
		((ImageView) pview.findViewById(R.id.dialog_head_image))
				.setImageResource(pInt);

		dialog.setContentView(pview);
		// The inflated root is cast to RelativeLayout, so dialog_aler's root view must be one.
		Common.changeViewSize(((RelativeLayout) pview));
		return dialog;

	}

	public static void setOnSureClick(OnSureClick pSureClick)
	{
		mSureClick = pSureClick;
	}

}
