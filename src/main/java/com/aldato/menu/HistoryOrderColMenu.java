/*
 * Lists the user's orders from the shared list Common.AHomeItemOrder. onCreate clears that list,
 * registers an order listener, copies the list into mOrders and binds it to the adapter. When the
 * network layer reports onItem, ResumeData copies the shared list again and refreshes the rows. A
 * one-shot timer shows a notice if the list is still empty after a second. Tapping a row requests
 * that order's details, and the onDetail callback then opens HistoryInfo.
 */
package com.aldato.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldato.c.R;
import com.aldato.data.Common;
import com.aldato.net.NetUrlDataDeal;
import com.aldato.sql.OrderHomeBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**此类为历史订单界面**/
@SuppressLint("HandlerLeak")
public class HistoryOrderColMenu extends Activity {

	private ImageButton mBack;//返回
	private ListView mListView;//显示历史listView
	private HistoryAdapter adapter;
	private List<OrderHomeBean> mOrders;
	/**
	 * Because the field is static, each new instance of this screen overwrites it with its own
	 * notice view.
	 */
	private static TextView noticeT;//提示

	public void onCreate(Bundle savedInstanceState){
		// The title bar is removed before super.onCreate and setContentView, which is early enough
		// for Android to accept the feature request.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.menu_history);
		noticeT = (TextView) findViewById(R.id.menu_history_notice);
		// The notice starts hidden. It appears only if the timer finds no orders, and ResumeData
		// hides it again once orders arrive.
		noticeT.setVisibility(View.GONE);//满足条件在进行显示
		mOrders = new ArrayList<OrderHomeBean>();
		// Clearing the shared list first means no orders left over from an earlier load are shown
		// before new data arrives.
		Common.AHomeItemOrder.clear();
		// The listener is registered before the list is built, so an onItem callback can already
		// reach ResumeData.
		isNetDataCallBack();
		mBack = (ImageButton) findViewById(R.id.menu_history_back);
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.all_title)).setText(this.getIntent().getStringExtra("title")+"洗车");//从上一个界面获取到标题

		// This copies whatever the shared list holds at this point, and the rows normally appear
		// only after onItem calls ResumeData.
		mOrders.clear();
		for(int i = 0 ; i < Common.AHomeItemOrder.size() ; i++)
		mOrders.add(Common.AHomeItemOrder.get(i));
		
		mListView = (ListView) findViewById(R.id.menu_history_list);
		// The adapter shares the mOrders reference, so ResumeData must refill this same list
		// rather than replace it for notifyDataSetChanged to work.
		adapter = new HistoryAdapter(this,mOrders);
		mListView.setAdapter(adapter);
		
		// TimerTask runs on the timer's own thread, so it posts a message to mHandler instead of
		// changing the view itself, firing once after 1000 ms.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				if(mOrders.size() == 0){
					Message msg = new Message();
					msg.what = 0;
					mHandler.sendMessage(msg);
				}
			}
		}, 1000);
		
		Common.changeViewSize((RelativeLayout)findViewById(R.id.menu_history_bg));
	}
	
	/**
	 * This Handler is created during construction on the main thread, so handleMessage runs on the
	 * main looper where views can be changed.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == 0){
				noticeT.setVisibility(View.VISIBLE);
			}
		};
	};
	
	/**数据回调**/
	public void isNetDataCallBack(){
		// Only onItem and onDetail act, and the remaining callbacks are left empty on this screen.
		NetUrlDataDeal.setOrderListen(new NetUrlDataDeal.onCallOrder() {
			
			@Override
			public void onItem() {//获取到了数据
				ResumeData();
			}
			
			@Override
			public void CreateOrder() {
			}
			
			@Override
			public void onFail() {
			}

			@Override
			public void LoadOrder(boolean result) {
			}

			@Override
			public void onCancel(boolean result , String status) {
			}

			@Override
			public void onFinish(boolean Status,String error) {
			}

			@Override
			public void onDetail() {
				// HistoryInfo displays Common.mOrder, and this callback is the only place in this
				// screen that opens it.
				Intent inent = new Intent(HistoryOrderColMenu.this, HistoryInfo.class);
				startActivity(inent);//跳转
			}
		});
	}
	
	/**恢复历史数据**/
	public void ResumeData(){
		// The list is refilled in place because the adapter holds the same list object.
		mOrders.clear();
		for(int i = 0 ; i < Common.AHomeItemOrder.size() ; i++)
			mOrders.add(Common.AHomeItemOrder.get(i));
		// This step only hides the notice, and showing it for an empty list is left to the timer.
		if(mOrders.size() != 0)
			noticeT.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
	}
	
	class HistoryAdapter extends BaseAdapter{
		private Context context;
		List<OrderHomeBean> mOrderBeans;
		
		public HistoryAdapter(Context context,List<OrderHomeBean> pOrderBeans){
			this.context = context;
			this.mOrderBeans = pOrderBeans;
		}
		
		@Override
		public int getCount() {
			return mOrderBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id.
			return position;
		}

		@SuppressWarnings("deprecation")
		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row and ignores convertView.
			View rootview = LayoutInflater.from(context).inflate(R.layout.menu_history_item2, null);
			
			// Today and tomorrow are formatted as yyyy.MM.dd so they can be compared as strings
			// with each order's wash date, and they are recomputed for every row.
			Calendar c = Calendar.getInstance();
			String Today = Common.isConverTime(c.getTimeInMillis(), "yyyy.MM.dd");
			c.add(Calendar.DAY_OF_YEAR, 1);
			String Tomorrow = Common.isConverTime(c.getTimeInMillis(), "yyyy.MM.dd");
			
			ImageView head = (ImageView) rootview.findViewById(R.id.history_item_image);
			TextView name = (TextView) rootview.findViewById(R.id.history_item_name);
			TextView time = (TextView) rootview.findViewById(R.id.history_item_price);
			TextView date = (TextView) rootview.findViewById(R.id.history_item_time);
			
			// Shop types 1 to 4 each select an icon, and any other type keeps the layout's image.
			switch (mOrderBeans.get(position).getShopType()) {
			case 1:
				head.setImageResource(R.drawable.history_quick);
				
				break;
			case 2:
				head.setImageResource(R.drawable.history_norm);
				
				break;
			case 3:
				head.setImageResource(R.drawable.history_depth);
				
				break;
			case 4:
				head.setImageResource(R.drawable.history_overdue);
				
				break;
			default:
				break;
			}	
			name.setText(mOrderBeans.get(position).getShopName());
			
			// An order in status ORDER_STATUS_PAY shows its wash time as HH:mm and hides
			// history_item_fh. Every other order shows its real price formatted by
			// convertNumber(true).
			if(mOrderBeans.get(position).getStatus() == Common.ORDER_STATUS_PAY)
			{
				time.setText(Common.isConverTime(Long.valueOf(mOrderBeans.get(position).getWashTime()), "HH:mm"));
				((TextView) rootview.findViewById(R.id.history_item_fh)).setVisibility(View.GONE);
			}else{
				time.setText(Common.convertNumber(true).format(mOrderBeans.get(position).getRealPrice()));
			}
			
			/**设置时间**/
			String mTimes = Common.isConverTime(mOrderBeans.get(position).getWashTime(), "yyyy.MM.dd");
			// For example, a wash dated today shows 今    天, one dated tomorrow shows 明    天, and
			// any other date shows as yyyy.MM.dd.
			if(mTimes.equals(Today))
			{
				date.setText("今    天");
			}else if(mTimes.equals(Tomorrow)){
				date.setText("明    天");
			}else{
				date.setText(mTimes);
			}
			rootview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!Common.isDoubleClick()){ //如果不是点击过快
						// The detail request is sent first and the listener is registered again
						// after it, so onDetail opens HistoryInfo from this screen.
						NetUrlDataDeal.sendDetailOrder(mOrderBeans.get(position).getOrderId(), HistoryOrderColMenu.this);
						isNetDataCallBack();
					}
				}
			});
			// The row's size is adjusted by Common.changeViewSize just before the row is returned
			// to the ListView.
			Common.changeViewSize((ViewGroup)rootview);
			return rootview;
		}
		
	}
	
}
