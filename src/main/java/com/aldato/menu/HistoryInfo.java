/*
 * Shows the details of the single order held in Common.mOrder, so that field must be set before
 * this activity starts. onCreate finds the name, address and phone views, and isData then fills
 * every field, including the wash time that isPareTime labels as today or tomorrow. isData also
 * sets the star rating, the comment text and a status title. The phone icon opens a confirmation
 * dialog, and only its confirm button places a call to the shop.
 */
package com.aldato.menu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldato.c.R;
import com.aldato.data.Common;
import com.aldato.dialog.AlerDialog;

import java.util.Calendar;

public class HistoryInfo extends Activity{
	private TextView mName;
	private TextView mAddres;
	private ImageView mPhone;
	/**
	 * These are the star image ids from first to fifth, and a score of n fills indexes 0 to n-1.
	 */
	private int[] mStar = {R.id.menu_histor_star_1,
						   R.id.menu_histor_star_2,
						   R.id.menu_histor_star_3,
						   R.id.menu_histor_star_4,
						   R.id.menu_histor_star_5};
	
	
	/**判断时间**/
	public void isPareTime(){
		// The wash date and the current date are both formatted as yyyy-MM-dd and compared as
		// strings, so only the calendar day matters and the time of day does not.
		Calendar c = Calendar.getInstance();
		if(Common.isConverTime(Common.mOrder.getWashTime(), "yyyy-MM-dd").equals(Common.isConverTime(c.getTimeInMillis(), "yyyy-MM-dd"))){//今天
			((TextView) findViewById(R.id.menu_history_subtime)).setText(Common.isConverTime(Common.mOrder.getWashTime(), "yyyy-MM-dd 今天 ")+Common.isConverTime(Common.mOrder.getWashTime(), "HH:mm"));					
			}else{
				// Moving the calendar forward one day lets the same string comparison detect
				// tomorrow. For example, a wash dated the day after today gets the 明天 label, and
				// any other date shows only date and time.
				c.add(Calendar.DAY_OF_YEAR, 1);
					if(Common.isConverTime(Common.mOrder.getWashTime(), "yyyy-MM-dd").equals(Common.isConverTime(c.getTimeInMillis(), "yyyy-MM-dd"))){//明天
						((TextView) findViewById(R.id.menu_history_subtime)).setText(Common.isConverTime(Common.mOrder.getWashTime(), "yyyy-MM-dd 明天 ")+Common.isConverTime(Common.mOrder.getWashTime(), "HH:mm"));
					}else{
						((TextView) findViewById(R.id.menu_history_subtime)).setText(Common.isConverTime(Common.mOrder.getWashTime(), "yyyy-MM-dd ")+Common.isConverTime(Common.mOrder.getWashTime(), "HH:mm"));
					}
			}
	}
	public void isData(){
		// mName, mAddres and mPhone must already be bound by onCreate before this method runs.
		mName.setText(Common.mOrder.getShopName());		
		mAddres.setText(Common.mOrder.getAddress());
		mPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {//拨打电话

				// The sure-click listener is attached right after the dialog is shown, and
				// dismissing with the cancel button dials nothing.
				AlerDialog mDialog = new AlerDialog();
				mDialog.getListView(HistoryInfo.this, R.drawable.dialog_telephone_round,
						"是否拨打商家电话？", "取消", "拨打").show();
				mDialog.setOnSureClick(new AlerDialog.OnSureClick() {
					
					@Override
					public void onClick() {//确定要拨打
						// ACTION_CALL dials the tel: number at once without a dialer step, and
						// Android requires the CALL_PHONE permission for it.
						Intent _CallCenter = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+Common.mOrder.getPhone()));
						startActivity(_CallCenter);
					}
				});
			
			}
		});
		((TextView) findViewById(R.id.menu_history_type)).setText(Common.getOrderType(Common.mOrder.getShopType()+""));//洗车类型
		((TextView) findViewById(R.id.menu_history_jg)).setText(Common.mOrder.getRealPrice()+"");//价格
		// isPareTime is called here so that the time line is filled together with the other
		// fields.
		isPareTime();//判断时间		
		((TextView) findViewById(R.id.menu_history_severcar)).setText(Common.mOrder.getCarNumber());//车牌号
		/**设置星级**/
		if(Common.mOrder.getScore() != null){
		// Any score at or below ORDER_SCORE_ONE fills one star, and higher scores must equal one
		// of the other constants exactly. A score matching none of them leaves the stars as the
		// layout sets them.
		if(Common.mOrder.getScore() <= Common.ORDER_SCORE_ONE){
			// Each branch fills the first n stars, where n is the loop bound, so a score of
			// ORDER_SCORE_THREE fills stars 0, 1 and 2.
			for(int i = 0 ; i < 1 ; i ++){
				((ImageView) findViewById(mStar[i])).setImageResource(R.drawable.icon_star_full);
			}
			((TextView) findViewById(R.id.menu_histor_aprise)).setText("");
		}else if(Common.mOrder.getScore() == Common.ORDER_SCORE_TWO){
			for(int i = 0 ; i < 2 ; i ++){
				((ImageView) findViewById(mStar[i])).setImageResource(R.drawable.icon_star_full);
			}
			((TextView) findViewById(R.id.menu_histor_aprise)).setText("");
		}else if(Common.mOrder.getScore() == Common.ORDER_SCORE_THREE){
			for(int i = 0 ; i < 3 ; i ++){
				((ImageView) findViewById(mStar[i])).setImageResource(R.drawable.icon_star_full);
			}
			((TextView) findViewById(R.id.menu_histor_aprise)).setText("");
		}else if(Common.mOrder.getScore() == Common.ORDER_SCORE_FOUR){
			for(int i = 0 ; i < 4 ; i ++){
				((ImageView) findViewById(mStar[i])).setImageResource(R.drawable.icon_star_full);
			}
			((TextView) findViewById(R.id.menu_histor_aprise)).setText("");
		}else if(Common.mOrder.getScore() == Common.ORDER_SCORE_FIVER){
			for(int i = 0 ; i < 5 ; i ++){
				((ImageView) findViewById(mStar[i])).setImageResource(R.drawable.icon_star_full);
			}
			((TextView) findViewById(R.id.menu_histor_aprise)).setText("");
		}
		}else{//没有评价
			((ImageView) findViewById(mStar[0])).setImageResource(R.drawable.icon_star_full);
			((TextView) findViewById(R.id.menu_histor_aprise)).setText("");
		}
		// The placeholder text appears only when the comment is null, and an empty comment string
		// is shown as it is.
		if(Common.mOrder.getComment() == null )
			((TextView)findViewById(R.id.menu_history_content)).setText("暂无评价");
		else
			((TextView)findViewById(R.id.menu_history_content)).setText(Common.mOrder.getComment());
		// The status picks the screen title. FINISH and FINISH_CS both show 已 完 成, and an unlisted
		// status keeps the layout's title.
		switch (Common.mOrder.getStatus()) {//状态

		case Common.ORDER_STATUS_FINISH_CD://迟到

			((TextView) findViewById(R.id.all_title)).setText("迟      到");
			break;
		case Common.ORDER_STATUS_FINISH_SY://爽约
			
			((TextView) findViewById(R.id.all_title)).setText("爽      约");
			break;	
		case Common.ORDER_STATUS_FINISH: //已完成
			
			((TextView) findViewById(R.id.all_title)).setText("已 完 成");
			break;
		case Common.ORDER_STATUS_QR: //已评价
			
			((TextView) findViewById(R.id.all_title)).setText("已 评 价");
			break;
		case Common.ORDER_STATUS_QT:		//其他
			
			((TextView) findViewById(R.id.all_title)).setText("其      他");			
			break;
		case Common.ORDER_STATUS_FINISH_CS:		//已完成
			
			((TextView) findViewById(R.id.all_title)).setText("已 完 成");			
			break;
		case Common.ORDER_STATUS_PAY_TK://退款中
			
			((TextView) findViewById(R.id.all_title)).setText("退 款 中");
			break;
		case Common.ORDER_STATUS_PAY_WC://退款完成
		
			((TextView) findViewById(R.id.all_title)).setText("退款完成");
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The feature request sits after super.onCreate but before setContentView, which is where
		// Android still accepts it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu_history_info);
		// These three views must be found before isData, because isData writes to them directly.
		mPhone = (ImageView) findViewById(R.id.menu_history_phone);
		mName = (TextView) findViewById(R.id.menu_history_shopname);
		mAddres = (TextView) findViewById(R.id.menu_history_address);
		isData();
		ImageView mBack = (ImageView) findViewById(R.id.menu_history_back);
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Common.changeViewSize((RelativeLayout)findViewById(R.id.menu_history_bg));
	}
}
