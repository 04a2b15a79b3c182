/*
 * Shows one shop's booking screen from the shared Common state and turns the chosen day, car and
 * service into an order that is created on the server and then paid. onCreate calls isData, which
 * uses getDateTime for today's first free wash slot and getCompareTime to drop invalid days,
 * filling mDays and the day text. Tapping pay checks the on-screen texts, builds Common.mOrder,
 * sends it with the first coupon if there is one, and waits for the order callback. That callback
 * opens the payment chooser and then listens for the WeChat result. The static onDesdroy and
 * onDismissDialog reach this screen through mCnt and Common.mDialog.
 */
package com.aldato.c;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.aldato.c.wxapi.WXPayEntryActivity;
import com.aldato.data.Common;
import com.aldato.dialog.NoticeDialog;
import com.aldato.dialog.PickDialog;
import com.aldato.dialog.PickNumber;
import com.aldato.dialog.PickTime;
import com.aldato.net.NetUrlDataDeal;
import com.aldato.pay.PayTyple;
import com.aldato.sql.OrderBean;
import com.aldato.sql.OrderHomeBean;
import com.aldato.sql.ShopBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 店铺详情预约页
 * 
 */
public class KSShopInfo extends Activity implements View.OnClickListener {
	private ImageView mBack;
	private TextView mName;
	private TextView mAddress;
	private Button mPay;
	/**
	 * Car count recorded when the car picker opens. The large start value keeps onResume from
	 * changing the car text until the picker has been opened once.
	 */
	private int mCarSum = 1000;
	/**
	 * Set when the payment chooser is dismissed so that onPause closes Common.mDialog. The back
	 * button and the back key clear it.
	 */
	private boolean mDialogFlag = false;
	
	private Calendar calendar;
	/**
	 * Start times for today and tomorrow, handed to PickTime. An entry of 0 marks a day that
	 * cannot be booked.
	 */
	private long[] mDays;
	
	/**
	 *	判断当天可预约的时间（不早于开门时间），如果有返回该时间，没有则返回下一个小时的第一个时间点
	 * 	pNowTime当前时间
	 *  return 返回大于10分钟之外的时间
	 */
	public long getDateTime(long pNowTime){
		// Six candidate slots, one wash length apart. They start at the open minute of the current
		// hour, or of the opening hour if the current hour is earlier.
		Long[] sMinuter = new Long[6];
		String sHour = Common.isConverTime(pNowTime, "HH");
		// Two-digit hour strings order the same way as numbers. The substrings here assume the
		// open time is in HH:mm form.
		if (sHour.compareTo(Common.mShop.getOpenTime().substring(0, 2)) < 0) {
			sHour = Common.mShop.getOpenTime().substring(0, 2);
		}
		String sTime = sHour+":"+Common.mShop.getOpenTime().substring(3, 5);
		//首先转换位Long类型的分钟式
		sMinuter[0] = Common.isTimeConvertLong(sTime, "HH:mm");
		//依次叠加清洗时长
		for(int i = 1; i <sMinuter.length; i++){
			sMinuter[i] = sMinuter[i-1]+(Common.mShop.getWashMinute()*60L*1000L);
		}
		// A slot must lie more than ten minutes ahead. For example, with open time 08:30,
		// 20-minute washes and now 09:25, the slots are 09:30, 09:50 and so on up to 11:10. The
		// cutoff is 09:35, so 09:50 is returned.
		String sNoewTime = Common.isConverTime(pNowTime+600000L, "HH:mm");
		long nowTimeC = Common.isTimeConvertLong(sNoewTime, "HH:mm");
		// Returns the first slot after the cutoff as a full date-time on today's date. If no slot
		// qualifies, the code after the loop returns the first slot plus one hour, e.g. 10:30 for
		// a first slot of 09:30.
		for(int i = 0; i <sMinuter.length; i++){
			if((nowTimeC) < sMinuter[i]){
				//通过分钟时间获取时间点
				String time = Common.isConverTime(sMinuter[i], "HH:mm");
				//拼成完整的日期时间返回
				return Common.isTimeConvertLong(Common.isConverTime(pNowTime,
						"yyyy-MM-dd ")+time, Common.TIME);
			}
		}
		//如果遍历完成还这没有找到，就返回下一个小时的第一个时间点
		return Common.isTimeConvertLong(Common.isConverTime(pNowTime,
				"yyyy-MM-dd ")+Common.isConverTime(sMinuter[0] + 3600000L, "HH:mm"), Common.TIME);
	}
	
	/**
	 * 判断当前时间是否是不能够预定的时间
	 */
	public boolean getCompareTime(long pNewTime,long pOldTime){
		// Cuts pNewTime down to its date by formatting and reparsing yyyy-MM-dd. An invalid date
		// only matches if it is stored as that same day-start value.
		long newtime = Common.isTimeConvertLong(Common.isConverTime(pNewTime, "yyyy-MM-dd"), "yyyy-MM-dd");
		if(newtime == pOldTime){
			return true;
		}
		return false;
	}
	
	public void isData() {
		((TextView) this.findViewById(R.id.shopinfo_pf))
				.setText("评分 "
						+ Common.convertNumber(false)
								.format(Common.mShop.getScore()));
		((TextView) this.findViewById(R.id.shopinfo_wc)).setText("完成 "
				+ Common.mShop.getconfirmOrder());
		String[] sMinuter = new String[6];
		int _Minuter = Integer.valueOf(Common.mShop.getOpenTime().substring(3, 5));
		for (int i = 0; i < sMinuter.length; i++) {
			sMinuter[i] = _Minuter+"";
			_Minuter += Common.mShop.getWashMinute();
			if (_Minuter >= 60) {
				_Minuter -= 60;
			}
		}
		// Today's candidate is the first free slot after now. Tomorrow's, below, is simply the
		// current clock time plus one day. Both are zeroed if they fall on an invalid date.
		calendar = Calendar.getInstance();
		long date1 = getDateTime(calendar.getTimeInMillis());
		//判断是否是在无效日期中返回当天的日期
		for(int i = 0; i < Common.mShopStatBean.getInvalidDate().size(); i++){
			if(getCompareTime(date1, Common.mShopStatBean.getInvalidDate().get(i))){
				date1 = 0;
				break;
			}
		}
		
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		long date2 = calendar.getTimeInMillis();
		//判断是否是在无效日期中返回当天的日期
		for(int i = 0; i<Common.mShopStatBean.getInvalidDate().size();i++){
			if(getCompareTime(date2, Common.mShopStatBean.getInvalidDate().get(i))){
				date2 = 0;
				break;
			}
		}
		
		//这里作为选择日期的依据
		mDays = new long[]{date1,date2};
		
		//如果两天的时间都是不能预约的，那么说明该店铺直接关门了
		if(date1 == 0 && date2 == 0){
			((TextView) this.findViewById(R.id.shopinfo_day_text)).setText("暂无可选时间");
		}
		//如果date1为空，那么说明当天的时间是不可用的，
		else if(date1 == 0){
			((TextView) this.findViewById(R.id.shopinfo_day_text))
			.setText(Common.isConverTime(date2, "yyyy-MM-dd 明天 ")+Common.mShop.getOpenTime().substring(0, 5));
		}
		//如果当前时间超过了关门时间
		else if((Common.isTimeConvertLong(Common.isConverTime(date1, "HH:mm"), "HH:mm")) >= 
				(Common.isTimeConvertLong(Common.mShop.getCloseTime().substring(0, 5),"HH:mm"))){
				((TextView) this.findViewById(R.id.shopinfo_day_text))
			.setText(Common.isConverTime(date2, "yyyy-MM-dd 明天 ")+Common.mShop.getOpenTime().substring(0, 5));
		}else{
		((TextView) this.findViewById(R.id.shopinfo_day_text))
				.setText(Common.isConverTime(date1, "yyyy-MM-dd 今天 HH:mm"));
		}
		//默认车辆显示，这里为所有车辆中的默认车辆
		for (int i = 0; i < Common.ACars.size(); i++) {
			// The first car whose sort is 1 becomes the default. If none matches, Common.mCarBean
			// keeps its earlier value. A null value leads to the 空 text, which the pay handler
			// rejects.
			if (Common.ACars.get(i).getSort() == 1) {
				Common.mCarBean = Common.ACars.get(i);
				break;
			}
		}
		mName.setText(Common.mShop.getShopName());
		mAddress.setText(Common.mShop.getAddress());
		if (Common.mCarBean == null) {
			((TextView) this.findViewById(R.id.shopinfo_mycar_text)).setText("空");
		} else {
			((TextView) this.findViewById(R.id.shopinfo_mycar_text)).setText(Common.mCarBean.getCarNumber());
			((TextView) this.findViewById(R.id.shopinfo_server_sum))
					.setText(Common.convertNumber(true).format(Common.mShop.getPrice()));
			
			// When a car is available, the shop record is deleted and inserted again locally, so
			// the stored copy matches Common.mShop.
			Common.mSQL.DeleatShop(Common.mShop.getShopId());
			List<ShopBean> mShop = new ArrayList<ShopBean>();
			mShop.add(Common.mShop);
			Common.mSQL.isInsert(null, mShop, null, null, null, null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_shopinfo);
		mBack = (ImageView) this.findViewById(R.id.shopinfo_back);
		mName = (TextView) this.findViewById(R.id.shopinfo_name);
		mAddress = (TextView) this.findViewById(R.id.shopinfo_address);
		mPay = (Button) this.findViewById(R.id.shopinfo_pay);
		Common.setBtnTounchBlueToHigth(mPay);
		mBack.setOnClickListener(this);
		mAddress.setOnClickListener(this);
		mPay.setOnClickListener(this);
		((ImageView) this.findViewById(R.id.shopinfo_day))
				.setOnClickListener(this);
		((ImageView) this.findViewById(R.id.shopinfo_mycar))
				.setOnClickListener(this);
		((ImageView) this.findViewById(R.id.shopinfo_type))
				.setOnClickListener(this);
		// isData writes to mName and mAddress, so it must run after they are looked up above.
		this.isData();
		// Held statically so that onDesdroy can finish this screen.
		mCnt = this;
		Common.changeViewSize((RelativeLayout) this
				.findViewById(R.id.shopinfo_bg));
	}
	
	//根据服务名称获取订单类型
	public int getOrderType(String pOrderType){
		//快速 1 标准 2 精细 3
		if(pOrderType.equals("快速")){
			return 1;
		}else if(pOrderType.equals("标准")){
			return 2;
		}else if(pOrderType.equals("精细")){
			return 3;
		}
		// Any other service text falls back to 2, the standard type.
		return 2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
		}
		return super.onTouchEvent(event);
	}

	@SuppressLint("UseValueOf")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shopinfo_back:
			mDialogFlag = false;
			this.finish();
			break;
		case R.id.shopinfo_day:
			PickTime.getDialog(this,
					(TextView) this.findViewById(R.id.shopinfo_day_text), mDays)
					.show();
			break;
		case R.id.shopinfo_type:
			PickDialog.getDialog(this,
					(TextView) this.findViewById(R.id.shopinfo_server),
					(TextView) this.findViewById(R.id.shopinfo_server_sum))
					.show();
			break;
		case R.id.shopinfo_mycar:
			PickNumber.getDialog(this,
					(TextView) this.findViewById(R.id.shopinfo_mycar_text),
					Common.mCarBean == null ? null : Common.mCarBean.getCarNumber()).show();
			// Recording the count here lets onResume notice a car added from the picker.
			mCarSum = Common.ACars.size();
			break;
		case R.id.shopinfo_pay:
			// The checks run in this order: a missing day or car, then a day text saying no time
			// is available, then a car that already has a current order.
			if (((TextView) this.findViewById(R.id.shopinfo_day_text)).getText()
					.toString().equals("")
					|| ((TextView) this
							.findViewById(R.id.shopinfo_mycar_text)).getText()
							.toString().equals("暂无可选车辆")
					|| ((TextView) this
							.findViewById(R.id.shopinfo_mycar_text)).getText()
							.toString().equals("空")) {
				NoticeDialog.getListView(this, "请输入完整信息！",
						R.drawable.dialog_warning_icon, false).show();
				return;
			}else if(((TextView) this.findViewById(R.id.shopinfo_day_text)).getText()
					.toString().equals("暂无可选时间")){
				NoticeDialog.getListView(this, "抱歉,该店暂无可服务时间！",
						R.drawable.dialog_warning_icon, false).show();
				return;
			}
			
			for(int i = 0; i < Common.AHomeOrder.getCurrentOrder().size(); i++){
				if(Common.AHomeOrder.getCurrentOrder().get(i).getCarNumber().
						equals(((TextView) this.findViewById(R.id.shopinfo_mycar_text)).getText().toString())){
					NoticeDialog.getListView(this, "抱歉,该车辆已预订！",
							R.drawable.dialog_warning_icon, false).show();
					return;
				}
			}
			
			// Disabled to prevent a second submission. Only onFail, onCancelPay and onDismiss
			// enable it again.
			mPay.setEnabled(false);
			//在这里创建好订单直到成功购买后才推送到链表
			Common.mOrder = new OrderBean();
			// Looks up the car record whose plate matches the displayed text, since the picker may
			// have changed it.
			for(int i = 0; i<Common.ACars.size();i++){
				if(Common.ACars.get(i).getCarNumber().
						equals(((TextView) this.findViewById(R.id.shopinfo_mycar_text)).getText().toString())){
					Common.mCarBean = Common.ACars.get(i);
					break;
				}
			}
			// The order id stays null for the server to assign. Long.parseLong below requires the
			// shop phone to be all digits.
			Long mOrderID = null, mUserID = Common.mUserBean.getUserId(), mCarID = Common.mCarBean.getCarId(), 
					mShopID =  new Long(Common.mShop.getShopId());//现有的都是又服务器进行赋值，所以暂时空着
			long mWashTime;
			{
				// The day text reads yyyy-MM-dd, a space, a two-character day word, a space, then
				// HH:mm, as isData writes it. Characters 0–11 keep the date and its space, and
				// 14–19 keep the time, which together form yyyy-MM-dd HH:mm for Common.TIME.
				String time = ((TextView) this.findViewById(R.id.shopinfo_day_text)).getText().toString().substring(0, 11);
				
				time +=((TextView) this.findViewById(R.id.shopinfo_day_text)).getText().toString().substring(14, 19);
				//根据所显示的日期时间转换为long型的值
				mWashTime = Common.isTimeConvertLong(time, Common.TIME);
			}
			Common.mOrder.isData(mOrderID, mUserID, mCarID, mShopID, Common.mShop.getPrice(), 
					Common.mShop.getPrice(), mWashTime, null, null, null, null, null, 
					Common.mCarBean.getCarNumber(), null, Common.mShop.getShopName(), Common.mShop.getAddress(), 
					Long.parseLong(Common.mShop.getPhone()), 
					getOrderType(((TextView) this.findViewById(R.id.shopinfo_server)).getText().toString()), 
					((TextView) this.findViewById(R.id.shopinfo_server)).getText().toString());
			
			//在这里发送已创建的订单
			if(Common.mShopStatBean.getCoupon().size()==0){
				// With no coupons, 0 is sent as the coupon id. Otherwise the first coupon is used,
				// and onDesdroy later removes that same first entry.
				NetUrlDataDeal.sendCreateOrder(Common.mOrder, this, 0L);
			}else{
				NetUrlDataDeal.sendCreateOrder(Common.mOrder, this, Common.mShopStatBean.getCoupon().get(0).getCouponId());
			}
			// Marks an order request as pending. CreateOrder and onFail clear it.
			Common.mShopBtnFlag = true;
			//创建完订单时，在这里开始支付
			//监听所创建订单也返回情况，如果成功就继续进行支付
			NetUrlDataDeal.setOrderListen(new NetUrlDataDeal.onCallOrder() {
				@Override
				public void LoadOrder(boolean pEndLoad) {}
				@Override
				public void CreateOrder() {
					// The server has accepted the order. The payment chooser opens, and separate
					// listeners handle the chooser and the WeChat result.
					Common.mShopBtnFlag = false;
					//在回馈界面选择支付方式
					PayTyple.getInitial(KSShopInfo.this, KSShopInfo.this).show();
					//初始监听器，把选择的支付方式传给后台
					//在这里首先等待我选择支付方式
					PayTyple.setPayListen(new PayTyple.onClickPay() {
						@Override
						public void onCancelPay() {	
							// Cancelling installs an empty shop listener, closes the unpaid order
							// on the server, refreshes the token and allows paying again.
							NetUrlDataDeal.setShopListen(new NetUrlDataDeal.onCallShop() {
								@Override
								public void onInfoShop(boolean pEndLoad) {}
								@Override
								public void onStatShop(boolean pEndLoad) {}
								@Override
								public void onInfoMoveShop(List<ShopBean> pAShopBeans) {}
							});
							
							NetUrlDataDeal.sendCloseOrder(Common.mOrder, KSShopInfo.this);
							NetUrlDataDeal.sendToken(KSShopInfo.this);
							mPay.setEnabled(true);
						}
						@Override
						public void onDismiss(){
							mDialogFlag = true;
							mPay.setEnabled(true);
						}
					});
					//等待微信的回执信息
					new WXPayEntryActivity().setOnWXPayListen(new WXPayEntryActivity.WXPayListen() {
						@Override
						public void onCallBack(BaseResp pPayResp) {
							//0表示成功
							if(pPayResp.errCode == 0){
								// An errCode of 0 means success. The order is marked as paid by
								// WeChat, given the shop's coordinates and added to the current
								// orders, so the same car fails the duplicate check later.
								Common.mOrder.setStatus(Common.ORDER_STATUS_PAY);
								Common.mOrder.setPayWay(Common.PAY_WAY_WCHAT);
								
								Common.mOrder.setLatitude(Common.mShop.getLatitude());
								Common.mOrder.setLongitude(Common.mShop.getLongitude());
								
								Common.AHomeOrder.getCurrentOrder().add(new OrderHomeBean(Common.mOrder.getOrderId(), 
										Common.mOrder.getShopType(), Common.mOrder.getShopName(),
										Common.mOrder.getWashTime(), Common.mOrder.getRealPrice(),
										Common.mOrder.getStatus(), Common.mOrder.getCarNumber(),
										Common.mOrder.getAddress()));
								//发送支付消息给服务器
								NetUrlDataDeal.sendPayOrder(Common.mOrder, KSShopInfo.this);
								//支付成功
								KSShopInfo.this.startActivity(new Intent(KSShopInfo.this,KSSuccess.class));
								KSShopInfo.this.finish();
							}else{
								//发送关闭订单到服务器，无效此订单
								NetUrlDataDeal.sendCloseOrder(Common.mOrder, KSShopInfo.this);
								// For any other code, the order is closed on the server before the
								// failure notice appears.
								NoticeDialog.getListView(KSShopInfo.this, "支付失败", 
										R.drawable.dialog_cancel_red, false).show();
							}
						}
					});
				}
			
				@Override
				public void onCancel(boolean pEndLoad, String pExce) {}
				@Override
				public void onFail() {
					// Order creation failed, so the pending flag is cleared, the token refreshed
					// and paying enabled again.
					Common.mShopBtnFlag = false;
					NetUrlDataDeal.sendToken(KSShopInfo.this);
					mPay.setEnabled(true);
				}
				@Override
				public void onDetail() {}
				@Override
				public void onItem() {}
				@Override
				public void onFinish(boolean pEnd, String pMessage) {}
			});
			break;
		default:
			break;
		}
	}

	private static Activity mCnt;

	/**
	 * mCnt is set only in onCreate, so this needs an instance to have been created first.
	 */
	public static void onDesdroy() {
		//当确认交易成功后在这里移除日期使用过的优惠券
		if(Common.mShopStatBean.getCoupon().size()!=0){
			Common.mShopStatBean.getCoupon().remove(0);
		}
		mCnt.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Assumes a newly added car is appended to the end of Common.ACars.
		if (Common.ACars.size() > this.mCarSum) {
			((TextView) this.findViewById(R.id.shopinfo_mycar_text))
					.setText(Common.ACars.get(Common.ACars.size() - 1)
							.getCarNumber());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mDialogFlag) {
			Common.mDialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Leaving by the back key clears the flag, so onPause does not dismiss Common.mDialog.
			mDialogFlag = false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public static void onDismissDialog() {
		// Closes the shared Common.mDialog and needs no instance of this screen.
		Common.mDialog.dismiss();
	}

}
