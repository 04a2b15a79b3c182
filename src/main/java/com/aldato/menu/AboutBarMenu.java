/*
 * Shows the "about" help list as the second-level help menu and sends each tapped entry to a
 * deeper screen. The list comes from the shared cache Common.AHelpBeans, whose element 0 is this
 * level's list. When the cache is empty, ResumeData waits for help data through the NetUrlDataDeal
 * help callback and fills the cache from it. A row tap sends a help request for that entry and
 * installs a new callback that picks the next screen: the first row opens AboutVersionMenu, a
 * single type-2 reply opens AboutMenu, and any other successful reply is pushed onto the cache and
 * opens HelpMoverMenu. Leaving by the back icon or the back key clears the whole cache.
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
 * 帮助向导二级菜单(关于)
 ***************************/
public class AboutBarMenu extends Activity {

	private ListView mListView;
	private MyAboutAdapter myAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu_about_bar);

		mListView = (ListView) findViewById(R.id.about_bar_listView);

		// A non-empty cache means this level is already loaded, so its first element is bound at
		// once without waiting for the network.
		if (Common.AHelpBeans.size() != 0) {

			myAdapter = new MyAboutAdapter(AboutBarMenu.this,
					Common.AHelpBeans.get(0));

			mListView.setAdapter(myAdapter);
		} else {

			ResumeData();
		}

		ImageView mBack = (ImageView) findViewById(R.id.about_bar_back);
		mBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clearing the cache on exit means the next help screen to open finds an empty
				// cache and waits for fresh data.
				Common.AHelpBeans.clear();
				AboutBarMenu.this.finish();
			}
		});
		Common.changeViewSize((RelativeLayout) findViewById(R.id.relat_bg));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key gets the same cache clearing as the back icon, and super then does the
		// normal back handling.
		if (keyCode == event.KEYCODE_BACK) {
			Common.AHelpBeans.clear();
		}
		return super.onKeyDown(keyCode, event);
	}

	/***************************
	 * 函数名:刷新数据(ResumeData) 说明：设置帮助数据回调，收到数据后刷新列表
	 **************************/
	public void ResumeData() {
		// ResumeData only registers the callback and sends no request itself.
		Common.AllFlag = true;
		NetUrlDataDeal.setNetHelpListen(new onCallHelp() {

			@Override
			public void onHelp(Boolean status, HelpInfoBean hInfoBean) {
				// On success the cache is reset so it holds exactly one level, this reply's list,
				// at index 0, which both the adapter and the row taps read. On failure only a
				// warning dialog is shown and the list stays without an adapter.
				if (status) {
					Common.AHelpBeans.clear();
					Common.AHelpBeans.add(hInfoBean.getData());
					myAdapter = new MyAboutAdapter(AboutBarMenu.this,
							Common.AHelpBeans.get(0));
					mListView = (ListView) findViewById(R.id.about_bar_listView);
					mListView.setAdapter(myAdapter);
				} else {// 当信息请求失败的时候
					NoticeDialog.getListView(AboutBarMenu.this, "关于加载失败！",
							R.drawable.dialog_warning_icon, false).show();
				}
			}
		});
	}

	@SuppressLint({ "ViewHolder", "InflateParams", "ClickableViewAccessibility" })
	class MyAboutAdapter extends BaseAdapter {
		// The constructor replaces this initial list, so the adapter reads the caller's list
		// directly; here that list is always Common.AHelpBeans.get(0).
		private List<HelpBean> mHelpBeans = new ArrayList<HelpBean>();
		private Context mCnt;

		/****************************
		 * 构造函数
		 * 
		 * @param mCnt
		 * @param mHelpBeans
		 ****************************/
		public MyAboutAdapter(Context mCnt, List<HelpBean> mHelpBeans) {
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

			// A new row is inflated on every call instead of reusing convertView, so each row
			// carries its own listener bound to its final position.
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
							// Common.isDoubleClick filters quick repeated taps, so that one tap
							// sends one request.
							if (!Common.isDoubleClick()) {
								// The help id is read from the cache's first level at the tapped
								// position, which is the same list this adapter shows.
								NetUrlDataDeal.sendHelp(
										AboutBarMenu.this,
										Common.AHelpBeans.get(0)
												.get(position).getHelpId());

								Common.AllFlag = true;
								// Replacing the listener means the next help reply reaches this
								// handler and no longer goes to the list-loading callback from
								// ResumeData.
								NetUrlDataDeal
										.setNetHelpListen(new onCallHelp() {

											@Override
											public void onHelp(Boolean status,
													HelpInfoBean hInfoBean) {
												Bundle bundle = new Bundle();
												Intent secondIntent = null;
												// A reply is a leaf only when it succeeded, holds
												// exactly one entry and that entry has help type 2.
												// One entry of type 2 leads to a detail screen,
												// while three entries, or one entry of another type,
												// fall through to the submenu branch.
												if (status
														&& hInfoBean.getData()
																.size() == 1
														&& hInfoBean.getData()
																.get(0)
																.getHelpType() == 2) {// 判断长度
													// Row 0 opens the version screen and ignores what
													// the reply holds. Every other row passes the reply
													// bean on to AboutMenu.
													if (position == 0) {
														secondIntent = new Intent(
																AboutBarMenu.this,
																AboutVersionMenu.class);
													} else {

														// The reply bean's title is set to the tapped row's
														// text, which AboutMenu then shows as its heading.
														hInfoBean
																.getData()
																.get(0)
																.setTitle(
																		mHelpBeans
																				.get(position)
																				.getHelpContent());
														secondIntent = new Intent(
																AboutBarMenu.this,
																AboutMenu.class);

														bundle.putSerializable(
																"helpBean",
																hInfoBean
																		.getData()
																		.get(0));

														secondIntent
																.putExtras(bundle);
													}
													startActivity(secondIntent);
												} else if (status) {
													// 将获取到的二级信息存入缓存列表
													Common.AHelpBeans
															.add(hInfoBean
																	.getData());

													// Pushing the reply makes it the next cache level,
													// for example index 1 when only the first level was
													// loaded. The title still comes from level 0 at the
													// tapped position.
													Intent intent = new Intent(
															AboutBarMenu.this,
															HelpMoverMenu.class);
													intent.putExtra(
															"title",
															Common.AHelpBeans
																	.get(0)
																	.get(position)
																	.getHelpContent());

													// After either branch, and also after a failed
													// reply, the tapped row is set enabled again.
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
