/*
 * A login screen that checks account and password locally, sends the login request and, on
 * success, sets the user flag, fires the stat, order and share requests, and opens KSFunction. An
 * update check starts in onCreate, and a forced update can stop sign-in in onClick. A
 * global-layout listener detects the soft keyboard and slides the form up with a translationY
 * animation whose distance depends on which field was touched last. The mMove flag carries that
 * choice from the field touch listeners to the layout listener. The static mAccount and context
 * let getPhone and Destroy reach the most recently created instance.
 */
package com.aldato.c;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldato.data.Common;
import com.aldato.dialog.LoadDialog;
import com.aldato.dialog.NoticeDialog;
import com.aldato.net.NetUrlDataDeal;
import com.aldato.net.NetUrlDataDeal.onCallUser;
import com.aldato.updata.Updata;
import com.aldato.view.KSAnimation;

public class KSLogin extends Activity implements OnClickListener {
	private Button mSign;
	private TextView mRegister;
	private TextView mForget;
	/**
	 * Static so getPhone can read it without an instance; it refers to the field of the last
	 * created KSLogin.
	 */
	private static EditText mAccount;
	private RelativeLayout mLayout;

	private EditText mPassword;
	/**
	 * Set once the keyboard has been seen open. Background touches then hide the soft input.
	 */
	private boolean mKeyboardShown = false;
	/**
	 * True after the password field was touched, false after the account field was touched or the
	 * keyboard closed. It selects the offset formula in controlKeyboardLayout.
	 */
	private boolean mMove = false;

	private Updata mUpdata;

	/**
	 * The most recently created login activity, which is the one Destroy finishes.
	 */
	private static Activity context;

	private KSAnimation mAnimation = new KSAnimation();

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate and setContentView, as the window feature must be set
		// before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// Starts the update request; onClick later reads its result through Common.mUpdataBean.
		NetUrlDataDeal.sendUpdata(this);

		mAccount = (EditText) findViewById(R.id.login_account);
		mPassword = (EditText) findViewById(R.id.login_password);

		mSign = (Button) findViewById(R.id.login_sign);
		mRegister = (TextView) findViewById(R.id.login_register);
		mForget = (TextView) findViewById(R.id.login_forget);

		mLayout = (RelativeLayout) findViewById(R.id.login_bg);

		mAccount.setSelection(mAccount.getText().toString().length());
		mPassword.setSelection(mPassword.getText().toString().length());

		mSign.setOnClickListener(this);
		mRegister.setOnClickListener(this);
		mForget.setOnClickListener(this);
		((TextView) findViewById(R.id.login_name_register))
				.setOnClickListener(this);

		Common.setBtnTounchGrayToHigth(mSign);

		// A background touch hides the keyboard only after it has been seen open. It returns false
		// so the touch still passes through.
		mLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mKeyboardShown) {
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				return false;
			}
		});

		((RelativeLayout) findViewById(R.id.login_layout))
				.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (mKeyboardShown) {
							((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
									.hideSoftInputFromWindow(v.getWindowToken(), 0);
						}
						return false;
					}
				});

		// Moves focus to the account field and records that it was the target, so the keyboard
		// listener uses the account offset. Returning false lets the EditText handle the touch as
		// usual.
		mAccount.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mPassword.clearFocus();
				mAccount.requestFocus();
				mMove = false;
				return false;
			}
		});

		mAccount.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mAccount.setHint("");
				} else {
					mAccount.setHint("输入手机号码");
				}
			}
		});

		// Same as for the account field, but sets mMove so the keyboard listener uses the password
		// offset.
		mPassword.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mAccount.clearFocus();
				mPassword.requestFocus();
				mMove = true;
				return false;
			}
		});

		mPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mPassword.setHint("");
				} else {
					mPassword.setHint("输入密码");
				}
			}
		});

		mAccount.setHint("输入手机号码");
		mPassword.setHint("输入密码");

		mUpdata = new Updata(this);
		Common.mCnt = this.getApplicationContext();

		// mLayout is the view that gets shifted; mForget is the view passed as scrollToView.
		controlKeyboardLayout(mLayout, mForget);
		context = this;
		
		Common.changeViewSize(mLayout);
	}

	private void controlKeyboardLayout(final View root, final View scrollToView) {
		root.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect rect = new Rect();

						root.getWindowVisibleDisplayFrame(rect);
						// The height covered by the keyboard equals the root height minus the
						// bottom of the visible frame. For example, 1920 minus 1100 gives 820,
						// which counts as open; gaps of 100 px or less count as closed.
						int rootInvisibleHeight = root.getRootView()
								.getHeight() - rect.bottom;

						if (rootInvisibleHeight > 100) {

							int[] location = new int[2];
							scrollToView.getLocationInWindow(location);
							if (!mMove) {
								// Account case: the lift is -(accountLabelTop - x210), so that
								// label ends at the x210 offset. For example, a top of 600 and an
								// x210 of 210 give -390.
								float srollHeight = -(((TextView) findViewById(R.id.login_name_account))
										.getTop() - getResources()
										.getDimension(R.dimen.x210));
								mAnimation.isAnimatorScreenSet(root,
										srollHeight, "translationY", 250)
										.start();
							} else {
								// Password case: the lift is -((2·accountTop - passwordTop) -
								// x210). For example, 600, 700 and 210 give -(500 - 210) = -290.
								float srollHeight = -((((TextView) findViewById(R.id.login_name_account))
										.getTop() * 2 - ((TextView) findViewById(R.id.login_name_password))
										.getTop()) - getResources()
										.getDimension(R.dimen.x210));
								mAnimation.isAnimatorScreenSet(root,
										srollHeight, "translationY", 250)
										.start();
							}

							// Once true, the background touch listeners start hiding the keyboard.
							mKeyboardShown = true;
						} else {
							// On close, the form returns to 0 and mMove resets; mKeyboardShown stays true.
							mMove = false;
							mAnimation.isAnimatorScreenSet(root, 0,
									"translationY", 250).start();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_sign:
			// On a forced update, a true result from showNoticeDialog ends the click before any
			// login work.
			if (Common.mUpdataBean.getForceUpdate() == Common.UPDATA_FORCE) {
				if (mUpdata.showNoticeDialog()) {
					break;
				}
			}

			if (!mAccount.getText().toString().equals("")
					&& !mPassword.getText().toString().equals("")) {
				// Lengths are checked only as minimums: at least 11 characters for the account and
				// 6 for the password.
				if (mAccount.getText().toString().length() >= 11
						&& mPassword.getText().toString().length() >= 6) {
					// Common.mDialog is rebuilt in onResume, so here it belongs to this screen.
					Common.mDialog.show();
					final Context mCnt = this;

					NetUrlDataDeal.sendLoginUser(mAccount.getText().toString(),mPassword.getText().toString(),this);
					// Only onLogin acts on the result; the other callbacks of the shared listener
					// are left empty.
					NetUrlDataDeal.setUserListen(new onCallUser() {// 注册回调
								public void onCreate(boolean flag,
										String errorString) {
								}

								public void onLogin(boolean flag,
										String errorString) {
									// On success the user flag is set and the dialog is closed
									// before the follow-up requests are sent and the screen is
									// replaced by KSFunction. On failure the server's error text
									// is shown.
									if (flag) {
										Common.setUserFlag(true);// 设置用户登陆标示
                                        Common.mDialog.dismiss();
                                        
										NetUrlDataDeal.sendStatUser(Common.mUserBean,mCnt);
			                    		NetUrlDataDeal.sendLoadOrder(Common.mUserBean,mCnt);
			                    		NetUrlDataDeal.sendShare(KSLogin.this);					
										NetUrlDataDeal.sendStatUser(Common.mUserBean,mCnt);
										startActivity(new Intent(mCnt,KSFunction.class));
										finish();
									} else {
										NoticeDialog.getListView(mCnt,errorString, R.drawable.dialog_warning_icon,false).show();
										Common.mDialog.dismiss();
									}
								}

								public void onForget(boolean flag,
										String errorString) {
								}

								public void onCheckPhoen(boolean flag,
										String errorString) {
								}
							});
				} else if (mAccount.getText().toString().length() < 11) {
					NoticeDialog.getListView(this, "请输入电话号码",
							R.drawable.dialog_warning_icon, false).show();
				} else {
					NoticeDialog.getListView(this, "请输入6至16位密码",
							R.drawable.dialog_warning_icon, false).show();
				}
			} else if (mAccount.getText().toString().equals("")
					&& !mPassword.getText().toString().equals("")) {
				NoticeDialog.getListView(this, "请输入用户名！",
						R.drawable.dialog_warning_icon, false).show();
			} else if (!mAccount.getText().toString().equals("")
					&& mPassword.getText().toString().equals("")) {
				NoticeDialog.getListView(this, "请输入密码！",
						R.drawable.dialog_warning_icon, false).show();
			} else {
				NoticeDialog.getListView(this, "请输入用户名或密码",
						R.drawable.dialog_warning_icon, false).show();
			}
			break;

		case R.id.login_register:
		case R.id.login_name_register:
			startActivity(new Intent(this, KSRegister.class));
			break;

		case R.id.login_forget:
			startActivity(new Intent(this, KSForget.class));
			break;

		}
	}

	/**
	 * Finishes the last created login activity. It needs a KSLogin to have been created in this
	 * process, or context is null.
	 */
	public static void Destroy() {
		context.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The loading dialog is recreated on each resume and stored in Common, where the login
		// callback dismisses it.
		Common.mDialog = LoadDialog.getListView(this, false);
	}

	/**
	 * Returns the current text of the last created instance's account field.
	 */
	public static String getPhone(){
		return mAccount.getText().toString();
	}
}
