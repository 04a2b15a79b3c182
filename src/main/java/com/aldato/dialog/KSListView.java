/*
 * Pops up an animated list of strings; tapping a row writes that string into the given TextView
 * and cancels the dialog. The adapter draws each row as a centred black TextView from its own copy
 * of the strings, and the click handler reads the caller's array by the same position. mListView
 * is static and replaced on every call.
 */
package com.aldato.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aldato.c.R;

public class KSListView {
	private static ListView mListView;
	/**
	 * items must not be null, because the adapter reads its length; an empty array gives an empty
	 * list.
	 */
	public static Dialog getListView(final Context context,final TextView mButton,final String[] items){
    	final Dialog dialog = new Dialog(context, R.style.myDialogTheme);
    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	dialog.getWindow().setWindowAnimations(R.style.preferenceWindowAnim);
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	View view = inflater.inflate(R.layout.listview, null);
    	mListView = (ListView) view.findViewById(R.id.listView_list);
        myAdapter adapter = new myAdapter(context,items);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				// position indexes the caller's array, so that array must still hold the same
				// entries when a row is tapped.
				mButton.setText(items[position]);
				// cancel() also runs any cancel listener the caller set on the returned dialog,
				// and then dismisses it.
				dialog.cancel();
			}
		});
        dialog.setContentView(view);
        return dialog;
	}
	
	
		static class myAdapter extends BaseAdapter{
	        Context mCtx;
	        String[] mItems;
	        public myAdapter(Context ctx,String[] items){
	            mCtx=ctx;
	            // Copying means later changes to the caller's array do not change the rows already
	            // shown.
	            mItems=new String[items.length];
	            for(int i=0;i<items.length;i++){
	            	mItems[i]=items[i];
	            }
	        }
	        
			@Override
			public int getCount() {
				return mItems.length;
			}

			@Override
			public Object getItem(int position) {
				// Returns null for every position; rows and clicks read the string arrays
				// directly.
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView txt=null;
	            // Reuses the recycled view when it is a TextView and otherwise creates a new one.
	            if(convertView==null){
	                txt= new TextView(mCtx);
	            }
	            else if(convertView instanceof TextView){
	                txt=(TextView)convertView;
	            }
	            txt.setTextSize(60);
	            txt.setTextColor(Color.BLACK);
	            txt.setText(mItems[position]);
	            // This second call overrides the earlier 60, so rows are drawn at size 26.
	            txt.setTextSize(26);
	            txt.setGravity(Gravity.CENTER);
	            return txt;
			}
	        
	    }
}
