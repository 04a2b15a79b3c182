/*
 * Sends the app's user, car, order, coupon, message, shop, help, token, update and share requests,
 * and applies each server reply to shared state. Each send method stores the caller's Context in
 * mContext, appends query parameters to an endpoint path from Common and escapes them with
 * isConvert. It then starts one of several AsyncTask subclasses that call
 * NetTool.sendHttpClientPost in the background and handle the reply on the UI thread. There, the
 * JSON is parsed with jsonBinder and written into static fields of Common and into the local
 * database through Common.mSQL, and the listener registered for that area is notified. A reply
 * equal to the forced-exit text shows the quit flow instead of being parsed.
 */
package com.aldato.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.amap.api.maps2d.model.LatLng;
import com.aldato.c.KSFunction;
import com.aldato.c.KSLogin;
import com.aldato.c.R;
import com.aldato.data.Common;
import com.aldato.data.KSDBManager;
import com.aldato.dialog.NoticeDialog;
import com.aldato.dialog.QuitDialog;
import com.aldato.sql.CarBean;
import com.aldato.sql.CarInfoBean;
import com.aldato.sql.CarInsertBean;
import com.aldato.sql.CarUpdataBean;
import com.aldato.sql.CouponInfoBean;
import com.aldato.sql.HelpInfoBean;
import com.aldato.sql.HttpResponBean;
import com.aldato.sql.MessageBean;
import com.aldato.sql.MessageDetail;
import com.aldato.sql.MessageInfo;
import com.aldato.sql.OrderBean;
import com.aldato.sql.OrderCreateBean;
import com.aldato.sql.OrderDetailBean;
import com.aldato.sql.OrderHomeInfoBean;
import com.aldato.sql.OrderHomeItemInfoBean;
import com.aldato.sql.ResponBean;
import com.aldato.sql.ShareInfoBean;
import com.aldato.sql.ShopBean;
import com.aldato.sql.ShopDetailBean;
import com.aldato.sql.ShopInfoBean;
import com.aldato.sql.ShopStatInfoBean;
import com.aldato.sql.StatInfoBean;
import com.aldato.sql.TokenBean;
import com.aldato.sql.UpdataInfoBean;
import com.aldato.sql.UserBean;
import com.aldato.sql.UserDetailBean;
import com.aldato.sql.UserLoginBean;
import com.aldato.updata.Updata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetUrlDataDeal {
    /**
     * One binder shared by every onPostExecute below; it turns the response text into the bean
     * class chosen for each request kind.
     */
    private static JsonBinder jsonBinder = JsonBinder.buildNonDefaultBinder();
    /**
     * Paging cursor for coupon and message lists. A send call stores it, and
     * myCFMHttp.onPostExecute reads it to choose between replacing and appending local rows. Zero
     * means a first page. Because it is static, the callback sees whatever the most recent send
     * call stored.
     */
    private static long MaxId = 0L;
    /**
     * Receives login, registration, password-change and phone-check results. It must be registered
     * with setUserListen before those replies arrive, because the callbacks call it without a null
     * check.
     */
    private static onCallUser mCallUser = null;
    //User相关的常量
    private final static int HTTP_USER_LOGIN = 0;
    /**
     * Request-kind codes are passed to a task's constructor and select the branch in its
     * onPostExecute switch. Codes only have to be distinct within the task class that handles
     * them; the groups sit in separate ranges (user 0–6, car 16–19, order 32–38, coupon 48,
     * message 64–65, shop 96–97).
     */
    private final static int HTTP_USER_CREATE = 1;
    private final static int HTTP_USER_DETAIL = 2;
    private final static int HTTP_USER_UPDATA = 3;
    private final static int HTTP_USER_EDIT = 4;
    private final static int HTTP_USER_STAT = 5;
    private final static int HTTP_USER_CHECK = 6;
    //Car相关的常量
    private final static int HTTP_CAR_INFO = 16;
    private final static int HTTP_CAR_INSERT = 17;
    private final static int HTTP_CAR_UPDATA = 18;
    private final static int HTTP_CAR_DELEAT = 19;
    /**
     * Notified of car insert, update and delete results by myConnetHttp. Public, so callers may
     * also assign it directly instead of using setNetCarListen.
     */
    public static onCarListen mCarListen = null;
    /**
     * Id of the car whose delete request is pending. sendDeletCar sets it and the HTTP_CAR_DELEAT
     * branch reads it to remove the matching local row.
     */
    private static long carId = 0L;
    //Order相关的常量
    private final static int HTTP_ORDER_HOME_INFO = 32;
    private final static int HTTP_ORDER_CREATE = 33;
    private final static int HTTP_ORDER_PAY = 34;
    private final static int HTTP_ORDER_FINISH = 35;
    private final static int HTTP_ORDER_CANCEL = 36;
    private final static int HTTP_ORDER_DETAIL = 37;
    private final static int HTTP_ORDER_ITEM = 38;
    /**
     * Notified of order list, create, finish, cancel, detail and item results, and of failures
     * through onFail.
     */
    public static onCallOrder mCallOrder = null;
    //优惠券常量
    private final static int HTTP_COUPON_INFO = 48;
    /**
     * Message list and message detail codes; like HTTP_COUPON_INFO they are handled by myCFMHttp,
     * not myConnetHttp.
     */
    private final static int HTTP_MSG_INFO = 64;
    private final static int HTTP_MSG_DETAIL = 65;
    /**
     * Overwritten by every send method. Callbacks use it for dialogs, for the network call and for
     * starting activities, so a reply is always handled with the Context of the latest send call,
     * not necessarily the one that issued the request. setQuit and the forced-exit path in
     * myCFMHttp cast it to Activity.
     */
    private static Context mContext;

    /*
     * 添加网络监听器
     */
    public static NetCFMListen mNetCFMListen = null;

    /*
     * 商家相关常量
     */
    private final static int HTTP_SHOP_INFO = 96;
    /**
     * Shop codes run through myShopConnetHttp, which also carries a flag choosing full or
     * incremental shop loading.
     */
    private final static int HTTP_SHOP_STAT = 97;
    /**
     * Receives shop statistics, full shop-list and incremental shop-list results.
     */
    private static onCallShop mCallShop = null;

    /**
     * Receives help-page results from myHelpConnetHttp, but only when Common.AllFlag is set or the
     * request fails.
     */
    private static onCallHelp mCallHelp = null;

    /*
     * 连接网络时字符转换
     */
    public static String isConvert(StringBuilder path) {
        // Percent-escapes seven characters and leaves everything else untouched, including ?, &
        // and =, so the query separators built by the send methods survive. For example "a b+{c}"
        // becomes "a%20b%2B%7Bc%7D". None of the replacement texts contain a character that a
        // later replace targets, so the order of the replaces does not change the result. An
        // existing % is not escaped.
        String zhuanString = path.toString().replace("{", "%7B");
        zhuanString = zhuanString.replace("}", "%7D");
        zhuanString = zhuanString.replace("\"", "%22");
        zhuanString = zhuanString.replace(" ", "%20");
        zhuanString = zhuanString.replace("|", "%7C");
        zhuanString = zhuanString.replace("#", "%23");
        zhuanString = zhuanString.replace("+", "%2B");
        return zhuanString;
    }

    /*
     * 添加网络监听者，用于回调
     */
    public static void setUserListen(onCallUser listen) {
        mCallUser = listen;
    }

    /*
     * 用户登录信息
     */
    public static void sendLoginUser(String pNumber, String pPwd, Context pContext) {
        // The password is sent as the 32-character MD5 hash produced by MD5Util.Bit32. platform
        // and terminal are fixed at 1, and channelId comes from Common.PushChannel_ID.
        mContext = pContext;
        StringBuilder path = new StringBuilder(Common.USER_LOGIN_PATH);
        path.append("phone=").append(pNumber)
                .append("&password=").append(MD5Util.Bit32(pPwd))
                .append("&platform=").append(1)
                .append("&channelId=").append(Common.PushChannel_ID)
                .append("&terminal=").append(1);
        // On success the HTTP_USER_LOGIN branch stores the user, saves it locally, chains
        // sendLoadCar and then calls onLogin.
        new myConnetHttp(HTTP_USER_LOGIN).execute(isConvert(path), pNumber, MD5Util.Bit32(pPwd));
    }

    /*
     * 检测电话是否存在
     */
    public static void sendCheckPhone(Context pContext, String pNumber) {
        // The reply is read by HTTP_USER_CHECK. There, errmsg "success" means the number is
        // already registered, so the listener gets true for an existing phone.
        mContext = pContext;
        StringBuilder path = new StringBuilder(Common.USER_CHECK_PATH);
        path.append("phone=").append(pNumber);
        new myConnetHttp(HTTP_USER_CHECK).execute(isConvert(path));
    }

    /*
     * 创建用户信息
     */
    public static void sendCreateUser(UserBean pUserBean, CarBean pCarBean, Context pContext) {
        // Sends the phone, hashed password and car number. On success the callback writes the new
        // userId and carId into Common.mUserBean and Common.mCarBean, not into pUserBean or
        // pCarBean. Both Common fields must therefore already hold the user and car being
        // registered.
        mContext = pContext;
        StringBuilder path = new StringBuilder(Common.USER_CREATE_PATH);
        path.append("phone=").append(pUserBean.getPhone())
                .append("&password=").append(MD5Util.Bit32(pUserBean.getPassword()))
                .append("&carNumber=").append(pCarBean.getCarNumber())
                .append("&platform=").append(1)
                .append("&channelId=").append(Common.PushChannel_ID)
                .append("&terminal=").append(1);
        new myConnetHttp(HTTP_USER_CREATE).execute(isConvert(path));
    }

    /*
     * 添加用户详细信息
     */
    public static void sendDetailUser(UserBean pUserBean, CarBean pCarBean, Context pContext) {
        mContext = pContext;
        StringBuilder path = new StringBuilder(Common.USER_DETAIL_PATH);
        // userId comes from Common.mUserBean, while carId, name and model come from the arguments.
        // The reply replaces Common.mUserBean and Common.mCarBean with the server's copies.
        path.append("userId=").append(Common.mUserBean.getUserId())
                .append("&carId=").append(pCarBean.getCarId())
                .append("&userName=").append(pUserBean.getUserName())
                .append("&carModel=").append(pCarBean.getCarModel());
        new myConnetHttp(HTTP_USER_DETAIL).execute(isConvert(path));
    }

    /*
     * 修改用户信息
     */
    public static void sendUpdataUser(UserBean pUserBean, Context pContext) {
        // Identifies the account by phone only, with no userId. The HTTP_USER_UPDATA branch treats
        // errcode 1003 as the only failure reply.
        mContext = pContext;
        StringBuilder path = new StringBuilder(Common.USER_UPDATA_PATH);
        path.append("phone=").append(pUserBean.getPhone())
                .append("&password=").append(MD5Util.Bit32(pUserBean.getPassword()))
                .append("&channelId=").append(Common.PushChannel_ID);
        new myConnetHttp(HTTP_USER_UPDATA).execute(isConvert(path));
    }


    /*
    * 修改用户详细信息
    */
    public static void sendEditUser(UserBean pUserBean, Context pContext) {
        mContext = pContext;
        StringBuilder path = new StringBuilder(Common.USER_EDIT_PATH);
        // Sends the current userId with the new phone, hashed password and name. On anything but
        // errcode 1003, the callback writes only the name into the local user row.
        path.append("userId=").append(Common.mUserBean.getUserId())
                .append("&phone=").append(pUserBean.getPhone())
                .append("&password=").append(MD5Util.Bit32(pUserBean.getPassword()))
                .append("&userName=").append(pUserBean.getUserName());
        new myConnetHttp(HTTP_USER_EDIT).execute(isConvert(path));
    }

    /*
     * 信息统计
     */
    public static void sendStatUser(UserBean pUserBean, Context pContext) {
        mContext = pContext;
        StringBuilder path = new StringBuilder(Common.USER_STAT_PATH);
        // The statistics are looked up by the userId in Common.mUserBean. The reply is stored in
        // Common.mStatBean without notifying any listener.
        path.append("userId=").append(Common.mUserBean.getUserId());
        new myConnetHttp(HTTP_USER_STAT).execute(isConvert(path));
    }

    /**
     * Rewrites the local user and car tables from memory by deleting and then inserting. Across
     * the calls in this class, isInsert's six list slots choose the table: first users, second
     * shops, fourth cars, fifth messages, sixth coupons. Only the one non-null slot is filled in
     * each call.
     */
    public static void isSaveUserAndCarData() {
        List<UserBean> mList = new ArrayList<UserBean>();
        mList.add(Common.mUserBean);
        // Deleting first leaves the user table holding just the single current user after the
        // insert.
        Common.mSQL.isDelete(Common.KSDBMANAGER_USER, 0);
        Common.mSQL.isInsert(mList, null, null, null, null, null);

        Common.mSQL.isDelete(Common.KSDBMANAGER_CAR, 0);
        Common.mSQL.isInsert(null, null, null, Common.ACars, null, null);
    }

    /**
     * Same user-table rewrite as isSaveUserAndCarData, without touching cars. The login branch
     * uses it before cars have been loaded.
     */
    public static void isSaveUserData() {
        List<UserBean> mList = new ArrayList<UserBean>();
        mList.add(Common.mUserBean);
        Common.mSQL.isDelete(Common.KSDBMANAGER_USER, 0);
        Common.mSQL.isInsert(mList, null, null, null, null, null);
    }


    /**
     * Replaces every local car row with Common.ACars. It is called after the car list is loaded or
     * a car is added, so the table mirrors the in-memory list.
     */
    public static void isSaveCarData() {
        //更新本地车源相关的信息
        Common.mSQL.isDelete(Common.KSDBMANAGER_CAR, 0);
        Common.mSQL.isInsert(null, null, null, Common.ACars, null, null);
    }

    /*
    * 车源相关的类监听器
    */
    public interface onCarListen {
        void onCarInsert(boolean mFlag, String mResult);

        void onCarUpdata(boolean mFlag, String mResult);

        void onCarDeleat(boolean mFlag, String mResult);
    }

    public static void setNetCarListen(onCarListen listen) {
        mCarListen = listen;
    }

    /*
     * 加载车源信息
     */
    public static void sendLoadCar(UserBean pUserBean, Context pContext) {
        // On success the HTTP_CAR_INFO branch replaces Common.ACars and the local car table, and
        // no listener is told. It is also chained from the login, password-change and profile-edit
        // replies.
        mContext = pContext;
        StringBuilder path = new StringBuilder(Common.CAR_INFO_PATH);
        path.append("userId=").append(Common.mUserBean.getUserId());
        new myConnetHttp(HTTP_CAR_INFO).execute(isConvert(path));
    }

    /*
     * 添加车源信息
     */
    public static void sendInsertCar(CarBean pCarBean, UserBean pUserBean, Context pContext) {
        mContext = pContext;
        StringBuilder path = new StringBuilder(Common.CAR_INSERT_PATH);
        // The returned car is appended to Common.ACars and the whole car table is rewritten before
        // onCarInsert(true) is called.
        path.append("userId=").append(Common.mUserBean.getUserId())
                .append("&carNumber=").append(pCarBean.getCarNumber())
                .append("&carModel=").append(pCarBean.getCarModel())
                .append("&sort=").append(pCarBean.getSort());
        new myConnetHttp(HTTP_CAR_INSERT).execute(isConvert(path));
    }

    /*
     * 修改车源信息
     */
    public static void sendUpdataCar(CarBean pCarBean, Context pContext) {
        mContext = pContext;
        StringBuilder path = new StringBuilder(Common.CAR_UPDATA_PATH);
        // The HTTP_CAR_UPDATA branch consults Common.mUpdataNetFlag. While it is false, a success
        // is not reported and instead sets the flag to true, and a failure is not reported either.
        path.append("userId=").append(Common.mUserBean.getUserId())
                .append("&carId=").append(pCarBean.getCarId())
                .append("&carNumber=").append(pCarBean.getCarNumber())
                .append("&carModel=").append(pCarBean.getCarModel())
                .append("&sort=").append(pCarBean.getSort());
        new myConnetHttp(HTTP_CAR_UPDATA).execute(isConvert(path));
    }

    /*
     * 删除车源信息
     */
    public static void sendDeletCar(CarBean pCarBean, Context pContext) {
        mContext = pContext;
        StringBuilder path = new StringBuilder(Common.CAR_DELET_PATH);
        path.append("userId=").append(Common.mUserBean.getUserId())
                .append("&carId=").append(pCarBean.getCarId());
        // Stored before execute so the reply handler knows which local car row to delete. A second
        // delete sent before the first reply replaces it.
        carId = pCarBean.getCarId();
        new myConnetHttp(HTTP_CAR_DELEAT).execute(isConvert(path));
    }

    /*
     * 添加订单回调监听器
     */
    public interface onCallOrder {
        void LoadOrder(boolean mFlag);

        void CreateOrder();


        void onFail();

        void onFinish(boolean mFlag, String mResult);

        void onDetail();

        void onItem();

        void onCancel(boolean mFlag, String mResult);
    }

    public static void setOrderListen(onCallOrder listen) {
        mCallOrder = listen;
    }


    /*
     * 加载订单信息
     */
    public static void sendLoadOrder(UserBean pUserBean, Context pContext) {
        // On success Common.AHomeOrder is replaced. The listener is called only if the caller set
        // Common.ORDER_FLAG, and that flag is cleared, so each flag set yields one LoadOrder call.
        mContext = pContext;
        StringBuilder path = new StringBuilder(Common.ORDER_INFO_PATH);
        path.append("userId=").append(Common.mUserBean.getUserId());
        new myConnetHttp(HTTP_ORDER_HOME_INFO).execute(isConvert(path));
    }

    /*
     * 条目数据加载订单信息
     */
    public static void sendItmeOrder(UserBean pUserBean, Context pContext, String pType) {
        mContext = pContext;
        StringBuilder path = new StringBuilder(Common.ORDER_ITEM_PATH);
        // status is the fixed comma-separated list "12,30". isConvert does not escape commas, so
        // it goes out as written. shopType is the pType argument.
        path.append("userId=").append(Common.mUserBean.getUserId())
                .append("&status=").append("12,30")
                .append("&shopType=").append(pType);
        new myConnetHttp(HTTP_ORDER_ITEM).execute(isConvert(path));
    }

    /*
     * 创建订单信息
     */
    public static void sendCreateOrder(OrderBean pOrderBean, Context pContext, long couponid) {
        mContext = pContext;
        StringBuilder path = new StringBuilder(Common.ORDER_CREATE_PATH);
        // Whether couponId is sent depends on the loaded coupon list, not on couponid itself. With
        // Common.ACouponBeans empty and couponid 5, no couponId parameter is added. Both forms
        // read Common.mToken, so sendToken must have succeeded first. washTime is formatted by
        // Common.isConverTime with Common.TIME.
        if (Common.ACouponBeans.size() == 0) {
            path.append("userId=").append(Common.mUserBean.getUserId())
                    .append("&carId=").append(pOrderBean.getCarId())
                    .append("&shopId=").append(pOrderBean.getShopId())
                    .append("&price=").append(pOrderBean.getPrice())
                    .append("&realPrice=").append(pOrderBean.getRealPrice())
                    .append("&washTime=").append(Common.isConverTime(pOrderBean.getWashTime(), Common.TIME))
                    .append("&carNumber=").append(pOrderBean.getCarNumber())
                    .append("&shopType=").append(pOrderBean.getShopType())
                    .append("&token=").append(Common.mToken.getData().getToken());
        } else {
            path.append("userId=").append(Common.mUserBean.getUserId())
                    .append("&carId=").append(pOrderBean.getCarId())
                    .append("&shopId=").append(pOrderBean.getShopId())
                    .append("&price=").append(pOrderBean.getPrice())
                    .append("&realPrice=").append(pOrderBean.getRealPrice())
                    .append("&washTime=").append(Common.isConverTime(pOrderBean.getWashTime(), Common.TIME))
                    .append("&couponId=").append(couponid)
                    .append("&carNumber=").append(pOrderBean.getCarNumber())
                    .append("&shopType=").append(pOrderBean.getShopType())
                    .append("&token=").append(Common.mToken.getData().getToken());
        }

        new myConnetHttp(HTTP_ORDER_CREATE).execute(isConvert(path));
    }

    /*
     * 订单支付
     */
    public static void sendPayOrder(OrderBean pOrderBean, Context pContext) {
        mContext = pContext;
        StringBuilder path = new StringBuilder(Common.ORDER_PAY_PATH);
        // Uses the orderId, orderNo, realPrice and payWay of pOrderBean. The token comes from
        // Common.mToken, which sendToken fills.
        path.append("userId=").append(Common.mUserBean.getUserId())
                .append("&orderId=").append(pOrderBean.getOrderId())
                .append("&realPrice=").append(pOrderBean.getRealPrice())
                .append("&payWay=").append(pOrderBean.getPayWay())
                .append("&orderNo=").append(pOrderBean.getOrderNo())
                .append("&token=").append(Common.mToken.getData().getToken());
        // The local status change is written from Common.mOrder, not pOrderBean, and happens
        // before the request is sent, whatever the server later replies.
        String sql = String.format("UPDATE db_order set status='%s' where order_id='%s'", Common.mOrder.getStatus(), "" + Common.mOrder.getOrderId());
        Common.mSQL.upData(sql);
        new myConnetHttp(HTTP_ORDER_PAY).execute(isConvert(path));
    }

    /*
    * 订单关闭
    */
    public static void sendCloseOrder(OrderBean pOrderBean, Context pContext) {
        mContext = pContext;
        StringBuilder path = new StringBuilder(Common.ORDER_CLOSE_PATH);
        path.append("userId=").append(Common.mUserBean.getUserId())
                .append("&orderId=").append(pOrderBean.getOrderId())
                .append("&shopId=").append(pOrderBean.getShopId())
                .append("&token=").append(Common.mToken.getData().getToken());
        // The task code 254 matches no case in myConnetHttp's success switch, so a successful
        // reply triggers no callback. A failed one reaches the default toast.
        new myConnetHttp(254).execute(isConvert(path));
    }

    /*
     * 完成订单
     */
    public static void sendFinishOrder(Context pContext, Long userId, Long orderId, Double score, String comment, String advice) {
        mContext = pContext;
        StringBuilder path = new StringBuilder(Common.ORDER_FINISH_PATH);
        // Takes userId explicitly instead of reading Common.mUserBean. advice is sent as
        // commentType, and score is appended in Java's Double form, for example 4.5 as "4.5".
        path.append("userId=").append(userId)
                .append("&orderId=").append(orderId)
                .append("&score=").append(score)
                .append("&commentType=").append(advice)
                .append("&comment=").append(comment);
        new myConnetHttp(HTTP_ORDER_FINISH).execute(isConvert(path));
    }

    /*
     * 取消订单
     */
    public static void sendCancelOrder(OrderBean pOrderBean, Context pContext) {
        mContext = pContext;
        StringBuilder path = new StringBuilder(Common.ORDER_CANCEL_PATH);
        // The HTTP_ORDER_CANCEL branch judges success by errcode 0, not by errmsg, and passes
        // errmsg to onCancel either way.
        path.append("userId=").append(Common.mUserBean.getUserId())
                .append("&orderId=").append(pOrderBean.getOrderId())
                .append("&shopId=").append(pOrderBean.getShopId());
        new myConnetHttp(HTTP_ORDER_CANCEL).execute(isConvert(path));
    }

    /*
     * 订单详情
     */
    public static void sendDetailOrder(Long orderidLong, Context pContext) {
        mContext = pContext;
        StringBuilder path = new StringBuilder(Common.ORDER_DETAIL_PATH);
        // On success the reply replaces Common.mOrder entirely before onDetail is called.
        path.append("orderId=").append(orderidLong);
        new myConnetHttp(HTTP_ORDER_DETAIL).execute(isConvert(path));
    }

    public static void isSaveOrderData() {
    }


    /**
     * Coupon and message callbacks. mFlag is false on a server-reported failure, but a network
     * failure in myCFMHttp only shows a toast and calls none of these.
     */
    public interface NetCFMListen {
        void onInfoCoupon(boolean mFlag);

        void onInfoMsg(boolean mFlag);

        void onDetailMsg(boolean mFlag, MessageBean mMessageBean);
    }

    /*
     * 添加网络监听者，用于回调
     */
    public static void setNetCFMListen(NetCFMListen listen) {
        mNetCFMListen = listen;
    }

    /*
     * 加载优惠券信息
     */
    public static void sendInfoCoupon(Context pContext, long maxId) {
        // A maxId of 0 asks for the first page without a maxId parameter, and the reply replaces
        // the local coupon table. Any other value, for example 120, adds "&maxId=120", and the
        // reply's rows are appended.
        MaxId = maxId;
        mContext = pContext;
        StringBuilder path = new StringBuilder(Common.COUPON_INFO_PATH);
        if (maxId == 0L) {
            path.append("userId=").append(Common.mUserBean.getUserId());
        } else {
            path.append("userId=").append(Common.mUserBean.getUserId())
                    .append("&maxId=").append(maxId);
        }
        new myCFMHttp(HTTP_COUPON_INFO).execute(isConvert(path));
    }

    /*
     * 添加意见反馈信息
     */
    public static void sendAddFeedBack(Context pContext, String pCommont) {
        mContext = pContext;
        StringBuilder path = new StringBuilder(Common.FEEDBACK_ADD_PATH);
        path.append("userId=").append(Common.mUserBean.getUserId())
                .append("&comment=").append(pCommont);
        // 254 matches no case in myCFMHttp, so a successful feedback post produces no callback. A
        // failed one shows the weak-signal toast.
        new myCFMHttp(254).execute(isConvert(path));
    }

    /*
     * 加载消息信息
     */
    public static void sendInfoMSG(Context pContext, long maxId) {
        // Same paging rule as sendInfoCoupon, applied to messages: 0 replaces the local message
        // table and any other value appends.
        MaxId = maxId;
        mContext = pContext;
        StringBuilder path = new StringBuilder(Common.MSG_INFO_PATH);
        if (maxId == 0L) {
            path.append("userId=").append(Common.mUserBean.getUserId());
        } else {
            path.append("userId=").append(Common.mUserBean.getUserId())
                    .append("&maxId=").append(maxId);
        }
        new myCFMHttp(HTTP_MSG_INFO).execute(isConvert(path));
    }

    /*
     * 消息详细信息
     */
    public static void sendDetailMSG(Context pContext, long maxId) {
        MaxId = maxId;
        mContext = pContext;
        StringBuilder path = new StringBuilder(Common.MSG_DETAIL_PATH);
        // The message id is sent as msgId and is also stored in MaxId. The detail reply is handed
        // straight to onDetailMsg without touching the database.
        path.append("msgId=").append(maxId);
        new myCFMHttp(HTTP_MSG_DETAIL).execute(isConvert(path));
    }

    public static void sendToken(Context pContext) {
        mContext = pContext;
        StringBuilder path = new StringBuilder(Common.TOKEN_PATH);
        // Common.mUserBean must hold the plain password, since it is hashed here. A successful
        // reply replaces Common.mToken, which the order create, pay and close requests read.
        path.append("userId=").append(Common.mUserBean.getUserId())
                .append("&phone=").append(Common.mUserBean.getPhone())
                .append("&password=").append(MD5Util.Bit32(Common.mUserBean.getPassword()));
        new myTokenHttp().execute(isConvert(path));
    }

    /*
     * 添加商家的回调监听
     */
    public interface onCallShop {

        /**
         * onInfoShop reports a full reload, and onInfoMoveShop receives only shops newly found in
         * an incremental load. onInfoMoveShop is not called when nothing is new.
         */
        void onStatShop(boolean mFlag);

        void onInfoShop(boolean mFlag);

        void onInfoMoveShop(List<ShopBean> mList);
    }

    public static void setShopListen(onCallShop listen) {
        mCallShop = listen;
    }

    /*
     * 商家信息
     */
    public static void sendInfoShop(Context pContext, boolean pLocation, boolean pShopFlag, LatLng nLatLng) {
        mContext = pContext;
        StringBuilder path = new StringBuilder(Common.SHOP_INFO_PATH);
        // nLatLng is read only when pLocation is true. Without a location the query starts
        // directly with "&count=20"; with one it reads "longitude=…&latitude=…&count=20".
        if (pLocation) {
            path.append("longitude=").append(nLatLng.longitude)
                    .append("&latitude=").append(nLatLng.latitude);
        }
        path.append("&count=").append(20);
        // pShopFlag true makes the reply replace all shops; false merges in only shops not yet
        // stored locally.
        new myShopConnetHttp(HTTP_SHOP_INFO, pShopFlag).execute(isConvert(path));
    }

    /*
     * 商家统计
     */
    public static void sendStatShop(Context pContext, ShopBean pShopBean) {
        mContext = pContext;
        StringBuilder path = new StringBuilder(Common.SHOP_STAT_PATH);
        path.append("userId=").append(Common.mUserBean.getUserId())
                .append("&shopId=").append(pShopBean.getShopId());
        // Always sent with the full-load flag set to true, but the stat branch does not read that
        // flag.
        new myShopConnetHttp(HTTP_SHOP_STAT, true).execute(isConvert(path));
    }

    /*
     * Help相关的回调监听器
     */
    public interface onCallHelp {
        public void onHelp(Boolean pFlag, HelpInfoBean pBean);
    }

    public static void setNetHelpListen(onCallHelp listen) {
        mCallHelp = listen;
    }

    /*
     * 帮助信息
     */
    public static void sendHelp(Context pContext, Long id) {
        mContext = pContext;
        StringBuilder path = new StringBuilder(Common.HELP_PATH);
        // The id is appended directly to Common.HELP_PATH with no parameter name, so the path must
        // end where the id belongs.
        path.append(id);
        new myHelpConnetHttp().execute(isConvert(path));
    }

    public static void sendUpdata(Context pContext) {
        mContext = pContext;
        StringBuilder path = new StringBuilder(Common.UPDATA_PATH);
        // Sends the installed version from Common.getVersion with terminal and platform fixed at
        // 1. The update task is built with status true so the reply is parsed as update info.
        path.append("versionNo=").append(Common.getVersion())
                .append("&terminal=").append(1)
                .append("&platform=").append(1);
        new myUpdataConnetHttp(true).execute(isConvert(path));
    }

    public static void sendShare(Context pContext) {
        mContext = pContext;
        StringBuilder path = new StringBuilder(Common.SHARE_PATH);
        // No parameters are appended. Status false makes the shared task parse the reply as share
        // info.
        new myUpdataConnetHttp(false).execute(isConvert(path));
    }

    /**
     * Handles the user, car and order request kinds. The code passed in chooses how onPostExecute
     * parses the reply and which state and listener it updates.
     */
    private static class myConnetHttp extends AsyncTask<String, Void, String> {
        int mHttp_Index = 0;

        public myConnetHttp(int mHttp) {
            this.mHttp_Index = mHttp;
        }

        @Override
        protected String doInBackground(String... url) {
            // The map stays empty; every parameter has already been built into the URL in url[0].
            Map<String, String> params = new HashMap<String, String>();
            String result;
            try {
                result = NetTool.sendHttpClientPost(url[0], params,
                        "UTF-8", mContext, true);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from the network call becomes the "error" text, so onPostExecute
                // treats it like a null or "false" reply on the UI thread.
                result = "error";
            }
            return result;
        }

        protected void onPostExecute(String result) {
            // Three replies count as a network failure: null, "error" and "false". Anything else
            // is either the forced-exit text or JSON.
            if (result != null && !result.equals("error") && !result.equals("false")) {
                // The forced-exit reply is not parsed; setQuit shows the quit dialog at most once
                // per login.
                if (result.equals("强制退出")) {
                    setQuit();
                } else {
                    switch (mHttp_Index) {
                        case HTTP_USER_LOGIN:
                            UserLoginBean userBean = jsonBinder.fromJson(result, UserLoginBean.class);
                            if (userBean != null && userBean.getErrmsg().equals("success")) {
                                //成功登陆
                                Common.mUserBean = userBean.getData().getUserBean();
                                //插入用户
                                isSaveUserData();
                                //加载车源
                                sendLoadCar(Common.mUserBean, mContext);
                                mCallUser.onLogin(true, userBean.getErrmsg());
                                //设置退出标志
                                CompelExit = false;
                            } else {
                                // An unparsable body is reported to onLogin with a fixed
                                // connection-failure text instead of a server message.
                                mCallUser.onLogin(false, userBean == null ? "网络连接失败!" : userBean.getErrmsg());
                            }
                            break;
                        case HTTP_USER_CREATE:
                            HttpResponBean httpResponBean = jsonBinder.fromJson(result, HttpResponBean.class);
                            if (httpResponBean != null && httpResponBean.getErrmsg().equals("success")) {
                                //个人信息创建成功
                                Common.mUserBean.setUserId(httpResponBean.getData().getUserId());
                                Common.mCarBean.setUserId(httpResponBean.getData().getUserId());
                                Common.mCarBean.setCarId(httpResponBean.getData().getCarId());
                                // The registered car is added to Common.ACars before
                                // isSaveUserAndCarData, so the local car table gets it.
                                // onCreate(true) is called before that save.
                                Common.ACars.add(Common.mCarBean);
                                mCallUser.onCreate(true, httpResponBean.getErrmsg());
                                isSaveUserAndCarData();
                            } else {
                                // An existing account only shows a warning dialog and does not
                                // call onCreate. Every other failure both calls onCreate(false)
                                // and shows the dialog.
                                if (httpResponBean != null && httpResponBean.getErrmsg().equals("user exist")) {
                                    NoticeDialog.getListView(mContext, httpResponBean == null ? "当前网络信号弱" : httpResponBean.getErrmsg(), R.drawable.dialog_warning_icon, false).show();
                                } else {
                                    mCallUser.onCreate(false, httpResponBean == null ? "当前网络信号弱" : httpResponBean.getErrmsg());
                                    NoticeDialog.getListView(mContext, httpResponBean == null ? "当前网络信号弱" : httpResponBean.getErrmsg(), R.drawable.dialog_warning_icon, false).show();
                                }
                            }
                            break;
                        case HTTP_USER_DETAIL:
                            UserDetailBean userDetailBean = jsonBinder.fromJson(result, UserDetailBean.class);
                            if (userDetailBean != null && userDetailBean.getErrmsg().equals("success")) {
                                Common.mUserBean = userDetailBean.getData().getUser();
                                Common.mCarBean = userDetailBean.getData().getCar();

                                // The new model is copied into the first entry of Common.ACars, so
                                // at least one car must already be in that list.
                                Common.ACars.get(0).setCarModel(Common.mCarBean.getCarModel());
                                //修改本地的用户和车源信息
                                isSaveUserAndCarData();
                            }else {
                                NoticeDialog.getListView(mContext, userDetailBean == null ? "当前网络信号弱" : userDetailBean.getErrmsg(), R.drawable.dialog_warning_icon, false).show();
                            }
                            break;
                        case HTTP_USER_UPDATA:
                            ResponBean responBean = jsonBinder.fromJson(result, ResponBean.class);
                            // errcode 1003 is the only reply handled as a failed password change;
                            // it gets a dialog and onForget(false).
                            if (responBean != null && responBean.getErrcode() == 1003) {
                                //密码修改失败
                                NoticeDialog.getListView(mContext, responBean.getErrmsg(), R.drawable.dialog_warning_icon, false).show();
                                mCallUser.onForget(false, responBean.getErrmsg());
                            } else {
                                // Updates the local row only if a user with this phone is stored
                                // locally. Single quotes are doubled so that a value such as
                                // O'Neil becomes O''Neil and stays one SQL literal.
                                if (Common.mSQL.getUserBean("" + Common.mUserBean.getPhone()) != null) {
                                    // 单引号转义，避免破坏SQL语句
                                    String sql = String.format("UPDATE db_user set password='%s' where phone='%s'",
                                            String.valueOf(Common.mUserBean.getPassword()).replace("'", "''"),
                                            (Common.mUserBean.getPhone() + "").replace("'", "''"));
                                    Common.mSQL.upData(sql);
                                    //重新加载车源信息
                                    sendLoadCar(Common.mUserBean, mContext);
                                    mCallUser.onForget(true, "密码修改成功");
                                } else {
                                    // The listener is told of success whether or not a local row
                                    // existed; only the local update and car reload differ.
                                    mCallUser.onForget(true, "密码修改成功");
                                }
                            }
                            break;
                        case HTTP_USER_EDIT:
                            ResponBean responBean1 = jsonBinder.fromJson(result, ResponBean.class);
                            if (responBean1 != null && responBean1.getErrcode() == 1003) {
                                // errcode 1003 gets this fixed account-not-found text instead of
                                // the server errmsg, and no listener is notified either way.
                                NoticeDialog.getListView(mContext, "账号不存在!", R.drawable.dialog_warning_icon, false).show();
                            } else {
                                if (Common.mSQL.getUserBean("" + Common.mUserBean.getPhone()) != null) {
                                    // 单引号转义，避免破坏SQL语句
                                    String sql = String.format("UPDATE db_user set name='%s' where phone='%s'",
                                            String.valueOf(Common.mUserBean.getUserName()).replace("'", "''"),
                                            (Common.mUserBean.getPhone() + "").replace("'", "''"));
                                    Common.mSQL.upData(sql);
                                    //重新加载车源信息
                                    sendLoadCar(Common.mUserBean, mContext);
                                }
                            }
                            break;
                        case HTTP_USER_STAT:
                            StatInfoBean statInfoBean = jsonBinder.fromJson(result, StatInfoBean.class);
                            if (statInfoBean != null && statInfoBean.getErrmsg().equals("success")) {
                                Common.mStatBean = statInfoBean.getData();
                            } else {
                                NoticeDialog.getListView(mContext, statInfoBean == null ? "当前网络信号弱" : statInfoBean.getErrmsg(), R.drawable.dialog_warning_icon, false).show();
                            }
                            break;
                        case HTTP_USER_CHECK:
                            ResponBean responBean2 = jsonBinder.fromJson(result, ResponBean.class);
                            // errmsg "success" means the phone is already registered. The false
                            // branch covers both a free number and an unparsable reply, told apart
                            // only by the message.
                            if (responBean2 != null && responBean2.getErrmsg().equals("success")) {
                                //成功找到，表示已经存在
                                mCallUser.onCheckPhoen(true, null);
                            } else {
                                //未找到，表示可以进行注册
                                mCallUser.onCheckPhoen(false, responBean2 == null ? "当前网络信号弱" : responBean2.getErrmsg());
                            }
                            break;
                        case HTTP_CAR_INFO:
                            CarInfoBean carInfoBean = jsonBinder.fromJson(result, CarInfoBean.class);
                            // The server list replaces Common.ACars and then the whole local car
                            // table.
                            if (carInfoBean != null && carInfoBean.getErrmsg().equals("success")) {
                                //成功获取到车源
                                Common.ACars = carInfoBean.getData();
                                isSaveCarData();
                            }else {
                                NoticeDialog.getListView(mContext, carInfoBean == null ? "当前网络信号弱" : carInfoBean.getErrmsg(), R.drawable.dialog_warning_icon, false).show();
                            }
                            break;
                        case HTTP_CAR_INSERT:
                            CarInsertBean carInsertBean = jsonBinder.fromJson(result, CarInsertBean.class);
                            if (carInsertBean != null && carInsertBean.getErrmsg().equals("success")) {
                                //成功插入到车
                                Common.ACars.add(carInsertBean.getData());
                                isSaveCarData();
                                mCarListen.onCarInsert(true, null);
                            } else {
                                mCarListen.onCarInsert(false, carInsertBean == null ? "当前网络信号弱" : carInsertBean.getErrmsg());
                            }
                            break;
                        case HTTP_CAR_UPDATA:
                            CarUpdataBean carUpdataBean = jsonBinder.fromJson(result, CarUpdataBean.class);
                            if (carUpdataBean != null && carUpdataBean.getErrmsg().equals("success")) {
                                //表示成功更新车源
                                if (Common.mUpdataNetFlag) {
                                    mCarListen.onCarUpdata(true, null);
                                } else {
                                    Common.mUpdataNetFlag = true;
                                }
                            } else {
                                //表示没有更新车源
                                if (Common.mUpdataNetFlag) {
                                    mCarListen.onCarUpdata(false, carUpdataBean == null ? "当前网络信号弱" : carUpdataBean.getErrmsg());
                                }
                            }
                            break;
                        case HTTP_CAR_DELEAT:
                            ResponBean responBean3 = jsonBinder.fromJson(result, ResponBean.class);
                            // The listener hears of the delete before the local row for the stored
                            // carId is removed.
                            if (responBean3 != null && responBean3.getErrmsg().equals("success")) {
                                //成功删除车源
                                mCarListen.onCarDeleat(true, responBean3.getErrmsg());
                                Common.mSQL.isDeleatCar(carId);
                            } else {
                                mCarListen.onCarDeleat(false, responBean3 == null ? "当前网络信号弱" : responBean3.getErrmsg());
                            }
                            break;
                        case HTTP_ORDER_HOME_INFO:
                            OrderHomeInfoBean orderHomeInfoBean = jsonBinder.fromJson(result, OrderHomeInfoBean.class);
                            if (orderHomeInfoBean != null && orderHomeInfoBean.getErrmsg().equals("success")) {
                                //成功获取到订单
                                Common.AHomeOrder = orderHomeInfoBean.getData();
                                // The one-shot flag makes LoadOrder fire only for a request that
                                // asked for it. Later refreshes update Common.AHomeOrder silently.
                                if (Common.ORDER_FLAG) {
                                    Common.ORDER_FLAG = false;
                                    mCallOrder.LoadOrder(true);
                                }

                            }else {
                                NoticeDialog.getListView(mContext, orderHomeInfoBean == null ? "当前网络信号弱" : orderHomeInfoBean.getErrmsg(), R.drawable.dialog_warning_icon, false).show();
                                if (Common.ORDER_FLAG) {
                                    Common.ORDER_FLAG = false;
                                    mCallOrder.LoadOrder(false);
                                }
                            }
                            break;
                        case HTTP_ORDER_CREATE:
                            OrderCreateBean orderCreateBean = jsonBinder.fromJson(result, OrderCreateBean.class);
                            // The returned orderId and orderNo are written into Common.mOrder, so
                            // it must already hold the order being created. sendPayOrder later
                            // reads Common.mOrder for the local status update.
                            if (orderCreateBean != null && orderCreateBean.getErrmsg().equals("success")) {
                                //成功创建订单
                                Common.mOrder.setOrderId(orderCreateBean.getData().getOrderId());
                                Common.mOrder.setOrderNo(orderCreateBean.getData().getOrderNo());
                                mCallOrder.CreateOrder();
                            }else {
                                NoticeDialog.getListView(mContext, orderCreateBean == null ? "当前网络信号弱" : orderCreateBean.getErrmsg(), R.drawable.dialog_warning_icon, false).show();
                                mCallOrder.onFail();
                            }

                            break;
                        case HTTP_ORDER_PAY:
                            break;
                        case HTTP_ORDER_FINISH:
                            ResponBean respond1 = jsonBinder.fromJson(result, ResponBean.class);
                            // Finish, like cancel, is judged by errcode 0, and errmsg is passed on
                            // in both outcomes.
                            if (respond1 != null && respond1.getErrcode() == 0) {
                                mCallOrder.onFinish(true, respond1.getErrmsg());
                            } else {
                                mCallOrder.onFinish(false, respond1 == null ? "当前网络信号弱" : respond1.getErrmsg());
                            }
                            break;
                        case HTTP_ORDER_CANCEL:
                            ResponBean respond = jsonBinder.fromJson(result, ResponBean.class);
                            if (respond != null && respond.getErrcode() == 0) {
                                mCallOrder.onCancel(true, respond.getErrmsg());
                            } else {
                                mCallOrder.onCancel(false, respond == null ? "当前网络信号弱" : respond.getErrmsg());
                            }
                            break;
                        case HTTP_ORDER_DETAIL:
                            OrderDetailBean orderDetailBean = jsonBinder.fromJson(result, OrderDetailBean.class);
                            // On success the detail replaces Common.mOrder. A failure shows a
                            // dialog and calls no listener.
                            if (orderDetailBean != null && orderDetailBean.getErrmsg().equals("success")) {
                                Common.mOrder = orderDetailBean.getData();
                                mCallOrder.onDetail();
                            } else {
                                NoticeDialog.getListView(mContext, orderDetailBean == null ? "当前网络信号弱" : orderDetailBean.getErrmsg(), R.drawable.dialog_warning_icon, false).show();
                            }
                            break;
                        case HTTP_ORDER_ITEM:
                            OrderHomeItemInfoBean orderItemInfoBean = jsonBinder.fromJson(result, OrderHomeItemInfoBean.class);
                            // The item list replaces Common.AHomeItemOrder before onItem is
                            // called.
                            if (orderItemInfoBean != null && orderItemInfoBean.getErrmsg().equals("success")) {
                                Common.AHomeItemOrder = orderItemInfoBean.getData();
                                mCallOrder.onItem();
                            } else {
                                NoticeDialog.getListView(mContext, orderItemInfoBean == null ? "当前网络信号弱" : orderItemInfoBean.getErrmsg(), R.drawable.dialog_warning_icon, false).show();
                            }
                            break;
                    }
                }
            } else {
                // Runs for every request kind before the switch. When Common.mShopBtnFlag is set,
                // it is cleared and onFail is called once.
                if (Common.mShopBtnFlag) {
                    Common.mShopBtnFlag = false;
                    mCallOrder.onFail();
                }
                // Only login and order-home requests report the failure to a listener, and the
                // home one only while Common.ORDER_FLAG is set. Every other kind shows a toast
                // built on Common.mCnt rather than mContext.
                switch (mHttp_Index) {
                    case HTTP_USER_LOGIN:
                        mCallUser.onLogin(false, "网络连接失败!");
                        break;
                    case HTTP_ORDER_HOME_INFO:
                        if (Common.ORDER_FLAG) {
                            Common.ORDER_FLAG = false;
                            mCallOrder.LoadOrder(false);
                        }

                        break;
                    default:
                        Toast.makeText(Common.mCnt, "当前网络信号弱", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }

    }


    /**
     * Handles the coupon, feedback and message request kinds, with the same background call and
     * failure texts as myConnetHttp.
     */
    private static class myCFMHttp extends AsyncTask<String, Void, String> {
        int mHttp_CFM = 0;

        public myCFMHttp(int mHttp_CFM) {
            this.mHttp_CFM = mHttp_CFM;
        }

        @Override
        protected String doInBackground(String... url) {
            Map<String, String> params = new HashMap<String, String>();
            String result;
            try {
                result = NetTool.sendHttpClientPost(url[0], params,
                        "UTF-8", mContext, true);
            } catch (Exception e) {
                e.printStackTrace();
                result = "error";
            }
            return result;
        }

        // onPostExecute方法用于在执行完后台任务后更新UI,显示结果
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("error") && !result.equals("false")) {
                // The forced exit is handled here without setQuit or CompelExit. KSLogin is
                // started and the current activity is finished, which requires mContext to be an
                // Activity.
                if (result.equals("强制退出")) {
                    NoticeDialog.getListView(mContext, "已在另一设备登录，请退出", R.drawable.dialog_warning_icon, false);
                    mContext.startActivity(new Intent(mContext, KSLogin.class));
                    ((Activity) mContext).finish();
                } else {
                    switch (mHttp_CFM) {
                        case HTTP_COUPON_INFO:
                            CouponInfoBean couponInfoBean = jsonBinder.fromJson(result, CouponInfoBean.class);
                            if (couponInfoBean != null && couponInfoBean.getErrmsg().equals("success")) {
                                // Common.ACouponBeans holds only this page. A first page replaces
                                // the coupon table; a later page is inserted, isQuery is run for
                                // the coupon table, and MaxId is reset to 0.
                                Common.ACouponBeans = couponInfoBean.getData();
                                if (MaxId == 0L) {
                                    //首次加载，替换本地数据
                                    Common.mSQL.isDelete(Common.KSDBMANAGER_COUPON, 0);
                                    Common.mSQL.isInsert(null, null, null, null, null, Common.ACouponBeans);
                                } else {
                                    //追加加载
                                    MaxId = 0L;
                                    Common.mSQL.isInsert(null, null, null, null, null, Common.ACouponBeans);
                                    Common.mSQL.isQuery(Common.KSDBMANAGER_COUPON, false, null);
                                }
                                mNetCFMListen.onInfoCoupon(true);
                            } else {
                                NoticeDialog.getListView(mContext, couponInfoBean == null ? "当前网络信号弱" : couponInfoBean.getErrmsg(), R.drawable.dialog_warning_icon, false).show();
                                mNetCFMListen.onInfoCoupon(false);
                            }
                            break;
                        case HTTP_MSG_INFO:
                            MessageInfo messageInfo = jsonBinder.fromJson(result, MessageInfo.class);
                            if (messageInfo != null && messageInfo.getErrmsg().equals("success")) {
                                Common.AMessageBean = messageInfo.getData();
                                // Same replace-or-append rule as coupons. Here MaxId is reset
                                // after the insert and query; in the coupon branch it is reset
                                // before.
                                if (MaxId == 0L) {
                                    //首次加载，替换本地数据
                                    Common.mSQL.isDelete(Common.KSDBMANAGER_MSG, 0);
                                    Common.mSQL.isInsert(null, null, null, null, Common.AMessageBean, null);
                                } else {
                                    //追加加载
                                    Common.mSQL.isInsert(null, null, null, null, Common.AMessageBean, null);
                                    Common.mSQL.isQuery(Common.KSDBMANAGER_MSG, false, null);
                                    MaxId = 0L;
                                }
                                mNetCFMListen.onInfoMsg(true);
                            } else {
                                NoticeDialog.getListView(mContext, messageInfo == null ? "当前网络信号弱" : messageInfo.getErrmsg(), R.drawable.dialog_warning_icon, false).show();
                                mNetCFMListen.onInfoMsg(false);
                            }
                            break;
                        case HTTP_MSG_DETAIL:
                            MessageDetail messageDetail = jsonBinder.fromJson(result, MessageDetail.class);
                            if (messageDetail != null && messageDetail.getErrmsg().equals("success")) {
                                // The detail bean goes straight to the listener; nothing is stored
                                // in Common or in the database.
                                mNetCFMListen.onDetailMsg(true, messageDetail.getData());
                            } else {
                                mNetCFMListen.onDetailMsg(false, null);
                            }
                            break;
                    }

                }
            } else {
                // Network failures for coupons, feedback and messages only show this toast; no
                // NetCFMListen method is called.
                Toast.makeText(Common.mCnt, "当前网络信号弱", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Fetches a token with no request-kind code, since it has only one reply type. A success
     * replaces Common.mToken.
     */
    private static class myTokenHttp extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... url) {
            Map<String, String> params = new HashMap<String, String>();
            String result;
            try {
                result = NetTool.sendHttpClientPost(url[0], params,
                        "UTF-8", mContext, true);
            } catch (Exception e) {
                e.printStackTrace();
                result = "error";
            }
            return result;
        }

        // onPostExecute方法用于在执行完后台任务后更新UI,显示结果
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("error") && !result.equals("false")) {
                if (result.equals("强制退出")) {
                    setQuit();
                } else {
                    // A parsed failure shows the server errmsg in a dialog, and Common.mToken
                    // keeps its earlier value.
                    TokenBean tokenBean = jsonBinder.fromJson(result, TokenBean.class);
                    if (tokenBean != null && tokenBean.getErrmsg().equals("success")) {
                        Common.mToken = tokenBean;
                    } else {
                        NoticeDialog.getListView(mContext, tokenBean == null ? "当前网络信号弱" : tokenBean.getErrmsg(), R.drawable.dialog_warning_icon, false).show();
                    }

                }
            } else {
                Toast.makeText(Common.mCnt, "当前网络信号弱", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Handles shop list and shop statistics replies. mShopFlag picks full or incremental loading
     * for the list.
     */
    private static class myShopConnetHttp extends AsyncTask<String, Void, String> {
        int mHttp_Shop = 0;

        public myShopConnetHttp(int mHttp_Shop, boolean pShopFlag) {
            this.mHttp_Shop = mHttp_Shop;
            this.mShopFlag = pShopFlag;
        }

        /**
         * Field initializers run before the constructor body, so this false is overwritten by the
         * pShopFlag passed in.
         */
        boolean mShopFlag = false;

        @Override
        protected String doInBackground(String... url) {
            Map<String, String> params = new HashMap<String, String>();
            String result;
            try {
                result = NetTool.sendHttpClientPost(url[0], params,
                        "UTF-8", mContext, true);
            } catch (Exception e) {
                e.printStackTrace();
                result = "error";
            }
            return result;
        }

        // onPostExecute方法用于在执行完后台任务后更新UI,显示结果
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("error") && !result.equals("false")) {
                if (result.equals("强制退出")) {
                    setQuit();
                } else {
                    switch (mHttp_Shop) {
                        case HTTP_SHOP_INFO:
                            ShopInfoBean shopInfoBean = jsonBinder.fromJson(result, ShopInfoBean.class);
                            if (shopInfoBean != null && shopInfoBean.getErrmsg().equals("success")) {
                                //成功获取周边的商家信息
                                if (mShopFlag) {
                                    Common.AShops = shopInfoBean.getData();
                                    //将商家导入数据库
                                    Common.mSQL = new KSDBManager(Common.mCnt);
                                    Common.mSQL.isDeleatShop();
                                    Common.mSQL.isInsert(null, Common.AShops, null, null, null, null);
                                    mCallShop.onInfoShop(true);
                                } else {
                                    // Keeps only shops for which getShopCount returns false. For
                                    // example, a reply with shops 1, 2 and 3 where only 2 is
                                    // stored gives [1, 3]. These are inserted, appended to
                                    // Common.AShops and passed to onInfoMoveShop. An empty result
                                    // calls no listener.
                                    List<ShopBean> data = new ArrayList<ShopBean>();
                                    for (int i = 0; i < shopInfoBean.getData().size(); i++) {
                                        if (!Common.mSQL.getShopCount(shopInfoBean.getData().get(i).getShopId())) {
                                            //说明本地数据库中没有对象
                                            data.add(shopInfoBean.getData().get(i));
                                        }
                                    }
                                    if (data.size() != 0) {
                                        //将商家导入数据库
                                        Common.mSQL.isInsert(null, data, null, null, null, null);
                                        //将数据添加到列表中
                                        for (int i = 0; i < data.size(); i++) {
                                            Common.AShops.add(data.get(i));
                                        }
                                        //通知监听者新增的商家
                                        mCallShop.onInfoMoveShop(data);
                                    }
                                }
                            } else {
                                mCallShop.onInfoShop(false);
                                NoticeDialog.getListView(mContext, shopInfoBean == null ? "当前网络信号弱" : shopInfoBean.getErrmsg(), R.drawable.dialog_warning_icon, false).show();
                            }
                            break;
                        case HTTP_SHOP_STAT:
                            ShopStatInfoBean shopStatInfo = jsonBinder.fromJson(result, ShopStatInfoBean.class);
                            if (shopStatInfo != null && shopStatInfo.getErrmsg().equals("success")) {
                                Common.mShopStatBean = shopStatInfo.getData();
                                Common.mShop = shopStatInfo.getData().getShop();
                                for (int i = 0; i < Common.mShopStatBean.getShopDetail().size(); i++) {
                                    // Copies the price of the detail whose type name is "标准" into
                                    // Common.mShop. If several match, the last one wins; if none
                                    // match, the shop keeps the price it arrived with.
                                    if (Common.mShopStatBean.getShopDetail().get(i).getTypeName().equals("标准")) {
                                        Common.mShop.setPrice(Common.mShopStatBean.getShopDetail().get(i).getPrice());
                                    }
                                }
                                mCallShop.onStatShop(true);
                            } else {
                                mCallShop.onStatShop(false);
                            }
                            break;
                    }
                }
            } else {
                // A network failure reports false to onStatShop for statistics requests only. A
                // failed list request gets just the toast.
                switch (mHttp_Shop) {
                    case HTTP_SHOP_STAT:
                        mCallShop.onStatShop(false);
                        break;
                }

                Toast.makeText(Common.mCnt, "当前网络信号弱", Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * Loads one help page. Common.AllFlag decides whether the result goes to the listener or is
     * kept in Common.AHelpBeans.
     */
    private static class myHelpConnetHttp extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... url) {
            Map<String, String> params = new HashMap<String, String>();
            String result;
            try {
                result = NetTool.sendHttpClientPost(url[0], params,
                        "UTF-8", mContext, true);
            } catch (Exception e) {
                e.printStackTrace();
                result = "error";
            }
            return result;
        }

        // onPostExecute方法用于在执行完后台任务后更新UI,显示结果
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("error") && !result.equals("false")) {
                if (result.equals("强制退出")) {
                    setQuit();
                } else {
                    HelpInfoBean helpBean = jsonBinder.fromJson(result, HelpInfoBean.class);
                    if (helpBean != null && helpBean.getErrmsg().equals("success")) {
                        // AllFlag is one-shot: when set, it is cleared and the result goes to
                        // onHelp. Otherwise Common.AHelpBeans is cleared and holds only this page,
                        // and no listener is called.
                        if (Common.AllFlag) {
                            Common.AllFlag = false;
                            mCallHelp.onHelp(true, helpBean);
                        } else {
                            Common.AHelpBeans.clear();
                            Common.AHelpBeans.add(helpBean.getData());
                        }
                    } else {
                        // A parsed failure is reported only while AllFlag is set. Otherwise it is
                        // dropped without changing Common.AHelpBeans.
                        if (Common.AllFlag) {
                            Common.AllFlag = false;
                            mCallHelp.onHelp(false, null);
                        }

                    }
                }
            } else {
                // A network failure calls onHelp(false, null) whatever AllFlag holds, and does not
                // clear it.
                mCallHelp.onHelp(false, null);
            }
        }

    }

    /**
     * Serves both the version check and the share-info request; status true parses update info and
     * false parses share info.
     */
    private static class myUpdataConnetHttp extends AsyncTask<String, Void, String> {
        boolean status = true;

        public myUpdataConnetHttp(boolean status) {
            this.status = status;
        }

        @Override
        protected String doInBackground(String... url) {
            Map<String, String> params = new HashMap<String, String>();
            String result;
            try {
                // The last argument to NetTool is false here, while the other tasks pass true.
                result = NetTool.sendHttpClientPost(url[0], params,
                        "UTF-8", mContext, false);
            } catch (Exception e) {
                e.printStackTrace();
                result = "error";
            }
            return result;
        }

        // onPostExecute方法用于在执行完后台任务后更新UI,显示结果
        protected void onPostExecute(String result) {
            // Network failures and parsed failures are both ignored here, with no toast or dialog.
            if (result != null && !result.equals("error") && !result.equals("false")) {
                if (result.equals("强制退出")) {
                    setQuit();
                } else {
                    if (status) {
                        UpdataInfoBean updataInfoBean = jsonBinder.fromJson(result, UpdataInfoBean.class);
                        if (updataInfoBean != null && updataInfoBean.getErrmsg().equals("success")) {
                            Common.mUpdataBean = updataInfoBean.getData();
                            // The update notice is shown only after Common.mUpdataBean has been
                            // set, since the Updata dialog is built from mContext at that moment.
                            Updata updater = new Updata(mContext);
                            updater.showNoticeDialog();
                        }
                    } else {
                        ShareInfoBean shareInfoBean = jsonBinder.fromJson(result, ShareInfoBean.class);
                        if (shareInfoBean != null && shareInfoBean.getErrmsg().equals("success")) {
                            // Share info is only stored; nothing is shown and no listener is
                            // called.
                            Common.mShareBean = shareInfoBean.getData();
                        }
                    }

                }
            }
        }

    }

    /*
     * 用户相关的类监听器
     */
    public interface onCallUser {
        void onLogin(boolean mFlag, String mResult);

        void onCreate(boolean mFlag, String mResult);

        void onForget(boolean mFlag, String mResult);

        /**
         * mFlag true means the phone is already registered; on false, mResult carries the server
         * message or the weak-signal text.
         */
        void onCheckPhoen(boolean mFlag, String mResult);
    }

    //编写退出的代码
    public static void setQuit() {
        // CompelExit limits the quit dialog to once per login: the first call shows it and sets
        // the flag, and later calls do nothing until a successful login clears it.
        if (CompelExit) {
            CompelExit = true;
        } else {
            QuitDialog.getListView(mContext, Common.ExitString, R.drawable.dialog_warning_icon, true).show();
            CompelExit = true;
            // The click handler opens KSLogin, calls Common.setUserFlag(false), runs
            // KSFunction.Destroy and finishes the activity. It uses mContext as it is when the
            // click happens, which must be an Activity.
            QuitDialog.setOnClickListen(new QuitDialog.onClickListen() {
                @Override
                public void onClick() {
                    mContext.startActivity(new Intent(mContext, KSLogin.class));
                    Common.setUserFlag(false);
                    KSFunction.Destroy();
                    ((Activity) mContext).finish();
                }

            });
        }
    }

    /**
     * Shared by setQuit and the login branch; it starts false, so the first forced-exit reply
     * always shows the dialog.
     */
    private static boolean CompelExit = false;
}
