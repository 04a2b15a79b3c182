/*
 * Place search: text in the box is matched against local shops from Common.mSQL and against an
 * AMap POI keyword search in the city "广州", ten results per page, and pulling past the list's end
 * loads the next page. mAllResult is the one list the adapter shows. isClearData refills it from
 * the saved searches in Common.ASaveSearch, then local matches and POI results are appended.
 * Tapping a row picks a shop for KSFunction, either the one in Common.AShops with that name or a
 * ShopBean built from the POI, and closes the screen. The row's icon toggles whether the place is
 * saved in Common.ASaveSearch and in the database.
 */
package com.aldato.c;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.aldato.data.Common;
import com.aldato.data.SearchInfo;
import com.aldato.dialog.LoadDialog;
import com.aldato.sql.ShopBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class KSSerach extends Activity implements PoiSearch.OnPoiSearchListener {
	private ImageButton mBack;//返回按钮
	private ImageButton mSearch;//搜索按钮
	private EditText mContex;//搜索内容
	private ProgressDialog progDialog = null;
	private PoiResult poiResult; // poi返回的结果
	/**
	 * Reset to 0 by isClearData and doSearchQuery, and raised by one on each pull at the list's
	 * end.
	 */
	private int currentPage = 0;// 当前页面，从0开始计数
	private PoiSearch.Query query;// Poi查询条件类
	private PoiSearch poiSearch;// POI搜索
	private PullToRefreshListView mListView;
	private myAdapter mAdapter;
	
	/**
	 * Cleared on the first touch, so focus is switched on just once.
	 */
	private boolean mCntFlag = true;//是否可编辑
	/**
	 * True while the box has text; the search button then clears the text instead of searching.
	 */
	private boolean mSearchBtnFlag = false;//搜索按钮状态
	/**
	 * Set only when the button starts a search, so onPoiSearched dismisses the loading dialog for
	 * that search and not for the searches started by typing.
	 */
	private boolean mSearchFlag = false;//搜索按钮发起的查询是否等待结果
	private List<SearchInfo> mAllResult;
	
	/**
	 * 设置选中状态
	 */
	public void setSaveStatus(int i,boolean pFlag){
		// The index is into mAllResult, which is the same list object the adapter holds, so
		// adapter positions line up with it.
		mAllResult.get(i).setStatus(pFlag);
		mAdapter.notifyDataSetChanged();
	}
	/**
	 * 获取缓存的数据
	 */
	public void getData(){
		// Must run before the adapter is built, since the adapter keeps this list reference; later
		// refreshes clear it in place rather than replace it.
		mAllResult = new ArrayList<SearchInfo>();
		for (int i = 0; i < Common.ASaveSearch.size(); i++) {
			mAllResult.add(Common.ASaveSearch.get(i));
		}		
	}
	/**
	 * 初始化或刷新数据
	 */
	public void isClearData(){
		currentPage = 0;
		mAllResult.clear();
		for (int i = 0; i < Common.ASaveSearch.size(); i++) {
			mAllResult.add(Common.ASaveSearch.get(i));
		}	
		mAdapter.notifyDataSetChanged();
	}
	/**
	 * 加载下一页
	 */
	public void isLoadData(){
		// Reuses the query and PoiSearch from the last doSearchQuery, so that must have run first
		// or these are null.
		query.setPageNum(currentPage);
		poiSearch.searchPOIAsyn();
	}
	/**
	 * 开始进行poi搜索
	 */
	protected void doSearchQuery() {
		// Each new search restarts paging and replaces query. onPoiSearched drops replies whose
		// query differs, so if "ab" then "abc" are typed quickly, the late reply for "ab" is
		// ignored.
		currentPage= 0;
 		query = new PoiSearch.Query(mContex.getText().toString().trim(), "", "广州");
		query.setPageSize(10);// 设置每页最多返回多少条poiitem
		query.setPageNum(currentPage);// 设置查第一页
		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();// 异步搜索
	}
	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requesting the feature must come before setContentView, which is why it is done first
		// here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serach);
		// 获取控件
		mBack = (ImageButton) findViewById(R.id.search_back);
		mSearch = (ImageButton) findViewById(R.id.search_search);
		mContex = (EditText) findViewById(R.id.search_context);
		
		// 返回
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 进行POI搜索
		mSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mSearchBtnFlag) {
					mContex.setText("");
				}else{
					// Clearing first puts the new POI results after the saved entries, not after
					// old results.
					isClearData();
					doSearchQuery();
					Common.mDialog.show();
					mSearchFlag = true;
				}
			}
		});
		mContex.setHint("查找商户或目的地");
		mContex.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false below lets the EditText still handle the touch itself.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 编辑框可编辑
					if (mCntFlag) {
						mCntFlag = false;
						mContex.setFocusable(true);
						mContex.setFocusableInTouchMode(true);
						mContex.requestFocus();
					}
				}
				return false;
			}
		});
		// 设置光标在字符串的后面
		mContex.setSelection(mContex.getText().length());
		// 设置软件盘搜索事件
		mContex.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
				// 判断是否搜索事件
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					flag = true;
					InputMethodManager imm = (InputMethodManager) mContex.getContext().getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return flag;
			}
		});
		
		// 设置文字监听事件
		mContex.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence cs, int start, int before, int count) {
				// Every text change rebuilds the list. Empty text leaves only the saved entries
				// and the search icon. Other text adds local shop matches after the saved entries
				// and starts a new POI search, so typing "abc" starts three searches.
				if (cs.length() == 0) {
					isClearData();
					mSearch.setImageResource(R.drawable.icon_search);
					mSearchBtnFlag = false;
					
				}else{
					isClearData();
					mSearch.setImageResource(R.drawable.icon_deleat);
					mSearchBtnFlag = true;
					
					List<ShopBean> _ShopBeans = Common.mSQL.getShops(mContex.getText().toString());
					
					PoiItem _PoiItem = null;
					SearchInfo _SearchInfo = null;
					for (int i = 0; i < _ShopBeans.size(); i++) {
						boolean qeuryBool = true;
						for (int j = 0; j < mAllResult.size(); j++) {
							// A local shop is skipped when its name equals the title of an entry
							// already listed, whether saved or added earlier in this loop.
							if (mAllResult.get(j).getPoiItem().getTitle().equals(_ShopBeans.get(i).getShopName()))
							{
								qeuryBool = false;
								break;
							}
						}
						
						if (qeuryBool) {
							// The shop id becomes the POI id as text, and the point is built
							// latitude first.
							_PoiItem = new PoiItem(""+_ShopBeans.get(i).getShopId(), 
									new LatLonPoint(_ShopBeans.get(i).getLatitude(), _ShopBeans.get(i).getLongitude()), 
									_ShopBeans.get(i).getShopName(), 
									_ShopBeans.get(i).getAddress());
							
							_SearchInfo = new SearchInfo(_PoiItem, false);
							mAllResult.add(_SearchInfo);
						}
					}
					doSearchQuery();	
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// 设置光标在字符的最后
		mContex.setSelection(mContex.getText().toString().length());
		// 延时切换输入法键盘
		Timer mTimer = new Timer();
		// Runs 300 ms later on the Timer's own thread and toggles the soft keyboard.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) KSSerach.this.getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 300);
		// 获取数据
		getData();
		/**
		 * 获取控件并设置监听事件
		 */
		mListView = (PullToRefreshListView) findViewById(R.id.search_list);
		// Only the end of the list can be pulled, so the labels below are set on the footer proxy
		// (start false, end true).
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("");
		mListView.getLoadingLayoutProxy(false, true).setPullLabel("");
		mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
		mAdapter = new myAdapter(KSSerach.this,mAllResult);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@SuppressLint("SimpleDateFormat")
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 判断刷新头布局是否显示
				if (!refreshView.isHeaderShown()) {
					SimpleDateFormat formater = new SimpleDateFormat("MM月dd日   HH:mm");
					// 设置刷新时间文本
					mListView.getLoadingLayoutProxy(false, true)
							.setLastUpdatedLabel(formater.format(new Date()));
					// The page is advanced even when the box is empty, and the next doSearchQuery
					// resets it. The footer is closed at once; the new page's rows arrive later in
					// onPoiSearched.
					currentPage++;
					// 刷新数据
					if (!mContex.getText().toString().equals("")) {
						isLoadData();
					}

					mListView.onRefreshComplete();
				}
				
			}
			
		});
		Common.mDialog = LoadDialog.getListView(this, false);
		Common.changeViewSize((RelativeLayout) findViewById(R.id.search_bg));
	}

	
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// The dialog is dismissed whatever the result code, before the result is examined.
		if (mSearchFlag) {
			mSearchFlag = false;
			Common.mDialog.dismiss();
		}
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				if (result.getQuery().equals(query)) {// 是否是同一条
					poiResult = result;
					
					List<PoiItem> poiItems = poiResult.getPois();// 取得当前页的poiitem数据，页数从数字0开始
					if (poiItems != null && poiItems.size() > 0) {
						// A POI is skipped only when its title matches a saved search; it is not
						// checked against local shop matches already in the list.
						for (int i = 0; i < poiItems.size(); i++) {
							boolean mFlag = true;
							for (int j = 0; j < Common.ASaveSearch.size(); j++) {
								if (poiItems.get(i).getTitle().equals(Common.ASaveSearch.get(j).getPoiItem().getTitle()
								)) {
									mFlag = false;
									break;
								}
							}
							if(mFlag){
								mAllResult.add(new SearchInfo(poiItems.get(i), false));
							}
						}	
						mAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(this,getResources().getString(R.string.no_result), Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(this,getResources().getString(R.string.no_result), Toast.LENGTH_SHORT).show();
			}
		} else if (rCode == 27) {
			Toast.makeText(this,getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
		} else if (rCode == 32) {
			Toast.makeText(this,getResources().getString(R.string.error_key), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this,getResources().getString(R.string.error_other)+ rCode, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onPoiItemSearched(PoiItem arg0, int rcode) {}
	
	@SuppressLint({ "ViewHolder", "InflateParams" })
	class myAdapter extends BaseAdapter {
		
		private Context context;//上下文
		private List<SearchInfo> mResult;//数据源
		
		/**
		 * 构造
		 */
		public myAdapter(Context pContext, List<SearchInfo> pPoiItems) {
			context = pContext;
			mResult = pPoiItems;
		}
		@Override
		public int getCount() {
			return mResult.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is not reused, so each row's
			// icon depends only on the entry's status.
			View _view = LayoutInflater.from(context).inflate(R.layout.search_item,null);
			final ImageButton _default = (ImageButton) _view.findViewById(R.id.search_item_default);
			// Only a saved entry changes the icon; other rows keep the icon set in the layout.
			if (mResult.get(position).getStatus()) {//判断选中状态
				_default.setImageResource(R.drawable.icon_redpot);
			}
			TextView _name = (TextView) _view.findViewById(R.id.search_item_name);
			_name.setText(mResult.get(position).getPoiItem().getTitle());
			TextView _address = (TextView) _view.findViewById(R.id.search_item_address);
			_address.setText(mResult.get(position).getPoiItem().getSnippet());
			/**
			 * 设置列表监听事件
			 */
			_view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Common.FunctioncContext broadcasts state "search" to receivers of
					// Common.ACTION_FUNC_MSG before the shop is chosen.
					Intent sendB = new Intent();
					sendB.setAction(Common.ACTION_FUNC_MSG);
					sendB.addCategory(Intent.CATEGORY_DEFAULT);
					sendB.putExtra(Common.FUNCTION_RECEIVER_STATE, "search");
					Common.FunctioncContext.sendBroadcast(sendB);
					// The first known shop whose name equals the trimmed title wins, and the
					// screen closes without building a new bean.
					for (int i = 0; i < Common.AShops.size(); i++) {
						if (mAllResult.get(position).getPoiItem().getTitle().trim().equals(Common.AShops.get(i).getShopName())) {
							
							Common.mShop = Common.AShops.get(i);
							KSFunction.isSearchTitle(Common.mShop.getShopName());
							finish();
							return;
						}
					}
					PoiItem _pItem = mAllResult.get(position).getPoiItem();
					ShopBean _ShopBean = new ShopBean();

					// Apart from the POI's title, address, coordinates and phone and the current
					// user's id and name, every field gets a fixed value.
					_ShopBean.isData(Long.parseLong("100"), _pItem.getTitle(),
							Common.mUserBean.getUserId(), Common.mUserBean.getUserName(), _pItem.getSnippet(), 
							_pItem.getLatLonPoint().getLongitude(), _pItem.getLatLonPoint().getLatitude(), 
							null, _pItem.getTel(), 0, 30.0, 5.0, Long.parseLong("1442220570000"), null, null, 0L, 30L);
					Common.mShop = _ShopBean;
					KSFunction.isSearchTitle(_pItem.getTitle());
					finish();
				}
			});
			/**
			 * 设置搜索条目收藏监听事件
			 */
			_default.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Saved entries are matched by trimmed POI id, but the database row is deleted
					// by the POI's address. A match is removed from both and unmarked; with no
					// match, the entry is added to both and marked.
					if (Common.ASaveSearch.size() != 0) {
						for (int i = 0; i < Common.ASaveSearch.size(); i++) {
							if (Common.ASaveSearch.get(i).getPoiItem().getPoiId().trim().
									equals(mResult.get(position).getPoiItem().getPoiId().trim())) {
								Common.mSQL.isDeleteSearch(mResult.get(position).getPoiItem().getSnippet());
								Common.ASaveSearch.remove(i);
								_default.setImageResource(R.drawable.icon_plus);
								setSaveStatus(position,false);
								return;
							}
						}
					}
					_default.setImageResource(R.drawable.icon_redpot);
					Common.ASaveSearch.add(new SearchInfo(mResult.get(position).getPoiItem(), true));
					Common.mSQL.isInsertSearch(new SearchInfo(mResult.get(position).getPoiItem(), true));
					setSaveStatus(position, true);
					
				}
			});
			Common.changeViewSize((RelativeLayout) _view);
			return _view;
		}
	}
}
