// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no registry serves in this form.
package com.tencent.mm.sdk.modelbase;

/** Command types of requests and replies. */
public interface ConstantsAPI {
	int COMMAND_SENDMESSAGE_TO_WX = 2;
	int COMMAND_PAY_BY_WX = 5;
}
