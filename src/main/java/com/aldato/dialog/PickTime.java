/*
 * Builds a bottom-anchored dialog with three number pickers (today or tomorrow, hour, minute) for
 * choosing a time inside the shop's hours, and writes the choice back into the given TextView.
 * isHour and isMinuteTime fill the hour and minute labels from the shop's open and close times and
 * wash interval, and must run before the pickers are sized. Each picker listener updates the
 * shared indexes and mDateTime, then compareTime re-checks that time and isButtonStatus enables or
 * disables the confirm button. All of this state is static, so every dialog opened shares it.
 */
package com.aldato.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldato.c.R;
import com.aldato.data.Common;

import java.util.Calendar;

import net.simonvt.numberpicker.NumberPicker;

public class PickTime {
	// 数据源定义
	static String[] sDate = { "今天", "明天" };
	static String[] sHours = { "00", "01", "02", "03", "04", "05", "06", "07",
			"08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18",
			"19", "20", "21", "22", "23" };
	/**
	 * Slice of sHours from the opening hour through the closing hour, rebuilt by isHour each time
	 * a dialog is created.
	 */
	static String[] sHour;
	/**
	 * Exactly two minute labels, filled by isMinuteTime; the minute picker's range comes from this
	 * length.
	 */
	static String[] sMinuter = new String[2];

	// 下标锁定
	static int mDIndex = 0;
	/**
	 * Picker positions, not clock values: an hour index is the clock hour minus the opening hour.
	 */
	static int mHIndex = 0;
	static int mMIndex = 0;

	// 时间标记
	static String mDateTime;
	/**
	 * Kept so a clock hour can be turned into an hour index, as getDialog does with the returned
	 * value.
	 */
	private static int mOpenH;
	private static int mCloseH;

	/**
	 * 弹出时间选择对话框
	 * 
	 * @param context
	 * @param textView
	 * @return
	 */
	@SuppressLint("InflateParams")
	public static Dialog getDialog(final Context context,
			final TextView textView, final long[] mDays) {

		final Dialog dialog = new Dialog(context,
				R.style.FullScreenDialogTheme);
		dialog.setCanceledOnTouchOutside(false);

		final Window _window = dialog.getWindow();
		_window.setGravity(Gravity.BOTTOM);
		_window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = _window.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		_window.setAttributes(lp);

		// isHour must run before npHour reads sHour, and its return value is the offset that turns
		// a clock hour into a picker index.
		final int _OpenH = isHour();
		isMinuteTime();

		final View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_time, null);

		final NumberPicker npDate = (NumberPicker) view
				.findViewById(R.id.dialog_time_date);
		npDate.setDivider(R.drawable.new_line_l,
				R.drawable.item_time_down_c,
				R.drawable.item_time_down_c, 0);
		final NumberPicker npHour = (NumberPicker) view
				.findViewById(R.id.dialog_time_hour);
		npHour.setDivider(R.drawable.new_line,
				R.drawable.item_time_down_c,
				R.drawable.item_time_down_c, 1);
		final NumberPicker npMinuter = (NumberPicker) view
				.findViewById(R.id.dialog_time_minuter);
		npMinuter.setDivider(R.drawable.new_line_r,
				R.drawable.item_time_down_c,
				R.drawable.item_time_down_c, 2);

		npDate.setMaxValue(sDate.length - 1);
		npDate.setMinValue(0);
		npDate.setFocusable(true);
		npDate.setFocusableInTouchMode(true);
		npDate.setDisplayedValues(sDate);
		npDate.setValue(0);
		npDate.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				mDIndex = newVal;
				// A zero entry in mDays for the chosen day disables confirm without building a
				// time string.
				if (mDays[mDIndex] == 0) {
					isButtonStatus(view, false, context);
				} else {
					// Builds "yyyy-MM-dd HH:mm" from the day's timestamp and the current labels;
					// with sHour starting at "09", index 2 and minute "30" give "... 11:30".
					mDateTime = Common.isConverTime(
							mDays[mDIndex], "yyyy-MM-dd")
							+ " "
							+ sHour[mHIndex]
							+ ":"
							+ sMinuter[mMIndex];
					compareTime(
							view,
							Common.isTimeConvertLong(mDateTime,
									Common.TIME), sHour[mHIndex] + ":"
									+ sMinuter[mMIndex], context);
				}
			}
		});

		npHour.setMaxValue(sHour.length - 1);
		npHour.setMinValue(0);
		npHour.setFocusable(true);
		npHour.setFocusableInTouchMode(true);
		npHour.setDisplayedValues(sHour);
		npHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				mHIndex = newVal;
				mDateTime = Common.isConverTime(mDays[mDIndex],
						"yyyy-MM-dd") + " " + sHour[mHIndex] + ":"
						+ sMinuter[mMIndex];
				compareTime(
						view,
						Common.isTimeConvertLong(mDateTime,
								Common.TIME), sHour[mHIndex] + ":"
								+ sMinuter[mMIndex], context);
			}
		});

		npMinuter.setMaxValue(sMinuter.length - 1);
		npMinuter.setMinValue(0);
		npMinuter.setFocusable(true);
		npMinuter.setFocusableInTouchMode(true);
		npMinuter.setDisplayedValues(sMinuter);
		npMinuter
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
							int newVal) {

						mMIndex = newVal;
						mDateTime = Common.isConverTime(
								mDays[mDIndex], "yyyy-MM-dd")
								+ " "
								+ sHour[mHIndex] + ":" + sMinuter[mMIndex];
						compareTime(view, Common.isTimeConvertLong(mDateTime,
								Common.TIME), sHour[mHIndex] + ":"
								+ sMinuter[mMIndex], context);
					}
				});

		// Parses the text written by confirm, "yyyy-MM-dd 今天 HH:mm": characters 11-12 are the day
		// word, 14-15 the hour, and 17-18 the minute.
		if (textView.getText().toString().subSequence(11, 13).equals("今天")) {

			// Today starts at the time held in mDays[0]; a clock hour of 13 with opening hour 9
			// gives index 4.
			mHIndex = Integer.valueOf(
					Common.isConverTime(mDays[0], "HH").substring(0, 2))
					- _OpenH;

			// If no label matches, mMIndex keeps its previous value.
			for (int i = 0; i < sMinuter.length; i++) {
				if (Common.isConverTime(mDays[0], "mm").substring(0, 2)
						.equals(sMinuter[i])) {
					mMIndex = i;
					break;
				}
			}

			mDIndex = 0;

			npHour.setValue(mHIndex);
			npMinuter.setValue(mMIndex);

			mDateTime = Common.isConverTime(mDays[mDIndex],
					"yyyy-MM-dd") + " " + sHour[mHIndex]
					+ ":" + sMinuter[mMIndex];
		} else {

			mHIndex = Integer.valueOf(
					textView.getText().toString().substring(14, 16)) - _OpenH;

			for (int i = 0; i < sMinuter.length; i++) {
				if (textView.getText().toString().substring(17, 19)
						.equals(sMinuter[i])) {
					mMIndex = i;
					break;
				}
			}

			mDIndex = 1;

			// Only this branch sets npDate, because the today branch relies on the setValue(0)
			// made above.
			npDate.setValue(mDIndex);
			npHour.setValue(mHIndex);
			npMinuter.setValue(mMIndex);

			mDateTime = Common.isConverTime(mDays[mDIndex],
					"yyyy-MM-dd") + " " + sHour[mHIndex]
					+ ":" + sMinuter[mMIndex];
		}
		// 首页选择时间比较逻辑
		compareTime(
				view,
				Common.isTimeConvertLong(mDateTime,
						Common.TIME),
				sHour[mHIndex] + ":" + sMinuter[mMIndex], context);

		((Button) view.findViewById(R.id.dialog_time_sure))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Writes the format that the parsing above reads back, with the day word
						// taken from mDIndex.
						if (mDIndex == 0) {
							textView.setText(Common.isConverTime(Common
									.isTimeConvertLong(mDateTime,
											Common.TIME),
									"yyyy-MM-dd 今天 HH:mm"));
						} else {
							textView.setText(Common.isConverTime(Common
									.isTimeConvertLong(mDateTime,
											Common.TIME),
									"yyyy-MM-dd 明天 HH:mm"));
						}
						dialog.dismiss();
					}
				});
		((RelativeLayout) view.findViewById(R.id.dialog_time_bg))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		((RelativeLayout) view.findViewById(R.id.dialog_time_bg))
				.getBackground().setAlpha(180);

		Common.setBtnTounchBlackToGray((Button) view
				.findViewById(R.id.dialog_time_sure));

		((Button) view.findViewById(R.id.dialog_time_sure))
				.setTextSize(Common.adjustFontSize(Common.SCREEN_WIDTH,
						Common.SCREEN_HEIGHT) + 6);
		((Button) view.findViewById(R.id.dialog_time_sure))
				.setBackgroundColor(Color.BLACK);
		dialog.setContentView(view);
		return dialog;
	}

	/**
	 * 判断时间逻辑
	 * 1：营业结束前10分钟之后的时间不可选
	 * 2：早于当前时间10分钟之内的时间不可选
	 * 3：店铺不可选时间内的时间不可选
	 * @param view
	 * @param selectTime
	 * @param pString
	 * @param context
	 */
	public static void compareTime(View view, long selectTime, String pString,
			Context context) {
		// Each check below can only disable the button. The method starts from enabled, so a later
		// valid time re-enables it.
		long nowTime = Calendar.getInstance().getTimeInMillis();
		// 默认可选
		isButtonStatus(view, true, context);

		// HH:mm ---- 门店的关闭时间
		if (Common.isTimeConvertLong(pString, "HH:mm") > Common
				.isTimeConvertLong(Common.mShop.getCloseTime(), "HH:mm")
				- (10 * 60000)) {
			isButtonStatus(view, false, context);
		}

		// 选择时间不能早于系统当前时间 + 10分钟
		if (selectTime < (nowTime + (10 * 60000))) {
			isButtonStatus(view, false, context);
		}

		// 门店选择时间 不能包含在不可选时间内
		for (int i = 0; i < Common.mShopStatBean.getInvalidTime().size(); i++) {
			// Matches only an exact millisecond value, not a time falling inside a range.
			if (Common.mShopStatBean.getInvalidTime().get(i) == selectTime) {
				isButtonStatus(view, false, context);
				break;
			}
		}

		for (int i = 0; i < Common.mShopStatBean.getInvalidTime().size(); i++) {
			if (Common.mShopStatBean.getInvalidTime().get(i) == selectTime) {
				isButtonStatus(view, false, context);
				break;
			}
		}
	}

	/**
	 * 屏蔽确认按钮
	 * 
	 * @param view
	 * @param b
	 */
	public static void isButtonStatus(View view, boolean b, Context context) {

		// Sets enabled state, label, and colours together, so the button's look always matches
		// whether it can be pressed.
		if (b) {
			((Button) view.findViewById(R.id.dialog_time_sure))
					.setEnabled(true);
			((Button) view.findViewById(R.id.dialog_time_sure))
					.setText("确        认");
			((Button) view.findViewById(R.id.dialog_time_sure))
					.setBackgroundColor(Color.BLACK);
			((Button) view.findViewById(R.id.dialog_time_sure))
					.setTextColor(Color.GRAY);
		} else {
			((Button) view.findViewById(R.id.dialog_time_sure)).setEnabled(false);
			((Button) view.findViewById(R.id.dialog_time_sure))
					.setText("该 时 间 不 可 选");
			((Button) view.findViewById(R.id.dialog_time_sure))
					.setBackgroundColor(Color.GRAY);
			((Button) view.findViewById(R.id.dialog_time_sure))
					.setTextColor(Color.WHITE);
		}
	}

	/**
	 * 时数据源
	 */
	public static int isHour() {

		// Reads the first two characters of the open and close times as hours; open "09:30" and
		// close "21:00" give 9 and 22, so sHour holds 13 labels, "09" to "21".
		mOpenH = Integer.valueOf(Common.mShop.getOpenTime().substring(0, 2));
		mCloseH = Integer
				.valueOf(Common.mShop.getCloseTime().substring(0, 2)) + 1;

		sHour = new String[mCloseH - mOpenH];
		int postion = 0;
		for (int i = mOpenH; i < mCloseH; i++) {
			sHour[postion] = sHours[i];
			postion++;
		}
		return mOpenH;
	}

	/**
	 * 分数据源
	 */
	public static void isMinuteTime() {

		// Starts from the opening minute and steps by the wash interval, subtracting 60 once on
		// overflow; open "09:30" with a 40-minute wash gives "30" then "10".
		int _Minuter = Integer.valueOf(Common.mShop.getOpenTime()
				.substring(3, 5));

		for (int i = 0; i < sMinuter.length; i++) {
			if (_Minuter < 10) {
				sMinuter[i] = "0" + _Minuter;
			} else {
				sMinuter[i] = _Minuter + "";
			}
			_Minuter += Common.mShop.getWashMinute();
			if (_Minuter >= 60) {
				_Minuter -= 60;
			}
		}
	}
}
