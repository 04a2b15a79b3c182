/*
 * Shows one leaf help topic: the title, the content title and the text of the HelpBean passed
 * under the "helpBean" extra. HelpMenu starts this screen with both titles set to the text of the
 * tapped row, and the back icon only finishes the screen.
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

/*************************
 * 帮助内容页面
 ***************************/
public class HelpContent extends Activity {

	private HelpBean mHelpBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu_help_content);

		Intent secondIntent = getIntent();
		// The extra must be present. Without "helpBean" the lookup yields null and the setText
		// calls below fail.
		mHelpBean = (HelpBean) secondIntent.getSerializableExtra("helpBean");

		ImageView mBack = (ImageView) findViewById(R.id.help_content_back);
		mBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				HelpContent.this.finish();
			}
		});

		TextView mTitle = (TextView) findViewById(R.id.all_title);
		mTitle.setText(mHelpBean.getTitle());
		TextView mhelpTitle = (TextView) findViewById(R.id.help_content_titla);
		mhelpTitle.setText(mHelpBean.getContentTitle());
		TextView mContent = (TextView) findViewById(R.id.help_content_content);
		mContent.setText(mHelpBean.getHelpContent());

		Common.changeViewSize((RelativeLayout) findViewById(R.id.help_bg));
	}
}
