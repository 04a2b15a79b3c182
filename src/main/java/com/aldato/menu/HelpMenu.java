/*
 * Shows the first-level help menu from the shared cache Common.AHelpBeans, whose element 0 holds
 * this level's entries. When the cache is empty, the level is loaded through the NetUrlDataDeal
 * help callback. Tapping a row requests that entry and installs a callback for the reply: a
 * successful reply with exactly one entry of help type 2 opens HelpContent for it. Any other
 * successful reply is pushed onto the cache as the next level and opens HelpMoverMenu. The back
 * icon and the back key both clear the cache, so the next visit loads it again.
 */
package com.aldato.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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

import com.aldato.c.R;
import com.aldato.data.Common;
import com.aldato.dialog.NoticeDialog;
import com.aldato.net.NetUrlDataDeal;
import com.aldato.net.NetUrlDataDeal.onCallHelp;
import com.aldato.sql.HelpBean;
import com.aldato.sql.HelpInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*************************
 * 帮助向导一级菜单
 ***************************/
public class HelpMenu extends Activity {

	private ListView mListView;
	private MyAdapter myAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu_help);

		mListView = (ListView) findViewById(R.id.help_listView);

		// A cached level is shown at once. Otherwise the list stays empty until ResumeData's
		// callback succeeds.
		if (Common.AHelpBeans.size() != 0) {
			myAdapter = new MyAdapter(HelpMenu.this, Common.AHelpBeans.get(0));
			mListView.setAdapter(myAdapter);
		} else {
			ResumeData();
		}

		ImageView mBack = (ImageView) findViewById(R.id.help_back);
		mBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Common.AHelpBeans.clear();
				HelpMenu.this.finish();
			}
		});

		Common.changeViewSize((RelativeLayout) findViewById(R.id.help_bg));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key clears the cache just as the back icon does, and super then handles the key
		// as usual.
		if (keyCode == event.KEYCODE_BACK) {
			Common.AHelpBeans.clear();
		}
		return super.onKeyDown(keyCode, event);
	}

	/***************************
	 * 函数名:刷新数据(ResumeData) 说明：设置帮助数据回调，收到数据后刷新列表
	 **************************/
	public void ResumeData() {

		Common.AllFlag = true;
		NetUrlDataDeal.setNetHelpListen(new onCallHelp() {

			@Override
			public void onHelp(Boolean status, HelpInfoBean hInfoBean) {
				// Success resets the cache to a single level holding this reply. Failure shows a
				// warning dialog and leaves the list without an adapter.
				if (status) {
					Common.AHelpBeans.clear();
					Common.AHelpBeans.add(hInfoBean.getData());
					myAdapter = new MyAdapter(HelpMenu.this,
							Common.AHelpBeans.get(0));
					mListView.setAdapter(myAdapter);
				} else {// 当信息请求失败的时候
					NoticeDialog.getListView(HelpMenu.this, "帮助加载失败！",
							R.drawable.dialog_warning_icon, false).show();
				}
			}
		});
	}

	@SuppressLint({ "ViewHolder", "InflateParams", "ClickableViewAccessibility" })
	class MyAdapter extends BaseAdapter {
		// The constructor replaces this initial list; here the adapter is always given
		// Common.AHelpBeans.get(0).
		private List<HelpBean> mHelpBeans = new ArrayList<HelpBean>();
		private Context mCnt;

		/****************************
		 * 构造函数
		 * 
		 * @param mCnt
		 * @param mHelpBeans
		 ****************************/
		public MyAdapter(Context mCnt, List<HelpBean> mHelpBeans) {
			this.mCnt = mCnt;
			this.mHelpBeans = mHelpBeans;
		}

		@Override
		public int getCount() {
			return mHelpBeans.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Each call inflates a new row so that its click listener is bound to this row's
			// position.
			final View rootView = LayoutInflater.from(mCnt).inflate(
					R.layout.menu_help_item, null);
			TextView mBarName = (TextView) rootView
					.findViewById(R.id.help_textView1);
			mBarName.setText(mHelpBeans.get(position).getHelpContent());
			Common.changeViewSize((RelativeLayout) rootView);
			((RelativeLayout) rootView.findViewById(R.id.help_relat1))
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Common.isDoubleClick drops quick repeat taps, so one tap sends one
							// request.
							if (!Common.isDoubleClick()) {
								NetUrlDataDeal.sendHelp(HelpMenu.this,
										Common.AHelpBeans.get(0).get(position)
												.getHelpId());

								Common.AllFlag = true;
								// Replacing the listener sends the next help reply to this row
								// handler and not to the list-loading callback.
								NetUrlDataDeal
										.setNetHelpListen(new onCallHelp() {

											@Override
											public void onHelp(Boolean status,
													HelpInfoBean hInfoBean) {
												Bundle bundle = new Bundle();
												// The reply is treated as a leaf only if it
												// succeeded, has exactly one entry and that entry
												// has help type 2. A reply with two entries of type
												// 2 goes to the submenu branch instead.
												if (status
														&& hInfoBean.getData()
																.size() == 1
														&& hInfoBean.getData()
																.get(0)
																.getHelpType() == 2) {// 判断长度

													// The title and the content title are both set to
													// the tapped row's text, so HelpContent shows that
													// label as the page heading and again above the
													// content.
													hInfoBean
															.getData()
															.get(0)
															.setTitle(
																	Common.AHelpBeans
																			.get(0)
																			.get(position)
																			.getHelpContent());
													hInfoBean
															.getData()
															.get(0)
															.setContentTitle(
																	Common.AHelpBeans
																			.get(0)
																			.get(position)
																			.getHelpContent());

													bundle.putSerializable(
															"helpBean",
															hInfoBean.getData()
																	.get(0));

													Intent secondIntent = new Intent(
															HelpMenu.this,
															HelpContent.class);
													secondIntent
															.putExtras(bundle);

													startActivity(secondIntent);
												} else if (status) {
													// 将获取到的二级信息存入缓存列表
													Common.AHelpBeans
															.add(hInfoBean
																	.getData());

													// The reply has been pushed as the next cache level,
													// for example index 1 under a single loaded level,
													// while the title is read from level 0 at the tapped
													// position.
													Intent intent = new Intent(
															HelpMenu.this,
															HelpMoverMenu.class);
													intent.putExtra(
															"title",
															Common.AHelpBeans
																	.get(0)
																	.get(position)
																	.getHelpContent());

													// After either branch, and after a failed reply, the
													// row is set enabled again.
													startActivity(intent);
												}

												((RelativeLayout) rootView
														.findViewById(R.id.help_relat1))
														.setEnabled(true);
											}
										});

							}
						}
					});
			return rootView;
		}
	}

}
