/*
 * Shows one "about" entry: the title and content of the HelpBean passed under the "helpBean"
 * extra, with a back icon that closes the screen.
 */
package com.aldato.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldato.c.R;
import com.aldato.data.Common;
import com.aldato.sql.HelpBean;

public class AboutMenu extends Activity {
	ImageView mBack; // 返回

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.menu_about);

		mBack = (ImageView) findViewById(R.id.menu_about_back);
		mBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AboutMenu.this.finish();
			}
		});

		// The extra is required. AboutBarMenu puts it there with a title taken from the tapped
		// row, and without it the getTitle call below fails on null.
		Intent secondIntent = getIntent();
		HelpBean mHelpBean = (HelpBean) secondIntent
				.getSerializableExtra("helpBean");
		TextView mTitle = (TextView) findViewById(R.id.all_title);
		mTitle.setText(mHelpBean.getTitle());
		TextView mName = (TextView) findViewById(R.id.menu_about_content);
		mName.setText(mHelpBean.getHelpContent());

		Common.changeViewSize((RelativeLayout) findViewById(R.id.menu_about_bg));
	}
}
