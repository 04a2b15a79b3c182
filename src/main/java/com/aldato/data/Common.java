/*
 * Holds app-wide constants and shared mutable state for the client, plus small static helpers used
 * across screens. All endpoint strings are built once from PORT_OUT when the class loads. The
 * public static fields (contexts, beans, lists, location, flags) act as a global store that any
 * screen reads and overwrites. Several helpers need that state set first: getVersion and two of
 * the button touch listeners use mCnt, setUserFlag uses UserPre, and changeViewSize reads
 * SCREEN_WIDTH and SCREEN_HEIGHT. The other helpers convert times, measure distances, format
 * numbers and phone strings, and throttle repeated clicks.
 */
package com.aldato.data;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.aldato.c.R;
import com.aldato.push.PushBean;
import com.aldato.sql.CarBean;
import com.aldato.sql.CouponBean;
import com.aldato.sql.HelpBean;
import com.aldato.sql.MessageBean;
import com.aldato.sql.OrderBean;
import com.aldato.sql.OrderHomeBean;
import com.aldato.sql.OrderHomeDataBean;
import com.aldato.sql.ShareBean;
import com.aldato.sql.ShopBean;
import com.aldato.sql.ShopStatBean;
import com.aldato.sql.StatBean;
import com.aldato.sql.TokenBean;
import com.aldato.sql.UpdataBean;
import com.aldato.sql.UserBean;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Common {
	
	public static final String INTENT_STEP1 = "com.aldato.ksnclient.STEP1";
	/* 常量 */
	public static final String TAG = "KSCLINET";
	public static final String SP_SIGN_NAME = "first_sp";
	public static final String SP_USER = "user_sp";
	/**
	 * Key under which setUserFlag stores its boolean in the UserPre preferences.
	 */
	public static final String SP_USER_FLAG = "user_flag";
	public static final String FUNCTION_RECEIVER_STATE = "FunctionState";
	public static final String LOGIN_RECEIVER_STATE = "LoginState";
	public static final String SP_SIGN_NAME_FLAG = "flag";

	public static final String APP_PACKE_NAME = "com.aldato.c";
	/**
	 * Minute-precision pattern that can be passed as the format argument of isConverTime or
	 * isTimeConvertLong.
	 */
	public static final String TIME = "yyyy-MM-dd HH:mm";
	public static final long SP_DELAY_MILLIS = 2000;
	
	public static final int JUMP_FUNCTION_APP = 1000;
	public static final int JUMP_GUIDE_APP = 1001;

	/* 常量 */
	/* 接口地址 */
	public static final String PORT_OUT = System.getProperty("aldato.server", "http://203.0.113.10/api");// 外网接口，系统属性 aldato.server 可改
	/**
	 * Most paths end in "?", so callers append the query string directly.
	 */
	public static final String TOKEN_PATH = PORT_OUT + "/user/getToken?";// 获取token接口
	public static final String USER_CHECK_PATH = PORT_OUT + "/user/getUserId?";// 校验账号
	public static final String USER_CREATE_PATH = PORT_OUT + "/user/create?";// 创建账号
	public static final String USER_LOGIN_PATH = PORT_OUT + "/user/login?";// 登陆接口
	public static final String USER_DETAIL_PATH = PORT_OUT + "/user/addDetail?";// 添加用户详细信息接口
	public static final String USER_EDIT_PATH = PORT_OUT + "/user/edit?";// 更新用户信息接口
	public static final String USER_UPDATA_PATH = PORT_OUT + "/user/reset?";// 重置用户信息接口
	public static final String USER_STAT_PATH = PORT_OUT + "/user?";// 个人信息接口接口
	public static final String CAR_INFO_PATH = PORT_OUT + "/car?";// 获取车辆信息接口
	public static final String CAR_INSERT_PATH = PORT_OUT + "/car/add?";// 添加车辆信息接口
	public static final String CAR_UPDATA_PATH = PORT_OUT + "/car/edit?";// 更新车辆信息接口
	public static final String CAR_DELET_PATH = PORT_OUT + "/car/del?";// 删除车辆信息接口
	public static final String ORDER_INFO_PATH = PORT_OUT + "/order?";// 获取历史订单接口
	public static final String ORDER_DETAIL_PATH = PORT_OUT + "/order/user/detail?";// 获取订单详细接口
	public static final String ORDER_ITEM_PATH = PORT_OUT + "/order/user/item?";// 获取订单item详细
	public static final String ORDER_CREATE_PATH = PORT_OUT + "/order/create?";// 创建订单接口
	public static final String ORDER_CANCEL_PATH = PORT_OUT + "/order/cancel?";// 取消订单接口
	public static final String ORDER_CLOSE_PATH = PORT_OUT + "/order/close?";// 关闭订单接口
	public static final String ORDER_FINISH_PATH = PORT_OUT + "/order/confirm?";// 确认订单接口
	public static final String ORDER_PAY_PATH = PORT_OUT + "/order/pay?";// 订单支付
	public static final String MSG_INFO_PATH = PORT_OUT + "/msg?";// 消息列表接口
	public static final String MSG_DETAIL_PATH = PORT_OUT + "/msg/detail?";// 消息详细接口
	public static final String SHOP_INFO_PATH = PORT_OUT + "/shop/nearby?";// 商家信息接口
	public static final String SHOP_STAT_PATH = PORT_OUT + "/order/needInfo?";// 商家预约接口
	public static final String COUPON_INFO_PATH = PORT_OUT + "/coupon?";// 优惠券总列表接口
	/**
	 * Ends with the parameter name, so the caller appends only the help id value.
	 */
	public static final String HELP_PATH = PORT_OUT + "/about/help?pHelpId=";// 帮助中心接口
	public static final String UPDATA_PATH = PORT_OUT + "/user/getUpdate?";// 软件升级更新接口
	public static final String FEEDBACK_ADD_PATH = PORT_OUT + "/feedback/add?";// 建议反馈接口
	/**
	 * Unlike its neighbours this path has no trailing "?", so any query string appended to it must
	 * supply its own separator.
	 */
	public static final String SHARE_PATH = PORT_OUT + "/user/getShare";// 分享接口

	/* WeChat */

	/* 支付参数 */
	public static final String API_KEY = "YOUR_API_KEY";
	public static final String APP_ID = "YOUR_APP_ID";
	public static final String MCH_ID = "YOUR_MCH_ID";
	/**
	 * Payment notify addresses are also derived from PORT_OUT, so they follow the same server
	 * override.
	 */
	public static final String WCAT_PAY = PORT_OUT + "/order/pay/notify/weixin";
	public static final String ALI_PAY = PORT_OUT + "/order/pay/notify/alipay";
	
	/* 帮助 */
	public static final int HELP_TYPE_MEASSAGE = 0;
	public static final int HELP_TYPE_SERVE_RULE = 1;
	public static final int HELP_TYPE_USER_TERMP = 2;
	public static final int HELP_TYPE_PRIVILEGE = 3;

	public static final int HOME_POINT_ONE = 0;
	public static final int HOME_POINT_TWO = 300;
	public static final int HOME_POINT_THREE = 800;
	public static final int HOME_POINT_FOUR = 1500;
	public static final int HOME_POINT_FIVER = 2000;

	public static final double ORDER_SCORE_ONE = 4.6;
	public static final double ORDER_SCORE_TWO = 4.7;
	public static final double ORDER_SCORE_THREE = 4.8;
	public static final double ORDER_SCORE_FOUR = 4.9;
	public static final double ORDER_SCORE_FIVER = 5.0;

	/* 订单状态 */
	public static final int ORDER_STATUS_PAY = 10;
	public static final int ORDER_STATUS_PAY_TK = 11;
	public static final int ORDER_STATUS_PAY_WC = 12;
	public static final int ORDER_STATUS_FINISH = 20;
	public static final int ORDER_STATUS_FINISH_CD = 21;
	public static final int ORDER_STATUS_FINISH_SY = 22;
	public static final int ORDER_STATUS_FINISH_CS = 23;
	public static final int ORDER_STATUS_QR = 30;
	public static final int ORDER_STATUS_QT = 40;

	/* 支付方式 */
	public static final int PAY_WAY_WCHAT = 0;
	public static final int PAY_WAY_ALIPAY = 1;
	public static final int PAY_WAY_BANK = 2;

	public static final int SEARCH_RADIUSINMETERS = 10000000;

	/* 商家类型 */
	public static final int SHOP_TYPE_QUICK = 1;
	public static final int SHOP_TYPE_NORM = 2;
	public static final int SHOP_TYPE_DEPTH = 3;
	public static final int SHOP_TYPE_ENJOYABLE = 4;
	public static final String SHOP_TYPE_QUICK_S = "快速";
	public static final String SHOP_TYPE_NORM_S = "标准";
	public static final String SHOP_TYPE_FINE_S = "精细";
	public static final double SHOP_TYPE_H = 4.8;
	public static final double SHOP_TYPE_L = 4.8;

	public static final String SURE_BUTTON = "距离最近的商户";

	/* 升级类型 */
	public static final int UPDATA_NO = 0;
	public static final int UPDATA_SELECT = 1;
	public static final int UPDATA_FORCE = 2;

	/**
	 * Must hold a Context before getVersion is called or before a button set up by the two
	 * colour-based touch helpers is touched. It is null until then.
	 */
	public static Context mCnt = null;
	public static Context CommonContext = null;

	public static Context FunctioncContext = null;
	public static Activity InformationContext = null;
	public static Activity VehicleInfoContext = null;
	/* 程序初始化 */
	public static KSDBManager mSQL = null;

	public static final int KSDBMANAGER_USER = 0;
	public static final int KSDBMANAGER_SHOP = 1;
	public static final int KSDBMANAGER_ORDER = 2;
	public static final int KSDBMANAGER_CAR = 3;
	public static final int KSDBMANAGER_MSG = 4;
	public static final int KSDBMANAGER_COUPON = 5;

	/* 全局变量定义 */
	public static boolean mUpdataNetFlag = true;
	public static double lat = 39.90403;
	public static double lon = 116.407525;
	public static boolean mShopBtnFlag = false;
	public static boolean AllFlag = false;
	public static String ExitString = "您的账号已在另一台手机上登录，请重新登录";
	public static boolean nFlag = true;
	public static String AVehcileBrand;

	/* 分辨率 */
	public static int SCREEN_WIDTH = 0;
	public static int SCREEN_HEIGHT = 0;

	/* 实体类 */
	public static UserBean mUserBean = new UserBean();
	public static StatBean mStatBean = new StatBean();
	public static CarBean mCarBean = new CarBean();
	public static List<CarBean> ACars = new ArrayList<CarBean>();

	public static OrderBean mOrder = new OrderBean();
	public static OrderHomeBean mHomeOrder = new OrderHomeBean();
	public static OrderHomeDataBean AHomeOrder = new OrderHomeDataBean();
	public static List<OrderHomeBean> AHomeItemOrder = new ArrayList<OrderHomeBean>();

	public static ShopBean mShop = new ShopBean();
	public static List<ShopBean> AShops = new ArrayList<ShopBean>();
	public static TokenBean mToken = new TokenBean();
	public static List<MessageBean> AMessageBean = new ArrayList<MessageBean>();
	public static MessageBean mMessageBean = new MessageBean();
	public static List<CouponBean> ACouponBeans = new ArrayList<CouponBean>();
	public static CouponBean mCouponBean = new CouponBean();
	public static ShopStatBean mShopStatBean = new ShopStatBean();
	public static UpdataBean mUpdataBean = new UpdataBean();
	public static ShareBean mShareBean = new ShareBean();
	public static PushBean mPushBean = new PushBean();

	public static List<List<HelpBean>> AHelpBeans = new ArrayList<List<HelpBean>>();

	public static Long mTime = 600000L;
	// 推送
	public static String APPKEY = "YOUR_APPKEY";
	public static String APPSECRET = "YOUR_APPSECRET";
	public static String PushUser_ID;
	public static String PushChannel_ID = null;

	public static Typeface type = null;

	public static List<SearchInfo> ASaveSearch = new ArrayList<SearchInfo>();
	/**
	 * Null until assigned; setUserFlag calls edit() on it directly.
	 */
	public static SharedPreferences UserPre = null;
	

	// dialog
	public static Dialog mDialog = null;

	// Location

	public static AMapLocation mLocation = null;
	public static final String ACTION_RECV_MSG = "com.aldato.ksnclient.action.RECEIVE_LOGIN_MESSAGE";
	public static final String ACTION_INFO_MSG = "com.aldato.ksnclient.action.RECEIVE_INFO_MESSAGE";
	public static final String ACTION_FUNC_MSG = "com.aldato.ksnclient.action.RECEIVE_FUNCTION_MESSAGE";
	public static boolean ORDER_FLAG = false;
	
	/**
	 * Walks the whole view tree depth-first and sets text size, and for some ids colour, from one
	 * base size. The order of the else-if chain decides the result. A ViewGroup is recursed into
	 * and never sized itself, and a listed id gets its own offset. Any other Button gets size+3,
	 * any other TextView size+2, and other views are left alone. Each matched branch casts the
	 * view, so a listed id on a widget of another type throws ClassCastException.
	 * setTextSize(float) interprets the value in scaled pixels.
	 */
	public static void changeViewSize(ViewGroup group) {
		
		// Recomputed at every recursion level. For any longer screen side below 3840 it is 11, so
		// for example all_title then gets 14 and history_item_sum gets 47.
		int size = adjustFontSize(Common.SCREEN_WIDTH, Common.SCREEN_HEIGHT);
		
		int childCount = group.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = group.getChildAt(i);
			if (view instanceof ViewGroup) {
				// Recursion handles nested layouts; the loop then continues with the next sibling.
				changeViewSize((ViewGroup) view);
			} else if (view.getId() == R.id.function_marker) {
				((Button) view).setTextSize(size + 6);
			} else if (view.getId() == R.id.forget_check) {
				((Button) view).setTextSize(size - 1);
			} else if (view.getId() == R.id.function_serach) {
				((Button) view).setTextSize(size - 3);
			} else if (view.getId() == R.id.menu_home_username) {
				((TextView) view).setTextSize(size + 5);
				((TextView) view).setTextColor(0xFF808080);
			} else if (view.getId() == R.id.menu_home_userphone) {
				((TextView) view).setTextSize(size + 1);
				((TextView) view).setTextColor(0xFFCACCD0);
			} else if (view.getId() == R.id.menu_home_msg_number || view.getId() == R.id.menu_home_copon_number
					|| view.getId() == R.id.menu_home_mycar_number || view.getId() == R.id.menu_home_history_number) {
				((TextView) view).setTextSize(size);
			} else if (view.getId() == R.id.all_title) {
				((TextView) view).setTextSize(size + 3);
				((TextView) view).setTextColor(0xFFFFFFFF);
			} else if (view.getId() == R.id.login_name_account || view.getId() == R.id.login_name_password
					|| view.getId() == R.id.login_forget || view.getId() == R.id.login_register
					|| view.getId() == R.id.login_name_register || view.getId() == R.id.textView2
					|| view.getId() == R.id.textView3 || view.getId() == R.id.textView8 || view.getId() == R.id.textView6
					|| view.getId() == R.id.textView9 || view.getId() == R.id.menu_history_address
					|| view.getId() == R.id.shopinfo_address || view.getId() == R.id.menu_history_content
					|| view.getId() == R.id.menu_message_item_title) {
				
				((TextView) view).setTextSize(size);
				// Within the group just sized, these ids get translucent white (alpha 0x80, about
				// half opacity) and the rest get opaque white.
				if (view.getId() == R.id.login_name_register || view.getId() == R.id.login_forget
						|| view.getId() == R.id.menu_history_address
						|| view.getId() == R.id.shopinfo_address
						|| view.getId() == R.id.menu_history_content
						|| view.getId() == R.id.textView9
						|| view.getId() == R.id.shop_pay_name) {
					((TextView) view).setTextColor(0x80FFFFFF);
					// The two address ids override the size just set, ending at size+3 instead of
					// size.
					if (view.getId() == R.id.menu_history_address || view.getId() == R.id.shopinfo_address) {
						((TextView) view).setTextSize(size + 3);
					}

				} else {
					((TextView) view).setTextColor(0xFFFFFFFF);
				}

			} else if (view.getId() == R.id.login_account || view.getId() == R.id.login_password
					|| view.getId() == R.id.login_password || view.getId() == R.id.forget_phone
					|| view.getId() == R.id.forget_code || view.getId() == R.id.register_phone
					|| view.getId() == R.id.register_code || view.getId() == R.id.register_password
					|| view.getId() == R.id.register_number || view.getId() == R.id.information_name
					|| view.getId() == R.id.information_brand || view.getId() == R.id.vehcileinfo_number
					|| view.getId() == R.id.menu_set_name || view.getId() == R.id.menu_set_phone
					|| view.getId() == R.id.shopinfo_server || view.getId() == R.id.shopinfo_day_text
					|| view.getId() == R.id.shopinfo_mycar_text
					|| view.getId() == R.id.menu_message_notice || view.getId() == R.id.search_context
					|| view.getId() == R.id.forget_password || view.getId() == R.id.menu_history_type
					|| view.getId() == R.id.menu_history_subtime || view.getId() == R.id.menu_history_severcar
					|| view.getId() == R.id.dialog_head_content || view.getId() == R.id.menu_message_item_content) {
				
				((TextView) view).setTextSize(size + 3);
				// The editable login, register, forget and settings fields get opaque white text.
				// The remaining ids of this group go on to the branches below.
				if (view.getId() == R.id.login_password || view.getId() == R.id.login_account
						|| view.getId() == R.id.login_password || view.getId() == R.id.forget_phone
						|| view.getId() == R.id.forget_code || view.getId() == R.id.register_phone
						|| view.getId() == R.id.register_code || view.getId() == R.id.register_password
						|| view.getId() == R.id.register_number || view.getId() == R.id.information_name
						|| view.getId() == R.id.information_brand || view.getId() == R.id.vehcileinfo_number
						|| view.getId() == R.id.menu_set_name || view.getId() == R.id.search_context
						|| view.getId() == R.id.forget_password) {
					((TextView) view).setTextColor(0xFFFFFFFF);
				} else if (view.getId() == R.id.dialog_head_content) {
					((TextView) view).setTextSize(size + 1);
					// Skips the hint-colour step below and moves to the next child, leaving
					// dialog_head_content at size+1 with its colour unchanged.
					continue;
				} else if (view.getId() == R.id.menu_set_name) {
					((TextView) view).setTextSize(size + 6);
				} else if (view.getId() == R.id.menu_set_phone) {
					((TextView) view).setTextSize(size + 3);
				} else {
					((TextView) view).setTextColor(0x80FFFFFF);
				}
				// Only the three forget-password fields also get a translucent hint colour.
				if (view.getId() == R.id.forget_phone || view.getId() == R.id.forget_code
						|| view.getId() == R.id.forget_password) {
					((TextView) view).setHintTextColor(0x80FFFFFF);
				}
			} else if (view.getId() == R.id.menu_set_name_show) {
				((TextView) view).setTextSize(size + 12);
			} else if (view.getId() == R.id.menu_set_phone_show || view.getId() == R.id.menu_set_star_user
					|| view.getId() == R.id.menu_set_point) {
				((TextView) view).setTextSize(size + 6);
			} else if (view.getId() == R.id.vehicle_item_brand) {
				((TextView) view).setTextSize(size + 3);
				((TextView) view).setTextColor(0x80FFFFFF);
			} else if (view.getId() == R.id.vehicle_item_name) {

				((TextView) view).setTextSize(size + 3);
				((TextView) view).setTextColor(0xFFFFFFFF);
			} else if (view.getId() == R.id.shopinfo_wc || view.getId() == R.id.shopinfo_pf
					|| view.getId() == R.id.shopinfo_name || view.getId() == R.id.shopinfo_server_sum) {

				// The shop name is drawn much larger (size+12) than the other shop-info fields
				// (size+3).
				if (view.getId() == R.id.shopinfo_name) {
					((TextView) view).setTextSize(size + 12);
				} else {
					((TextView) view).setTextSize(size + 3);
				}

			} else if (view.getId() == R.id.function_shop_jg || view.getId() == R.id.function_shop_y
					|| view.getId() == R.id.function_shop_jl || view.getId() == R.id.function_shop_pj
					|| view.getId() == R.id.menu_history_shopname || view.getId() == R.id.menu_history_jg
					|| view.getId() == R.id.function_shop_name) {
				// Price ids are the largest in this group: function_shop_jg at size+10 and
				// menu_history_jg at size+8.
				if (view.getId() == R.id.function_shop_jg || view.getId() == R.id.menu_history_jg
						|| view.getId() == R.id.shopinfo_server_sum) {
					if (view.getId() == R.id.function_shop_jg) {

						((TextView) view).setTextSize(size + 10);

					} else {

						((TextView) view).setTextSize(size + 8);
					}
				} else if (view.getId() == R.id.function_shop_name) {

					((TextView) view).setTextSize(size + 6);
				} else if (view.getId() == R.id.function_shop_jl || view.getId() == R.id.function_shop_pj) {

					((TextView) view).setTextSize(size + 2);
				} else if (view.getId() == R.id.function_shop_y) {

					((TextView) view).setTextSize(size + 4);
				} else if (view.getId() == R.id.menu_history_shopname) {

					((TextView) view).setTextSize(size + 12);
				} else {
					((TextView) view).setTextSize(size);
				}

			} else if (view.getId() == R.id.shopinfo_server_sum) {

				((TextView) view).setTextSize(size + 6);
			} else if (view.getId() == R.id.dialog_password_nanme) {
				((TextView) view).setTextSize(size - 1);
			} else if (view.getId() == R.id.apprise_content || view.getId() == R.id.apprise_day
					|| view.getId() == R.id.apprise_zj || view.getId() == R.id.apprise_address
					|| view.getId() == R.id.apprise_4 || view.getId() == R.id.apprise_carnumber
					|| view.getId() == R.id.apprise_title || view.getId() == R.id.apprise_5
					|| view.getId() == R.id.apprise_shop_name || view.getId() == R.id.apprise_6) {
				// apprise_4 is first set to size+12 and then overwritten to size+6, so only
				// apprise_zj keeps size+12.
				if (view.getId() == R.id.apprise_zj || view.getId() == R.id.apprise_4) {
					
					((TextView) view).setTextSize(size + 12);
					if (view.getId() == R.id.apprise_4) {
						((TextView) view).setTextSize(size + 6);
					}
				} else if (view.getId() == R.id.apprise_content) {

					((EditText) view).setTextSize(size + 3);
				} else if (view.getId() == R.id.apprise_day || view.getId() == R.id.apprise_address
						|| view.getId() == R.id.apprise_6 || view.getId() == R.id.apprise_title) {

					((TextView) view).setTextSize(size + 3);

				} else if (view.getId() == R.id.apprise_5 || view.getId() == R.id.apprise_shop_name) {
					((TextView) view).setTextSize(size + 6);
				} else if (view.getId() == R.id.apprise_carnumber) {

					((TextView) view).setTextSize(size + 6);
				} else {
					((TextView) view).setTextSize(size + 1);
				}

			} else if (view.getId() == R.id.menu_coupon_item_xcq || view.getId() == R.id.menu_coupon_item_yxq
					|| view.getId() == R.id.menu_coupon_item_content || view.getId() == R.id.menu_coupon_item_jg) {

				// Coupon items: the label gets size+5, validity and content get size, and the
				// amount gets size+10.
				if (view.getId() == R.id.menu_coupon_item_xcq) {

					((TextView) view).setTextSize(size + 5);
				} else if (view.getId() == R.id.menu_coupon_item_yxq || view.getId() == R.id.menu_coupon_item_content) {
					((TextView) view).setTextSize(size);
				} else if (view.getId() == R.id.menu_coupon_item_jg) {

					((TextView) view).setTextSize(size + 10);
				}

			} else if (view.getId() == R.id.keyboard_en_item_one || view.getId() == R.id.keyboard_en_item_two
					|| view.getId() == R.id.keyboard_en_item_thre || view.getId() == R.id.keyboard_en_item_four
					|| view.getId() == R.id.keyboard_en_item_five || view.getId() == R.id.keyboard_en_item_six
					|| view.getId() == R.id.keyboard_en_item_seven || view.getId() == R.id.keyboard_en_item_eight
					|| view.getId() == R.id.keyboard_en_item_nine || view.getId() == R.id.keyboard_en_item_ten) {

				((TextView) view).setTextSize(size + 8);

			} else if (view.getId() == R.id.shop_pay_name || view.getId() == R.id.shop_pay_carnumber
					|| view.getId() == R.id.pay_day || view.getId() == R.id.pay_time
					|| view.getId() == R.id.shop_pay_copoun_jg || view.getId() == R.id.shop_pay_jp
					|| view.getId() == R.id.shop_pay_5) {
				// Name, car number and day get size+3; time and shop_pay_5 get size+6; shop_pay_jp
				// gets size+12; shop_pay_copoun_jg falls through to size+1.
				if (view.getId() == R.id.shop_pay_name || view.getId() == R.id.shop_pay_carnumber
						|| view.getId() == R.id.pay_day) {

					((TextView) view).setTextSize(size + 3);
				} else if (view.getId() == R.id.pay_time || view.getId() == R.id.shop_pay_5) {

					((TextView) view).setTextSize(size + 6);
				} else if (view.getId() == R.id.shop_pay_jp) {

					((TextView) view).setTextSize(size + 12);
				} else {
					((TextView) view).setTextSize(size + 1);
				}

			} else if (view.getId() == R.id.success_user_server || view.getId() == R.id.success_shop_address
					|| view.getId() == R.id.success_shop_name || view.getId() == R.id.success_user_date
					|| view.getId() == R.id.success_user_time || view.getId() == R.id.success_user_sum
					|| view.getId() == R.id.success_user_car_number || view.getId() == R.id.success_1
					|| view.getId() == R.id.success_4) {
				// Of the success-screen ids, the time is largest at size+15 and the shop name next
				// at size+10. success_1 and success_4 fall through to size+3.
				if (view.getId() == R.id.success_user_date || view.getId() == R.id.success_user_sum
						|| view.getId() == R.id.success_user_car_number || view.getId() == R.id.success_user_server) {

					((TextView) view).setTextSize(size + 5);
				} else if (view.getId() == R.id.success_shop_name) {
					((TextView) view).setTextSize(size + 10);
				} else if (view.getId() == R.id.success_user_time) {
					((TextView) view).setTextSize(size + 15);
				} else if (view.getId() == R.id.success_shop_address) {
					((TextView) view).setTextSize(size + 5);
				} else {
					((TextView) view).setTextSize(size + 3);
				}

			} else if (view.getId() == R.id.history_item_type || view.getId() == R.id.history_item_sum
					|| view.getId() == R.id.history_item_name || view.getId() == R.id.history_item_price
					|| view.getId() == R.id.history_item_fh || view.getId() == R.id.history_item_time
					|| view.getId() == R.id.item_head_title || view.getId() == R.id.item_head_ts_c) {

				// history_item_sum gets the biggest offset in the method, size+36 (47 when size is
				// 11), followed by the price at size+18.
				if (view.getId() == R.id.history_item_type) {

					((TextView) view).setTextSize(size + 3);
				} else if (view.getId() == R.id.history_item_sum) {

					((TextView) view).setTextSize(size + 36);
				} else if (view.getId() == R.id.history_item_price) {
					((TextView) view).setTextSize(size + 18);
				} else if (view.getId() == R.id.history_item_time) {

					((TextView) view).setTextSize(size + 3);
				} else if (view.getId() == R.id.history_item_fh) {

					((TextView) view).setTextSize(size + 12);
				} else if (view.getId() == R.id.item_head_title) {
					((TextView) view).setTextSize(size + 5);
				} else {
					((TextView) view).setTextSize(size + 3);
				}

			} else if (view.getId() == R.id.opinion_contex || view.getId() == R.id.opinion_contex_number) {
				// opinion_contex gets size+3 and its counter gets plain size.
				if (view.getId() == R.id.opinion_contex) {

					((TextView) view).setTextSize(size + 3);
				} else {
					((TextView) view).setTextSize(size);
				}

			} else if (view.getId() == R.id.all_title_share || view.getId() == R.id.textView1_share
					|| view.getId() == R.id.textView2_share || view.getId() == R.id.textView3_share) {

				((TextView) view).setTextSize(size + 3);

			} else if (view.getId() == R.id.help_textView1) {

				((TextView) view).setTextSize(size + 5);
			} else if (view.getId() == R.id.help_content_titla) {
				// Reached only for help_content_titla, which is set to size+10.
				if (view.getId() == R.id.help_content_titla || view.getId() == R.id.help_content_content) {
					((TextView) view).setTextSize(size + 10);
				}

			} else if (view.getId() == R.id.dialog_pick_jg || view.getId() == R.id.dialog_pick_content) {
				// dialog_pick_jg gets size+6 and the pick content gets size+3.
				if (view.getId() == R.id.dialog_pick_jg) {
					((TextView) view).setTextSize(size + 6);
				} else {
					((TextView) view).setTextSize(size + 3);
				}

			} else if (view.getId() == R.id.np__numberpicker_input) {

				((TextView) view).setTextSize(size + 8);
			} else if (view.getId() == R.id.search_item_name || view.getId() == R.id.search_item_address) {
				// The search result name gets size+3 and the address gets size+5.
				if (view.getId() == R.id.search_item_name) {
					((TextView) view).setTextSize(size + 3);
				} else {
					((TextView) view).setTextSize(size + 5);
				}

			} else if (view.getId() == R.id.menu_about_version || view.getId() == R.id.menu_about_version_name
					|| view.getId() == R.id.menu_about_version_name1) {

				((TextView) view).setTextSize(size + 3);

			} else if (view.getId() == R.id.dialog_time_sure) {
				((Button) view).setTextSize(size + 6);
			} else if (view instanceof Button) {
				((Button) view).setTextSize(size + 3);
			} else if (view instanceof TextView) {

				((TextView) view).setTextSize(size + 2);
			}
		}
	}

	/**
	 * 方法名：getOrderType
	 * 作用：根据订单类型返回洗车类型名称
	 */
	public static String getOrderType(String orderType){
		// Fallback label returned for any code outside the cases below.
		String pString= "标准洗车";
		// Integer.valueOf throws NumberFormatException for null or non-numeric input, so callers
		// must pass a digit string. For example, "3" gives 精细洗车, "4" gives 标准洗车 just like "2", and
		// "9" keeps the default.
		switch (Integer.valueOf(orderType)) {
		case SHOP_TYPE_QUICK:
			
			pString = "快速洗车";
			break;
		case SHOP_TYPE_NORM:
			pString = "标准洗车";
			
			break;
		case SHOP_TYPE_DEPTH:
			
			pString = "精细洗车";
			break;
		case SHOP_TYPE_ENJOYABLE:
			
			pString = "标准洗车";
			break;

		default:
			break;
		}
		return pString;
	}

	/**
	 * Persists the flag under SP_USER_FLAG. commit() writes synchronously and its success result
	 * is ignored; UserPre must be assigned first.
	 */
	public static void setUserFlag(boolean pFlag){
		SharedPreferences.Editor editor = UserPre.edit();
		editor.putBoolean(SP_USER_FLAG, pFlag);
		editor.commit();
	}

	/**
	 * Looks up this app's own package through mCnt and returns its versionName.
	 */
	public static String getVersion() {
		String version = "";
		try {
			PackageManager pm = mCnt.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(mCnt.getPackageName(), 0);
			version = pinfo.versionName;
		} catch (Exception e) {

			// Any failure, including a null mCnt, is caught here, and the method then returns the
			// empty string.
			e.printStackTrace();
		}
		return version;
	}

	/*
	 * @return 设置界面字体大小
	 */
	public static int adjustFontSize(int width, int height) {
		// Uses the longer screen side, so portrait and landscape give the same result.
		width = width <= height ? height : width;
		// Scales the longer side against 640: 1920 gives (int)(2 × 1920 / 640) = 6, and 3840 gives
		// 12.
		int rate = (int) (2 * (float) width / 640);
		// Enforces a minimum of 11, so any longer side below 3840, including 0 from unset screen
		// fields, yields 11.
		return rate < 11 ? 11 : rate;
	}
	/*
	 *
	 *时间转换
	 *传入时间(毫秒)，转换格式
	 */
	@SuppressLint("SimpleDateFormat")
	public static String isConverTime(Long pTime,String forString) {
		// The formatter is built before the null check, so an invalid pattern throws
		// IllegalArgumentException even when pTime is null. Formatting uses the device's default
		// time zone and locale.
		SimpleDateFormat sdf = new SimpleDateFormat(forString);
		String mString = null;
		// A null time gives a null string, not an exception.
		if (pTime == null) {
			return mString;
		}
		Date date = new Date(pTime);
		mString = sdf.format(date);
		return mString;
	}
	/**
	 * 时间转换
	 * 传入时间String，返回Long毫秒
	 * 
	 * @param pTime
	 * @param forString
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static Long isTimeConvertLong(String pTime,String forString) {
		// Returns null both for null input and, through the empty catch, for any text the pattern
		// cannot parse, so callers must check the result. parse reads from the start of the text
		// and ignores trailing characters.
		Long mLong = null;

		if (pTime == null) {
			return mLong;
		}
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(forString);
			// 设置要解析的字符串格式
			mLong = sdf.parse(pTime).getTime();
		} catch (Exception ex) {
		}
		return mLong;
	}
	/**
	 * 计算两个地点之间的距离
	 * @param start
	 * @param end
	 * @return
	 */

	public static float getDistence(LatLng start, LatLng end) {
		// Delegates to the map library's straight-line distance between two LatLng points and
		// returns a float. getDistanceFromXtoY below computes a distance from raw degree values
		// instead.
		return AMapUtils.calculateLineDistance(start, end);

	}
	/**
	 * 
	 * @param pNewTime  新时间
	 * @param pOldTime 旧时间
	 * @return true，在同一天，false 不在同一天
	 */
	public static boolean isCompareTime(long pNewTime,long pOldTime){
		// Reduces each instant to the start of its calendar day by formatting to "yyyy-MM-dd" and
		// parsing back, both in the default time zone, then compares those millisecond values. So
		// 23:59 and 00:01 of the next day count as different days, while any two times within one
		// day match.
		long newT = isTimeConvertLong(isConverTime(pNewTime, "yyyy-MM-dd"),"yyyy-MM-dd");
		long oldT = isTimeConvertLong(isConverTime(pOldTime, "yyyy-MM-dd"),"yyyy-MM-dd");
		
		if (newT==oldT) {
			return true;
		}else {
			return false;
		}
	}
	/**
	 * Applies the spherical law of cosines on a sphere of radius 6,366,000 m; the inputs are
	 * degrees.
	 */
	public static double getDistanceFromXtoY(double lat_a, double lng_a, double lat_b, double lng_b) {
		// Dividing by 180/π converts degrees to radians.
		double pk = 180 / Math.PI;
		double a1 = lat_a / pk;
		double a2 = lng_a / pk;
		double b1 = lat_b / pk;
		double b2 = lng_b / pk;
		// t1 + t2 equals cos(a1)·cos(b1)·cos(a2 − b2), so adding t3 gives the cosine of the
		// central angle between the two points.
		double t1 = Math.cos(a1) * Math.cos(a2) * Math.cos(b1) * Math.cos(b2);
		double t2 = Math.cos(a1) * Math.sin(a2) * Math.cos(b1) * Math.sin(b2);
		double t3 = Math.sin(a1) * Math.sin(b1);
		// Example: (0, 0) to (0, 1) gives t1 = cos 1° and t2 = t3 = 0, so tt = 1° ≈ 0.0174533 rad
		// and the result is about 111,108 m. Identical points give acos(1) = 0.
		double tt = Math.acos(t1 + t2 + t3);
		return 6366000 * tt;
	}

	/**
	 * 34 one-character entries; the trailing comma adds no element.
	 */
	public static final String[] citys = new String[] { "京", "沪", "粤", "浙", "津", "渝", "川" ,
			"黑", "吉", "辽", "鲁", "湘", "蒙", "冀", "新", "甘", "青",
			"陕", "宁", "豫", "晋", "皖", "鄂", "苏", "贵", "港", "云",
			"桂", "藏", "赣", "闽", "琼", "澳", "台", };
	
	/**
	 * The 26 uppercase Latin letters from A to Z, in order.
	 */
	public static final String[] letters = new String[] { "A", "B", "C", "D", "E" ,
			"F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
			"Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	/**
	 * Installing the listener replaces any earlier touch listener on the button, so these three
	 * helpers cannot be combined on one button. Returning false leaves the event unconsumed, so
	 * the button's own press and click handling still runs. Colours are looked up through mCnt at
	 * touch time, not when the listener is set. Only DOWN and UP change the background; other
	 * actions such as MOVE or CANCEL leave it as it is.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public static void setBtnTounchBlackToGray(final Button mButton) {
		mButton.setOnTouchListener(new View.OnTouchListener() {
			@SuppressWarnings("deprecation")
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)// 设置按钮按下时的图片
				{
					mButton.setBackgroundColor(mCnt.getResources().getColor(R.color.ksgray));
				} else if (event.getAction() == MotionEvent.ACTION_UP)// 设置按钮放开的图片
				{
					mButton.setBackgroundColor(mCnt.getResources().getColor(R.color.black));
				}
				return false;
			}
		});
	}
	/**
	 * Same pattern as above, using the two ks colours for the pressed and released states.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public static void setBtnTounchBlueToHigth(final Button mButton) {
		mButton.setOnTouchListener(new View.OnTouchListener() {
			@SuppressWarnings("deprecation")
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)// 设置按钮按下时的图片
				{
					mButton.setBackgroundColor(mCnt.getResources().getColor(R.color.ks8ef0e4));
				} else if (event.getAction() == MotionEvent.ACTION_UP)// 设置按钮放开的图片
				{
					mButton.setBackgroundColor(mCnt.getResources().getColor(R.color.ks50d2c2));
				}
				return false;
			}
		});
	}
	/**
	 * Same pattern, but it swaps drawable backgrounds instead of colours, so it does not touch
	 * mCnt.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public static void setBtnTounchGrayToHigth(final Button mButton) {
		mButton.setOnTouchListener(new View.OnTouchListener() {
			@SuppressWarnings("deprecation")
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)// 设置按钮按下时的图片
				{
					mButton.setBackgroundResource(R.drawable.login_button_pre);
				} else if (event.getAction() == MotionEvent.ACTION_UP)// 设置按钮放开的图片
				{
					mButton.setBackgroundResource(R.drawable.login_button);
				}
				return false;
			}
		});
	}
	/**
	 * One timestamp is shared by every caller of isDoubleClick, so a click on any button throttles
	 * all the others. It starts at 0, so the first call always passes.
	 */
	private static long lastClickTime;
	/**
	 * 防止按钮多次点击
	 */
	public static final int MIN_CLICK_DELAY_TIME = 1000;
	



	/**
	 * true gives two decimals and false gives one, and a digit is always shown before the point.
	 * For example, 3.456 becomes "3.46" or "3.5", and 0.5 becomes "0.50" or "0.5". A new formatter
	 * is returned on each call.
	 */
	public static DecimalFormat convertNumber(boolean status) {

		if (status) {
			return new DecimalFormat("###0.00");
		} else {
			return new DecimalFormat("###0.0");
		}

	}
	
	/**
	 * Keeps the first three and last four characters around a fixed " ●●●● " separator, for
	 * example "12345678901" → "123 ●●●● 8901". Strings shorter than 6 and null are returned
	 * unchanged. At length 6 the kept parts overlap: "123456" → "123 ●●●● 3456".
	 */
	public static String convertPhone(String pString) {
		if (pString != null) {
			int lenght = pString.length();
			return lenght < 6 ? pString : new StringBuilder(pString.substring(0, 3)).append(" ●●●● ").append(pString.substring(lenght - 4, lenght))
					.toString();
		}
		return pString;
	}
	/**
	 * 
	 * 方法名：isDoubleClick
	 * 作用：按钮防二次点击
	 * 参数：
	 * 返回值：true 为快速点击，false 为非快速点击
	 */
	public static boolean isDoubleClick() {
        // A click within 1000 ms of the last accepted one returns true without moving
        // lastClickTime, so the window counts from the last accepted click. If a click is accepted
        // at t, one at t+400 is rejected, and one at t+1000 is accepted (1000 is not below the
        // limit) and becomes the new reference. The check uses wall-clock time, so changing the
        // system clock shifts the window.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
	}
}
