// Stand-in for the Weibo share SDK (com.sina.weibo.sdk), which no registry serves.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
}
