/*
 * Feedback screen: typed text sets a character counter and whether the submit button is enabled,
 * and submitting either warns about empty input or shows a confirmation dialog whose handler sends
 * the text through NetUrlDataDeal and closes the screen. The back image also closes it, tapping
 * the root layout toggles the soft keyboard, and Common restyles the submit button and resizes the
 * layout at the end of onCreate.
 */
package com.aldato.menu;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldato.c.R;
import com.aldato.data.Common;
import com.aldato.dialog.NoticeDialog;
import com.aldato.dialog.NoticeDialog.onClickListen;
import com.aldato.net.NetUrlDataDeal;

public class Opinion extends Activity{
	private ImageView mBack;
	/**
	 * Assigned after the submit listener that reads it is set; that works only because the
	 * listener runs on a click, after onCreate has returned.
	 */
	private EditText mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu_set_opinion);
		mBack = (ImageView) findViewById(R.id.opinion_back);
		mBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		//提交
		((Button)findViewById(R.id.opinion_comit)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				 // Only the exact empty string is rejected, so whitespace-only text passes; the
				 // watcher already keeps the button disabled at length 0, making this a second
				 // guard.
				 if(mContent.getText().toString().equals("")){
					 NoticeDialog.getListView(Opinion.this, "意见不能为空，请输入宝贵意见！", R.drawable.dialog_warning_icon,  false).show();
					}
				 else{
					 NoticeDialog.getListView(Opinion.this, "已提交您的意见！", R.drawable.dialog_warning_icon,  true).show();
						// The handler is registered right after the dialog is shown, and the text
						// is read when the user confirms, not when submit was pressed.
						NoticeDialog.setOnClickListen(new onClickListen() {
							@Override
							public void onClick() {
							/*发意见*/
								NetUrlDataDeal.sendAddFeedBack(Opinion.this, mContent.getText().toString());
								finish();
							}
						});
				 }
			}
		});
		/*按钮默认不可用*/
		((Button)findViewById(R.id.opinion_comit)).setBackgroundColor(getResources().getColor(R.color.gray));
		((Button)findViewById(R.id.opinion_comit)).setEnabled(false);
		//文本框字数控制
		((TextView)findViewById(R.id.opinion_contex_number)).setText("0/50");
		mContent=(EditText)findViewById(R.id.opinion_contex);
		// Runs on every change: lengths 1 to 49 show the exact count and enable the button, 0
		// shows 0/50 and disables it, and 50 or more pins the label at 50/50 with the button
		// enabled; e.g. 12 characters give "12/50", 63 give "50/50".
		mContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s,int start,int before,int count){
				if(mContent.getText().toString().length()<50 && mContent.getText().toString().length()>0){
					((TextView)findViewById(R.id.opinion_contex_number)).setText(mContent.getText().toString().length()+"/50");
					((Button)findViewById(R.id.opinion_comit)).setBackgroundColor(getResources().getColor(R.color.ksbutton_default));
					((Button)findViewById(R.id.opinion_comit)).setEnabled(true);
				}else{
					if(mContent.getText().toString().length()==0){
						((TextView)findViewById(R.id.opinion_contex_number)).setText("0/50");
						((Button)findViewById(R.id.opinion_comit)).setBackgroundColor(getResources().getColor(R.color.gray));
						((Button)findViewById(R.id.opinion_comit)).setEnabled(false);
					}else{
						((TextView)findViewById(R.id.opinion_contex_number)).setText("50/50");
						((Button)findViewById(R.id.opinion_comit)).setBackgroundColor(getResources().getColor(R.color.ksbutton_default));
						((Button)findViewById(R.id.opinion_comit)).setEnabled(true);
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		mContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// On a match the keyboard is hidden from the focused view's window and true
				// consumes the action; otherwise false leaves it to default handling.
				if (actionId == KeyEvent.KEYCODE_BACK){
					InputMethodManager inputMethodManager = (InputMethodManager) mContent.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					return true;
				}
				return false;
			}
		});
		
		//点击布局切换软键盘
		((RelativeLayout)findViewById(R.id.set_opinion_relat)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)  getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
			}
		});
		Common.setBtnTounchBlueToHigth((Button)findViewById(R.id.opinion_comit));
		Common.changeViewSize((RelativeLayout)findViewById(R.id.set_opinion_relat));
	}
	
	

}
