/*
 * Shows a bottom-anchored, full-screen, untitled dialog listing keyboard rows built from a
 * caller's string array, with no callback afterwards. A key tap writes the key's first character
 * into the caller's button and dismisses. A row tap writes items[position] and cancels. getInitial
 * stores the dialog and target button in static fields read by every key listener, so it must run
 * before any key is tapped, and each new call redirects all keys to the new target.
 */
package com.aldato.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.aldato.c.R;
import com.aldato.data.Common;

public class KeyBoardEN {
    private static View view;
    private static Dialog dialog;
    private static Button mButton;
    /**
     * Ten key view ids, indexed by the postion passed to setButton; they are the same ids the
     * other keyboard uses.
     */
    private static int[] mButtonId = {
            R.id.keyboard_en_item_one, R.id.keyboard_en_item_two,
            R.id.keyboard_en_item_thre, R.id.keyboard_en_item_four,
            R.id.keyboard_en_item_five, R.id.keyboard_en_item_six,
            R.id.keyboard_en_item_seven, R.id.keyboard_en_item_eight,
            R.id.keyboard_en_item_nine, R.id.keyboard_en_item_ten};

    /**
     * On tap, the target button gets the first character of the trimmed label, so " q " gives "q";
     * an empty label would fail in substring(0, 1). The dialog is dismissed and nothing else is
     * notified.
     */
    public static void setButton(View view, int postion, String content) {
        Button mKeyButton = (Button) view.findViewById(mButtonId[postion]);
        mKeyButton.setText(content);
        mKeyButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mButton.setText(mKeyButton.getText().toString().trim()
                        .substring(0, 1));
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds without showing; the caller calls show(). The title feature is removed before
     * setContentView, as Android requires.
     */
    @SuppressLint("InflateParams")
    public static Dialog getInitial(Context context, final Button preButton,
                                    final String[] items, int mCount, String pTitle) {
        dialog = new Dialog(context, R.style.myDialogTheme);
        mButton = preButton;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.preferenceWindowAnim);
        view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.view_keyboard_en, null);
        ListView listView = (ListView) view
                .findViewById(R.id.keyboard_en_list);
        myAdapter adapter = new myAdapter(context, items, mCount, pTitle);
        listView.setAdapter(adapter);
        // A row tap, outside any key, writes items[position] for that row number into preButton.
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                preButton.setText(items[position]);
                dialog.cancel();
            }
        });
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Copies the items at construction, so later changes to the caller's array do not reach the
     * rows.
     */
    static class myAdapter extends BaseAdapter {
        String[] mItems;
        Context mCtx;
        int mCount;
        String mTitle;

        public myAdapter(Context ctx, String[] items, int mCount, String pTitle) {
            mCtx = ctx;
            mItems = new String[items.length];
            for (int i = 0; i < items.length; i++) {
                mItems[i] = items[i];
            }
            this.mCount = mCount;
            mTitle = pTitle;
        }

        @Override
        public int getCount() {
            return mCount;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView;
            // Row 0 uses keys 0-9, row 1 keys 10-18, and row 2 and above reuse one layout with
            // keys 19-25. So once mCount reaches 3, items must hold at least 26 entries. A fresh
            // row is inflated on each call.
            if (position == 0) {
                itemView = LayoutInflater.from(mCtx).inflate(
                        R.layout.view_keyboard_en_item0, null);
                for (int i = 0; i < 10; i++) {
                    setButton(itemView, i, mItems[i]);
                }
            } else if (position == 1) {
                itemView = LayoutInflater.from(mCtx).inflate(
                        R.layout.view_keyboard_en_item1, null);
                for (int i = 0; i < 9; i++) {
                    setButton(itemView, i, mItems[i + 10]);
                }
            } else {
                itemView = LayoutInflater.from(mCtx).inflate(
                        R.layout.view_keyboard_en_item3, null);
                for (int i = 0; i < 7; i++) {
                    setButton(itemView, i, mItems[i + 19]);
                }
            }
            Common.changeViewSize((ViewGroup) itemView);
            return itemView;
        }
    }
}
