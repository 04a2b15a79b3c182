/*
 * Wraps a response made of an error code and message, a Long value named now, and a Token payload.
 */
package com.aldato.sql;

import java.io.Serializable;

public class TokenBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private long errcode;//错误代码
	private String errmsg;//错误信息
	private Long now;
	private Token data = new Token();

	/**
	 * Takes an int code, which widens into the long field. It stores errmsg and data even when
	 * they are null, unlike their setters, which ignore null.
	 */
	public void isData(int errcode,String errmsg,Long now,Token data){
		this.errcode = errcode;
		this.errmsg = errmsg;
		this.now = now;
		this.data = data;
	}
	public long getErrcode() {
		return errcode;
	}
	public void setErrcode(long errcode) {
		this.errcode = errcode;
	}
	public String getErrmsg() {
		return errmsg;
	}
	public void setErrmsg(String errmsg) {
		if (errmsg != null) {
			this.errmsg = errmsg;
		}
	}
	public Long getNow() {
		return now;
	}
	public void setNow(Long now) {
		this.now = now;
	}
	public Token getData() {
		return data;
	}
	public void setData(Token data) {
		if (data != null) {
			this.data = data;
		}
	}
	
	
}
