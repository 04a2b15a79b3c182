// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no registry serves in this form.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/** A request the app sends to WeChat. */
public abstract class BaseReq {
	public String transaction;

	public abstract int getType();

	/** Writes the request into the extras of the intent that carries it. */
	public void toBundle(Bundle bundle) {
		bundle.putInt("_wxapi_command_type", getType());
		bundle.putString("_wxapi_basereq_transaction", transaction);
	}
}
