// Stand-in for the SMS verification-code SDK (cn.smssdk), a sign-in service that cannot be had here.
package cn.smssdk;

/** Told when an SMS request completes or fails. */
public class EventHandler {
	/** result is RESULT_COMPLETE, or RESULT_ERROR with a Throwable whose message is JSON with a "description". */
	public void afterEvent(int event, int result, Object data) {
	}
}
