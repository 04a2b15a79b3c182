/*
 * Receives push-service callbacks and saves binding results into Common. Pass-through messages are
 * parsed into PushInfoBean and shown as a notification. An order-finish type also updates the home
 * order and prompts an appraisal. The finished order is looked up first in Common.AHomeItemOrder;
 * only when it is absent is its detail fetched over the network, with onDetail building
 * Common.mHomeOrder from Common.mOrder. Tag and unbind callbacks only log, and notification
 * callbacks also parse their custom JSON. Common.mCnt, Common.mSQL and the order list must be
 * ready before a push arrives.
 */
package com.aldato.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.aldato.c.KSFunction;
import com.aldato.c.R;
import com.aldato.data.Common;
import com.aldato.net.JsonBinder;
import com.aldato.net.NetUrlDataDeal;
import com.aldato.sql.OrderHomeBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BDPushReceiver extends PushMessageReceiver {
    /** TAG to Log */
    public static final String TAG = "PUSH_RECEIVER";


    @Override
    public void onBind(Context context, int errorCode, String appid,
            String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId + " requestId="+ requestId;
        Log.d(TAG, responseString);

        // Only a successful bind (code 0) changes state. The channel ID is kept from the first
        // bind and stored once through mSQL, while the user ID is overwritten on every successful
        // bind.
        if (errorCode == 0) {
            if(Common.PushChannel_ID == null){
            	Common.PushChannel_ID =channelId;
            	Common.mSQL.isInsertChannel();
            } 
            Common.PushUser_ID =userId;
        }
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        String messageString = "透传消息 message=\"" + message
                + "\" customContentString=" + customContentString;
        Log.d(TAG, messageString);
        JsonBinder  jsonBinder = JsonBinder.buildNonDefaultBinder();
        // When fromJson returns null, nothing is shown or updated.
        PushInfoBean _PushInfoBean = jsonBinder.fromJson(message, PushInfoBean.class);
        if(_PushInfoBean!=null){
        	//透传消息的处理，方式各有不同。根据需求选择方式。
        	
        	showNotification(_PushInfoBean);
        	
        	// A message without custom content only shows its notification.
        	if(_PushInfoBean.getCustom_content()!=null && _PushInfoBean.getCustom_content().getPushType()!=null){
        		
        		//订单完成推送
        		if(_PushInfoBean.getCustom_content().getPushType().equals("order:finish")){
        			
        			// A linear scan of the in-memory home list. The first order with the pushed ID
        			// is marked finished in place, made the home order, and triggers the appraisal
        			// prompt. The return skips the network fetch below.
        			for(int i=0;i<Common.AHomeItemOrder.size();i++){
        				
        				if(Common.AHomeItemOrder.get(i).getOrderId() == _PushInfoBean.getCustom_content().getOrderId()){
        					
        					Common.AHomeItemOrder.get(i).setStatus(Common.ORDER_STATUS_FINISH);
        					Common.mHomeOrder = Common.AHomeItemOrder.get(i);
        					
        					KSFunction.isPushAppraise();
        					return;
        				}
        			}
    				// Reached only when no listed order matches. The detail request is sent, then
    				// the static order listener is replaced with one whose only non-empty callback
    				// is onDetail.
    				NetUrlDataDeal.sendDetailOrder(_PushInfoBean.getCustom_content().getOrderId(), Common.mCnt);
    				NetUrlDataDeal.setOrderListen(new NetUrlDataDeal.onCallOrder() {
						
	    				@Override
	    				public void onItem() {}
	    	    				
	    				@Override
	    				public void onFail() {}
	    	    				
	    				@Override
	    				public void onDetail() {
	   
	    					// Copies the fetched Common.mOrder into a new Common.mHomeOrder, so that
	    					// no listed order is overwritten.
	    					Common.mHomeOrder = new OrderHomeBean();
	    					// Seven fields are copied here; the shop type is derived afterwards
	    					// from the type name.
	    					Common.mHomeOrder.setOrderId(Common.mOrder.getOrderId());
	    	    			Common.mHomeOrder.setShopName(Common.mOrder.getShopName());
	    	    			Common.mHomeOrder.setWashTime(Common.mOrder.getWashTime());
	    	    			Common.mHomeOrder.setRealPrice(Common.mOrder.getRealPrice());
	    	    			Common.mHomeOrder.setStatus(Common.mOrder.getStatus());
	    	    			Common.mHomeOrder.setCarNumber(Common.mOrder.getCarNumber());
	    	    			Common.mHomeOrder.setAddress(Common.mOrder.getAddress());
	    	    			
	    	    			// Type mapping: a null or unrecognised name gives 2, and the names
	    	    			// tagged fast, standard and fine give 1, 2 and 3. Every path ends with
	    	    			// the appraisal prompt.
	    	    			if(Common.mOrder.getTypeName()==null){
	    	    				
	    	    				Common.mHomeOrder.setShopType(2);															//本单洗车的类型    （标准）
	    	    				KSFunction.isPushAppraise();
	    	    			}
	    	    			else{
	    	    				if((Common.mOrder.getTypeName()).equals("快速")){
	    	    				
	    	    					Common.mHomeOrder.setShopType(1);														//本单洗车的类型    （快速）
	    	    				}
	    	    				else if((Common.mOrder.getTypeName()).equals("标准")){
	    	    				
	    	    					Common.mHomeOrder.setShopType(2);														//本单洗车的类型    （标准）
	    	    				}
	    	    				else if((Common.mOrder.getTypeName()).equals("精细")){
	    	    				
	    	    					Common.mHomeOrder.setShopType(3);														//本单洗车的类型    （精细）
	    	    				}
	    	    				else{
	    	    				
	    	    					Common.mHomeOrder.setShopType(2);														//本单洗车的类型    （标准）
	    	    				}
	    	    				
	    	    				KSFunction.isPushAppraise();
	    	    			}
	    	    		}
	    	    			
	    				@Override
	    				public void onFinish(boolean isStatus, String requestResult) {}
	    			
	    				@Override
	    				public void onCancel(boolean status, String results) {}

	    				@Override
	    				public void LoadOrder(boolean status) {}

	    				@Override
	    				public void CreateOrder() {}
	    				
	            	});
        			
        		}else if(_PushInfoBean.getCustom_content().getPushType().equals("msg/finish")){
        			
        			
        		}
    		}
    		
        }
    }

    @Override
    public void onNotificationClicked(Context context, String title,
            String description, String customContentString) {
        String notifyString = "通知点击 title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        Log.d(TAG, notifyString);

        // 自定义内容的json串
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                String myvalue = null;
                if (!customJson.isNull("mykey")) {
                    myvalue = customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onNotificationArrived(Context context, String title,
            String description, String customContentString) {
        String notifyString = "onNotificationArrived  title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;
        Log.d(TAG, notifyString);

        // 自定义内容的json串
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                String myvalue = null;
                if (!customJson.isNull("mykey")) {
                    myvalue = customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tag and unbind results are only logged; their error codes and lists change no app state.
     */
    @Override
    public void onSetTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }


    @Override
    public void onDelTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
            String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        Log.d(TAG, responseString);

    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        Log.d(TAG, responseString);

    }
    
	/**
	 * Builds the notification on Common.mCnt rather than the receiver context, with a
	 * PendingIntent wrapping an empty Intent, and uses the message's title and description as its
	 * text.
	 */
	private void showNotification(PushInfoBean message) {
		// 显示到通知栏
		NotificationManager notificationManager = (NotificationManager) 
		Common.mCnt.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		Intent notificationIntent = new Intent(); 
		CharSequence contentTitle = message.getTitle(); 
		CharSequence contentText = message.getDescription(); 
		PendingIntent contentItent = PendingIntent.getActivity(Common.mCnt,
		0, notificationIntent, 0); 
		Notification notification = new Notification.Builder(Common.mCnt).setSmallIcon(R.drawable.zmu)
		.setTicker("示例应用").setWhen(System.currentTimeMillis()).setContentTitle(contentTitle)
		.setContentText(contentText).setContentIntent(contentItent).build();
		// Auto-cancel removes the entry once tapped; the light flag plus the blue colour request
		// an LED flash.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		// Plain assignment drops any other default flags, leaving only default lights.
		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = 5000; //闪光时间，毫秒
		// The fixed ID 0 means each new push replaces the previous notification instead of
		// stacking.
		notificationManager.notify(0, notification);
		}

}
