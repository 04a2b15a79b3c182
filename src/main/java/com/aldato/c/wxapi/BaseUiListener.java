/*
 * Implements the Tencent tauth IUiListener callbacks by printing each result to standard output: a
 * cancel notice, the completed response's text, or the error code, message and detail.
 */
package com.aldato.c.wxapi;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class BaseUiListener  implements IUiListener 
	{
	@Override
	public void onCancel()
		{
			System.out.println("onCancel");
		}

	@Override
	public void onComplete(Object response)
		{
			System.out.println("onComplete:");
	        System.out.println(response.toString());
		}
	@Override
	public void onError(UiError e)
		{
			System.out.println("onComplete:" + "onError:"
	                +"code:" + e.errorCode + "+ msg:"  
	                + e.errorMessage + " +detail:" + e.errorDetail);
		}
	}
