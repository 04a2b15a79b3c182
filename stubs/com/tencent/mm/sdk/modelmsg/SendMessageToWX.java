// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no registry serves in this form.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelbase.ConstantsAPI;

/** Shares a message to a WeChat chat or to the timeline. */
public class SendMessageToWX {
	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;
		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
		}

		@Override
		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putInt("_wxapi_sendmessagetowx_req_scene", scene);
			bundle.putString("_wxobject_title", message.title);
			bundle.putString("_wxobject_description", message.description);
			bundle.putByteArray("_wxobject_thumbdata", message.thumbData);
			// Only web page and text objects are written here, and any other media object adds
			// nothing, unlike the real SDK, which also writes image, music, video and other
			// objects.
			if (message.mediaObject instanceof WXWebpageObject) {
				bundle.putString("_wxwebpageobject_webpageUrl", ((WXWebpageObject) message.mediaObject).webpageUrl);
			} else if (message.mediaObject instanceof WXTextObject) {
				bundle.putString("_wxtextobject_text", ((WXTextObject) message.mediaObject).text);
			}
		}
	}

	public static class Resp extends BaseResp {
		@Override
		public int getType() {
			return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
		}
	}
}
