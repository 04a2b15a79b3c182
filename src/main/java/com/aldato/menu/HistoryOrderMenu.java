/*
 * Shows the user's current orders and a per-shop-type summary of past orders in one list, built
 * from the shared Common.AHomeOrder. ResumeData copies that data into mOrders, which
 * HistoryAdapter reads, and it runs on every resume and whenever a load callback reports success.
 * Tapping a current order sends a detail request and registers a callback whose onDetail opens
 * HistoryInfo, an AppriseDialog or KSSuccess, depending on status. Tapping a shop-type row
 * requests that type's orders and opens HistoryOrderColMenu. Both callbacks are registered through
 * NetUrlDataDeal.setOrderListen.
 */
package com.aldato.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldato.c.KSSuccess;
import com.aldato.c.R;
import com.aldato.data.Common;
import com.aldato.dialog.AppriseDialog;
import com.aldato.net.NetUrlDataDeal;
import com.aldato.sql.OrderHomeBean;
import com.aldato.sql.OrderHomeCountBean;
import com.aldato.sql.OrderHomeDataBean;

import java.util.Calendar;

public class HistoryOrderMenu extends Activity {

	private ListView mListView;
	private HistoryAdapter adapter;
	private ImageView mBack;
	/**
	 * Screen-local holder for the two lists; the adapter is given this same instance, so
	 * ResumeData refills it in place rather than replacing it.
	 */
	private OrderHomeDataBean mOrders;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, since window features can no longer be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_history);
		Common.ORDER_FLAG = true;
		// Registers the listener whose LoadOrder refreshes the list after a successful order load.
		setOrderCallBack();
		mBack = (ImageView) findViewById(R.id.menu_history_back);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mOrders = new OrderHomeDataBean();
		mListView = (ListView) findViewById(R.id.menu_history_list);
		adapter = new HistoryAdapter(HistoryOrderMenu.this, mOrders);
		mListView.setAdapter(adapter);
		TextView mNotice = (TextView) findViewById(R.id.menu_history_notice);
		mNotice.setVisibility(View.GONE);
		Common.changeViewSize((RelativeLayout) findViewById(R.id.menu_history_bg));
	}

	/**
	 * Called from a current-order row click right after sendDetailOrder. status and order are the
	 * tapped row's values, captured at click time, whereas the finished-status check inside
	 * onDetail reads Common.mOrder instead.
	 */
	public void isNetDataCallBack(Bundle bundle, final int status, final OrderHomeBean order) {
		NetUrlDataDeal.onCallOrder call = new NetUrlDataDeal.onCallOrder() {

			@Override
			public void onDetail() {
				// This status goes straight to HistoryInfo without storing the order in
				// Common.mHomeOrder.
				if (status == Common.ORDER_STATUS_PAY_TK) {
					Intent mIntent = new Intent(HistoryOrderMenu.this,
							HistoryInfo.class);
					startActivity(mIntent);
				} else {
					Common.mHomeOrder = order;
					// Any of the three finished statuses shows an AppriseDialog whose listener
					// reloads the list when clicked; every other status opens KSSuccess.
					if (Common.mOrder.getStatus() == Common.ORDER_STATUS_FINISH
							|| Common.mOrder.getStatus() == Common.ORDER_STATUS_FINISH_CD
							|| Common.mOrder.getStatus() == Common.ORDER_STATUS_FINISH_SY) {
						AppriseDialog mDialog = new AppriseDialog();
						mDialog.getAppriseView(HistoryOrderMenu.this).show();
						AppriseDialog.setonAppriseListen(new AppriseDialog.onAppriseListen() {
							@Override
							public void onClick() {
								ResumeData();
							}
						});
					} else {
						Intent mIntent = new Intent(HistoryOrderMenu.this,
								KSSuccess.class);
						startActivity(mIntent);
					}
				}
			}

			@Override
			public void onCancel(boolean isSuccess, String orderId) {

			}

			@Override
			public void onFinish(boolean isSuccess, String orderId) {

			}

			@Override
			public void onItem() {

			}

			@Override
			public void onFail() {

			}

			@Override
			public void CreateOrder() {

			}

			@Override
			public void LoadOrder(boolean isSuccess) {

			}
		};
		NetUrlDataDeal.setOrderListen(call);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, including the first show after onCreate, so the list
		// reflects whatever Common.AHomeOrder holds at that moment.
		ResumeData();
	}

	public void setOrderCallBack() {
		NetUrlDataDeal.onCallOrder call = new NetUrlDataDeal.onCallOrder() {

			@Override
			public void onDetail() {
			}

			@Override
			public void onCancel(boolean isSuccess, String orderId) {
			}

			@Override
			public void onFinish(boolean isSuccess, String orderId) {

			}

			@Override
			public void onItem() {
			}

			@Override
			public void onFail() {
			}

			@Override
			public void CreateOrder() {
			}

			@Override
			public void LoadOrder(boolean isSuccess) {
				// Only a successful load triggers a refresh; a failed one leaves the displayed
				// lists as they were.
				if (isSuccess) {
					ResumeData();
				}
			}
		};
		NetUrlDataDeal.setOrderListen(call);
	}

	public void ResumeData() {
		// Both lists are cleared first so repeated calls don't pile up duplicates; the copied
		// elements are the same bean objects as in Common.AHomeOrder, only the lists are separate.
		this.mOrders.getShopTypeCount().clear();
		this.mOrders.getCurrentOrder().clear();
		for (int i = 0; i < Common.AHomeOrder.getShopTypeCount().size(); i++) {
			OrderHomeCountBean count = Common.AHomeOrder.getShopTypeCount().get(i);
			this.mOrders.getShopTypeCount().add(count);
		}
		for (int i = 0; i < Common.AHomeOrder.getCurrentOrder().size(); i++) {
			OrderHomeBean order = Common.AHomeOrder.getCurrentOrder().get(i);
			this.mOrders.getCurrentOrder().add(order);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Lays out four kinds of rows by position: 0 is the current-orders header, 1..C are the C
	 * current orders, C+1 is the history header, and the rest are the T shop-type rows. With C = 3
	 * and T = 2, getCount is 7: position 0 header, 1-3 orders 0-2, 4 history header, 5-6 type rows
	 * 0-1.
	 */
	class HistoryAdapter extends BaseAdapter {

		private Context context;
		OrderHomeDataBean mOrderBeans;

		public HistoryAdapter(Context context, OrderHomeDataBean pOrderBeans) {
			this.context = context;
			this.mOrderBeans = pOrderBeans;
		}

		@Override
		public int getCount() {

			// The +2 counts the two header rows, so an empty data set still shows both headers.
			return mOrderBeans.getCurrentOrder().size()
					+ mOrderBeans.getShopTypeCount().size() + 2;
		}

		@Override
		public Object getItem(int position) {

			// Rows are built straight from mOrderBeans in getView, so no item object is exposed.
			return null;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Today and Tomorrow use the same pattern as the wash dates, so rows match them by
			// string equality; Calendar.add rolls over month and year ends, so Dec 31 yields Jan 1
			// of the next year.
			Calendar c = Calendar.getInstance();
			int shopType = 0;
			String Today = Common.isConverTime(c.getTimeInMillis(),
					"yyyy.MM.dd");
			c.add(Calendar.DAY_OF_YEAR, 1);
			String Tomorrow = Common.isConverTime(c.getTimeInMillis(),
					"yyyy.MM.dd");
			// A new view is inflated on every call and convertView is not reused, so each row is
			// rebuilt with fresh listeners.
			View rootview = null;
			if (position == 0) {
				rootview = LayoutInflater.from(context).inflate(
						R.layout.menu_history_item_head, null);
				// With no current orders the item_head_ts area stays visible; otherwise it is
				// hidden. Both branches set the same title.
				if (mOrderBeans.getCurrentOrder().size() == 0) {
					TextView mTitle = (TextView) rootview
							.findViewById(R.id.item_head_title);
					mTitle.setText("当前订单");
				} else {
					RelativeLayout rmBg = (RelativeLayout) rootview
							.findViewById(R.id.item_head_ts);
					rmBg.setVisibility(View.GONE);
					TextView mTitle = (TextView) rootview
							.findViewById(R.id.item_head_title);
					mTitle.setText("当前订单");
				}
				// The empty listener makes the header clickable, so a tap on it does nothing.
				rootview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
					}
				});
			} else if (position - 1 < mOrderBeans.getCurrentOrder().size()) {
				rootview = LayoutInflater.from(context).inflate(
						R.layout.menu_history_item1, null);
				ImageView head = (ImageView) rootview
						.findViewById(R.id.history_item_image);
				TextView name = (TextView) rootview
						.findViewById(R.id.history_item_name);
				TextView time = (TextView) rootview
						.findViewById(R.id.history_item_price);
				TextView date = (TextView) rootview
						.findViewById(R.id.history_item_time);
				// Current-order rows map to list index position - 1, so position 1 shows order 0.
				shopType = mOrderBeans.getCurrentOrder().get(position - 1)
						.getShopType();
				// Shop types 1 to 4 each pick an icon; any other value leaves the layout's default
				// image.
				switch (shopType) {
				case 1:
					head.setImageResource(R.drawable.history_quick_empty);
					break;
				case 2:
					head.setImageResource(R.drawable.history_norm_empty);
					break;
				case 3:
					head.setImageResource(R.drawable.history_depth_empty);
					break;
				case 4:
					head.setImageResource(R.drawable.history_overdue_empty);
					break;
				default:
					break;
				}
				name.setText(mOrderBeans.getCurrentOrder().get(position - 1)
						.getShopName());
				// The time view shows the wash time as HH:mm, while the date view gets a day label
				// below.
				time.setText(Common.isConverTime(Long.valueOf(mOrderBeans.getCurrentOrder()
						.get(position - 1).getWashTime()), "HH:mm"));
				String mTimes = Common.isConverTime(mOrderBeans
						.getCurrentOrder().get(position - 1).getWashTime(),
						"yyyy.MM.dd");
				// A wash on the current date reads as today, one on the next date as tomorrow, and
				// anything else shows its yyyy.MM.dd date.
				if (mTimes.equals(Today)) {
					date.setText("今    天");
				} else if (mTimes.equals(Tomorrow)) {
					date.setText("明    天");
				} else {
					date.setText(mTimes);
				}
				rootview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// isDoubleClick filters rapid repeat taps. The detail request is sent
						// before isNetDataCallBack registers the listener that handles its
						// onDetail.
						if (!Common.isDoubleClick()) {
							NetUrlDataDeal.sendDetailOrder(mOrderBeans
									.getCurrentOrder().get(position - 1)
									.getOrderId(), HistoryOrderMenu.this);
							OrderHomeBean order = mOrderBeans.getCurrentOrder().get(
									position - 1);
							int status = mOrderBeans.getCurrentOrder()
									.get(position - 1).getStatus();
							isNetDataCallBack(null, status, order);
						}
					}
				});
			} else if (position == (1 + mOrderBeans.getCurrentOrder().size())) {
				rootview = LayoutInflater.from(context).inflate(
						R.layout.menu_history_item_head, null);
				RelativeLayout rmBg = (RelativeLayout) rootview
						.findViewById(R.id.item_head_ts);
				rmBg.setVisibility(View.GONE);
				TextView mTitle = (TextView) rootview
						.findViewById(R.id.item_head_title);
				mTitle.setText("历史订单");
				rootview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
					}
				});
			} else {
				rootview = LayoutInflater.from(context).inflate(
						R.layout.menu_history_item0, null);
				// Type rows start after both headers and the C current orders, so their list index
				// is position - 2 - C; with C = 3, position 5 maps to index 0. index holds that
				// row's shop type, not the list index.
				final int index = mOrderBeans
						.getShopTypeCount()
						.get(position - 2 - mOrderBeans.getCurrentOrder().size())
						.getShopType();
				ImageView head = (ImageView) rootview
						.findViewById(R.id.history_item_image);
				TextView type = (TextView) rootview
						.findViewById(R.id.history_item_type);
				TextView sum = (TextView) rootview
						.findViewById(R.id.history_item_sum);
				// Same 1-to-4 icon rule as the current-order rows, but with the non-empty
				// drawables.
				switch (index) {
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
				type.setText(mOrderBeans
						.getShopTypeCount()
						.get(position - 2 - mOrderBeans.getCurrentOrder().size())
						.getTypeName()
						+ "洗车");
				// Concatenating with an empty string hands setText a String, whatever numeric type
				// getOrderCount returns.
				sum.setText(mOrderBeans
						.getShopTypeCount()
						.get(position - 2 - mOrderBeans.getCurrentOrder().size())
						.getOrderCount() + "");

				rootview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (!Common.isDoubleClick()) {
							// The shop type goes out as a string to request that type's orders,
							// and HistoryOrderColMenu receives the type name under "title".
							NetUrlDataDeal.sendItmeOrder(Common.mUserBean,
									HistoryOrderMenu.this, index + "");
							Bundle mBundle = new Bundle();
							mBundle.putString("title",
									mOrderBeans
											.getShopTypeCount()
											.get(position
													- 2
													- mOrderBeans
															.getCurrentOrder()
															.size())
											.getTypeName());
							Intent mIntent = new Intent(HistoryOrderMenu.this,
									HistoryOrderColMenu.class);
							mIntent.putExtras(mBundle);
							startActivity(mIntent);
						}
					}
				});
			}
			// Every row kind passes through changeViewSize before it is returned.
			Common.changeViewSize((ViewGroup) rootview);
			return rootview;
		}

	}

}
