/*
 * A profile step that collects a name and a vehicle brand, stores them in the shared Common beans,
 * sets the user flag, sends the details to the server and opens KSFunction. The brand comes from
 * the separate VehicleBrand screen through shared state. Before starting it, the click handler
 * clears Common.nFlag. When this activity resumes it sees the cleared flag, sets it again, and
 * copies Common.AVehcileBrand into the brand button.
 */
package com.aldato.c;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.aldato.data.Common;
import com.aldato.dialog.NoticeDialog;
import com.aldato.dialog.VehicleBrand;
import com.aldato.net.JsonBinder;
import com.aldato.net.NetUrlDataDeal;
import com.aldato.sql.CarModelBean;

public class KSInformation extends Activity implements OnClickListener {
	private Button mSave;
	private Button mBrand;
	private EditText mName;
	/**
	 * A new binder is built on each save and used to serialize modelBean into the car bean.
	 */
	JsonBinder jsonBinder;

	CarModelBean modelBean = new CarModelBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_information);
		mSave = (Button) findViewById(R.id.information_save);
		mBrand = (Button) findViewById(R.id.information_brand);
		mName = (EditText) findViewById(R.id.information_name);

		mSave.setOnClickListener(this);
		mBrand.setOnClickListener(this);

		Common.setBtnTounchGrayToHigth(mSave);

		// The hint is hidden while the field has focus and restored when focus leaves.
		mName.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mName.setHint("");
				} else {
					mName.setHint("输入姓名");
				}
			}
		});

		mName.setHint("输入姓名");

		// Places the cursor after any existing text.
		mName.setSelection(mName.getText().toString().length());

		RelativeLayout mRelativeLayout = (RelativeLayout) findViewById(R.id.information_bg);

		// Any touch on the background hides the soft keyboard. It returns false so the touch is
		// not consumed.
		mRelativeLayout.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
				return false;
			}
		});

		// Publishes this activity through Common so other code can reach the information screen.
		Common.InformationContext = this;
		
		Common.changeViewSize((RelativeLayout) findViewById(R.id.information_bg));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.information_save:
			// Only an empty name blocks saving; the brand may be left unset.
			if (mName.getText().toString().equals("")) {
				NoticeDialog.getListView(this, "请填写姓名",
						R.drawable.dialog_warning_icon, false).show();
			} else {
				jsonBinder = JsonBinder.buildNonDefaultBinder();

				// brand text has the form "brand/model"
				String brands[] = mBrand.getText().toString().split("/");
				// "A/B" splits into ["A","B"] and fills modelBean. Text without a slash gives one
				// element, so modelBean keeps its previous values.
				if (brands.length > 1) {
					modelBean.isData(brands[0], brands[1]);
				}

				Common.mUserBean.setUserName(mName.getText().toString());
				Common.mCarBean.setCarModel(jsonBinder.toJson(modelBean));

				Common.setUserFlag(true);

				// An empty name was already rejected above, so this condition holds throughout
				// this branch.
				if (!mBrand.getText().toString().equals("")
						|| !mName.getText().toString().equals("")) {
					NetUrlDataDeal.sendDetailUser(Common.mUserBean,
							Common.mCarBean, this);
				}

				startActivity(new Intent(this, KSFunction.class));
				finish();

			}
			break;

		case R.id.information_brand:
			// Cleared so that onResume copies the chosen brand back when VehicleBrand returns.
			Common.nFlag = false;
			Intent _intent = new Intent(this, VehicleBrand.class);
			startActivity(_intent);

			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs only after a visit to the brand picker; any other resume leaves the brand text
		// unchanged.
		if (!Common.nFlag) {
			Common.nFlag = true;
			mBrand.setText(Common.AVehcileBrand);
		}
	}
}
