/*
 * Settings screen for the user held in Common.mUserBean: it shows the name, the phone formatted by
 * Common.convertPhone, a points total with a star rank, and entries to rate the app, send feedback
 * and log out. mFlag switches between a read-only view and an edit mode, reached only after the
 * MD5Util.Bit32 digest of a typed password matches the stored password. Finishing an edit writes
 * the new name into the bean and sends it with NetUrlDataDeal. isData is the shared step that puts
 * the layouts back into view mode. Logout clears the user flag and local tables before opening
 * KSLogin.
 */
package com.aldato.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldato.c.KSFunction;
import com.aldato.c.KSLogin;
import com.aldato.c.R;
import com.aldato.data.Common;
import com.aldato.data.MarketUtils;
import com.aldato.dialog.AlerDialog;
import com.aldato.dialog.AlerDialog.OnSureClick;
import com.aldato.dialog.EditDialog;
import com.aldato.dialog.EditDialog.onSureListen;
import com.aldato.dialog.NoticeDialog;
import com.aldato.net.MD5Util;
import com.aldato.net.NetUrlDataDeal;

import java.util.Timer;
import java.util.TimerTask;

public class SetMenu extends Activity implements OnClickListener{
	private ImageView mBack;
	private ImageView mEdit;
	private EditText mName;
	private EditText mPhone;
	private RelativeLayout mApprise;
	private RelativeLayout mOpion;
	private RelativeLayout mExit;
	/**
	 * True in view mode and false while the name is being edited; the back and edit buttons branch
	 * on it.
	 */
	private boolean mFlag=true;
	/**
	 * Star image view ids in display order; setStarImage hides them by index into this array.
	 */
	private int[] mImageId=new int[]{
			R.id.set_home_1,R.id.set_home_2,R.id.set_home_3,R.id.set_home_4
	};
	/**
	 * False until isData has run once, so the call from onCreate skips the keyboard toggle and
	 * later calls, made when leaving edit mode, toggle it.
	 */
	private boolean inputBool=false;
	
	/**
	 * 隐藏多余的星星
	 */
	public void setStarImage(int postion){
		//星星图片
		//设置不显示多余星星
		for(int i=0;i<mImageId.length;i++){
			// Hides every star from index postion onward and never shows one again, so 0 hides all
			// four and 4 hides none; e.g. postion 2 hides set_home_3 and set_home_4.
			if(i>=postion){
				((ImageView)findViewById(mImageId[i])).setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 设置常客积分
	 */
	public void setStarPoint(int point){
		//积分具体data
		((TextView)findViewById(R.id.menu_set_point)).setText("积分     "+point);
		//status
		//因为UI只有4个星星，则为0~4
		if(point>=Common.HOME_POINT_ONE&&point<Common.HOME_POINT_TWO){
			((TextView)findViewById(R.id.menu_set_star_user)).setText("晨光一星");
			// Rank one passes 0 and shows no stars; each higher rank keeps one more image, so rank
			// n shows n-1 stars.
			setStarImage(0);
		}else if(point>=Common.HOME_POINT_TWO&&point<Common.HOME_POINT_THREE){
			((TextView)findViewById(R.id.menu_set_star_user)).setText("晨光二星");
			setStarImage(1);
		}else if(point>=Common.HOME_POINT_THREE&&point<Common.HOME_POINT_FOUR){
			((TextView)findViewById(R.id.menu_set_star_user)).setText("晨光三星");
			setStarImage(2);
		}else if(point>=Common.HOME_POINT_FOUR&&point<Common.HOME_POINT_FIVER){
			((TextView)findViewById(R.id.menu_set_star_user)).setText("晨光四星");
			setStarImage(3);
		}else{
			//不需要处理图片了因为最多就4个
			((TextView)findViewById(R.id.menu_set_star_user)).setText("晨光五星");
			// Any point count outside the four half-open ranges reaches this branch, including one
			// below HOME_POINT_ONE, and setStarImage(4) leaves all four stars visible.
			setStarImage(4);
		}
	}
	
	/**
	 * 设置详细信息
	 */
	public void isData(){
		mName.setText(Common.mUserBean.getUserName());
		// Puts the cursor after the last character of the restored name.
		mName.setSelection(mName.getText().toString().length());
		// Concatenating with an empty string gives the text form of getPhone() that convertPhone
		// expects.
		mPhone.setText(Common.convertPhone(Common.mUserBean.getPhone()+""));
		// 禁止点击与删除键失效
		mName.setEnabled(false); 
		// Only mName is unlocked again when edit mode starts, so the phone field stays read-only
		// on this screen.
		mPhone.setEnabled(false);
		//名字和电话
		((TextView)findViewById(R.id.menu_set_name_show)).setText(Common.mUserBean.getUserName());
		((TextView)findViewById(R.id.menu_set_phone_show)).setText(Common.convertPhone(Common.mUserBean.getPhone()+""));
		//展示界面
		((RelativeLayout)findViewById(R.id.menu_set_relat2)).setVisibility(View.VISIBLE);
		((RelativeLayout)findViewById(R.id.memu_set_relat1)).setVisibility(View.VISIBLE);
	    ((RelativeLayout)findViewById(R.id.menu_set_relat0)).setVisibility(View.GONE);
	    if(inputBool){
	    	InputMethodManager imm = (InputMethodManager)  getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
	    }else{
	   	   inputBool=true;
	   }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu_set);
		mBack=(ImageView)findViewById(R.id.menu_set_back);
		mName=(EditText)findViewById(R.id.menu_set_name);
		mPhone=(EditText)findViewById(R.id.menu_set_phone);
		mEdit=(ImageView)findViewById(R.id.menu_set_edit);
		mApprise=(RelativeLayout)findViewById(R.id.menu_set_apprise);
		mOpion=(RelativeLayout)findViewById(R.id.menu_set_opion);
		mExit=(RelativeLayout)findViewById(R.id.menu_set_exti);
		
		/*数据*/
		isData();
		mBack.setOnClickListener(this);
		mEdit.setOnClickListener(this);
		mApprise.setOnClickListener(this);
		mOpion.setOnClickListener(this);
		mExit.setOnClickListener(this);
		//获得焦点时清除提示
		mName.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					mName.setHint("");
				}else{
					mName.setHint("输入姓名");
				}
			}
		});
		//设置积分(用户)
		setStarPoint(Common.mUserBean.getPoints());
		Common.changeViewSize((RelativeLayout)findViewById(R.id.menu_set_bg));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_set_back:
			//返回
			if(!mFlag){
				mFlag=true;
				//修改旗帜
			    mEdit.setImageResource(R.drawable.icon_setting_new);
			    isData();
			}else{
				 finish();
			}
			break;
		case R.id.menu_set_edit:
			if(mFlag){
				//点击编辑资料
		   	     EditDialog.getListView(SetMenu.this,"取消","确认").show();
		   	     // The password handler is registered right after the dialog is shown; on a digest
		   	     // match the display layouts are hidden, the edit layout is shown and mName is
		   	     // unlocked.
		   	     EditDialog.setonSureListen(new onSureListen() {
			        @Override
			        public void onClick(String content) {
			        	//判断密码
			        	if(Common.mUserBean.getPassword().equals(MD5Util.Bit32(content))){
			        		mFlag=false;
			        		//更换旗帜
			        	    mEdit.setImageResource(R.drawable.icon_finish_new);
							((RelativeLayout)findViewById(R.id.menu_set_relat2)).setVisibility(View.GONE);
							((RelativeLayout)findViewById(R.id.memu_set_relat1)).setVisibility(View.GONE);
							((RelativeLayout)findViewById(R.id.menu_set_relat0)).setVisibility(View.VISIBLE);
							mName.setEnabled(true);
							 // The keyboard toggle runs 300 ms later on this Timer's background
							 // thread rather than at once.
							 final Timer timer = new Timer();
							 timer.schedule(new TimerTask() {
								@Override
								public void run() {
									InputMethodManager imm = (InputMethodManager)  getSystemService(Activity.INPUT_METHOD_SERVICE);
									imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
									// The timer's thread ends with its only task.
									timer.cancel();
								}
							}, 300);
			        	}else{
			        		NoticeDialog.getListView(SetMenu.this, "密码错误；验证失败，请返回重试", R.drawable.dialog_warning_icon, false).show(); 
			        	}
			        }
		   	     });
			}else{
				//完成
				mFlag=true;
				//替换旗帜
				mEdit.setImageResource(R.drawable.icon_setting_new);
				// The field text goes into the shared bean first because sendEditUser sends the
				// whole bean; isData then shows the saved name.
				Common.mUserBean.setUserName(mName.getText().toString());
				NetUrlDataDeal.sendEditUser(Common.mUserBean,SetMenu.this);
				isData();
				mApprise.setVisibility(View.VISIBLE);
				mOpion.setVisibility(View.VISIBLE);
				mExit.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.menu_set_apprise:
            // Opens the store page for Common.APP_PACKE_NAME through MarketUtils.
            MarketUtils.launchAppDetail(this, Common.APP_PACKE_NAME, null);
			break;
		case R.id.menu_set_opion:
			startActivity(new Intent(this,Opinion.class));
			break;
		case R.id.menu_set_exti:
	   	     AlerDialog.getListView(SetMenu.this, R.drawable.dialog_icon_logout,"注销用户","取消","确定").show(); 
	   	     // Only the confirm button logs out: the user is marked offline, KSFunction.Destroy
	   	     // runs, each of the four local tables named by Common is passed to isDelete with 0,
	   	     // and KSLogin replaces this screen.
	   	     AlerDialog.setOnSureClick(new OnSureClick() {
			@Override
			public void onClick() {
				//设置为离线
		    	Common.setUserFlag(false);
		    	KSFunction.Destroy();
		    	//删除数据
		    	Common.mSQL.isDelete(Common.KSDBMANAGER_USER, 0);
		    	Common.mSQL.isDelete(Common.KSDBMANAGER_CAR,0);
		    	Common.mSQL.isDelete(Common.KSDBMANAGER_ORDER,0);
		    	Common.mSQL.isDelete(Common.KSDBMANAGER_SHOP,0);
				 //跳转
			    startActivity(new Intent(SetMenu.this,KSLogin.class));
			    finish();	
			}
		   });
			break;
		}
	}

}
