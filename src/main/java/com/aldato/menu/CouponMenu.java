/*
 * Lists the user's coupons in a pull-to-refresh list and reloads them from the server when the
 * list is pulled at either end. The screen keeps its own list, mCouponBeans, copied from the
 * shared cache Common.ACouponBeans, and the adapter holds that same list object. Each refresh
 * therefore clears and refills the list and calls notifyDataSetChanged instead of building a new
 * adapter. A pull down requests coupons from the start with id 0, and a pull up requests them
 * after the last cached coupon id. In both cases a NetCFMListen callback is installed that copies
 * the refreshed cache back into the list when the coupon reply arrives.
 */
package com.aldato.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.aldato.c.R;
import com.aldato.data.Common;
import com.aldato.net.NetUrlDataDeal;
import com.aldato.sql.CouponBean;
import com.aldato.sql.MessageBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CouponMenu extends Activity {
	private PullToRefreshListView mListView;
	private MyAdapter myAdapter;

	/**
	 * The adapter shares this list. It is assigned once in onCreate before the adapter is built
	 * and afterwards is only cleared and refilled, so the adapter always sees the current
	 * contents.
	 */
	private List<CouponBean> mCouponBeans = new ArrayList<CouponBean>(); // 数据结构 优惠券

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.menu_coupon);

		ImageView mBack = (ImageView) findViewById(R.id.coupon_back); // 返回
		mBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CouponMenu.this.finish();
			}
		});

		mCouponBeans = new ArrayList<CouponBean>();
		// The cache is copied entry by entry, so later changes to Common.ACouponBeans show up only
		// when a refresh copies them again.
		for (int i = 0; i < Common.ACouponBeans.size(); i++) {
			mCouponBeans.add(Common.ACouponBeans.get(i));
		}

		// 当没有优惠券的时候
		if (mCouponBeans.size() == 0) {
			((TextView) findViewById(R.id.menu_coupon_notice))
					.setVisibility(View.VISIBLE);
		} else {
			((TextView) findViewById(R.id.menu_coupon_notice))
					.setVisibility(View.GONE);
		}

		// The list is set to Mode.BOTH, so both pull directions trigger onRefresh. The header
		// proxy (true, false) and the footer proxy (false, true) get separate labels.
		mListView = (PullToRefreshListView) findViewById(R.id.menu_coupon_list);
		/*********************************************** 下拉刷新上拉加载数据 *******************************************************/
		mListView.setMode(Mode.BOTH);
		// 设置下拉显示文字
		mListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("");// 更新时间
		mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在刷新");// 正在刷新
		mListView.getLoadingLayoutProxy(true, false).setReleaseLabel(
				"松手可刷新");// 松开可刷新
		// 设置上拉显示文字
		mListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("");// 更新时间
		mListView.getLoadingLayoutProxy(false, true).setPullLabel("");// 滑动加载
		mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载...");// 正在加载
		mListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"放开以加载");// 松开可加载

		myAdapter = new MyAdapter(CouponMenu.this, mCouponBeans);
		mListView.setAdapter(myAdapter);

		mListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {

					@SuppressLint("SimpleDateFormat")
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// isHeaderShown tells which end was pulled. The header means a pull down,
						// handled as a full reload; otherwise the footer was pulled to load more.
						if (refreshView.isHeaderShown()) {
							// 显示刷新时间
							SimpleDateFormat formater = new SimpleDateFormat(
									"MM月dd日   HH:mm");
							mListView.getLoadingLayoutProxy(true, false)
									.setLastUpdatedLabel(
											formater.format(new Date()));

							// Id 0 asks for the coupon list from its beginning.
							NetUrlDataDeal.sendInfoCoupon(CouponMenu.this, 0);
							// Only onInfoCoupon acts; the message callbacks are left empty.
							NetUrlDataDeal
									.setNetCFMListen(new NetUrlDataDeal.NetCFMListen() {

										@Override
										public void onInfoMsg(boolean flag) {
										}

										@Override
										public void onInfoCoupon(boolean flag) {
											// The spinner is stopped and the list rebuilt from the
											// cache whatever the flag says, so a failed reply
											// still ends the refresh and shows the cache as it
											// stands.
											mListView.onRefreshComplete();
											mCouponBeans.clear();
											for (int i = 0; i < Common.ACouponBeans
													.size(); i++) {
												mCouponBeans
														.add(Common.ACouponBeans
																.get(i));
											}
											myAdapter.notifyDataSetChanged();
										}

										@Override
										public void onDetailMsg(boolean flag,
												MessageBean mBean) {
										}
									});
						} else {

							SimpleDateFormat formater = new SimpleDateFormat(
									"MM月dd日   HH:mm");
							// This branch also updates the header's last-updated label, not the
							// footer's.
							mListView.getLoadingLayoutProxy(true, false)
									.setLastUpdatedLabel(
											formater.format(new Date()));

							// An empty cache has no last id, so the request falls back to 0, the
							// same as a pull down. With ten cached coupons, the request carries
							// the couponId of the tenth.
							if (Common.ACouponBeans.size() == 0) {
								NetUrlDataDeal.sendInfoCoupon(CouponMenu.this,
										0);
							} else {
								NetUrlDataDeal.sendInfoCoupon(CouponMenu.this,
										Common.ACouponBeans.get(
												Common.ACouponBeans.size() - 1)
												.getCouponId());
							}
							NetUrlDataDeal
									.setNetCFMListen(new NetUrlDataDeal.NetCFMListen() {

										@Override
										public void onInfoMsg(boolean flag) {
										}

										@Override
										public void onInfoCoupon(boolean flag) {
											mListView.onRefreshComplete();
											mCouponBeans.clear();
											for (int i = 0; i < Common.ACouponBeans
													.size(); i++) {
												mCouponBeans
														.add(Common.ACouponBeans
																.get(i));
											}
											myAdapter.notifyDataSetChanged();
										}

										@Override
										public void onDetailMsg(boolean flag,
												MessageBean mBean) {
										}
									});
						}
					}

				});
		Common.changeViewSize((RelativeLayout) findViewById(R.id.coupon_bg));
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	class MyAdapter extends BaseAdapter {
		Context mCtx;
		List<CouponBean> mCouponBeans;

		public MyAdapter(Context ctx, List<CouponBean> pCouponBeans) {
			this.mCtx = ctx;
			this.mCouponBeans = pCouponBeans;
		}

		@Override
		public int getCount() {
			return mCouponBeans.size();
		}

		// getItem and getItemId both return the position itself.
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on each call, ignoring convertView.
			View rooView = LayoutInflater.from(mCtx).inflate(
					R.layout.menu_coupon_item, null);
			// The row is resized by Common.changeViewSize before its fields are filled. The price
			// is formatted by Common.convertNumber(true) and followed by 元, and the expiry date is
			// shown with the pattern 有效期至yyyy.MM.dd.
			Common.changeViewSize((ViewGroup) rooView);
			// 头像
			((ImageView) rooView.findViewById(R.id.menu_coupon_item_head))
					.setImageResource(R.drawable.icon_discount);
			// 价格
			((TextView) rooView.findViewById(R.id.menu_coupon_item_jg))
					.setText(Common
							.convertNumber(true)
							.format(mCouponBeans.get(position).getPrice()
									.doubleValue()) + "元");
			// 有效期
			((TextView) rooView.findViewById(R.id.menu_coupon_item_yxq)).setText(Common
					.isConverTime(mCouponBeans.get(position).getExpireDate(),
							"有效期至yyyy.MM.dd"));

			// Rows alternate between two card styles by parity: positions 0 and 2 get
			// coupon_style0, and position 3 gets coupon_style1.
			if (position % 2 == 0) {
				((ImageView) rooView.findViewById(R.id.imageView2))
						.setImageResource(R.drawable.coupon_style0);
			} else {
				((ImageView) rooView.findViewById(R.id.imageView2))
						.setImageResource(R.drawable.coupon_style1);
			}
			rooView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			return rooView;
		}

	}
}
