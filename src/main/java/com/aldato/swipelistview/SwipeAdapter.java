/*
 * Binds a list of CarBean entries to rows of the vehicle menu layout and forwards taps on parts of
 * a row to registered callbacks. getView inflates a row once and caches its child views in a
 * ViewHolder stored as the row's tag. It then fills in the plate number, a brand/type line parsed
 * from the car's JSON model string, and a green or gray marker. Taps on the left area go to
 * onItemClickListener, and taps on the marker and info icons go to onDefaultClickListener. Each
 * callback is skipped while its listener is null.
 */
package com.aldato.swipelistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldato.c.R;
import com.aldato.data.Common;
import com.aldato.net.JsonBinder;
import com.aldato.sql.CarBean;
import com.aldato.sql.CarModelBean;

import java.util.List;

public class SwipeAdapter extends BaseAdapter {

	/** 上下文 */
	private Context mContext = null;

	/** 条目点击监听器 */
	private onItemClickListener mItemListener = null;

	/**
	 * Receives taps on the marker and info icons; while null, those taps do nothing.
	 */
	private onDefaultClickListener mDefaultListener = null;
	
	/** 存放车辆的List 动态数据 */
	private List<CarBean> dTitle = null;

	/**
	 * Keeps a reference to the given list, so later changes to it show up once
	 * notifyDataSetChanged is called.
	 */
	public SwipeAdapter(Context ctx, List<CarBean> titles) {
		mContext = ctx;
		dTitle = titles;
	}

	@Override
	public int getCount() {
		return dTitle.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when entries are inserted or removed.
		return position;
	}

	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A null convertView means no recycled row is available; otherwise the row was built here
		// earlier and its tag already holds its ViewHolder.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.menu_vehicle_item, parent, false);

			holder = new ViewHolder();
			holder.item_left = (RelativeLayout) convertView
					.findViewById(R.id.vehicle_item_left);
			holder.item_default = (ImageView) convertView
					.findViewById(R.id.vehicle_item_default);
			holder.item_info = (ImageView) convertView
					.findViewById(R.id.vehicle_item_info);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.vehicle_item_name);
			holder.tv_brand = (TextView) convertView.findViewById(R.id.vehicle_item_brand);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Resizes the row's views on every bind, recycled rows included.
		Common.changeViewSize((ViewGroup) convertView);

		// The marker reads the sort value from Common.ACars at the same position, so that list
		// must hold at least getCount() entries; sort 1 shows green, any other value gray.
		if (Common.ACars.get(position).getSort() == 1) {
			holder.item_default.setImageResource(R.drawable.icon_green);
		} else {
			holder.item_default.setImageResource(R.drawable.icon_gray);
		}
		holder.tv_title.setText(dTitle.get(position).getCarNumber());
		
		JsonBinder mJsonBinder= JsonBinder.buildNonDefaultBinder();
		// The car model is stored as a JSON string; when parsing yields null, the brand TextView
		// keeps whatever text it already had.
		CarModelBean mModelBean=mJsonBinder.fromJson(dTitle.get(position).getCarModel(), CarModelBean.class);
		if(mModelBean!=null){
			holder.tv_brand.setText(mModelBean.getBrand()+"/"+mModelBean.getType());
		}
		
		((RelativeLayout) convertView)
				.setOnClickListener(new View.OnClickListener() {

					// An empty handler makes the row background clickable while taps on it do
					// nothing.
					@Override
					public void onClick(View v) {
					}
				});

		((RelativeLayout) convertView.findViewById(R.id.vehicle_item_left))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mItemListener != null) {
							// Handlers are replaced on every bind and capture the final position
							// parameter, so a recycled row reports its current position.
							mItemListener.onItemClick(v, position);
						}
					}
				});

		holder.item_default.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mDefaultListener!=null){
					mDefaultListener.onDefaultItemClick(v, position);
				}
			}
		});

		holder.item_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mDefaultListener!=null){
					mDefaultListener.onInfoItemClick(v, position);
				}	
			}
		});

		return convertView;
	}

	/** 设置onItemClick */
	public void setonItemClickListener(onItemClickListener listener) {
		mItemListener = listener;
	}

	public void setonDefaultClickListener(onDefaultClickListener listener) {
		mDefaultListener = listener;
	}

	/** onItem监听接口 */
	public interface onItemClickListener {
		public void onItemClick(View view, int position);
	}

	/**
	 * Callbacks for the marker icon and the info icon, both given the tapped row's position.
	 */
	public interface onDefaultClickListener {

		public void onDefaultItemClick(View view, int position);

		public void onInfoItemClick(View view, int position);

	}

	/** ViewHolder */
	static class ViewHolder {
		RelativeLayout item_left;
		ImageView item_default;
		ImageView item_info;
		TextView tv_title;
		TextView tv_brand;
	}

}
