/*
 * Builds a full-screen rating dialog for the order in Common.mHomeOrder: it shows the order's
 * time, shop, address, type, price and car number, then lets the user tap one of five lamps for a
 * score, press one of six advice buttons and type a comment counted against 50. The dialog, root
 * view, score, advice code and comment field sit in static fields shared by the static helpers, so
 * getAppriseView must run before isAppriseImage, setButton or isButton, and each new call
 * overwrites the previous dialog's state. Submitting calls NetUrlDataDeal.sendFinishOrder and
 * registers a callback. On success the callback removes the order from the current-order list,
 * closes the dialog and notifies the registered onAppriseListen. On failure it shows the message
 * in a NoticeDialog.
 */
package com.aldato.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.aldato.c.R;
import com.aldato.data.Common;
import com.aldato.net.NetUrlDataDeal;
import com.aldato.net.NetUrlDataDeal.onCallOrder;

public class AppriseDialog {
	/**
	 * Shared by the static helpers and every listener below; getAppriseView replaces it on each
	 * call.
	 */
	private static Dialog mDialog;
	private static View mView;
	/**
	 * 0.0 means no lamp chosen yet; the back arrow and submit handlers test this to decide whether
	 * the submit button must be disabled again.
	 */
	private static Double mScore = 0.0;
	private static String mAdviceIndex = "C0";
	/**
	 * Lamps in display order: index i is the lamp that lights when the score reaches i + 1.
	 */
	private static int mLampIds[] = new int[] { R.id.apprise_image1,
			R.id.apprise_image2, R.id.apprise_image3, R.id.apprise_image4,
			R.id.apprise_image5 } ;
	
	/**
	 * Lights the first mIndex lamps and empties the rest; for example, mIndex 3 fills lamps 0–2
	 * and empties 3–4, 0 empties all, and anything above 5 fills all.
	 */
	public static void isAppriseImage(int mIndex){
		for(int i = 0;i < mLampIds.length;i++){
			if(i < mIndex){
				((ImageView)mView.findViewById(mLampIds[i])).setImageResource(R.drawable.apprise_lamp_fullfillb);
			}else{
				((ImageView)mView.findViewById(mLampIds[i])).setImageResource(R.drawable.apprise_lamp_emptyb);
			}
		}
	}

	/**
	 * Static, so one listener serves every dialog; it is called only after a successful submit and
	 * must be set before the user can submit.
	 */
	private static onAppriseListen mAppriseListen = null;

	public interface onAppriseListen {
		public void onClick();
	}

	public static void setonAppriseListen(onAppriseListen listen) {
		mAppriseListen = listen;
	}
	/**
	 * Dereferences Common.mHomeOrder at once, so an order must be stored there before this is
	 * called.
	 */
	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	public Dialog getAppriseView(final Context context) {
		mDialog = new Dialog(context, R.style.myDialogTheme);
		// Each order's rating starts with no lamp and no advice.
		mScore = 0.0;
		mAdviceIndex = "C0";
		// Outside touches do not close the dialog; together with the key listener below, the user
		// must submit or leave it open.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.view_apprise, null);
		((TextView)mView.findViewById(R.id.apprise_day)).setText(Common.isConverTime(Long.valueOf(Common.mHomeOrder.getWashTime()),"yyyy.MM.dd   HH:mm"));
		((TextView)mView.findViewById(R.id.apprise_shop_name)).setText(Common.mHomeOrder.getShopName());
		((TextView)mView.findViewById(R.id.apprise_5)).setText(Common.mHomeOrder.getShopName());
		((TextView)mView.findViewById(R.id.apprise_address)).setText(Common.mHomeOrder.getAddress());
		((TextView)mView.findViewById(R.id.apprise_4)).setText(Common.getOrderType(Common.mHomeOrder.getShopType()+""));
		((TextView)mView.findViewById(R.id.apprise_zj)).setText(Common.convertNumber(true).format(Common.mHomeOrder.getRealPrice()));
		((TextView)mView.findViewById(R.id.apprise_carnumber)).setText(Common.mHomeOrder.getCarNumber());
		((RelativeLayout)mView.findViewById(R.id.apprise_relat_bg2)).setVisibility(View.GONE);
		((RelativeLayout)mView.findViewById(R.id.apprise_relat_bg3)).setVisibility(View.GONE);
		((ImageView)mView.findViewById(R.id.apprise_back)).setVisibility(View.GONE);
		((Button)mView.findViewById(R.id.apprise_sure)).setEnabled(false);
		((ImageView)mView.findViewById(R.id.apprise_back)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Leaves comment-editing mode: hides the editor panel, copies the typed text into
				// the clickable summary, hides the arrow, and re-disables submit if no lamp was
				// chosen, because entering edit mode had enabled it.
				editBool = false;
				((RelativeLayout)mView.findViewById(R.id.apprise_relat_bg3)).setVisibility(RelativeLayout.GONE);
				((TextView)mView.findViewById(R.id.apprise_content_click)).setText(mCont.getText().toString());
				((ImageView)mView.findViewById(R.id.apprise_back)).setVisibility(View.GONE);
				if(mScore == 0){
					((Button)mView.findViewById(R.id.apprise_sure)).setEnabled(false);
					((Button)mView.findViewById(R.id.apprise_sure)).setBackgroundResource(R.drawable.apprise_ratingbtbg_null);
				}
			}
		});
		((Button)mView.findViewById(R.id.apprise_sure)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The submit button has two roles: while the comment editor is open, it only
				// closes the editor and copies the text, as the back arrow does; otherwise it
				// sends the rating.
				if(editBool){
					editBool = false;
					((RelativeLayout)mView.findViewById(R.id.apprise_relat_bg3)).setVisibility(RelativeLayout.GONE);
					((TextView)mView.findViewById(R.id.apprise_content_click)).setText(mCont.getText().toString());
					if(mScore == 0){
						((Button)mView.findViewById(R.id.apprise_sure)).setEnabled(false);
						((Button)mView.findViewById(R.id.apprise_sure)).setBackgroundResource(R.drawable.apprise_ratingbtbg_null);
					}
				}else{
					// Drops the tap whenever Common.isDoubleClick() returns true, which keeps a
					// quick second tap from sending the same order twice.
					if(Common.isDoubleClick())return ;
					String mStr = "";
					if(!mCont.getText().toString().equals("")){
						mStr = mCont.getText().toString();
					}
					// Sends the user id, order id, score, comment and advice code; the advice code
					// is still "C0" if no advice button was touched.
					NetUrlDataDeal.sendFinishOrder(context, Common.mUserBean.getUserId(), Common.mHomeOrder.getOrderId(), mScore, mStr, mAdviceIndex);
					// Only onFinish acts on the result; the other callbacks of the shared order
					// listener are left empty here.
					NetUrlDataDeal.setOrderListen(new onCallOrder() {
						@Override
						public void onItem() {}
						@Override
						public void onFinish(boolean isBool, String iString) {
							if(isBool){
								// Finds the order by comparing primitive long ids rather than Long
								// references; it stops after removing the first match, so the
								// index shift caused by remove() does no harm.
								for(int i = 0;i < Common.AHomeOrder.getCurrentOrder().size();i++){
									if(Common.AHomeOrder.getCurrentOrder().get(i).getOrderId().longValue() == Common.mHomeOrder.getOrderId().longValue()){
										Common.AHomeOrder.getCurrentOrder().remove(i);
										break ;
									}
								}
								// The dialog closes before the listener runs, so the listener sees
								// it already dismissed.
								mDialog.dismiss();
								mAppriseListen.onClick();
							}else{
								// Shows the server's message string and keeps the dialog open so
								// the user can retry.
								NoticeDialog.getListView(context, iString, R.drawable.dialog_warning_icon, false).show();
							}
						}
						@Override
						public void onFail() {}
						@Override
						public void onDetail() {}
						@Override
						public void onCancel(boolean isBool, String iString) {}
						@Override
						public void CreateOrder() {}
						@Override
						public void LoadOrder(boolean isBool) {}
					});
				}
			}
		});
		// The click handlers above read mCont only when they fire, which is after this assignment.
		mCont = (EditText) mView.findViewById(R.id.apprise_content);
		((TextView) mView.findViewById(R.id.apprise_sum)).setText(mCont.getText().toString().length()+"/50");
		mCont.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
				// Only the label is changed here, capped at "50/50"; for example, 12 characters
				// show "12/50" and 50 or more show "50/50".
				if(mCont.getText().toString().length() < 50){
					((TextView) mView.findViewById(R.id.apprise_sum)).setText(mCont.getText().toString().length()+"/50");
				}else{
					((TextView) mView.findViewById(R.id.apprise_sum)).setText("50/50");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {}
			
			@Override
			public void afterTextChanged(Editable arg0) {}
		});
		mCont.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				// Hides the keyboard on the Done action and returns true to consume it; other
				// actions return false, so default handling runs.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
			        //隐藏软键盘
			        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			        return true;
			    }
			    return false;
			}
		});
		((ImageView) mView.findViewById(R.id.apprise_image1)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Lamps one to three show the bg2 panel and hide bg1, and any lamp enables submit
				// with the active background.
				mScore = Common.ORDER_SCORE_ONE;
				isAppriseImage(1);
				((RelativeLayout)mView.findViewById(R.id.apprise_relat_bg1)).setVisibility(RelativeLayout.GONE);
				((RelativeLayout)mView.findViewById(R.id.apprise_relat_bg2)).setVisibility(RelativeLayout.VISIBLE);
				((Button)mView.findViewById(R.id.apprise_sure)).setEnabled(true);
				((Button)mView.findViewById(R.id.apprise_sure)).setBackgroundResource(R.drawable.apprise_ratingbtbg);
			}
		});
		((ImageView) mView.findViewById(R.id.apprise_image2)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mScore = Common.ORDER_SCORE_TWO;
				isAppriseImage(2);
				((RelativeLayout)mView.findViewById(R.id.apprise_relat_bg1)).setVisibility(RelativeLayout.GONE);
				((RelativeLayout)mView.findViewById(R.id.apprise_relat_bg2)).setVisibility(RelativeLayout.VISIBLE);
				((Button)mView.findViewById(R.id.apprise_sure)).setEnabled(true);
				((Button)mView.findViewById(R.id.apprise_sure)).setBackgroundResource(R.drawable.apprise_ratingbtbg);
			}
		});
		((ImageView) mView.findViewById(R.id.apprise_image3)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mScore = Common.ORDER_SCORE_THREE;
				isAppriseImage(3);
				((RelativeLayout)mView.findViewById(R.id.apprise_relat_bg1)).setVisibility(RelativeLayout.GONE);
				((RelativeLayout)mView.findViewById(R.id.apprise_relat_bg2)).setVisibility(RelativeLayout.VISIBLE);
				((Button)mView.findViewById(R.id.apprise_sure)).setEnabled(true);
				((Button)mView.findViewById(R.id.apprise_sure)).setBackgroundResource(R.drawable.apprise_ratingbtbg);
			}
		});
		((ImageView) mView.findViewById(R.id.apprise_image4)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// From four lamps up, bg1 is shown and bg2 hidden, the reverse of lamps one to
				// three.
				mScore = Common.ORDER_SCORE_FOUR;
				isAppriseImage(4);
				((RelativeLayout)mView.findViewById(R.id.apprise_relat_bg1)).setVisibility(RelativeLayout.VISIBLE);
				((RelativeLayout)mView.findViewById(R.id.apprise_relat_bg2)).setVisibility(RelativeLayout.GONE);
				((Button)mView.findViewById(R.id.apprise_sure)).setEnabled(true);
				((Button)mView.findViewById(R.id.apprise_sure)).setBackgroundResource(R.drawable.apprise_ratingbtbg);
			}
		});
		((ImageView) mView.findViewById(R.id.apprise_image5)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mScore = Common.ORDER_SCORE_FIVER;
				isAppriseImage(5);
				((RelativeLayout)mView.findViewById(R.id.apprise_relat_bg1)).setVisibility(RelativeLayout.VISIBLE);
				((RelativeLayout)mView.findViewById(R.id.apprise_relat_bg2)).setVisibility(RelativeLayout.GONE);
				((Button)mView.findViewById(R.id.apprise_sure)).setEnabled(true);
				((Button)mView.findViewById(R.id.apprise_sure)).setBackgroundResource(R.drawable.apprise_ratingbtbg);
			}
		});
		// Six advice buttons: index i pairs mAdviceIds[i] with statusStrings[i], so touching button3
		// sets "C3".
		for (int i = 0; i < mAdviceIds.length; i++) {
			// Each button gets a touch listener that stores its code and highlights it.
			setButton(i, context, ((Button) mView.findViewById(mAdviceIds[i])));
		}
	
		((TextView) mView.findViewById(R.id.apprise_content_click)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens the comment editor and enables submit even with no score, so submit can
				// act as "done editing"; leaving edit mode disables it again if the score is still
				// 0.
				editBool = true;
				((RelativeLayout)mView.findViewById(R.id.apprise_relat_bg3)).setVisibility(RelativeLayout.VISIBLE);
				((ImageView)mView.findViewById(R.id.apprise_back)).setVisibility(View.VISIBLE);
				((Button)mView.findViewById(R.id.apprise_sure)).setEnabled(true);
				((Button)mView.findViewById(R.id.apprise_sure)).setBackgroundResource(R.drawable.apprise_ratingbtbg);
			}
		});
		mDialog.setContentView(mView);
		// Full width, with the height set by the content.
		mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		mDialog.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Consumes the back key so it cannot close the dialog; other keys get default
				// handling.
				if (keyCode == KeyEvent.KEYCODE_BACK){
					return true;
				}
				return false;
			}
		});;
		((RelativeLayout)mView.findViewById(R.id.apprise_relat)).getBackground().setAlpha(180);
		// Casts the root to FrameLayout, so the root of view_apprise must be a FrameLayout or a
		// ClassCastException follows.
		Common.changeViewSize((FrameLayout)mView);
		return mDialog;
	}
	/**
	 * Must keep the same length and order as statusStrings: button at index i stores
	 * statusStrings[i].
	 */
	private static int mAdviceIds[] = new int[] { R.id.button1, R.id.button2,R.id.button3, R.id.button4, R.id.button5, R.id.button6 };
	private static String statusStrings[] = new String[] { "C1", "C2", "C3","C4", "C5", "C6" };
	private static EditText mCont;
	/**
	 * True while the comment editor is open; it decides which role the submit button plays.
	 */
	private boolean editBool = false;
	@SuppressLint("ClickableViewAccessibility")
	public static void setButton(final int index, final Context context,Button mButton) {
		// Acts on ACTION_DOWN and returns false, so the button still gets its normal press and
		// click handling.
		mButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mAdviceIndex = statusStrings[index];
					isButton(index, context);
				}
				return false;
			}
		});
	}

	/**
	 * Highlights the button at postion with white text and gives the rest the empty background and
	 * gray text; for example, postion 2 highlights button3, and an out-of-range value grays every
	 * button.
	 */
	public static void isButton(int postion, Context context) {
		for (int i = 0; i < mAdviceIds.length; i++) {
			if (i == postion) {
				((Button) mView.findViewById(mAdviceIds[i])).setBackgroundResource(R.drawable.apprise_fl);
				((Button) mView.findViewById(mAdviceIds[i])).setTextColor(Color.WHITE);
			} else {
				((Button) mView.findViewById(mAdviceIds[i])).setBackgroundResource(R.drawable.apprise_emp);
				((Button) mView.findViewById(mAdviceIds[i])).setTextColor(context.getResources().getColor(R.color.gray));
			}
		}
	}
}
