/*
 * Adds a car or changes or deletes one in Common.ACars, and sends each change to the server
 * through NetUrlDataDeal. onCreate reads the mode and index, fills the form from the stored car
 * when editing, and registers the car listener. The listener's callbacks either finish the screen
 * or show the server's message. The brand button is refilled in onResume from
 * Common.AVehcileBrand, with Common.nFlag as the handshake around VehicleBrand. save builds the
 * plate and the model JSON and sends an insert or an update; mEdited holds the updated car until
 * onCarUpdata stores it at mIndex.
 */
package com.aldato.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aldato.c.R;
import com.aldato.data.Common;
import com.aldato.dialog.KeyBoardCN;
import com.aldato.dialog.KeyBoardEN;
import com.aldato.dialog.NoticeDialog;
import com.aldato.dialog.VehicleBrand;
import com.aldato.net.JsonBinder;
import com.aldato.net.NetUrlDataDeal;
import com.aldato.sql.CarBean;
import com.aldato.sql.CarModelBean;

/**
 * Adds a car (bundle "name" with "key" true) or edits or deletes Common.ACars["Number"] ("key"
 * false). The plate is a province and a letter picked from keyboards plus the typed number; the
 * brand and model come from VehicleBrand.
 */
public class VehicleInfo extends Activity implements View.OnClickListener {
	private Button mFirst;
	private Button mSecond;
	private EditText mNumber;
	private Button mBrand;
	private boolean mAdd;
	private int mIndex;
	private CarBean mEdited;
	private final JsonBinder jsonBinder = JsonBinder.buildNonDefaultBinder();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu_vehicle_info);
		Bundle bundle = getIntent().getBundleExtra("name");
		// A missing bundle means adding, and so does a bundle without "key", because the default
		// is true.
		mAdd = bundle == null || bundle.getBoolean("key", true);
		// mIndex is -1 when absent, and edit mode passes it straight to Common.ACars.get, so
		// editing needs a valid index.
		mIndex = bundle == null ? -1 : bundle.getInt("Number", -1);

		mFirst = (Button) findViewById(R.id.vehcileinfo_first);
		mSecond = (Button) findViewById(R.id.vehcileinfo_second);
		mNumber = (EditText) findViewById(R.id.vehcileinfo_number);
		mBrand = (Button) findViewById(R.id.vehcileinfo_brand);
		Button delete = (Button) findViewById(R.id.vehcileinfo_delete);
		((ImageView) findViewById(R.id.vehcileinfo_back)).setOnClickListener(this);
		mFirst.setOnClickListener(this);
		mSecond.setOnClickListener(this);
		mBrand.setOnClickListener(this);
		((Button) findViewById(R.id.vehcileinfo_save)).setOnClickListener(this);
		delete.setOnClickListener(this);
		// Delete is offered only when editing, because it acts on the car at mIndex.
		delete.setVisibility(mAdd ? View.GONE : View.VISIBLE);
		mNumber.addTextChangedListener(new TextWatcher() {
			@SuppressLint("DefaultLocale")
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The watcher is removed while the text is replaced; otherwise setText would call
				// onTextChanged again. The cursor then goes to the end, so typing "ab" leaves "AB"
				// with the cursor after B.
				mNumber.removeTextChangedListener(this);
				mNumber.setText(s.toString().toUpperCase());
				mNumber.setSelection(s.toString().length());
				mNumber.addTextChangedListener(this);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		if (!mAdd) {
			CarBean car = Common.ACars.get(mIndex);
			String plate = car.getCarNumber();
			// The stored plate is split into one character, one letter and the rest: "PL12345"
			// fills P, L and 12345. substring needs the plate to have at least two characters.
			mFirst.setText(plate.substring(0, 1));
			mSecond.setText(plate.substring(1, 2));
			mNumber.setText(plate.substring(2));
			// fromJson gives null for text that is not a CarModelBean, and then the brand button
			// keeps its layout text.
			CarModelBean model = jsonBinder.fromJson(car.getCarModel(), CarModelBean.class);
			if (model != null) {
				mBrand.setText(model.getBrand() + "/" + model.getType());
			}
		}
		NetUrlDataDeal.setNetCarListen(new NetUrlDataDeal.onCarListen() {
			@Override
			public void onCarInsert(boolean mFlag, String mResult) {
				// A refused car comes back with the server's message.
				if (mResult == null) {
					finish();
				} else {
					NoticeDialog.getListView(VehicleInfo.this, mResult, R.drawable.dialog_warning_icon, false).show();
				}
			}

			@Override
			public void onCarUpdata(boolean mFlag, String mResult) {
				if (mFlag) {
					// The old entry is replaced only once the server confirms, then
					// NetUrlDataDeal.isSaveCarData runs before the screen closes.
					Common.ACars.set(mIndex, mEdited);
					NetUrlDataDeal.isSaveCarData();
					finish();
				} else {
					NoticeDialog.getListView(VehicleInfo.this, mResult, R.drawable.dialog_warning_icon, false).show();
				}
			}

			@Override
			public void onCarDeleat(boolean mFlag, String mResult) {
				if (mFlag) {
					// The car leaves the local list only after the server confirmed the delete.
					Common.ACars.remove(mIndex);
					finish();
				} else {
					NoticeDialog.getListView(VehicleInfo.this, mResult, R.drawable.dialog_warning_icon, false).show();
				}
			}
		});
		Common.changeViewSize((RelativeLayout) findViewById(R.id.vehcileinfo_bg));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set by VehicleBrand when a model was picked.
		if (!Common.nFlag) {
			// nFlag is false after the brand button opened VehicleBrand. Setting it back to true
			// means only the first resume after that copies Common.AVehcileBrand into the button.
			Common.nFlag = true;
			mBrand.setText(Common.AVehcileBrand);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vehcileinfo_back:
			finish();
			break;
		case R.id.vehcileinfo_first:
			KeyBoardCN.getInitial(this, mFirst, Common.citys, 4, "选择车牌").show();
			// This listener opens the letter keyboard when a province is picked, so both parts are
			// chosen in one go.
			KeyBoardCN.setOnKeyBoardClick(new KeyBoardCN.OnKeyBoardClick() {
				@Override
				public void onClick() {
					KeyBoardEN.getInitial(VehicleInfo.this, mSecond, Common.letters, 3, "选择归属地").show();
				}
			});
			break;
		case R.id.vehcileinfo_second:
			KeyBoardEN.getInitial(this, mSecond, Common.letters, 3, "选择归属地").show();
			break;
		case R.id.vehcileinfo_brand:
			Common.nFlag = false;
			startActivity(new Intent(this, VehicleBrand.class));
			break;
		case R.id.vehcileinfo_save:
			save();
			break;
		case R.id.vehcileinfo_delete:
			// Only the request is sent here; the list changes in onCarDeleat.
			NetUrlDataDeal.sendDeletCar(Common.ACars.get(mIndex), this);
			break;
		}
	}

	private void save() {
		// Only a blank number stops the save; the province and letter buttons are not checked.
		if (mNumber.getText().toString().trim().equals("")) {
			NoticeDialog.getListView(this, "请填写车牌号码", R.drawable.dialog_warning_icon, false).show();
			return;
		}
		String plate = mFirst.getText().toString() + mSecond.getText().toString() + mNumber.getText().toString().trim();
		CarModelBean model = new CarModelBean();
		// The brand button holds "brand/type", so "A/B" sets brand A and type B. Text without a
		// slash leaves the model empty, but the model is still sent as JSON.
		String[] brands = mBrand.getText().toString().split("/");
		if (brands.length > 1) {
			model.isData(brands[0], brands[1]);
		}
		if (mAdd) {
			CarBean car = new CarBean();
			car.isData(null, Common.mUserBean.getUserId(), plate, jsonBinder.toJson(model), null,
					Common.ACars.isEmpty() ? 1 : 0);
			NetUrlDataDeal.sendInsertCar(car, Common.mUserBean, this);
		} else {
			CarBean old = Common.ACars.get(mIndex);
			mEdited = new CarBean();
			// The update keeps the old id, user, update time and sort, and replaces only the plate
			// and the model.
			mEdited.isData(old.getCarId(), old.getUserId(), plate, jsonBinder.toJson(model), old.getUpdateTime(),
					old.getSort());
			NetUrlDataDeal.sendUpdataCar(mEdited, this);
		}
	}
}
