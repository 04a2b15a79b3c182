/*
 * Shows a bottom-anchored, full-width wheel picker over the car numbers in Common.ACars and
 * preselects defaultCarNumber. Confirming writes the selected number into the caller's TextView.
 * An add-car icon opens VehicleInfo and closes the dialog; it is hidden when the list holds
 * exactly ten cars. The static mIndex keeps the selection between openings and changes only
 * through the wheel or the default match.
 */
package com.aldato.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldato.c.R;
import com.aldato.data.Common;
import com.aldato.menu.VehicleInfo;

import net.simonvt.numberpicker.NumberPicker;
import net.simonvt.numberpicker.NumberPicker.OnValueChangeListener;

public class PickNumber {
	/**
	 * Rebuilt on each getDialog call; it holds one placeholder entry when there are no cars.
	 */
	static String[] strings;
	static int mIndex = 0;

	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	public static Dialog getDialog(final Context context,
			final TextView textView, String defaultCarNumber) {
		final Dialog dialog = new Dialog(context, R.style.FullScreenDialogTheme);
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);

		final View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_number, null);
		// The placeholder gives the picker one entry to show, and confirming then writes that
		// placeholder text into textView.
		if (Common.ACars.size() == 0) {
			strings = new String[1];
			strings[0] = "暂无可选车辆";
		} else {
			strings = new String[Common.ACars.size()];

			for (int i = 0; i < Common.ACars.size(); i++) {
				strings[i] = Common.ACars.get(i).getCarNumber();
			}
		}

		// This loop is bounded by ACars.size(), so it skips the placeholder case. If several
		// entries match, the last wins. With no match, mIndex keeps its earlier value while the
		// list still holds it.
		if (mIndex >= strings.length) {
			mIndex = 0;
		}
		// Matching the car number exactly moves the selection, e.g. with cars A, B, C and default
		// B, mIndex becomes 1.
		for (int i = 0; i < Common.ACars.size(); i++) {
			if (strings[i].equals(defaultCarNumber)) {
				mIndex = i;
			}
		}
		NumberPicker np = (NumberPicker) view
				.findViewById(R.id.dialog_number_numberPicker);

		np.setDivider(R.drawable.line, R.drawable.item_background_holo_light,
				R.drawable.item_background_holo_light_up, 1);

		if (strings.length != 0) {
			np.setMaxValue(strings.length - 1);
		} else {
			np.setMaxValue(0);
		}
		np.setMinValue(0);
		np.setFocusable(true);
		np.setFocusableInTouchMode(true);
		np.setDisplayedValues(strings);
		np.setValue(mIndex);

		np.setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Only records the index; nothing is written back until the confirm tap.
				mIndex = newVal;
			}
		});

		if (Common.ACars.size() == 10) {
			((ImageView) view.findViewById(R.id.dialog_number_add_car))
					.setVisibility(View.GONE);
		}

		((ImageView) view.findViewById(R.id.dialog_number_add_car))
				.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Swaps to the pressed image on down and back on up. Returning false
						// leaves the event to the click listener, so the tap still opens
						// VehicleInfo.
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							((ImageView) view.findViewById(R.id.dialog_number_add_car))
									.setImageResource(R.drawable.dialog_car_h);
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							((ImageView) view.findViewById(R.id.dialog_number_add_car))
									.setImageResource(R.drawable.dialog_car);
						}
						return false;
					}
				});

		((ImageView) view.findViewById(R.id.dialog_number_add_car))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The boolean "key" is set to true inside a Bundle stored under the extra
						// "name", so the receiver unpacks that Bundle to read it.
						Bundle bundle = new Bundle();
						Intent intent = new Intent(context, VehicleInfo.class);
						bundle.putBoolean("key", true);
						intent.putExtra("name", bundle);
						context.startActivity(intent);
						dialog.dismiss();
					}
				});

		((Button) view.findViewById(R.id.dialog_number_sure))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Uses mIndex at tap time, e.g. a wheel resting on 1 writes strings[1].
						textView.setText(strings[mIndex]);
						dialog.dismiss();
					}
				});

		((RelativeLayout) view.findViewById(R.id.RelativeLayout1))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping the backdrop closes the dialog without writing anything.
						dialog.dismiss();
					}
				});

		((RelativeLayout) view.findViewById(R.id.RelativeLayout1)
				).getBackground().setAlpha(180);

		Button sure_button = (Button) view
				.findViewById(R.id.dialog_number_sure);
		sure_button.setBackgroundColor(Color.BLACK);

		Common.setBtnTounchBlackToGray(((Button) view
				.findViewById(R.id.dialog_number_sure)));

		dialog.setContentView(view);

		((Button) view.findViewById(R.id.dialog_number_sure))
				.setTextSize(Common.adjustFontSize(Common.SCREEN_WIDTH,
						Common.SCREEN_HEIGHT) + 6);
		return dialog;
	}
}
