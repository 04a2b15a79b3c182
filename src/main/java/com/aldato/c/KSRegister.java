/*
 * Registration screen that collects a phone number and licence plate, checks the phone with the
 * server, then requests an SMS verification code and leads on to KSRegisterT. The plate is built
 * from three parts: a province pick on mFirst, a letter pick on mSecond and the rest typed into
 * mNumber. A successful check stores user and car beans in Common, sends the code through SMSSDK
 * and starts a countdown on mNext: a ThreadShow worker posts a tick each second to handler, which
 * runs on the main thread, decrements mTime and updates the button. mTime, ThreadStatus and the
 * saved inputs are static, so onResume can resume an unfinished countdown in a new instance.
 */
package com.aldato.c;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.aldato.data.Common;
import com.aldato.dialog.KeyBoardCN;
import com.aldato.dialog.KeyBoardEN;
import com.aldato.dialog.NoticeDialog;
import com.aldato.menu.AboutMenu;
import com.aldato.net.NetUrlDataDeal;
import com.aldato.sql.CarBean;
import com.aldato.sql.HelpInfoBean;
import com.aldato.sql.UserBean;

/**
 * 注册页面实现
 */
public class KSRegister extends Activity implements View.OnClickListener {

	private RelativeLayout mLayout;
	private ImageButton mBack, mF, mS;
	private Button mNext, mFirst, mSecond;
	private KeyBoardCN mKeyBoardCN;
	private EditText mPhone, mNumber;

	private EventHandler eventHandler;
	/**
	 * Credentials passed to SMSSDK.initSDK in isInitSMS, which onCreate calls before any code can
	 * be requested.
	 */
	private static String APPKEY = "YOUR_SMSSDK_APP_KEY";
	private static String APPSECRET = "YOUR_SMSSDK_APP_SECRET";
	// 临时变量
	private static String phone;
	/**
	 * Like phone above, captures the input at the moment a code is sent, so onResume can refill
	 * the fields.
	 */
	private static String carNumber;
	/**
	 * Points at the most recently created instance; the static Destroy finishes that one.
	 */
	private static Context mContext;
	/**
	 * True from a successful code request until the countdown passes zero; onResume uses it to
	 * decide whether to resume.
	 */
	private static boolean ThreadStatus = false;
	/**
	 * Seconds left on the countdown; startTime resets it to 60, while startOldTime keeps its
	 * value.
	 */
	private static int mTime = 60;

	/**
	 * 初始化短信发送
	 */
	public void isInitSMS() {
		SMSSDK.initSDK(this, APPKEY, APPSECRET);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_register);
		mBack = (ImageButton) findViewById(R.id.register_back);
		mNext = (Button) findViewById(R.id.register_next);

		mF = (ImageButton) findViewById(R.id.register_first_f);
		mS = (ImageButton) findViewById(R.id.register_second_s);
		mFirst = (Button) findViewById(R.id.register_first);
		mSecond = (Button) findViewById(R.id.register_second);
		mPhone = (EditText) findViewById(R.id.register_phone);
		mNumber = (EditText) findViewById(R.id.register_number);
		mLayout = (RelativeLayout) findViewById(R.id.register_bg);
		mPhone.setText(KSLogin.getPhone());
		mPhone.setSelection(mPhone.getText().toString().length());
		mBack.setOnClickListener(this);
		mNext.setOnClickListener(this);
		mFirst.setOnClickListener(this);
		mSecond.setOnClickListener(this);
		mF.setOnClickListener(this);
		mS.setOnClickListener(this);
		((TextView) findViewById(R.id.textView8)).setOnClickListener(this);
		((TextView) findViewById(R.id.textView5)).setOnClickListener(this);

		Common.setBtnTounchGrayToHigth(mNext);

		// 点击空白区域时，隐藏键盘
		mLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				// Returning false hides the keyboard without consuming the touch.
				return false;
			}
		});

		mNumber.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		mPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mPhone.setHint("");
				} else {
					mPhone.setHint("输入手机号码");
				}
			}
		});
		mPhone.setHint("输入手机号码");

		mNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mNumber.setHint("");
				} else {
					mNumber.setHint("车牌号码");
				}
			}
		});
		mNumber.setHint("车牌号码");

		// 将小写字母转化为大写
		mNumber.addTextChangedListener(new TextWatcher() {

			@SuppressLint("DefaultLocale")
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// setText fires this watcher again, so it is detached around the change to avoid
				// endless recursion; for example "ab12" becomes "AB12".
				mNumber.removeTextChangedListener(this);

				mNumber.setText(s.toString().toUpperCase());

				// setText moves the cursor, so it is put back at the end, position 4 for "AB12".
				mNumber.setSelection(s.toString().length());

				mNumber.addTextChangedListener(this);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		RelativeLayout bg = (RelativeLayout) findViewById(R.id.register_bg);
		bg.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				return false;
			}

		});
		isInitSMS();
		mKeyBoardCN = new KeyBoardCN();
		mContext = this;
		Common.changeViewSize(bg);
	}

	/**
	 * 方法实现，关键是对网络的回调，和点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView8:
		case R.id.textView5: {
			// The listener is registered after the request is sent; on success it opens AboutMenu
			// with the first help entry, its title replaced, so the data is expected to hold at
			// least one entry.
			NetUrlDataDeal.sendHelp(KSRegister.this, 10002L);
			Common.AllFlag = true;
			NetUrlDataDeal.setNetHelpListen(new NetUrlDataDeal.onCallHelp() {

				@Override
				public void onHelp(Boolean mJudgeStatus, HelpInfoBean hInfoBean) {
					if (mJudgeStatus) {
						Bundle bundle = new Bundle();
						hInfoBean.getData().get(0).setTitle("早目用户协议");
						bundle.putSerializable("helpBean",
								hInfoBean.getData().get(0));
						Intent mIntent = new Intent(KSRegister.this,
								AboutMenu.class);
						mIntent.putExtras(bundle);
						startActivity(mIntent);
					}
				}
			});
		}
			break;
		case R.id.register_back:
			finish();
			break;
		case R.id.register_next:
			// The button text doubles as state: "获取验证码" means no countdown is shown, while any
			// other text such as "42s" means a code was already requested, so the press goes
			// straight to KSRegisterT and stops the worker.
			if (mNext.getText().toString().equals("获取验证码")) {
				// An empty phone is reported before an empty plate; after that only a phone
				// shorter than 11 characters is rejected before the server check.
				if (mPhone.getText().toString().equals("")
						|| mNumber.getText().toString().equals("")) {
					if (mPhone.getText().toString().equals("")) {
						NoticeDialog.getListView(KSRegister.this, "请输入手机号",
								R.drawable.dialog_warning_icon, false).show();
					} else {
						NoticeDialog.getListView(KSRegister.this, "请填写车牌号码",
								R.drawable.dialog_warning_icon, false).show();
					}
				} else if (mPhone.getText().toString().length() < 11) {
					NoticeDialog.getListView(KSRegister.this, "请输入完整手机号!",
							R.drawable.dialog_warning_icon, false).show();
				} else {
					// 发送网络请求
					NetUrlDataDeal.sendCheckPhone(KSRegister.this, mPhone
							.getText().toString());
					NetUrlDataDeal.setUserListen(new NetUrlDataDeal.onCallUser() {

						@Override
						public void onLogin(boolean mJudgeStatus, String type) {
						}

						@Override
						public void onForget(boolean mJudgeStatus, String type) {
						}

						@Override
						public void onCreate(boolean mJudgeStatus, String type) {
						}

						@Override
						public void onCheckPhoen(boolean mJudgeStatus,
								String type) {
							if (mJudgeStatus) {
								// 启动倒计时，降低获取验证码的频率
								// 为了防止再次进入获取验证码导致时间疯狂跳动，所以设置这两个临时变量保存内容。

								phone = mPhone.getText().toString();
								carNumber = mNumber.getText().toString();

								// Starts a fresh 60-second countdown; ThreadStatus is set
								// afterwards so onResume can pick it up later.
								startTime();
								ThreadStatus = true;

								Common.mUserBean = new UserBean();
								Common.mUserBean.isData(null, Long
										.parseLong(mPhone.getText().toString()
												.trim()), null, null, null, 0);
								Common.mCarBean = new CarBean();
								// The plate is the three parts joined in order, so picks "X" and
								// "A" with "12345" typed give "XA12345".
								Common.mCarBean
										.isData(
												null,
												null,
												mFirst.getText().toString()
														+ mSecond.getText()
																.toString()
														+ mNumber.getText()
																.toString(),
												null, null, 1);
								// Country code 86; all whitespace is removed, so "138 0000 0000"
								// is sent as "13800000000".
								SMSSDK.getVerificationCode("86", mPhone
										.getText().toString().trim()
										.replaceAll("\\s*", ""));
								NoticeDialog
										.getListView(KSRegister.this, "验证码发送成功",
												R.drawable.dialog_warning_icon,
												true).show();
								// Tapping the success dialog opens KSRegisterT and clears
								// mThreadFlag; ThreadStatus stays true, so the remaining time is
								// resumed on return.
								NoticeDialog
										.setOnClickListen(new NoticeDialog.onClickListen() {

											@Override
											public void onClick() {
												startActivity(new Intent(
														KSRegister.this,
														KSRegisterT.class));
												mThreadFlag = false;
											}
										});
							} else {
								NoticeDialog.getListView(KSRegister.this, type,
										R.drawable.dialog_warning_icon, false)
										.show();
							}
						}
					});

				}

			} else {
				startActivity(new Intent(KSRegister.this, KSRegisterT.class));
				mThreadFlag = false;
			}

			break;
		case R.id.register_second:
			KeyBoardEN.getInitial(KSRegister.this, mSecond, Common.letters, 3,
					"选择归属地").show();
			break;
		case R.id.register_first:
			KeyBoardCN.getInitial(KSRegister.this, mFirst, Common.citys, 4,
					"选择车牌").show();
			// After a province is picked, the letter picker opens on its own.
			KeyBoardCN.setOnKeyBoardClick(new KeyBoardCN.OnKeyBoardClick() {

				@Override
				public void onClick() {
					KeyBoardEN.getInitial(KSRegister.this, mSecond,
							Common.letters, 3, "选择归属地").show();
				}

			});
			break;
		case R.id.register_first_f:
			KeyBoardCN.getInitial(KSRegister.this, mFirst, Common.citys, 4,
					"选择车牌").show();
			KeyBoardCN.setOnKeyBoardClick(new KeyBoardCN.OnKeyBoardClick() {

				@Override
				public void onClick() {
					KeyBoardEN.getInitial(KSRegister.this, mSecond,
							Common.letters, 3, "选择归属地").show();
				}

			});
			break;
		case R.id.register_second_s:
			KeyBoardEN.getInitial(KSRegister.this, mSecond, Common.letters, 3,
					"选择归属地").show();
			break;
		}
	}

	// 这个方法的主要作用是，从获取验证码，退出。跳出返回在获取验证码进入之后会自动恢复时间

	@Override
	protected void onResume() {
		super.onResume();
		// This resumes from the remaining mTime instead of restarting at 60, unless this page's
		// countdown is still running.
		if (ThreadStatus && (mThread == null || !mThread.isAlive())) {
			// A new instance starts with empty fields, so the inputs saved when the code was sent
			// are put back.
			mPhone.setText(phone);
			mNumber.setText(carNumber);
			startOldTime();
		}
	}

	/**
	 * 启动倒计时线程
	 */
	public void startTime() {
		mNext.setText("60s");
		mPhone.setEnabled(false);
		mTime = 60;
		// The flag must be true before the worker starts, or its loop exits at once and posts the
		// finish message.
		mThreadFlag = true;
		mThread = new Thread(new ThreadShow());
		mThread.start();
	}

	/**
	 * 这个方法的主要作用是，从获取验证码，退出。跳出返回在获取验证码进入之后会自动恢复时间。调用上一次保留的时间继续
	 */
	public void startOldTime() {
		// Continues from the saved value: leaving at 42 seconds and coming back shows "42s" and
		// counts down from there.
		mNext.setText(mTime + "s");
		mPhone.setEnabled(false);
		mThreadFlag = true;
		mThread = new Thread(new ThreadShow());
		mThread.start();
	}

	/**
	 * Built during construction on the main thread, so its messages run there and may touch views;
	 * message 1 is a tick, message 2 restores the idle state.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Counting from 60, the 60th tick shows "0s" and the next one takes mTime to -1,
				// which clears both flags; the worker then leaves its loop and posts message 2.
				mTime--;
				if (mTime < 0) {
					mThreadFlag = false;
					ThreadStatus = false;
				} else {
					mNext.setText(mTime + "s");
				}

			} else if (msg.what == 2) {
				mNext.setText("获取验证码");
				mNext.setEnabled(true);
				mPhone.setEnabled(true);
			}
		}
	};

	/**
	 * Cleared to stop the worker, which checks it only between one-second sleeps, so stopping can
	 * take up to a second.
	 */
	private boolean mThreadFlag = false;// 倒计时是否继续的标志
	/**
	 * The latest worker; onResume checks whether it is still alive before starting another.
	 */
	private Thread mThread;

	class ThreadShow implements Runnable {
		@Override
		public void run() {
			Looper.prepare();
			while (mThreadFlag) {
				try {
					Thread.sleep(1000);
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				// Posted once the loop ends, however it was stopped, to restore the button text
				// and re-enable the phone field.
				Message msg = new Message();
				msg.what = 2;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 倒计时已结束，消息循环随即退出，线程结束
			Looper.myLooper().quit();
			Looper.loop();
		}
	}

	/**
	 * 退出当前页面
	 */
	public static void Destroy() {
		((Activity) mContext).finish();
	}
}
