/*
 * Runs a password-reset screen: the user enters a phone number, asks for an SMS code, then submits
 * the code with a new password. The get-code button first checks the phone with the server through
 * NetUrlDataDeal, then starts a 60-second countdown thread and asks SMSSDK to send the code. The
 * confirm button submits the code to SMSSDK. On success, the registered EventHandler stores the
 * new password in the shared Common.mUserBean and sends it to the server. Background threads reach
 * the views only through the handler's message codes 1, 2 and 3, which run on the main thread.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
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
import com.aldato.dialog.NoticeDialog.onClickListen;
import com.aldato.net.NetUrlDataDeal;
import com.aldato.net.NetUrlDataDeal.onCallUser;
import com.aldato.sql.UserBean;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ClickableViewAccessibility")
public class KSForget extends Activity{
	
	private ImageButton mBack;
	private Button mCheck,mSure;
	private EditText mPhone,mCode,mPassword;
	private static String APPKEY="YOUR_APP_KEY";
	private static String APPSECRET="YOUR_APP_SECRET";
	/**
	 * Seconds left in the countdown; reset to 60 each time a code is requested.
	 */
	private int mTime=60;
	private Thread mThread;
	/**
	 * Read by the countdown thread and cleared on the main thread; clearing it ends the thread's
	 * loop at its next check.
	 */
	private boolean mThreadFlag=false;
	private EventHandler eventHandler;
	/**
	 * Error text set by the callbacks and shown when message 3 is handled.
	 */
	private String mDescription;
	
	/**
	 * Created while the activity is constructed on the main thread, so its messages run there; it
	 * is how the countdown and SDK callbacks touch the views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler() 
    { 
       @SuppressLint("HandlerLeak") 
       @Override 
       public void handleMessage(Message msg)
       { 
          if(msg.what==1){
        	  mTime--;
        	  // Example: at mTime 1 the button shows 1s; the next tick makes it 0, so the flag is
        	  // cleared instead of showing 0s, and the thread's loop stops.
        	  if(mTime<1){
        		  mThreadFlag=false;
        	  }else{
        		  mCheck.setText(mTime+"s");
        	  }
          }else if(msg.what==2){
        	  mCheck.setText("获取验证码");  
        	  mCheck.setEnabled(true);
        	  mPhone.setEnabled(true);
          }else if(msg.what==3){
        	  // Stopping the countdown here also makes the thread send message 2, so after an
        	  // error the phone field and get-code button become usable again.
        	  mThreadFlag=false;
        	  NoticeDialog.getListView(KSForget.this,mDescription,R.drawable.dialog_warning_icon,false).show();
          } 
          
       } 
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android throws if a window feature is requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_forget);
		
		mBack=(ImageButton)findViewById(R.id.forget_back);
		mCheck=(Button)findViewById(R.id.forget_check);
		mPhone=(EditText)findViewById(R.id.forget_phone);
		mCode=(EditText)findViewById(R.id.forget_code);
		mPassword=(EditText)findViewById(R.id.forget_password);
		mSure=(Button)findViewById(R.id.forget_sure);
		
		mPhone.setText(KSLogin.getPhone());
		mPhone.setSelection(mPhone.getText().toString().length());
		
		mBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Common.setBtnTounchGrayToHigth(mSure);
		mSure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!mPassword.getText().toString().equals("")&&!mCode.getText().toString().equals("")){
					
					// Accepts 6 to 16 characters inclusive, so 5 is rejected and 16 is accepted.
					if(mPassword.getText().toString().length()>=6&&mPassword.getText().toString().length()<=16){
						
						// The loading dialog is dismissed in afterEvent, on both success and
						// failure.
						Common.mDialog.show();
						// Whitespace is removed from the phone before it is sent with country code
						// 86; the outcome arrives in isInitSMS's EventHandler, not here.
						SMSSDK.submitVerificationCode("86",mPhone.getText().toString().trim().replaceAll("\\s*", ""),mCode.getText().toString().trim());
					}else{
						
						NoticeDialog.getListView(KSForget.this,"请输入6至16位密码",R.drawable.dialog_warning_icon,false).show();
					}
				}else{
					
					// If only one field is empty, a field-specific warning is shown; if both are
					// empty, the last branch runs.
					if(mPassword.getText().toString().equals("")&&!mCode.getText().toString().equals("")){
						
						NoticeDialog.getListView(KSForget.this,"请输入密码",R.drawable.dialog_warning_icon,false).show();
					}else if(!mPassword.getText().toString().equals("")&&mCode.getText().toString().equals("")){
						
						NoticeDialog.getListView(KSForget.this,"验证码错误",R.drawable.dialog_warning_icon,false).show();
					}else{
						
						NoticeDialog.getListView(KSForget.this,"密码或验证码错误",R.drawable.dialog_warning_icon,false).show();
					}
				}
			}
		});
		mCheck.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mPhone.getText().toString().equals("")){
					
					NoticeDialog.getListView(KSForget.this,"请输入手机号!",R.drawable.dialog_warning_icon,false).show();
				}else if(mPhone.getText().toString().length()<11){
					
					NoticeDialog.getListView(KSForget.this,"请输入完整手机号!",R.drawable.dialog_warning_icon,false).show();
				}else{
					NetUrlDataDeal.sendCheckPhone(KSForget.this,mPhone.getText().toString());
					// The listener is global and replaces any earlier one, so only this callback
					// receives the phone-check answer.
					NetUrlDataDeal.setUserListen(new onCallUser() {
						
						@Override
						public void onLogin(boolean state, String description) {
							
						}
						
						@Override
						public void onForget(boolean state, String description) {
							
						}
						
						@Override
						public void onCreate(boolean state, String description) {
							
						}
						
						@Override
						public void onCheckPhoen(boolean state, String description) {
							// A false state starts the countdown and requests the code; a true
							// state is treated as an unregistered phone.
							if(!state){
								mCheck.setText("60s");
								mCheck.setEnabled(false);
								mPhone.setEnabled(false);
								mTime=60;
								mThreadFlag=true;
								// The button stays disabled until the countdown ends, so this
								// button cannot start a second thread while one is running.
								mThread=new Thread(new ThreadShow()); 
								mThread.start();  
								SMSSDK.getVerificationCode("86",mPhone.getText().toString().trim().replaceAll("\\s*", ""));
							}else{
								NoticeDialog.getListView(KSForget.this,"该手机未注册",R.drawable.dialog_warning_icon,false).show();
							}
						}
					});
				}
			}
		});
		
		// Each field's hint is cleared while the field has focus and restored when focus leaves;
		// the setHint call after each listener sets the starting hint.
		mPhone.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					mPhone.setHint("");
				}else{
					mPhone.setHint("输入手机号码");
				}
			}
		});
		mPhone.setHint("输入手机号码");
		mCode.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					mCode.setHint("");
				}else{
					mCode.setHint("输入验证码");
				}
			}
		});
		mCode.setHint("输入验证码");
		mPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					mPassword.setHint("");
				}else{
					mPassword.setHint("设置密码");
				}
			}
		});
		mPassword.setHint("设置密码");
		
		
		((RelativeLayout)findViewById(R.id.forget_bg)).setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the empty background hides the soft keyboard; returning false leaves
				// the touch unconsumed.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				return false;
			}
		});
		// The SDK handler is registered and Common.mDialog is created here, before any button can
		// be pressed, so the confirm button's show call has a dialog.
		isInitSMS();
		Common.mDialog=LoadDialog.getListView(this,false);
		Common.changeViewSize((RelativeLayout)findViewById(R.id.forget_bg));
	}
	
	/**
	 * Initialises SMSSDK and registers one EventHandler that handles both code requests and code
	 * submissions; onDestroy unregisters it.
	 */
	public void isInitSMS(){
		
		SMSSDK.initSDK(KSForget.this, APPKEY, APPSECRET);
		eventHandler = new EventHandler(){
			public void afterEvent(int event, int result, Object data) {
				
				if (result == SMSSDK.RESULT_COMPLETE) {
					// Only a successful code submission is acted on; a successful code request
					// needs nothing more.
					if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE){
						Common.mDialog.dismiss();
						// The local lookup uses the trimmed phone with inner spaces kept, while
						// the phone stored below has all whitespace removed.
						Common.mUserBean=Common.mSQL.getUserBean(mPhone.getText().toString().trim());
						// With no local record, a new bean is built and success just closes the
						// screen; with a record, success also opens KSFunction.
						if(Common.mUserBean==null){
							Common.mUserBean=new UserBean();
							// parseLong throws NumberFormatException if anything but digits
							// remains after whitespace is removed.
							Common.mUserBean.setPhone(Long.parseLong(mPhone.getText().toString().trim().replaceAll("\\s*", "")));
							Common.mUserBean.setPassword(mPassword.getText().toString());
							NetUrlDataDeal.setUserListen(new onCallUser() {
								
								@Override
								public void onLogin(boolean state, String description) {
									
								}
								
								@Override
								public void onForget(boolean state, String description) {
									if(state){
										NoticeDialog.getListView(KSForget.this,description,R.drawable.dialog_warning_icon,true).show();
										NoticeDialog.setOnClickListen(new onClickListen() {
											
											@Override
											public void onClick() {
												KSForget.this.finish();
											}
										});
									}else{
										// Failure is shown through message 3, which also stops any
										// running countdown.
										mDescription="密码修改失败";
										Message message=new Message();
										message.what=3;
										handler.sendMessage(message);
									}
								}
								
								@Override
								public void onCreate(boolean state, String description) {
									
								}
								
								@Override
								public void onCheckPhoen(boolean state, String description) {
									
								}
							});
							NetUrlDataDeal.sendUpdataUser(Common.mUserBean,KSForget.this);
						}else{
							Common.mUserBean.setPhone(Long.parseLong(mPhone.getText().toString().trim().replaceAll("\\s*", "")));
							Common.mUserBean.setPassword(mPassword.getText().toString());
							NetUrlDataDeal.setUserListen(new onCallUser() {
								
								@Override
								public void onLogin(boolean state, String description) {
									
								}
								
								@Override
								public void onForget(boolean state,String description) {
									
									if(state){
										NoticeDialog.getListView(KSForget.this,description,R.drawable.dialog_warning_icon,false).show();
										NoticeDialog.setOnClickListen(new onClickListen() {
											
											@Override
											public void onClick() {
												// Closes the login screen, sets Common's user flag
												// and requests car data for the user, then opens
												// KSFunction and closes this screen.
												KSLogin.Destroy();
												Common.setUserFlag(true);
												NetUrlDataDeal.sendLoadCar(Common.mUserBean,KSForget.this);
												startActivity(new Intent(KSForget.this,KSFunction.class));
												KSForget.this.finish();
											}
										});
									}else{
										mDescription="密码修改失败";
										Message message=new Message();
										message.what=3;
										handler.sendMessage(message);
									}
								}
								
								@Override
								public void onCreate(boolean state, String description) {
									
								}
								
								@Override
								public void onCheckPhoen(boolean state,String description) {
									
								}
							});
							NetUrlDataDeal.sendUpdataUser(Common.mUserBean,KSForget.this);
						}
					}
				} else {
					// Any result that is not complete lands here, for either event: data is a
					// Throwable whose message may be JSON with a description field.
					Common.mDialog.dismiss();
					try {
						// A null message becomes the text "null", which is not a JSON object, so
						// JSONException leaves the default text.
						JSONObject object=new JSONObject(String.valueOf(((Throwable)data).getMessage()));
						if(object.has("description")){
							mDescription=object.getString("description");
						}else{
							mDescription="获取验证码失败";
						}
					} catch (JSONException e) {
						mDescription="获取验证码失败";
						e.printStackTrace();
					}
					Message message=new Message();
					message.what=3;
					handler.sendMessage(message);
					((Throwable)data).printStackTrace();
				}
			}
		};
		SMSSDK.registerEventHandler(eventHandler);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the SDK from calling back into this destroyed activity; clearing the
		// flag lets the countdown thread leave its loop within about a second.
		SMSSDK.unregisterEventHandler(eventHandler);
		mThreadFlag=false;
	}
	
	class ThreadShow implements Runnable{
		public void run(){
				 // The ticks themselves are handled on the main thread through handler, not on
				 // this thread's Looper.
				 Looper.prepare();
				 while(mThreadFlag){
					 try{ 
						 // Each iteration waits one second, then sends a tick; an interruption is
						 // printed and the loop continues while the flag is set.
						 Thread.sleep(1000); 
						 Message message=new Message();  
            			 message.what = 1; 
            			 handler.sendMessage(message); 
					 }catch (Exception e) { 
						 e.printStackTrace(); 
				     } 
				 }
				 try{ 
				 	Message message=new Message();  
        			message.what = 2; 
        			handler.sendMessage(message); 
				 }catch (Exception e) { 
					 e.printStackTrace(); 
				 }
				 // 倒计时已结束，消息循环随即退出，线程结束
				 Looper.myLooper().quit();
				 Looper.loop();
		}
	   }
}
