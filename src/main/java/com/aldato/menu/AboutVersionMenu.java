/*
 * Shows the app version; it is opened from the first row of AboutBarMenu and has a back icon that
 * closes the screen.
 */
package com.aldato.menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldato.c.R;
import com.aldato.data.Common;

/*************************
 * 帮助向导二级菜单(关于)
 * 点进第一项，显示版本
 ***************************/
public class AboutVersionMenu extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.menu_about_version);

		ImageView mBack = (ImageView) findViewById(R.id.menu_about_version_back);
		mBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AboutVersionMenu.this.finish();
			}
		});

		TextView mName = (TextView) findViewById(R.id.menu_about_version);
		// The text is "V " followed by Common.getVersion(), so a version of 1.2 shows as "V 1.2".
		mName.setText("V " + Common.getVersion());

		Common.changeViewSize((RelativeLayout) findViewById(R.id.menu_about_bg));
	}
}
