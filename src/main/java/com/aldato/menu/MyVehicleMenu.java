/*
 * Lists the cars in the shared Common.ACars in a swipe list. Tapping a row or its default icon
 * makes that car the default, and the info action or the add button opens VehicleInfo. The default
 * is kept both as sort values in Common.ACars and as Common.mCarBean, and the icons of the rows on
 * screen are updated directly. onResume redraws from Common.ACars and hides the add button once
 * more than ten cars are held.
 */
package com.aldato.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aldato.c.KSFunction;
import com.aldato.c.R;
import com.aldato.data.Common;
import com.aldato.swipelistview.SwipeAdapter;
import com.aldato.swipelistview.SwipeListView;

public class MyVehicleMenu extends Activity {
	private SwipeListView mListView;
	private SwipeAdapter mAdapter;
	private Button mAdd;

	/** Makes the car at position the default; a tap on a row and on its default icon both do this. */
	private void setDefaultCar(int position) {
		for (int i = 0; i < Common.ACars.size(); i++) {
			if (i == position) {
				// Exactly one car ends with sort 1; with four cars and position 2, the sorts
				// become 0, 0, 1, 0.
				Common.ACars.get(position).setSort(1);
				Common.mCarBean = Common.ACars.get(position);
			} else {
				Common.ACars.get(i).setSort(0);
			}
		}
		for (int i = 0; i < Common.ACars.size(); i++) {
			// Only the rows on screen have views; the others take their icon from the
			// adapter when they scroll in.
			View view = mListView.getChildAt(i - mListView.getFirstVisiblePosition());
			if (view == null) {
				continue;
			}
			if (i != position) {
				((ImageView) view
						.findViewById(R.id.vehicle_item_default))
						.setImageResource(R.drawable.icon_gray);
			} else {
				((ImageView) view
						.findViewById(R.id.vehicle_item_default))
						.setImageResource(R.drawable.icon_green);
			}
		}
	}

	public void isListView() {
		mListView = (SwipeListView) findViewById(R.id.menu_vehicle_list);
		// The adapter wraps Common.ACars itself, so changes to that list show up after
		// notifyDataSetChanged.
		mAdapter = new SwipeAdapter(MyVehicleMenu.this, Common.ACars);
		mAdapter.setonItemClickListener(new SwipeAdapter.onItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				setDefaultCar(position);
			}
		});
		mAdapter.setonDefaultClickListener(new SwipeAdapter.onDefaultClickListener() {
			@Override
			public void onDefaultItemClick(View v, int position) {
				setDefaultCar(position);
			}
			@Override
			public void onInfoItemClick(View v, int position){
				// VehicleInfo gets a nested bundle under the extra "name": key false plus Number
				// for an existing car, whereas the add button sends key true and no Number.
				Bundle bundle = new Bundle();
				Intent mIntent = new Intent(MyVehicleMenu.this,
						VehicleInfo.class);
				bundle.putInt("Number", position);
				bundle.putBoolean("key", false);
				mIntent.putExtra("name", bundle);
				MyVehicleMenu.this.startActivity(mIntent);
			}
		});
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu_vehicle);
		ImageView mBack = (ImageView) findViewById(R.id.menu_vehicle_back);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mAdd = ((Button) findViewById(R.id.menu_vehicle_add));
		mAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				Intent mIntent = new Intent(MyVehicleMenu.this,
						VehicleInfo.class);
				bundle.putBoolean("key", true);
				mIntent.putExtra("name", bundle);
				MyVehicleMenu.this.startActivity(mIntent);
			}
		});
		Common.setBtnTounchBlueToHigth(mAdd);
		Common.VehicleInfoContext = MyVehicleMenu.this;
		isListView();

		Common.changeViewSize((RelativeLayout) findViewById(R.id.menu_vehicle_bg));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mAdapter.notifyDataSetChanged();
		// Ten cars still show the add button; an eleventh hides it.
		if(Common.ACars.size()>10){
			mAdd.setVisibility(View.GONE);
		}else{	
			mAdd.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		KSFunction.isCarInfo();
	}

}
