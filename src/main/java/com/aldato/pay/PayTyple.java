/*
 * Builds a bottom-anchored payment-choice dialog from shared state in Common (shop, order, coupon
 * stats) and sends user actions to a static onClickPay listener. getInitial must run after
 * Common.mShop, Common.mOrder and Common.mShopStatBean are set. setPayListen must be called before
 * any button or back press, because every handler calls mPay. Choosing a payment sends the token,
 * starts that payment, then calls onDismiss and closes the dialog. The close button and the back
 * key call onCancelPay.
 */
package com.aldato.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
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
import com.aldato.net.NetUrlDataDeal;

public class PayTyple {
	
	/**
	 * Holds the dialog from the latest getInitial call, and each call replaces it; the click
	 * handlers dismiss whichever dialog this field holds when they run.
	 */
	private static Dialog dialog;
	/**
	 * @param pClickPay 监听器：取消支付与关闭对话框的回调
	 */
	public static void setPayListen(onClickPay pClickPay){
		
		mPay=pClickPay;
	};
	
	/**
	 * One listener shared by every dialog; it stays null until setPayListen runs.
	 */
	public static onClickPay mPay=null;
	
	/**
	 * 创建底部支付方式选择对话框
	 * @param context
	 * @param activity
	 * @return
	 */
	@SuppressLint("InflateParams")
	public static Dialog getInitial(final Context context,final Activity activity) {
		
		dialog=new Dialog(context, R.style.FullScreenDialogTheme);
		// Outside touches are ignored, so the dialog only closes through paths that notify mPay.
		dialog.setCanceledOnTouchOutside(false);
		Window _window=dialog.getWindow();
		_window.setGravity(Gravity.BOTTOM);
		_window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp=_window.getAttributes();
		// Full width and content height, anchored at the bottom by the gravity set above.
		lp.width=android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height=android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		_window.setAttributes(lp);
		
		LayoutInflater _LayoutInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = _LayoutInflater.inflate(R.layout.shop_pay_item, null);
		
		((TextView)view.findViewById(R.id.shop_pay_name)).setText(Common.mShop.getShopName());
		((TextView)view.findViewById(R.id.shop_pay_carnumber)).setText(Common.mOrder.getCarNumber());
		((TextView)view.findViewById(R.id.pay_day)).setText(Common.isConverTime(Common.mOrder.getWashTime(), "yyyy.MM.dd"));
		((TextView)view.findViewById(R.id.pay_time)).setText(Common.isConverTime(Common.mOrder.getWashTime(), "准点   HH:mm"));

		// With a coupon, the first entry's price is shown. If the shop price exceeds it (for
		// example 30 against 10), the order's real price is shown; otherwise (for example 10
		// against 15) the payable text is fixed at 0.01. Without coupons the plain shop price is
		// shown and relativeLayout3 is hidden.
		if(Common.mShopStatBean.getCoupon().size()!=0){
			
			((TextView)view.findViewById(R.id.shop_pay_copoun_jg)).setText(Common.convertNumber(true).format(Common.mShopStatBean.getCoupon().get(0).getPrice())+"元");
			if((Common.mShop.getPrice()-Common.mShopStatBean.getCoupon().get(0).getPrice())>0){
				
				((TextView)view.findViewById(R.id.shop_pay_jp)).setText(Common.convertNumber(true).format(Common.mOrder.getRealPrice()));
			}else{
				((TextView)view.findViewById(R.id.shop_pay_jp)).setText("0.01");
			}     
			
		}else{
			
			((TextView)view.findViewById(R.id.shop_pay_jp)).setText(Common.convertNumber(true).format(Common.mShop.getPrice().doubleValue()));
			((RelativeLayout)view.findViewById(R.id.relativeLayout3)).setVisibility(View.GONE);
		}
		
		
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				
				// Key down and key up both arrive here, so filtering on ACTION_UP reports one
				// cancel per back press. Returning false lets the dialog's default back handling
				// still close it.
				if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_UP){
					
					mPay.onCancelPay();
				}
				
				return false;
			}
		});
		
		//点击关闭按钮
		((Button)view.findViewById(R.id.shop_pay_delt)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				mPay.onCancelPay();
				dialog.dismiss();
			}
		});
		Common.setBtnTounchBlackToGray((Button)view.findViewById(R.id.shop_pay_delt));
		
		//点击支付宝支付
		((ImageView)view.findViewById(R.id.pay_item_alipay)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// The token is sent before the payment starts, and mPay.onDismiss runs before the
				// dialog closes.
				NetUrlDataDeal.sendToken(context);
				AliPay.setAliPay(context,activity);
				
				mPay.onDismiss();
				dialog.dismiss();
			}
		});
		
		//点击微信支付
		((ImageView)view.findViewById(R.id.pay_item_wchat)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				NetUrlDataDeal.sendToken(context);
				WCatPay.setWCatPay(context);
				
				mPay.onDismiss();
				dialog.dismiss();
			}
		});
		
		((RelativeLayout)view.findViewById(R.id.RelativeLayout1)).getBackground().setAlpha(180);
		// The inflated root must be a RelativeLayout, or this cast throws.
		Common.changeViewSize((RelativeLayout) view);
		dialog.setContentView(view);
		return dialog;
	}
	
	/**
	 * onCancelPay is for the close button and the back key; onDismiss fires after a payment method
	 * is chosen.
	 */
	public interface onClickPay{
		public void onCancelPay();
		public void onDismiss();

	}
}
