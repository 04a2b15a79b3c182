/*
 * Builds a bottom-anchored share sheet and sends the page described by Common.mShareBean to WeChat
 * or Weibo through their SDKs. getListView inflates the sheet, stores its context in the static
 * mCnt, and wires each row to isWChat or isSina, dismissing the dialog after each call. Both
 * senders read the title, description, page link and image link from Common.mShareBean. They
 * download the image and scale it to a THUMB_SIZE square, falling back to a bundled drawable when
 * that throws. isSina casts mCnt to Activity and shows its notices through it, so getListView must
 * have run first with an Activity context.
 */
package com.aldato.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.aldato.c.R;
import com.aldato.data.Common;
import com.aldato.data.Util;
import com.aldato.share.AccessTokenKeeper;

import java.net.URL;

/**
 * 分享对话框
 *
 */
public class ShareDialog {

	/**
	 * Used both by createWeiboAPI in isSina and by the AuthInfo built in isSendSina, so one key
	 * serves both the share handle and authorisation.
	 */
	public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	public static final String REDIRECT_URL = "http://www.share-redirect.example";
	/**
	 * Comma-separated permission list handed to AuthInfo in isSendSina together with APP_KEY and
	 * REDIRECT_URL.
	 */
	public static final String SCOPE = 
			"email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";
    
	/** 微博分享接口 */
	private static IWeiboShareAPI mWeiboShareAPI;
	// IWXAPI 是第三方app和微信通信的openapi接口
	private static IWXAPI api;

	/**
	 * Edge length in pixels of the square thumbnail; createScaledBitmap stretches any downloaded
	 * image to 150 by 150 regardless of its aspect ratio.
	 */
	private static final int THUMB_SIZE = 150;

	/** 上下文Context */
	private static Context mCnt;

	/**
	 * 分享到微信，flag 非 0 时分享到朋友圈，否则分享给好友
	 */
	public static void isWChat(Context mContext, int flag) {
		// A fresh IWXAPI is created and registered on every share, replacing the static api; the
		// same app id string is used for creation and registration.
		api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		// 判断是否安装微信客户端
		if (!api.isWXAppInstalled()) {
			// Without the client nothing is sent, and only a warning notice appears.
			NoticeDialog.getListView(mContext, "您还未安装微信客户端",
					R.drawable.dialog_warning_icon, false).show();
		} else {
			WXTextObject textObj = new WXTextObject();
			textObj.text = Common.mShareBean.getDesc();
			// 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = Common.mShareBean.getUrl();
			// The message wraps the web page object, so the share shows as a link to getUrl() with
			// the title, description and thumbnail set below.
			WXMediaMessage msg = new WXMediaMessage(
					webpage);
			try {
				// Downloads the image synchronously on the calling thread. A malformed or null
				// link, a failed stream, or a stream that decodes to null all end in the catch,
				// because createScaledBitmap throws on a null bitmap.
				Bitmap bmp = BitmapFactory.decodeStream(new URL(
						Common.mShareBean.getImageUrl()).openStream());
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
						THUMB_SIZE, true);
				// A 150 by 150 image comes back as the same bitmap, which is still needed.
				if (thumbBmp != bmp) {
					bmp.recycle();
				}
				msg.thumbData = Util.bmpToByteArray(thumbBmp,
						true);
			} catch (Exception e) {
				e.printStackTrace();
				// Fallback thumbnail from the bundled zmu_share drawable, set through
				// setThumbImage instead of writing thumbData directly.
				Bitmap bmp = BitmapFactory.decodeResource(
						mContext.getResources(), R.drawable.zmu_share);
				msg.setThumbImage(bmp);
			}
			msg.description = Common.mShareBean.getDesc();
			msg.title = Common.mShareBean.getTitle();
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// Any non-zero flag posts to the timeline scene and zero sends to a chat session;
			// getListView passes 1 for the moments row and 0 for the friends row.
			req.scene = (flag != 0 ? SendMessageToWX.Req.WXSceneTimeline
					: SendMessageToWX.Req.WXSceneSession);
			api.sendReq(req);
		}
	}

	/**
	 * 分享到新浪微博
	 */
	public static void isSina(Context mContext, Activity mActivity) {
		// The Weibo handle is recreated on each call and kept in the static field that isSendSina
		// later sends through, so isSendSina depends on isSina having set it.
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mContext, APP_KEY);
		boolean isInstalledWeibo = mWeiboShareAPI.isWeiboAppInstalled();
		int supportApiLevel = mWeiboShareAPI.getWeiboAppSupportAPI();
		// 当 Activity 被重新初始化时（该 Activity 处于后台时，可能会由于内存不足被杀掉了），
		// 需要调用 {@link IWeiboShareAPI#handleWeiboResponse} 来接收微博客户端返回的数据。
		// 执行成功，返回 true，并调用 {@link IWeiboHandler.Response#onResponse}；
		// 失败返回 false，不调用上述回调
		mWeiboShareAPI.registerApp();
		// Checks the intent of the Activity held in mCnt for a result returned by the Weibo
		// client. The callback shows a notice for errCode 0, 1 or 2, and any other code shows
		// nothing.
		mWeiboShareAPI.handleWeiboResponse(((Activity) mCnt).getIntent(),
				new IWeiboHandler.Response() {
					@Override
					public void onResponse(BaseResponse baseResp) {
						
						// 0：成功，1：取消，2：失败
						switch (baseResp.errCode) {
						case 0:
							NoticeDialog.getListView(mCnt, "分享成功",
									R.drawable.dialog_warning_icon, false).show();
							break;
						case 1:
							NoticeDialog.getListView(mCnt, "分享取消",
									R.drawable.dialog_warning_icon, false).show();
							break;
						case 2:
							NoticeDialog.getListView(mCnt, "分享失败",
									R.drawable.dialog_warning_icon, false).show();
							break;
						}
					}
				});
		if (!isInstalledWeibo) {
			NoticeDialog
					.getListView(mCnt, "微博客户端未安装，不支持分享！",
							R.drawable.dialog_warning_icon, false)
					.show();
		} else {
			// Clients that report API support get a direct page share only when supportApiLevel is
			// at least 10351; below that level nothing is sent. Clients without support take the
			// else branch, which goes through isSendSina.
			if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
				if (supportApiLevel >= 10351) {
					// 1. 初始化微博的分享消息
					WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
					// 2. 初始化分享的网页对象
					WebpageObject mediaObject = new WebpageObject();
					// A new GUID identifies each media object, so repeated shares of the same page
					// are distinct objects.
					mediaObject.identify = Utility.generateGUID();
					try {
						Bitmap bmp = BitmapFactory
								.decodeStream(new URL(
										Common.mShareBean.getImageUrl())
										.openStream());
						Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp,
								THUMB_SIZE, THUMB_SIZE, true);
						if (thumbBmp != bmp) {
							bmp.recycle();
						}
						mediaObject.setThumbImage(thumbBmp);
					} catch (Exception e) {
						e.printStackTrace();
						Bitmap bmp = BitmapFactory.decodeResource(
								mContext.getResources(), R.drawable.zmu_mid);
						mediaObject.setThumbImage(bmp);
					}
					// 分享网页
					mediaObject.title = Common.mShareBean.getTitle();
					mediaObject.description = Common.mShareBean.getDesc();
					mediaObject.actionUrl = Common.mShareBean.getUrl();
					weiboMessage.mediaObject = mediaObject;
					SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
					// 用transaction唯一标识一个请求
					request.transaction = String
							.valueOf(System.currentTimeMillis());
					request.multiMessage = weiboMessage;
					// Direct send with no authorisation step; the Weibo client's share screen is
					// opened from mActivity.
					mWeiboShareAPI.sendRequest(mActivity, request);
				}
			} else {
				// This path never downloads the image: it always uses the bundled zmu_mid drawable
				// and adds the description as a text object alongside the page.
				WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
				TextObject textObject = new TextObject();
				textObject.text = Common.mShareBean.getDesc();
				weiboMessage.textObject = textObject;
				WebpageObject mediaObject = new WebpageObject();
				mediaObject.identify = Utility.generateGUID();
				mediaObject.title = Common.mShareBean.getTitle();
				mediaObject.description = Common.mShareBean.getDesc();
				Bitmap bmp = BitmapFactory.decodeResource(
						mContext.getResources(), R.drawable.zmu_mid);
				mediaObject.setThumbImage(bmp);
				mediaObject.actionUrl = Common.mShareBean.getUrl();
				weiboMessage.mediaObject = mediaObject;
				isSendSina(weiboMessage, mContext);
			}
		}
	}

	/** 发送Sina微博 */
	public static void isSendSina(WeiboMultiMessage weiboMessage,
			Context mContext) {
		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		// 3. 发送请求消息到微博，唤起微博分享界面
		AuthInfo authInfo = new AuthInfo(mContext, APP_KEY, REDIRECT_URL, SCOPE);
		// The saved token is read through Common.mCnt, not the passed context; when none is saved,
		// an empty token string is sent.
		Oauth2AccessToken accessToken = AccessTokenKeeper
				.readAccessToken(Common.mCnt);
		String token = "";
		if (accessToken != null) {
			token = accessToken.getToken();
		}
		// The cast requires mContext to be an Activity. Authorisation errors and cancels are
		// ignored. On completion the returned bundle is parsed into a token and saved, so the next
		// share can read it.
		mWeiboShareAPI.sendRequest((Activity) mContext, request, authInfo,
				token, new WeiboAuthListener() {
					@Override
					public void onWeiboException(WeiboException arg0) {
					}

					@Override
					public void onComplete(Bundle bundle) {
						Oauth2AccessToken newToken = Oauth2AccessToken
								.parseAccessToken(bundle);
						AccessTokenKeeper.writeAccessToken(Common.mCnt,
								newToken);
					}

					@Override
					public void onCancel() {
					}
				});
	}

	/**
	 * Creates a new full-width dialog anchored to the bottom and returns it unshown, so the caller
	 * must call show(). It also stores context in mCnt, which isSina later relies on.
	 */
	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	public static Dialog getListView(final Context context,
			final Activity activity) {
		final Dialog mDialogCancel = new Dialog(context,
				R.style.FullScreenDialogTheme);
		mDialogCancel.setCanceledOnTouchOutside(false);
		mCnt = context;
		mDialogCancel.setCanceledOnTouchOutside(false);
		Window window = mDialogCancel.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// Zero decor padding together with MATCH_PARENT width lets the sheet span the whole screen
		// width without side gaps.
		window.getDecorView().setPadding(0, 0, 0, 0);
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		final View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_share, null);
		((RelativeLayout) view.findViewById(R.id.RelativeLayout1))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping the RelativeLayout1 container dismisses the sheet, since touches
						// outside the dialog window were set not to cancel it.
						mDialogCancel.dismiss();
					}
				});
		// 新浪微博
		((RelativeLayout) view.findViewById(R.id.dialog_share_sina))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 新浪微博
						isSina(context, activity);
						// The dialog is dismissed only after isSina returns, so it stays on screen
						// while the thumbnail download in isSina runs.
						mDialogCancel.dismiss();
					}
				});

		// 微信朋友圈
		((RelativeLayout) view.findViewById(R.id.dialog_share_pyq))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						isWChat(context, 1);
						mDialogCancel.dismiss();
					}
				});

		// 微信好友
		((RelativeLayout) view.findViewById(R.id.dialog_share_yh))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						isWChat(context, 0);
						mDialogCancel.dismiss();
					}
				});

		((Button) view.findViewById(R.id.dialog_share_cancel))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialogCancel.dismiss();
					}
				});
		((Button) view.findViewById(R.id.dialog_share_cancel))
				.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Returning false leaves the button's click handling intact, so this
						// listener only swaps the background: ksf8f8f8 on press and white on
						// release.
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							((Button) view
									.findViewById(R.id.dialog_share_cancel))
									.setBackgroundColor(context.getResources()
											.getColor(R.color.ksf8f8f8));
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							((Button) view
									.findViewById(R.id.dialog_share_cancel))
									.setBackgroundColor(context.getResources()
											.getColor(R.color.white));
						}
						return false;
					}
				});
		mDialogCancel.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Consumes the back key on both down and up events, so back never closes the
				// sheet; every other key passes through.
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});
		((RelativeLayout) view.findViewById(R.id.RelativeLayout1))
				.getBackground().setAlpha(180);
		mDialogCancel.setContentView(view);
		// Rescales the inflated hierarchy through Common.changeViewSize after it is attached as
		// content; the cast assumes the layout root is a RelativeLayout.
		Common.changeViewSize(((RelativeLayout) view));
		return mDialogCancel;
	}
}
