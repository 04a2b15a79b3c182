/*
 * Starts the push service: init caches Utils' log text, then starts work with the value
 * Utils.getMetaValue returns for api_key.
 */
package com.aldato.push;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;

public class BDPush {

	private Context mCnt;
	
	public BDPush(Context pContext) {

		mCnt=pContext;
	}
	
	public void init(){
		
		Utils.logStringCache = Utils.getLogText(mCnt);
		initWithApiKey();
	}

	// 使用API Key的方式启动
	private void initWithApiKey() {
		
		String api_key = Utils.getMetaValue(mCnt, "api_key");
		PushManager.startWork(mCnt, 0, api_key);
	}
	
	

}
