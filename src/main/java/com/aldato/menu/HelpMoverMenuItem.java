/*
 * Shows the next level of the help menu tree, using the list stored at index 2 of
 * Common.AHelpBeans that the previous level appended. Tapping a row sends that entry's help id
 * through NetUrlDataDeal and waits for the onHelp reply. A successful reply with exactly one entry
 * of help type 2 opens HelpContent. Any other successful reply opens nothing further from this
 * level. Leaving by the back icon or the back key removes index 2 so the stack shrinks back to its
 * parent's size.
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

public class HelpMoverMenuItem extends Activity{
	private MyAdapter myAdapter;
	private ListView mListView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
		setContentView(R.layout.menu_help);
		TextView  title = (TextView) findViewById(R.id.all_title);
		title.setText(getIntent().getStringExtra("title"));//获取传递过来的父类标题
		ImageView back = (ImageView) findViewById(R.id.help_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dropping index 2 returns the stack to the length the parent level expects, so
				// [top, level1, level2] becomes [top, level1].
				Common.AHelpBeans.remove(2);
				finish();
			}
		});
		// Index 2 must already be on the stack, which the parent level ensures by adding it before
		// starting this activity.
		myAdapter = new MyAdapter(this, Common.AHelpBeans.get(2));
		mListView = (ListView) findViewById(R.id.help_listView);
		mListView.setAdapter(myAdapter);
		Common.changeViewSize((RelativeLayout)findViewById(R.id.help_bg));
	}

	@Override
	public void onBackPressed() {
		// The device's back key leaves this level as the back icon does.
		Common.AHelpBeans.remove(2);
		super.onBackPressed();
	}
	
	@SuppressLint({ "ViewHolder", "InflateParams", "ClickableViewAccessibility" })
	class MyAdapter extends BaseAdapter{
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
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row without reusing convertView.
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
						// The row stays disabled from the moment the request is sent until the
						// reply arrives, whether it succeeded or not.
						NetUrlDataDeal.sendHelp(HelpMoverMenuItem.this ,Common.AHelpBeans.get(2).get(position).getHelpId());//发送请求
						Common.AllFlag = true;
						NetUrlDataDeal.setNetHelpListen(new NetUrlDataDeal.onCallHelp() {
							
							@Override
							public void onHelp(Boolean status, HelpInfoBean hInfoBean) {
								Bundle bundle = new Bundle();
								// Only a successful reply holding exactly one entry of type 2
								// leads anywhere. For example, a two-entry reply just re-enables
								// the row.
								if(status && hInfoBean.getData().size() == 1 && hInfoBean.getData().get(0).getHelpType() == 2){//list里面只有一个内容条目
									hInfoBean.getData().get(0).setTitle(((TextView) findViewById(R.id.all_title)).getText().toString());//传递各个父节点的标题
									// The content title comes from the tapped row's entry at index
									// 2, and the page title comes from this screen's header.
									hInfoBean.getData().get(0).setContentTitle(Common.AHelpBeans.get(2).get(position).getHelpContent());
									bundle.putSerializable("helpBean", hInfoBean.getData().get(0));//传递HelpBean
									Intent intent = new Intent(HelpMoverMenuItem.this, HelpContent.class);
									intent.putExtras(bundle);
									// The entry travels to HelpContent as a Serializable extra
									// under the key "helpBean".
									startActivity(intent);																		
								}else if(status){//不止一个数据，此层级不再向下打开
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
