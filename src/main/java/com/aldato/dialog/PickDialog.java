/*
 * Shows a bottom-anchored, full-width dialog with a wheel picker over the type names in
 * Common.mShopStatBean's shop details, plus the chosen entry's price and description. The static
 * mIndex carries the selection between openings and follows the wheel. setValue refreshes price
 * and description for a given position. Confirming writes the chosen name and formatted price into
 * the caller's two TextViews and stores the price in Common.mShop. Names are copied once, but
 * prices and descriptions are read by index from the live list, so that list must keep its order
 * while the dialog is open.
 */
package com.aldato.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldato.c.R;
import com.aldato.data.Common;

import net.simonvt.numberpicker.NumberPicker;
import net.simonvt.numberpicker.NumberPicker.OnValueChangeListener;

public class PickDialog {
    /**
     * Snapshot of type names rebuilt on each getDialog call; the listeners read whichever snapshot
     * is latest.
     */
    static String[] strings;
    /**
     * Selected position, kept across dialogs and clamped to 0 when the list shrinks below it.
     */
    static int mIndex = 0;

    @SuppressLint("InflateParams")
    public static Dialog getDialog(Context context, final TextView textView,
                                   final TextView stextView) {
        // Bottom gravity, zero decor padding and MATCH_PARENT width make the dialog span the
        // screen edge to edge at the bottom, with its height wrapping its content.
        final Dialog dialog = new Dialog(context, R.style.FullScreenDialogTheme);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        View view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_type, null);

        strings = new String[Common.mShopStatBean.getShopDetail().size()];
        for (int i = 0; i < Common.mShopStatBean.getShopDetail().size(); i++) {
            strings[i] = Common.mShopStatBean.getShopDetail().get(i)
                    .getTypeName();
        }

        // Preselects the entry equal to this literal, and if several match, the last one wins. If
        // none match, mIndex keeps its earlier value while the list still holds it, and the price
        // and description fields stay unfilled until the picker moves.
        if (mIndex >= strings.length) {
            mIndex = 0;
        }
        for (int i = 0; i < Common.mShopStatBean.getShopDetail().size(); i++) {
            if (strings[i].equals("标准")) {
                mIndex = i;
                setValue(view, i);
            }
        }

        NumberPicker np = (NumberPicker) view
                .findViewById(R.id.dialog_number_numberPicker);

        np.setDivider(R.drawable.line, R.drawable.item_background_holo_light,
                R.drawable.item_background_holo_light_up, 1);

        // An empty list leaves the picker range at 0..0.
        if (strings.length != 0) {
            np.setMaxValue(strings.length - 1);
        } else {
            np.setMaxValue(0);
        }
        np.setMinValue(0);
        np.setFocusable(true);
        np.setFocusableInTouchMode(true);
        np.setDisplayedValues(strings);
        // The range and displayed values are set first, so the restored index falls inside them.
        np.setValue(mIndex);

        np.setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal,
                                      int newVal) {
                // Each wheel step updates both the stored index and the visible price and
                // description.
                mIndex = newVal;
                setValue(view, mIndex);
            }
        });

        ((Button) view.findViewById(R.id.dialog_number_sure))
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads mIndex at confirm time, so a wheel resting on 2 writes strings[2]
                        // and detail 2's price, formatted by Common.convertNumber(true).
                        textView.setText(strings[mIndex]);
                        stextView.setText(Common.convertNumber(true).format(Common.mShopStatBean.getShopDetail().get(mIndex).getPrice()) + "");
                        Common.mShop.setPrice(Common.mShopStatBean
                                .getShopDetail().get(mIndex).getPrice());
                        dialog.dismiss();
                    }
                });

        ((RelativeLayout) view.findViewById(R.id.RelativeLayout1))
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the backdrop closes the dialog without writing anything back.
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

        // Only the relat_bg subtree is passed to Common.changeViewSize.
        Common.changeViewSize((RelativeLayout) view.findViewById(R.id.relat_bg));

        ((Button) view.findViewById(R.id.dialog_number_sure))
                .setTextSize(Common.adjustFontSize(Common.SCREEN_WIDTH,
                        Common.SCREEN_HEIGHT) + 6);
        return dialog;
    }

    /**
     * Writes the formatted price and the description of detail entry postion into the two fields;
     * postion must be a valid index into the shop detail list.
     */
    public static void setValue(View view, int postion) {
        ((TextView) view.findViewById(R.id.dialog_pick_jg)).setText(Common.convertNumber(true).format(Common.mShopStatBean.getShopDetail()
                .get(postion).getPrice())
        );

        ((TextView) view.findViewById(R.id.dialog_pick_content))
                .setText(Common.mShopStatBean.getShopDetail().get(postion).getTypeDesc());
    }
}
