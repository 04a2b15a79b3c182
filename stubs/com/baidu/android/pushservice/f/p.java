// Stand-in for the Baidu push SDK (com.baidu.android.pushservice), which no registry serves.
package com.baidu.android.pushservice.f;

import android.content.Context;

/** The push statistics sender that q runs: it sends only while the network is reachable. */
class p {
	final Context context;
	boolean sending;

	p(Context context) {
		this.context = context;
	}

	/** Sends the pending statistics; flag tells whether this is a retry. */
	static void send(p sender, boolean flag) {
		com.baidu.frontia.base.a.a.a.d("Statistics-BaseSender", "statistics sent" + (flag ? " (retry)" : ""));
	}
}
