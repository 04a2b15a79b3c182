/*
 * Full-screen activity that lists vehicle brands from ResDBManagerData, sorted and grouped by the
 * first letter of each brand's spelling, with a side bar for jumping to a letter. Tapping a brand
 * slides in a second list of that brand's types, and choosing a type stores "brand/type" in
 * Common.AVehcileBrand, clears Common.nFlag and finishes. mFlag lets the type panel open once
 * until the mask button is clicked, which resets it, hides the mask and slides the panel away.
 * onCreate sets the layout and then calls isViews, which fills, sorts and binds the brand list.
 */
package com.aldato.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.aldato.c.R;
import com.aldato.data.Common;
import com.aldato.data.ResDBManagerData;
import com.aldato.sortlistview.CharacterParser;
import com.aldato.sortlistview.PinyinComparator;
import com.aldato.sortlistview.SideBar;
import com.aldato.sortlistview.SortAdapter;
import com.aldato.sortlistview.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 汽车品牌
 */
public class VehicleBrand extends Activity {

	/**
	 * Second-level type list; it stays hidden until isType fills it and makes it visible.
	 */
	private ListView mTypeList;
	/** 汽车品牌数据 */
	private List<String> mBrandsData;

	private TextView dialog;

	private SideBar sideBar;

	private ListView sortListView;

	// 标记区域
	private boolean mFlag = false;

	/**
	 * Must run after setContentView because every view is looked up by id. characterParser and
	 * pinyinComparator are assigned here, before filledData and the sort that use them.
	 */
	public void isViews() {
		// 车型列表
		mTypeList = (ListView) findViewById(R.id.information_brand_list);
		mTypeList.setVisibility(View.GONE);
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// getPositionForSection gives -1 when no brand carries that letter, in which case
				// the list keeps its scroll position.
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

		SourceDateList = filledData();

		// 根据a-z进行排序源数据
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new SortAdapter(this, SourceDateList);
		sortListView.setAdapter(adapter);

		// 点击品牌显示其型号
		adapter.setItemPostion(new SortAdapter.onItemPostion() {
			@Override
			public void onPostion(View v, int postion) {
				// Taps are ignored while the type panel is open; the mask click handler in
				// onCreate resets mFlag.
				if (!mFlag) {
					mFlag = true;
					((ImageButton) findViewById(R.id.information_mohu))
							.setVisibility(View.VISIBLE);
					((ImageButton) findViewById(R.id.information_mohu))
							.getBackground().setAlpha(180);
					// 保存选择的品牌
					Common.AVehcileBrand = ((TextView) v
							.findViewById(R.id.title)).getText().toString()
							+ "/";
					List<String> mTypeData = new ArrayList<String>();
					// Types are looked up by the trimmed title, while the saved brand above keeps
					// the untrimmed text.
					mTypeData = new ResDBManagerData(VehicleBrand.this)
							.getType(((TextView) v.findViewById(R.id.title))
									.getText().toString().trim());
					isType(mTypeData);

					// A zero-length animation moves the panel 800 pixels right, and the end
					// listener slides it back to 0 over 100 ms, so it appears to enter from the
					// right.
					AnimatorSet set = new AnimatorSet();
					set.playTogether(ObjectAnimator.ofFloat(mTypeList,
							"translationX", 800));
					set.setDuration(0);
					set.start();
					set.addListener(new Animator.AnimatorListener() {

						@Override
						public void onAnimationStart(Animator animation) {
						}

						@Override
						public void onAnimationRepeat(Animator animation) {
						}

						@Override
						public void onAnimationEnd(Animator animation) {

							AnimatorSet set = new AnimatorSet();
							set.playTogether(ObjectAnimator.ofFloat(mTypeList,
									"translationX", 0));
							set.setDuration(100);
							set.start();
						}

						@Override
						public void onAnimationCancel(Animator animation) {
						}

					});
				}
			}
		});
	}

	/** 品牌信息列表 */
	private SortAdapter adapter;

	/**
	 * 为ListView填充数据
	 * 
	 * @return 按首字母标记好的品牌列表
	 */

	@SuppressLint("DefaultLocale")
	private List<SortModel> filledData() {
		// Each brand gets the uppercased first character of its spelling as its section letter, or
		// "#" when that is not A to Z. For example, a spelling starting with "b" files under "B",
		// and one starting with a digit files under "#". The spelling must be non-empty for
		// substring to succeed.
		List<SortModel> mSortList = new ArrayList<SortModel>();
		mBrandsData = new ResDBManagerData(this).getBrand();// 显示所有车型汽车品牌
		for (int i = 0; i < mBrandsData.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(mBrandsData.get(i));
			// 汉字转换成拼音
			String pinyin = characterParser.getSpelling(mBrandsData.get(i));
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	/**
	 * 根据车型品牌显示汽车品牌下的型号
	 * 
	 * @param pTypeData
	 */
	public void isType(final List<String> pTypeData) {
		// Each call replaces both the adapter and the click listener, so the listener always
		// checks bounds against the latest pTypeData.
		mTypeList.setVisibility(View.VISIBLE);
		mTypeList.setAdapter(new MyAdapter(VehicleBrand.this, pTypeData));

		// 点击型号后保存并返回
		mTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// The blank rows that pad the list to 15 choose nothing.
				if (position >= pTypeData.size()) {
					return;
				}
				Common.nFlag = false;
				// Appends the chosen type to the "brand/" prefix saved on the brand tap, producing
				// "brand/type".
				Common.AVehcileBrand += ((TextView) v
						.findViewById(R.id.view_type_item)).getText()
						.toString();
				finish();
			}
		});
	}

	/**
	 * 品牌二级列表适配器
	 * 
	 */
	@SuppressLint("ViewHolder")
	class MyAdapter extends BaseAdapter {
		Context mCtx;
		/** 型号列表数据 */
		List<String> mTypeData = new ArrayList<String>();

		public MyAdapter(Context ctx, List<String> pTypeData) {
			this.mCtx = ctx;
			this.mTypeData = pTypeData;
		}

		@Override
		public int getCount() {
			// Pads the list to at least 15 rows: 3 types give 15 rows, 12 of them blank, while 20
			// types give exactly 20.
			return mTypeData.size() >= 15 ? mTypeData.size() : 15;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = LayoutInflater.from(mCtx);
			// Inflates a new row for every position without reusing convertView; padded positions
			// beyond the data show a single space.
			View v = mInflater.inflate(R.layout.view_type_item, null);
			Common.changeViewSize((ViewGroup) v);
			if (position < mTypeData.size()) {
				((TextView) v.findViewById(R.id.view_type_item))
						.setText(mTypeData.get(position));
			} else {
				((TextView) v.findViewById(R.id.view_type_item)).setText(" ");
			}
			return v;
		}
	}

	/**
	 * 字符解析器
	 */
	private CharacterParser characterParser;
	private List<SortModel> SourceDateList;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.information_brand);

		((ImageButton) findViewById(R.id.information_mohu))
				.setVisibility(View.GONE);
		// The mask starts hidden before isViews runs; a brand tap later shows it at alpha 180.
		isViews();
		// 点击遮罩区域收起型号列表
		((ImageButton) findViewById(R.id.information_mohu))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Resetting mFlag re-enables brand taps. The panel slides 800 pixels right
						// over 100 ms but stays VISIBLE with its old adapter.
						mFlag = false;
						((ImageButton) findViewById(R.id.information_mohu))
								.setVisibility(View.GONE);
						AnimatorSet set = new AnimatorSet();
						set.playTogether(ObjectAnimator.ofFloat(mTypeList,
								"translationX", 800));
						set.setDuration(100);
						set.start();
					}
				});

		// 返回
		((ImageButton) findViewById(R.id.information_back))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		Common.changeViewSize(((RelativeLayout) findViewById(R.id.information_bg)));
	}

	/** 屏蔽菜单键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the menu key; all other keys, including back, get the default Activity
		// handling.
		return keyCode == KeyEvent.KEYCODE_MENU ? true : super.onKeyDown(
				keyCode, event);
	}
}
