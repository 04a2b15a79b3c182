// Stand-in for the Weibo share SDK (com.sina.weibo.sdk), which no registry serves.
package com.sina.weibo.sdk.api.share;

/** Weibo's reply: errCode 0 shared, 1 cancelled, 2 failed. */
public class BaseResponse {
	public int errCode;
	public String errMsg;
	public String transaction;
}
