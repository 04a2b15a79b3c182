/*
 * Shows one level of the help menu tree as a list, taking its entries from the shared stack
 * Common.AHelpBeans at index 1. Tapping a row sends that entry's help id through NetUrlDataDeal,
 * and the reply comes back to the onHelp listener. A reply holding one entry of help type 2 opens
 * HelpContent with that entry. Any other successful reply is appended to the stack as the next
 * level, and HelpMoverMenuItem opens to show it. Index 1 must exist before onCreate, and both ways
 * of leaving remove it again.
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

import com.aldato.c.R;
import com.aldato.data.Common;
import com.aldato.net.NetUrlDataDeal;
import com.aldato.sql.HelpBean;
import com.aldato.sql.HelpInfoBean;

import java.util.ArrayList;
import java.util.List;

public class HelpMoverMenu extends Activity{
	private MyAdapter myAdapter;
	private ListView mListView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, because Android rejects
		// feature requests once content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
		setContentView(R.layout.menu_help);
		TextView  title = (TextView) findViewById(R.id.all_title);
		title.setText(getIntent().getStringExtra("title"));//获取传递过来的父类标题
		ImageView back = (ImageView) findViewById(R.id.help_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removing index 1 before finishing keeps the stack's length equal to the number
				// of open levels, so [top, level1] becomes [top].
				Common.AHelpBeans.remove(1);
				finish();
			}
		});
		// The adapter keeps this exact list reference, and the click handler reads the same
		// index-1 list by row position.
		myAdapter = new MyAdapter(this, Common.AHelpBeans.get(1));
		mListView = (ListView) findViewById(R.id.help_listView);
		mListView.setAdapter(myAdapter);
		Common.changeViewSize((RelativeLayout)findViewById(R.id.help_bg));
	}

	@Override
	public void onBackPressed() {
		// The device's back key leaves this level as the back icon does.
		Common.AHelpBeans.remove(1);
		super.onBackPressed();
	}
	
	@SuppressLint({ "ViewHolder", "InflateParams", "ClickableViewAccessibility" })
	class MyAdapter extends BaseAdapter{
		// This empty list is only a placeholder, since the constructor always replaces it with the
		// caller's list.
		private  List<HelpBean> mHelpBeans = new ArrayList<HelpBean>();
		private Context mCnt;
		public MyAdapter(Context cnt,List<HelpBean> helpBeans) {
			mCnt = cnt;
			mHelpBeans = helpBeans;
		}
		@Override
		public int getCount() {
			return mHelpBeans.size();
		}

		@Override
		public Object getItem(int position) {
			// This is always null, because clicks read the entry from Common.AHelpBeans by
			// position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so no row state
			// survives scrolling.
			final View rootView = LayoutInflater.from(mCnt).inflate(R.layout.menu_help_item, null);
			TextView text = (TextView) rootView.findViewById(R.id.help_textView1);
			text.setText(mHelpBeans.get(position).getHelpContent());
			Common.changeViewSize((android.widget.RelativeLayout) rootView);
			
			RelativeLayout  mRelative = (RelativeLayout) rootView.findViewById(R.id.help_relat1);
			mRelative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!Common.isDoubleClick()){ //如果不是点击过快
						((RelativeLayout) rootView.findViewById(R.id.help_relat1)).setEnabled(false);
						// The row is disabled before the request goes out, so taps on it are
						// ignored until onHelp re-enables it, whatever the status.
						NetUrlDataDeal.sendHelp(HelpMoverMenu.this ,Common.AHelpBeans.get(1).get(position).getHelpId());//发送请求
						Common.AllFlag = true;
						NetUrlDataDeal.setNetHelpListen(new NetUrlDataDeal.onCallHelp() {
							
							@Override
							public void onHelp(Boolean status, HelpInfoBean hInfoBean) {
								Bundle bundle = new Bundle();
								// A single entry of type 2 is a leaf. A reply with three entries,
								// or one entry of another type, falls through to the next branch
								// instead.
								if(status && hInfoBean.getData().size() == 1 && hInfoBean.getData().get(0).getHelpType() == 2){//list里面只有一个内容条目
									// The content page receives the parent screen's title and the
									// tapped row's text as its two titles.
									hInfoBean.getData().get(0).setTitle(((TextView) findViewById(R.id.all_title)).getText().toString());//传递各个父节点的标题
									hInfoBean.getData().get(0).setContentTitle(Common.AHelpBeans.get(1).get(position).getHelpContent());
									bundle.putSerializable("helpBean", hInfoBean.getData().get(0));//传递HelpBean
									Intent intent = new Intent(HelpMoverMenu.this, HelpContent.class);
									intent.putExtras(bundle);
									startActivity(intent);																		
								}else if(status){//不止一个数据
									// This branch also covers a single entry whose type is not 2.
									Intent intent = new Intent(HelpMoverMenu.this, HelpMoverMenuItem.class);
									intent.putExtra("title", ((TextView) findViewById(R.id.all_title)).getText().toString());//传递各个父节点的标题
									// The returned list is appended before startActivity, so with
									// [top, level1] it becomes index 2, which HelpMoverMenuItem
									// reads in its onCreate.
									Common.AHelpBeans.add(hInfoBean.getData());
									startActivity(intent);
								}
								((RelativeLayout) rootView.findViewById(R.id.help_relat1)).setEnabled(true);
							}
						});
						
					}
					
				}
			});		
			
			return rootView;
		}
		
	}

}
