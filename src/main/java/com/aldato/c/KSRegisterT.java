/*
 * Second sign-up step: the user types the SMS verification code and a password, SMSSDK checks the
 * code, and after that the account is created on the server. onResume registers an SMSSDK event
 * handler built by isInitSMS, and onPause and onDestroy unregister it, so results only arrive
 * while the screen is in front. onClick checks the fields and submits the code. afterEvent then
 * either stores the password in Common.mUserBean and calls sendCreateUser, or turns the error into
 * text that reaches the main thread through the Handler as message 3. The shared loading dialog
 * Common.mDialog is created in onCreate, shown on submit and dismissed when a failure or the
 * create reply arrives.
 */
package com.aldato.c;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.aldato.data.Common;
import com.aldato.dialog.LoadDialog;
import com.aldato.dialog.NoticeDialog;
import com.aldato.net.NetUrlDataDeal;

import org.json.JSONException;
import org.json.JSONObject;

public class KSRegisterT extends Activity  implements View.OnClickListener {
	private RelativeLayout mLayout;
	private ImageButton mBack;
	private Button mNext;
	private EditText mPassword;
	private EditText mCode;
	private EventHandler eventHandler;
	/**
	 * Written by afterEvent just before message 3 is sent, and read by handleMessage on the main
	 * thread to fill the warning dialog.
	 */
	String mDescription;
	/**
	 * 创建Handler
	 */
	@SuppressLint("HandlerLeak") private Handler handler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			// Message 3 is the only message acted on; afterEvent sends it so the dialog is built
			// on the main thread.
			if (msg.what == 3) {
				NoticeDialog.getListView(KSRegisterT.this, mDescription,
						R.drawable.dialog_warning_icon,false).show();
			}
		}
	};

	/**
	 * 初始化短信验证码SDK
	 */
	public void isInitSMS() {
		// A new handler is built on each call, so the field holds the one most recently
		// registered, which is the one onPause and onDestroy unregister.
		eventHandler = new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				// Only a completed code submission is acted on; other completed events do nothing,
				// and any other result takes the error branch, where data is read as a Throwable.
				if (result == SMSSDK.RESULT_COMPLETE) {
					/**
					 * 验证码验证成功后跳转完善资料界面
					 */
					if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
						// The password is copied into the shared user bean only after the code is
						// accepted, because sendCreateUser reads Common.mUserBean.
						Common.mUserBean.setPassword(mPassword.getText().toString());
						// The listener is set before the request is sent (this runs off the main
						// thread, so the reply could otherwise come first), and only onCreate acts.
						// On success the login and register screens are closed, KSInformation
						// opens and this screen finishes; on failure the returned text is shown.
						NetUrlDataDeal.setUserListen(new NetUrlDataDeal.onCallUser() {
							
							@Override
							public void onLogin(boolean flag, String string) {
								
							}
							
							@Override
							public void onForget(boolean flag, String string) {
								
							}
							
							@Override
							public void onCreate(boolean flag, String string) {
								Common.mDialog.dismiss();
								if (flag) {
									KSLogin.Destroy();
									KSRegister.Destroy();									
									startActivity(new Intent(KSRegisterT.this, KSInformation.class));
									finish();
								}else{
									NoticeDialog.getListView(KSRegisterT.this, string,
											R.drawable.dialog_warning_icon,false).show();
								}
							}

							@Override
							public void onCheckPhoen(boolean flag, String string) {
								
							}

							
						});
						// Both shared beans are sent; the reply comes back through onCreate of the
						// listener set above.
						NetUrlDataDeal.sendCreateUser(Common.mUserBean, Common.mCarBean, KSRegisterT.this);

					}
				} else {
					Common.mDialog.dismiss();
					try {
						// The failure message is parsed as JSON, and its "description" becomes the
						// warning text, else a fixed failure text, which a message that is not
						// JSON also gets.
						JSONObject jsonObject = new JSONObject(
								String.valueOf(((Throwable) data).getMessage()));
						if (jsonObject.has("description")) {
							mDescription = jsonObject.getString("description");
						}else{
							mDescription = "获取验证码失败";
						}
					} catch (JSONException e) {
						mDescription = "获取验证码失败";
						e.printStackTrace();
					}
					/**
					 * 通知Handler更新UI
					 * */
					Message msg = new Message();
					// Must match the value checked in handleMessage, or the warning is never
					// shown.
					msg.what = 3;
					handler.sendMessage(msg);
					/**
					 * 打印短信回调信息
					 */
					((Throwable) data).printStackTrace();
				}
			}

		};

		// 注册回调监听接口
		SMSSDK.registerEventHandler(eventHandler);
	}
	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws when the window feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_registert);
		mBack = (ImageButton) findViewById(R.id.register_back);
		mNext = (Button) findViewById(R.id.register_next);
		mCode = (EditText) findViewById(R.id.register_code);
		mPassword = (EditText) findViewById(R.id.register_password);
		Common.setBtnTounchGrayToHigth(mNext);
		mLayout = (RelativeLayout) findViewById(R.id.registert_bg);

		// 编辑框获取焦点监听事件，失去焦点时设置显示文字
		mCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// 获得焦点，设置显示为空
					mCode.setHint("");
				} else {
					// 失去焦点，设置显示内容
					mCode.setHint("输入验证码");
				}

			}
		});
		// The focus listener only fires on focus changes, so the starting hint is set here.
		mCode.setHint("输入验证码");
		// 编辑框获取焦点监听事件，失去焦点时设置显示文字
		mPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// 获得焦点，设置显示为空
					mPassword.setHint("");
				} else {
					// 失去焦点，设置显示内容
					mPassword.setHint("设置密码");
				}

			}
		});
		mPassword.setHint("设置密码");
		// 根布局触屏监听事件
		mLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 点击根布局，切换输入法键盘
				InputMethodManager manager = ((InputMethodManager) KSRegisterT.this
						.getSystemService(Activity.INPUT_METHOD_SERVICE));
				manager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
				// Returning false leaves the touch unconsumed after the keyboard is toggled.
				return false;
			}
		});

		// 注册按钮监听事件
		mBack.setOnClickListener(this);
	    mNext.setOnClickListener(this);
	    // 加载进度条
		Common.mDialog = LoadDialog.getListView(this, false);
		Common.changeViewSize((RelativeLayout) findViewById(R.id.registert_bg));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.register_back:{
				finish();
				break;
			}
			case R.id.register_next:{
				// Both fields filled leads to the length check. Otherwise, an empty password with
				// a code asks for the password, a password with no code reports a code error, and
				// two empty fields report both.
				if (!mPassword.getText().toString().equals("")&&!mCode.getText().toString().equals("")) {
					// Length counts characters, from 6 to 16 inclusive; "abc12" (5) gets the
					// warning, "abc123" (6) is submitted.
					if ((mPassword.getText().toString().length() >= 6)&&(mPassword.getText().toString().length() <= 16)) {
						// The phone is submitted with country code "86" after any whitespace is
						// removed from its digits; the result comes back through afterEvent, not
						// here.
						Common.mDialog.show();
						/**
						 * 提交验证码，结果在短信回调中处理
						 */
						SMSSDK.submitVerificationCode("86",
								Long.toString(Common.mUserBean.getPhone()).trim().replaceAll("\\s*", ""),
								this.mCode.getText().toString()
										.trim());
					}else{
						NoticeDialog.getListView(KSRegisterT.this, "请输入6至16位密码",
								R.drawable.dialog_warning_icon,false).show();
					}
				} else {
					if (mPassword.getText().toString().equals("")&&!mCode.getText().toString().equals("")) {
						NoticeDialog.getListView(KSRegisterT.this, "请输入密码",
								R.drawable.dialog_warning_icon,false).show();
					}else if (!mPassword.getText().toString().equals("")&&mCode.getText().toString().equals("")) {
						NoticeDialog.getListView(KSRegisterT.this, "验证码错误",
								R.drawable.dialog_warning_icon,false).show();
					}else {
						NoticeDialog.getListView(KSRegisterT.this, "密码或验证码错误",
								R.drawable.dialog_warning_icon,false).show();
					}					
				}
				break;
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SMSSDK.unregisterEventHandler(eventHandler);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// onResume registers a new handler, so this one stops here.
		SMSSDK.unregisterEventHandler(eventHandler);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the unregister in onPause, so returning to the screen gets a fresh handler.
		isInitSMS();//初始回调接口
	}
}
