/*
 * Lists the user's messages from the shared Common.AMessageBean cache and supports both pull-down
 * and pull-up refresh. Each refresh or row tap sends a request through NetUrlDataDeal and then
 * registers a NetCFMListen via setMFCCallBack. onInfoMsg recopies the cache into mMessageBeans;
 * onDetailMsg opens HelpContent and marks the tapped message read. When the screen is destroyed,
 * the count of unread messages is written to Common.mStatBean.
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.aldato.c.R;
import com.aldato.data.Common;
import com.aldato.net.NetUrlDataDeal;
import com.aldato.net.NetUrlDataDeal.NetCFMListen;
import com.aldato.sql.HelpBean;
import com.aldato.sql.MessageBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageMenu extends Activity {

	private PullToRefreshListView mListView;
	private MyAdapter myAdapter;
	/**
	 * MyAdapter holds this same list, so later refreshes clear and refill it in place instead of
	 * assigning a new one.
	 */
	private List<MessageBean> mMessageBeans = new ArrayList<MessageBean>();

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate but still before setContentView, which is when
		// requestWindowFeature must run.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu_message);
		ImageView mBack = (ImageView) findViewById(R.id.menu_message_back);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Replaced before the adapter is built further down, so the adapter receives this
		// instance.
		mMessageBeans = new ArrayList<MessageBean>();
		for(int i=0;i<Common.AMessageBean.size();i++){
			mMessageBeans.add(Common.AMessageBean.get(i));
		}
		// The empty-list notice is decided once, from the initial copy; later refreshes do not
		// toggle it.
		if(mMessageBeans.size()==0){
			((TextView) findViewById(R.id.menu_message_notice)).setVisibility(View.VISIBLE);
		}else{
			((TextView) findViewById(R.id.menu_message_notice)).setVisibility(View.GONE);
		}
		mListView = (PullToRefreshListView) findViewById(R.id.menu_message_list);
		// BOTH enables the pull-down header and the pull-up footer; the (true, false) proxies set
		// the header labels and the (false, true) proxies set the footer labels.
		mListView.setMode(Mode.BOTH);
		mListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("");
		mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		mListView.getLoadingLayoutProxy(true, false).setReleaseLabel("松手可刷新");
		mListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("");
		mListView.getLoadingLayoutProxy(false, true).setPullLabel("");
		mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");

		myAdapter = new MyAdapter(MessageMenu.this, mMessageBeans);
		mListView.setAdapter(myAdapter);
		mListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down passes 0L; pull-up passes the msgId of the last cached message, or 0L
				// when the cache is empty. Both paths update the header's last-updated label and
				// register the listener with position 0.
				if (refreshView.isHeaderShown()) {
					SimpleDateFormat formater = new SimpleDateFormat(
							"MM月dd日   HH:mm");
					mListView.getLoadingLayoutProxy(true, false)
							.setLastUpdatedLabel(formater.format(new Date()));
					NetUrlDataDeal.sendInfoMSG(MessageMenu.this, 0L);
					setMFCCallBack(0);
				} else {
					SimpleDateFormat formater = new SimpleDateFormat(
							"MM月dd日   HH:mm");
					mListView.getLoadingLayoutProxy(true, false)
							.setLastUpdatedLabel(formater.format(new Date()));
					if (Common.AMessageBean.size() == 0) {
						NetUrlDataDeal.sendInfoMSG(MessageMenu.this, 0L);
					} else {
						NetUrlDataDeal
								.sendInfoMSG(
										MessageMenu.this,
										Common.AMessageBean.get(
												Common.AMessageBean.size() - 1)
												.getMsgId());
					}
					setMFCCallBack(0);

				}
			}
		});

		Common.changeViewSize((RelativeLayout) findViewById(R.id.menu_message_bg));
	}

	public void setMFCCallBack(final int position) {
		NetCFMListen listen = new NetCFMListen() {

			@Override
			public void onInfoMsg(boolean isSuccess) {
				// The refresh indicator is stopped and the list recopied whether or not the
				// request succeeded.
				mListView.onRefreshComplete();
				mMessageBeans.clear();
				for(int i=0;i<Common.AMessageBean.size();i++){
					mMessageBeans.add(Common.AMessageBean.get(i));
				}
				myAdapter.notifyDataSetChanged();
			}

			@Override
			public void onDetailMsg(boolean isSuccess, MessageBean mBean) {
				// The content gets a leading line break and is wrapped in a HelpBean for
				// HelpContent. position was captured when setMFCCallBack ran, so it must be the
				// tapped row's index for the read flag to land on the right message.
				if (isSuccess) {
					Bundle mBundle = new Bundle();
					HelpBean helpBean = new HelpBean(0L, 0, "消   息",
							mBean.getTitle(), "\r\n" + mBean.getContent(), 0L);
					mBundle.putSerializable("helpBean", helpBean);
					Intent mIntent = new Intent(MessageMenu.this,
							HelpContent.class);
					mIntent.putExtras(mBundle);
					startActivity(mIntent);
					mMessageBeans.get(position).setIsRead(1);
				}
			}

			@Override
			public void onInfoCoupon(boolean isSuccess) {
			}

		};
		NetUrlDataDeal.setNetCFMListen(listen);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws rows on return from HelpContent, so a message just marked read switches to the
		// read icon.
		myAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unread means isRead == 0; with 5 messages of which 2 are read, 3 is stored.
		int mSize = 0;
		for (int i = 0; i < mMessageBeans.size(); i++) {
			if (mMessageBeans.get(i).getIsRead() == 0) {
				mSize++;
			}
		}
		Common.mStatBean.setMsg(mSize);
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	class MyAdapter extends BaseAdapter {

		Context mCtx;
		List<MessageBean> MessageBeans;

		public MyAdapter(Context ctx, List<MessageBean> MessageBeans) {
			mCtx = ctx;
			this.MessageBeans = MessageBeans;
		}

		@Override
		public int getCount() {
			return MessageBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View rooView = LayoutInflater.from(mCtx).inflate(
					R.layout.menu_message_item, null);
			Common.changeViewSize((ViewGroup) rooView);
			// isRead == 1 gets the plain mail icon; every other value gets the green one.
			if (MessageBeans.get(position).getIsRead() == 1) {
				((ImageView) rooView
						.findViewById(R.id.menu_message_item_head))
						.setImageResource(R.drawable.home_msg_mail);
			} else {
				((ImageView) rooView
						.findViewById(R.id.menu_message_item_head))
						.setImageResource(R.drawable.home_msgmail_green);
			}
			((TextView) rooView.findViewById(R.id.menu_message_item_title))
					.setText(MessageBeans.get(position).getTitle());
			((TextView) rooView.findViewById(R.id.menu_message_item_content))
					.setText(MessageBeans.get(position).getDescription());
			rooView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Requests the detail by msgId, then registers the listener with this row's
					// position so onDetailMsg marks it read.
					NetUrlDataDeal.sendDetailMSG(MessageMenu.this,
							MessageBeans.get(position).getMsgId());
					setMFCCallBack(position);
				}
			});
			return rooView;
		}
	}

}
