/*
 * Binds a list of SortModel entries to sort_item rows and fills each row's catalog and title text.
 * A row shows its letter header only if it is the first entry with that first letter, as found by
 * a linear scan in getPositionForSection. Headers group properly only when equal letters sit next
 * to each other, as PinyinComparator's order gives. Row clicks go to the optional onItemPostion
 * callback.
 */
package com.aldato.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldato.c.R;

import java.util.List;

/**
 * Lists brands filed by letter; the first brand of each letter shows the letter above it.
 */
public class SortAdapter extends BaseAdapter {

	public interface onItemPostion {
		void onPostion(View v, int postion);
	}

	private final Context mContext;
	private final List<SortModel> list;
	private onItemPostion mItemPostion;

	public SortAdapter(Context context, List<SortModel> list) {
		this.mContext = context;
		this.list = list;
	}

	public void setItemPostion(onItemPostion itemPostion) {
		mItemPostion = itemPostion;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The position of the first brand filed under the letter, or -1. */
	public int getPositionForSection(int section) {
		for (int i = 0; i < list.size(); i++) {
			// Compares each entry's first char with section as an int, so passing 'B' (66) finds
			// the first entry starting with B. An empty letter string throws here.
			if (list.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when one is given; otherwise a new row is inflated.
		final View view = convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(R.layout.sort_item, parent, false);
		SortModel model = list.get(position);
		TextView letter = (TextView) view.findViewById(R.id.catalog);
		// For entries [A1, A2, B1], position 1 looks up 'A' and gets 0, so A2's header is hidden.
		boolean first = position == getPositionForSection(model.getSortLetters().charAt(0));
		letter.setVisibility(first ? View.VISIBLE : View.GONE);
		letter.setText(model.getSortLetters());
		((TextView) view.findViewById(R.id.title)).setText(model.getName());
		// The listener is replaced on every bind, so a recycled row reports the position it
		// currently shows.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mItemPostion != null) {
					mItemPostion.onPostion(view, position);
				}
			}
		});
		return view;
	}
}
