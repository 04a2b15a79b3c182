/*
 * Shows a bottom-anchored, full-screen, untitled dialog whose list rows are keyboard rows of
 * buttons labeled from a caller's string array. A tap writes into the caller's button and then
 * notifies the registered OnKeyBoardClick. getInitial stores the dialog and the target button in
 * static fields, and each key listener built by setButton reads those fields when tapped, so a key
 * press acts on whatever the latest getInitial call stored. setOnKeyBoardClick has to run before
 * any tap, because both the key listener and the row listener call mBoardClick.onClick().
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

public class KeyBoardCN {
    private static View view;
    /**
     * Shared by every key listener and replaced on each getInitial call.
     */
    private static Dialog dialog;
    private static Button mButton;
    /**
     * Ten key view ids, indexed by the postion passed to setButton; a row layout with N keys must
     * contain the first N of these ids.
     */
    private static int[] mButtonId = {
            R.id.keyboard_en_item_one, R.id.keyboard_en_item_two,
            R.id.keyboard_en_item_thre, R.id.keyboard_en_item_four,
            R.id.keyboard_en_item_five, R.id.keyboard_en_item_six,
            R.id.keyboard_en_item_seven, R.id.keyboard_en_item_eight,
            R.id.keyboard_en_item_nine, R.id.keyboard_en_item_ten};

    /**
     * Labels one key in an inflated row and wires its tap. On tap, the target button gets the
     * first character of the trimmed label, so " AB " gives "A"; the label must be non-empty after
     * trimming for substring(0, 1) to succeed. The dialog is then dismissed and the shared
     * listener notified.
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
                mBoardClick.onClick();
            }
        });
    }

    /**
     * Builds the dialog but does not show it, so the caller calls show(). mCount sets how many
     * rows the list has, and items supplies the key labels in row order. Window features are
     * requested before setContentView, as Android requires.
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
        view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.view_keyboard_cn, null);
        ListView listView = (ListView) view
                .findViewById(R.id.keyboard_cn_list);
        myAdapter adapter = new myAdapter(context, items, mCount, pTitle);
        listView.setAdapter(adapter);
        // A tap on a row itself, rather than on one of its keys, writes the whole string
        // items[position] into preButton, where position is the row number. It uses cancel, so any
        // cancel listener set on the dialog also runs.
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                preButton.setText(items[position]);
                dialog.cancel();
                mBoardClick.onClick();
            }
        });
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * One static listener serves every dialog this class builds.
     */
    public static OnKeyBoardClick mBoardClick = null;

    /**
     * Turns row numbers into inflated key rows; the items are copied at construction, so later
     * writes to the caller's array do not show.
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
            // The row count comes from the caller and not from the items length.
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
            LayoutInflater mInflater = LayoutInflater.from(mCtx);
            // Rows take consecutive slices of mItems: row 0 keys 0-9, row 1 keys 10-18, row 2 keys
            // 19-26, and row 3 and up keys 27-33 with the same layout. Four rows therefore need at
            // least 34 entries. A fresh row is inflated on each call.
            if (position == 0) {
                itemView = mInflater.inflate(R.layout.view_keyboard_en_item0,
                        null);
                for (int i = 0; i < 10; i++) {
                    setButton(itemView, i, mItems[i]);
                }
            } else if (position == 1) {
                itemView = mInflater.inflate(R.layout.view_keyboard_en_item1,
                        null);
                for (int i = 0; i < 9; i++) {
                    setButton(itemView, i, mItems[i + 10]);
                }
            } else if (position == 2) {
                itemView = mInflater.inflate(R.layout.view_keyboard_en_item2,
                        null);
                for (int i = 0; i < 8; i++) {
                    setButton(itemView, i, mItems[i + 19]);
                }
            } else {
                itemView = mInflater.inflate(R.layout.view_keyboard_en_item3,
                        null);
                for (int i = 0; i < 7; i++) {
                    setButton(itemView, i, mItems[i + 27]);
                }
            }
            Common.changeViewSize((ViewGroup) itemView);
            return itemView;
        }
    }

    public static void setOnKeyBoardClick(OnKeyBoardClick listClick) {
        mBoardClick = listClick;
    }

    public interface OnKeyBoardClick {
        void onClick();
    }
}
