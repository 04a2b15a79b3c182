// Stand-in for the Weibo share SDK (com.sina.weibo.sdk), which no registry serves.
package com.sina.weibo.sdk.api;

import android.os.Bundle;

/** A Weibo post: its text and a media object. */
public class WeiboMultiMessage {
	public TextObject textObject;
	public BaseMediaObject mediaObject;

	public void toBundle(Bundle bundle) {
		if (textObject != null) {
			bundle.putString("_weibo_message_text", textObject.text);
		}
		if (mediaObject != null) {
			bundle.putString("_weibo_message_media_identify", mediaObject.identify);
			bundle.putString("_weibo_message_media_title", mediaObject.title);
			bundle.putString("_weibo_message_media_description", mediaObject.description);
			bundle.putString("_weibo_message_media_actionUrl", mediaObject.actionUrl);
			bundle.putByteArray("_weibo_message_media_thumb", mediaObject.thumbData);
		}
	}
}
